package zaltevo.protocol.jsnmp;

import zaltevo.protocol.jsnmp.manager.SnmpPeer;

/**
 * Clase que se encarga de escribir una secuencia de bytes y la codifica de
 * forma que esta acorde con BER (Basic Encoding Rules).
 */
public class BEROutputStream {
	//////////////////////////////////////////////////////////////////////////////
	//                               CONSTANTS                                  //
	//////////////////////////////////////////////////////////////////////////////
    
    private static final int FIRST_TWO_OID_MODULE_NUM = 40;

    /**
     * This is 2^28-1, the largest subidentifier that fits in four 7-bit groups.
     */
    private static final int MAX_OID_INT_VALUE = 268435455;

    private static final int BYTE_MAX_VALUE = 255;

    private static final String VALUE_NOT_FIT_BYTE = "Value is greater that 255.";
    
	//////////////////////////////////////////////////////////////////////////////
	//                        PRIVATE INSTANCE VARIABLES                        //
	//////////////////////////////////////////////////////////////////////////////
    
    private byte[] m_Buffer;
    
    /**
     * Count of bytes written so far. Callers subtract two readings to measure an element just
     * written.
     */
    private int m_Pos = 0;
    
    /**
     * The buffer fills from the end toward index 0, and this is the next free slot, so content
     * spans m_WritePos+1 to m_Size-1. Because of this, each element is written value first, then
     * length, then tag.
     */
    private int m_WritePos = 0;
    
    private int m_Size = 0;
    
	//////////////////////////////////////////////////////////////////////////////
	//                                METHODS                                   //
	//////////////////////////////////////////////////////////////////////////////
    
	/**
	 * Obtiene el buffer de bytes.
	 * 
	 * @return byte[] Buffer de bytes.
	 */
	public byte[] byteValue() {
		int len = 0;
		byte aByte[] = null;

		len = getLength();

		// Coloca el buffer en el area de bytes que fue cargada en esta instancia
		aByte = new byte[len];
		// Copies only the written tail, which starts just after the next free slot.
		System.arraycopy(m_Buffer, m_WritePos + 1, aByte, 0, len);

		return aByte;
	}

	/**
	 * Obtiene el length de los datos.
	 * 
	 * @return int Length de los datos.
	 */
	public int getLength() {
		// For example, a 2048-byte buffer with m_WritePos 2040 holds 7 bytes.
		return m_Size - m_WritePos - 1;
	}

	/**
	 * Obtiene la posicion actual.
	 * 
	 * @return int a posicion actual.
	 */
	public int getPos() {
		return m_Pos;
	}

	/**
	 * Obtiene el tamaño del buffer.
	 * 
	 * @return int Tamaño del buffer.
	 */
	public int getSize() {
		return m_Size;
	}

	/**
	 * Escribe los datos en el buffer.
	 * 
	 * @param i
	 *            int Byte de datos a escribir.
	 * @exception SnmpStatusException
	 */
	public void putByte(int i) throws SnmpStatusException {
		// An index below zero means the buffer is full.
		if (m_WritePos < 0) {
			throw new SnmpStatusException(SnmpDefinitions.SNMP_REQ_PACKET_OVERFLOW);
		}
        
		// Only the upper bound is checked. Negative values, such as signed bytes taken from an
		// array, pass, and the cast keeps their low 8 bits.
		if (i > BYTE_MAX_VALUE) {
			throw new SnmpStatusException(VALUE_NOT_FIT_BYTE + i);
		}
        
		m_Buffer[m_WritePos] = (byte) i;
		m_WritePos--;
		m_Pos++;
	}

	/**
	 * Escribe un entero de tipo contador en el area de datos.
	 * 
	 * @param i
	 *            Entero a escribir.
	 * @exception SnmpStatusException Si el buffer no esta disponible.
	 */
	public void putCounter(int i) throws SnmpStatusException {
		putUnsignedIntLV(i);
		// Tag 0x41, Counter. It comes after the value because the buffer fills backwards.
		putTag(65);
	}

	/**
	 * Escribe un entero de tipo Gauge en el area de datos.
	 * 
	 * @param i
	 *            Entero a escribir.
	 * @exception SnmpStatusException Si el buffer no esta disponible.
	 */
	public void putGauge(int i) throws SnmpStatusException {
		putUnsignedIntLV(i);
		putTag(66);
	}

	/**
	 * Escribe un entero sin signo de 32 bits en el area de datos.
	 * 
	 * @param i
	 *            Entero a escribir, interpretado sin signo.
	 * @exception SnmpStatusException Si el buffer no esta disponible.
	 */
	private void putUnsignedIntLV(int i) throws SnmpStatusException {
		// A negative int stands for an unsigned value of 2^31 or more. Non-negative values use the
		// signed encoding.
		if (i >= 0) {
			putIntLV(i);
			return;
		}

		for (int j = 0; j < 4; j++) {
			putByte((i >>> (8 * j)) & 0xFF);
		}

		// The leading zero byte stops the receiver reading the top bit as a sign. For example, -1
		// (4294967295) becomes 05 00 FF FF FF FF.
		putByte(0x00);
		putLen(5);
	}

	/**
	 * Escribe un integer en el area de datos.
	 * 
	 * @param i
	 *            Entero a escribir.
	 * @exception SnmpStatusException Si el buffer no esta disponible.
	 */
	public void putInt(int i) throws SnmpStatusException {
		putIntLV(i);
		putTag(2);
	}

	/**
	 * Escribe un integer en el area de datos.
	 * 
	 * @param i
	 *            Entero a escribir.
	 * @exception SnmpStatusException Si el buffer no esta disponible.
	 */
	private void putIntLV(int i) throws SnmpStatusException {
		int tmpInt = 0;
		int addByte = 0x00;
		int k = 0;
		int real_length = 0;
		byte temp_bytes[] = new byte[5];

		if (i < 0) {
			k = -1;
		}

		tmpInt = i;
		// The sign bit the last emitted byte must carry before the encoding may stop.
		addByte = k & 0x80;
		temp_bytes[0] = (byte) (tmpInt & 0xFF);
		real_length = 1;
		tmpInt >>= 8;

		// Sigue mientras queden bytes con informacion util (distintos de F o 0)
		// o el bit de signo del ultimo byte no coincida con el signo del valor
		while (!(tmpInt == k && ((temp_bytes[real_length - 1] & 0x80) == addByte))) {
			temp_bytes[real_length] = (byte) (tmpInt & 0xFF);
			real_length++;
			tmpInt >>= 8;
		}

		// This gives minimal two's complement: 127 takes one byte, 128 needs 00 80, -1 is FF and
		// -129 is FF 7F. Bytes are pushed lowest first, which leaves them big-endian in the
		// output.
		for (int j = 0; j < real_length; j++) {
			putByte(temp_bytes[j]);
		}

		putLen(real_length);
	}

	/**
	 * Escribe una direccion Ip en el area de datos.
	 * 
	 * @param ip
	 *            Direccion IP a escribir.
	 * @exception SnmpStatusException Si el buffer no esta disponible.
	 */
	public void putIpAddress(int ip[]) throws SnmpStatusException {
		// Each component keeps only its low 8 bits.
		byte aux[] = new byte[ip.length];

		for (int i = 0; i < ip.length; i++) {
			aux[i] = (byte) ip[i];
		}

		putOctetLV(aux);
		putTag(64);
	}

	/**
	 * Escribe un Lenght en el area de datos.
	 * 
	 * @param i
	 *            Entero a escribir como lenght.
	 * @exception SnmpStatusException Si el buffer no esta disponible.
	 */
	public void putLen(int i) throws SnmpStatusException {
		int j = 0;
		byte bytes_temp[] = null;

		// Los Lenghts menores que 128 son el mismo valor, asi que colocar un byte
		// directamente
		if (i < 0x80) {
			putByte((byte) i);

			return;
		}

		//  permite hasta un entero de 4 bytes.
		bytes_temp = new byte[4];

		//  Necesita averiguar cual es el Lenght real necesario para codificar este Lenght
		// como un  Lenght aparte de la longitud de los propios bytes.
		while (i != 0) {
			bytes_temp[j++] = (byte) (i & 0xff);
			i >>= 8;
		}

		// For 300, the bytes 2C and 01 are pushed, then 82, so the output reads 82 01 2C.
		for (int k = 0; k < j; k++) {
			putByte(bytes_temp[k]);
		}

		// Colocar el byte real que indicará el valor que aparece después de este byte
		putByte(0x80 | j);
	}

	/**
	 * Escribe un Byte nulo en el area de datos.
	 * 
	 * @exception SnmpStatusException Si el buffer no esta disponible.
	 */
	public void putNull() throws SnmpStatusException {
		putLen(0);
		putTag(5);
	}

	/**
	 * Escribe una secuencia de bytes en el area de datos.
	 * 
	 * @param aByte
	 *            Bytes a escribir.
	 * @exception SnmpStatusException Si el buffer no esta disponible.
	 */
	public void putOctet(byte aByte[]) throws SnmpStatusException {
		putOctetLV(aByte);
		putTag(4);
	}

	/**
	 * Escribe una secuencia de bytes en el area de datos.
	 * 
	 * @param aByte
	 *            Bytes a escribir.
	 * @exception SnmpStatusException Si el buffer no esta disponible.
	 */
	private void putOctetLV(byte aByte[]) throws SnmpStatusException {
		for (int i = aByte.length - 1; i >= 0; i--) {
			putByte(aByte[i]);
		}
        
		putLen(aByte.length);
	}

	/**
	 * Escribe un Objeto Id en el area de datos.
	 * 
	 * @param oid
	 *            Objeto Id.
	 * @exception SnmpStatusException Si el buffer no esta disponible.
	 */
	public void putOid(int oid[]) throws SnmpStatusException {
		// The first two arcs share one byte, so 1.3 gives 43. At least two arcs are needed.
		int i = FIRST_TWO_OID_MODULE_NUM * oid[0] + oid[1];
		int pos = getPos();

		// Arcs go last to first because the buffer grows backwards.
		for (int k = oid.length - 1; k >= 2; k--) {
			putOidInteger(oid[k]);
		}

		// putByte rejects a combined value above 255.
		putByte(i);
		// The length is the number of bytes written since pos.
		putLen(getPos() - pos);
		putTag(6);
	}

	/**
	 * Escribe un <code>ObjectIdentifierInteger</code> en el area de datos.
	 * 
	 * @param i
	 *            Entero a escribir.
	 * @exception SnmpStatusException Si el buffer no esta disponible.
	 */
	private void putOidInteger(int i) throws SnmpStatusException {
		if (i < 0 || i > MAX_OID_INT_VALUE) {
			throw new SnmpStatusException(SnmpDefinitions.SNMP_REQ_ENCODING_ERROR);
		}

		byte byte_temp[] = new byte[5];
		int j = 0;

		// For 0 the loop does not run, and a single 00 byte is written.
		for (; i != 0; j++) {
			byte_temp[j] = (byte) (i & 0x7f);
			i >>= 7;
		}

		// Escribe el primer byte (sin el bit de continuacion)
		putByte(byte_temp[0]);

		// Higher groups carry the continuation bit. Being written after the low group, they end up
		// in front of it, so 300 becomes 82 2C.
		for (int k = 1; k < j; k++) {
			int k1 = byte_temp[k];
			k1 |= 0x80;
			putByte(k1);
		}
	}

	/**
	 * Escribe una secuencia opaca de bytes en el area de datos.
	 * 
	 * @param aByte
	 *            Bytes a escribir.
	 * @exception SnmpStatusException Si el buffer no esta disponible.
	 */
	public void putOpaque(byte aByte[]) throws SnmpStatusException {
		putOctetLV(aByte);
		putTag(68);
	}

	/**
	 * Escribe un Tag en el area de datos.
	 * 
	 * @param i
	 *            Tag a escribir.
	 * @exception SnmpStatusException Si el buffer no esta disponible.
	 */
	public void putTag(int i) throws SnmpStatusException {
		putByte(i);
	}

	/**
	 * Escribe un ticker en el area de datos.
	 * 
	 * @param i
	 *            Ticker a escribir.
	 * @exception SnmpStatusException Si el buffer no esta disponible.
	 */
	public void putTimeticks(int i) throws SnmpStatusException {
		putUnsignedIntLV(i);
		putTag(67);
	}

	/**
	 * Constructor. Crea un Output Stream vacio con un buffer de 2048 bytes.
	 */
	public BEROutputStream() {
		// Nothing has been written yet, so the next free slot is the last index.
		m_Buffer = new byte[2048];
		m_WritePos = 2047;
		m_Size = 2048;
	}

	/**
	 * Constructor. Crea un Output Stream vacio con un buffer con la talla maxima de paquete del
	 * peer.
	 * 
	 * @param aPeer
	 *            Peer al que se le quiere enviar los datos.
	 */
	public BEROutputStream(SnmpPeer aPeer) {
		// The buffer size follows the peer's maximum packet size, so a larger message fails with a
		// packet overflow.
		m_Buffer = new byte[aPeer.getMaxSnmpPktSize()];
		m_WritePos = aPeer.getMaxSnmpPktSize() - 1;
		m_Size = aPeer.getMaxSnmpPktSize();
	}
}
