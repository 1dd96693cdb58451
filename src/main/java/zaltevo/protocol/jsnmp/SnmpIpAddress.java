package zaltevo.protocol.jsnmp;

import java.net.InetAddress;

/**
 * Esta clase representa el tipo de datos Direccion IP.
 */
public class SnmpIpAddress extends SnmpOid {

	//////////////////////////////////////////////////////////////////////////////
	//                               CONSTANTS                                  //
	//////////////////////////////////////////////////////////////////////////////

    private static final int IPV4_ADDRESS_LENGTH = 4;

    /**
     * Serves both as the upper bound and as the 0xFF mask that turns signed bytes into 0..255.
     */
    private static final int MAX_BYTE_VALUE = 255;

	//////////////////////////////////////////////////////////////////////////////
	//                                METHODS                                   //
	//////////////////////////////////////////////////////////////////////////////

	/**
	 * Obtiene la representacion de la direccion Ip como un conjunto de bytes.
	 * 
	 * @return byte[] Bytes conteniendo la direccion Ip.
	 */
	public byte[] byteValue() {
		// Assumes four components; m_ComponentCount is not consulted.
		byte[] bytes = new byte[IPV4_ADDRESS_LENGTH];
		for (int i = 0; i < IPV4_ADDRESS_LENGTH; i++) {
			bytes[i] = (byte) m_Components[i];
		}
		return bytes;
	}

	/**
	 * Decodifica el objeto que esta en el BERInputStream.
	 * 
	 * @param binStream
	 *            Stream de datos leidos.
	 * @exception SnmpStatusException
	 *                Error de Snmp.
	 */
	public void decode(BERInputStream binStream) throws SnmpStatusException {
		byte bytes[] = null;

		// Set before reading, so a failed read leaves the count at four while the components stay
		// as they were.
		m_ComponentCount = IPV4_ADDRESS_LENGTH;
		bytes = binStream.getOctet();

		// An IpAddress must carry exactly four octets. Any other length is a decoding error.
		if (bytes.length != IPV4_ADDRESS_LENGTH) {
			throw new SnmpStatusException(SnmpDefinitions.SNMP_RSP_DECODING_ERROR);
		}

		m_Components = new int[IPV4_ADDRESS_LENGTH];
		for (int i = 0; i < IPV4_ADDRESS_LENGTH; i++) {
			// For example, byte 0xC0 becomes 192, not -64.
			m_Components[i] = bytes[i] & 0xff;
		}
	}

	/**
	 * Codifica el objeto en el BEROutputStream.
	 * 
	 * @param binOutStream
	 *            Stream de bytes donde se almacenaran los datos codificados.
	 * @exception SnmpStatusException
	 *                Error de Snmp.
	 */
	public void encode(BEROutputStream binOutStream) throws SnmpStatusException {
		// Each component is cast to a byte and written as an octet string under tag 0x40.
		binOutStream.putIpAddress(m_Components);
	}

	/**
	 * Obtiene el nombre de clase del objeto como <code>String</code>.
	 * 
	 * @return nombre del objeto.
	 */
	public String getTypeName() {
		return " IpAddress ";
	}

	/**
	 * Representa la Ip como un <code>String</code>.
	 * 
	 * @return Cadena representando la Ip.
	 */
	public String stringValue() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < m_ComponentCount; i++) {
			sb.append(m_Components[i]);
			// Dots go only between components.
			if (i < m_ComponentCount - 1)
				sb.append(".");
		}
		return sb.toString();
	}

	public String toAsn1String() {
		return new StringBuffer(" Tag: ").append(getTypeName()).append(" Value: ").append(stringValue()).toString();
	}

	/**
	 * Metodo heredado.
	 * 
	 * @return Representacion de la Ip como un <code>String</code>.
	 */
	public String toString() {
		return stringValue();
	}

	/**
	 * Constructor por defecto.
	 */
	public SnmpIpAddress() {
	}

	/**
	 * Constructor. Generar un objeto SNMPIpAdress con los cuatro argumentos especificados.
	 * 
	 * @param n0
	 *            Primer octeto de la IP.
	 * @param n1
	 *            Segundo octeto de la IP.
	 * @param n2
	 *            Tercer octeto de la IP.
	 * @param n3
	 *            Cuarto octeto de la IP.
	 */
	public SnmpIpAddress(long n0, long n1, long n2, long n3)
			throws IllegalArgumentException {
		m_ComponentCount = 4;

		// Both bounds are checked before the casts below. Otherwise 256 or -1 would wrap into a
		// valid-looking octet.
		if (n0 > MAX_BYTE_VALUE || n1 > MAX_BYTE_VALUE || n2 > MAX_BYTE_VALUE || n3 > MAX_BYTE_VALUE) {
			throw new IllegalArgumentException();
		}

		if (n0 < 0 || n1 < 0 || n2 < 0 || n3 < 0) {
			throw new IllegalArgumentException();
		}
        
		m_Components = new int[m_ComponentCount];
		m_Components[0] = (int) n0;
		m_Components[1] = (int) n1;
		m_Components[2] = (int) n2;
		m_Components[3] = (int) n3;
	}

	/**
	 * Constructor. Generar un objeto SNMPIpAdress desde un <code>String</code>
	 * 
	 * @param oidAsString
	 *            <code>String</code> representando un SNMP OID.
	 */
	public SnmpIpAddress(String oidAsString) throws IllegalArgumentException {
		super(oidAsString);
		// The dotted string is parsed as an OID, and any result other than four parts is rejected.
		if (m_ComponentCount != 4) {
			throw new IllegalArgumentException();
		}
	}

	/**
	 * Constructor. Crear un SNMP IP objeto a partir de un objeto java InetAddress.
	 * 
	 * @param ipAddress
	 *            Nueva direccion.
	 */
	public SnmpIpAddress(InetAddress ipAddress) {
		byte bytes[] = ipAddress.getAddress();
		m_ComponentCount = IPV4_ADDRESS_LENGTH;
		m_Components = new int[IPV4_ADDRESS_LENGTH];
		// getAddress returns signed bytes, and masking maps them to 0..255.
		m_Components[0] = bytes[0] & MAX_BYTE_VALUE;
		m_Components[1] = bytes[1] & MAX_BYTE_VALUE;
		m_Components[2] = bytes[2] & MAX_BYTE_VALUE;
		m_Components[3] = bytes[3] & MAX_BYTE_VALUE;
	}

	/**
	 * Constructor. Construir un SnmpIpAddress con el valor especificado por el parametro.
	 * 
	 * @param subBytes
	 *            IP contenida en un byte[] usado por java.net.
	 */
	public SnmpIpAddress(byte subBytes[]) throws IllegalArgumentException {
		m_ComponentCount = subBytes.length;
        
		// Any length other than four is rejected before anything is stored.
		if (m_ComponentCount != IPV4_ADDRESS_LENGTH) {
			throw new IllegalArgumentException();
		}
        
		m_Components = new int[m_ComponentCount];
		for (int i = 0; i < IPV4_ADDRESS_LENGTH; i++) {
			m_Components[i] = subBytes[i] & MAX_BYTE_VALUE;
		}
	}

	/**
	 * Constructor. Generar un SnmpIpAddress desde un entero array.
	 * 
	 * @param subOids
	 *            Matriz de enteros con los cuatro octetos de la IP.
	 */
	public SnmpIpAddress(final int[] subOids) throws IllegalArgumentException {
		m_ComponentCount = subOids.length;

		if (m_ComponentCount != IPV4_ADDRESS_LENGTH) {
			throw new IllegalArgumentException();
		}
        
		m_Components = new int[m_ComponentCount];
		for (int i = 0; i < IPV4_ADDRESS_LENGTH; i++) {
			// Each component must already be in 0..255; no wrapping is applied.
			if (subOids[i] > MAX_BYTE_VALUE || subOids[i] < 0) {
				throw new IllegalArgumentException();
			}
			m_Components[i] = subOids[i];
		}
	}
}
