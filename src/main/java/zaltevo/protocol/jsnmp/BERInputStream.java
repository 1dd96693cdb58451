package zaltevo.protocol.jsnmp;

import java.util.ArrayList;

/**
 * Clase que se encarga de leer una secuencia de bytes y la decodifica de forma
 * que esta acorde con BER (Basic Encoding Rules).
 */
public class BERInputStream {
	//////////////////////////////////////////////////////////////////////////////
	//                               CONSTANTS                                  //
	//////////////////////////////////////////////////////////////////////////////
    
    private static final int FIRST_TWO_OID_MODULE_NUM = 40;
    
	//////////////////////////////////////////////////////////////////////////////
	//                        PRIVATE INSTANCE VARIABLES                        //
	//////////////////////////////////////////////////////////////////////////////
    
    private byte[] m_Buffer = null;
    
    /**
     * Index of the next byte to read. Every get method moves it past whatever it consumes.
     */
    private int m_Pos = 0;
    
    /**
     * Total buffer length. Reads at or past it fail with an encoding error rather than an array
     * exception.
     */
    private int m_Size = 0;

	//////////////////////////////////////////////////////////////////////////////
	//                                METHODS                                   //
	//////////////////////////////////////////////////////////////////////////////
    
	/**
	 * Lee un byte de los datos del buffer.
	 * 
	 * @return o byte lido
	 * @exception SnmpStatusException
	 */
	public int getByte() throws SnmpStatusException {
		int out = 0;

		if (m_Pos >= m_Size) {
			throw new SnmpStatusException(SnmpDefinitions.SNMP_REQ_ENCODING_ERROR);
		}

		out = m_Buffer[m_Pos];
		m_Pos++;
		// Masking after the widening turns a signed byte into 0..255; (byte)0xF0 gives 240, not
		// -16.
		out &= 0xFF;

		return out;
	}

	/**
	 * Lee un entero del buffer.
	 * 
	 * @return of entero lido.
	 * @exception SnmpStatusException
	 */
    public int getInt() throws SnmpStatusException {
		// The caller has already read the tag. This reads the length, then a big-endian two's
		// complement value.
		int len = 0;
		int in0 = 0;
		int out = 0;

		len = getLen();

		int k = 0;
		in0 = getByte();
		if ((in0 & 0x80) != 0) {
			// A set top bit in the first byte marks a negative value, so the upper bits are filled
			// with ones. For example, FF 38 decodes to -200.
			k = -1;
		}

		out = (k << 8 | in0);

		for (int j = 1; j < len; j++) {
			out = out << 8 | getByte();
		}
		return out;
	}

	/**
	 * Lee un Lenght del buffer.
	 * 
	 * @return o Lenght leido
	 * @exception SnmpStatusException
	 */
	public int getLen() throws SnmpStatusException {
		int i = 0;
		int out = 0;

		i = getByte();

		// Long form: the low seven bits say how many length bytes follow, so 82 01 2C means 300.
		if (i >= 0x80) {
			i &= 0x7f;
            
			while (i > 0) {
				// Fails before shifting if the partial length already exceeds the bytes left. This
				// also keeps the shift from overflowing an int.
				if (out > ((m_Size - m_Pos) >> 8)) {
					throw new SnmpStatusException(SnmpDefinitions.SNMP_REQ_ENCODING_ERROR);
				}
				out = (out << 8) + getByte();
				i--;
			}
		} else {
			out = i;
		}

		// A length never points past the end of the buffer, so callers can allocate that many
		// bytes.
		if (out > m_Size - m_Pos) {
			throw new SnmpStatusException(SnmpDefinitions.SNMP_REQ_ENCODING_ERROR);
		}

		return out;
	}

	/**
	 * Lee un null byte
	 * 
	 * @return 0
	 * @exception SnmpStatusException
	 */
	public int getNull() throws SnmpStatusException {
		int out = 0;

		// A NULL carries no content, so only a zero length is accepted.
		out = getLen();

		if (out != 0) {
			throw new SnmpStatusException(SnmpDefinitions.SNMP_REQ_ENCODING_ERROR);
		}

		return out;
	}

	/**
	 * Lee un Objeto Id del buffer.
	 * 
	 * @return int[] Objeto Id leido.
	 * @exception SnmpStatusException Si existe algun error en la lectura.
	 */
	public int[] getOID() throws SnmpStatusException {
		int len = getLen();
		int pos = getPos();
		// The first subidentifier packs the first two arcs as 40*a+b, so 43 splits into 1 and 3.
		int oid = getOidInteger();

		int oidHigh = oid / FIRST_TWO_OID_MODULE_NUM;
		int oidLow = oid % FIRST_TWO_OID_MODULE_NUM;

		int out[] = null;

		ArrayList v = new ArrayList();
		v.add(new Integer(oidHigh));
		v.add(new Integer(oidLow));

		// Keeps reading subidentifiers until exactly len bytes after the length field have been
		// consumed.
		while ((pos + len) > getPos()) {
			oid = getOidInteger();
			v.add(new Integer(oid));
		}

		out = new int[v.size()];

		for (int i = 0; i < v.size(); i++) {
			out[i] = ((Integer) v.get(i)).intValue();
		}

		return out;
	}

	/**
	 * Lee una secuencia de bytes del buffer
	 * 
	 * @return bytes leidos
	 * @exception SnmpStatusException
	 */
	public byte[] getOctet() throws SnmpStatusException {
		int len = getLen();
		byte[] out = new byte[len];

		for (int i = 0; i < len; i++) {
			out[i] = (byte) getByte();
		}

		return out;
	}

	/**
	 * Lee un <code>ObjectIdentifierInteger</code> del buffer.
	 * 
	 * @return <code>ObjectIdentifierInteger</code> leido.
	 * @exception SnmpStatusException Si existe error al traducir el Id.
	 */
	private int getOidInteger() throws SnmpStatusException {
		// Base-128 value, highest group first. The first byte with the top bit clear ends it, so
		// 82 2C gives 300.
		int out = 0;

		int in = 0;

		while (true) {
			in = getByte();
			out = (out << 7) + (in & 0x7f);
			if ((in & 0x80) == 0) {
				break;
			}
		}

		return out;
	}

	/**
	 * Obtiene la posicion actual.
	 * 
	 * @return a posicion actual.
	 */
	public int getPos() {
		return m_Pos;
	}

	/**
	 * Obtiene el tamaño del buffer.
	 * 
	 * @return a talla del buffer.
	 */
	public int getSize() {
		return m_Size;
	}

	/**
	 * Lee un tag del buffer
	 * 
	 * @return o Tag leido
	 * @exception SnmpStatusException
	 */
	public int getTag() throws SnmpStatusException {
		return getByte() & 0xFF;
	}

	/**
	 * Toma, pero no quita, un byte del buffer.
	 * 
	 * @param nByte
	 *            Posicion absoluta del byte en el buffer.
	 * @return o byte leido.
	 * @exception SnmpStatusException
	 */
	public int peekByte(int nByte) throws SnmpStatusException {
		// nByte is an absolute index, and m_Pos is not moved.
		if (nByte >= m_Size || nByte < 0) {
			throw new SnmpStatusException(SnmpDefinitions.SNMP_REQ_ENCODING_ERROR);
		}
        
		return m_Buffer[nByte] & 0xFF;
	}
    
	/**
	 * Constructor. Crea el Input Stream con los datos leidos.
	 * 
	 * @param buff
	 *            Datos del buffer.
	 */
	public BERInputStream(byte[] buff) {
		m_Buffer = buff;
		m_Size = m_Buffer.length;
	}
}
