package zaltevo.protocol.jsnmp;

import zaltevo.protocol.jsnmp.manager.SnmpPeer;
import zaltevo.trace.Trace;

import java.io.UnsupportedEncodingException;

/**
 * An SNMPv1 message is a SEQUENCE of version, community and one PDU. decode reads them in that
 * order, and doEncode writes them in reverse because the output stream fills backwards.
 */
public class SnmpMessage implements SnmpDefinitions {

	/////////////////////////////////////////////////////////////////////////////
	//                               CONSTANTS                                  //
	//////////////////////////////////////////////////////////////////////////////

    private static final String ISO_LATIN_ENCODING = "ISO-8859-1";

	//////////////////////////////////////////////////////////////////////////////
	//                        PRIVATE INSTANCE VARIABLES                         //
	//////////////////////////////////////////////////////////////////////////////
    
    private int m_Version = 0;
    
    private String m_Community = null;
    
    private BERInputStream m_InputStream = null;
    
    private BEROutputStream m_OutputStream = null;
    
    private SnmpPduPacket m_SnmpPduPacket = null;
    
	//////////////////////////////////////////////////////////////////////////////
	//                                METHODS                                   //
	//////////////////////////////////////////////////////////////////////////////

	/**
	 * Decodifica el mensaje en un objeto SnmpPduPacket.
	 * 
	 * @param pack
	 *            un arreglo de bytes que representa un mensaje SNMP.
	 * @param len
	 *            Longitud en bytes del mensaje.
	 */
	public void decode(byte[] pack, int len) throws SnmpStatusException {
		byte[] buffer = null;
		int globalLen = 0;
		int itemLen = 0;
		int itemType = 0;

		if (Trace.isTracing(68)) {
			Trace.println(68,
			    new StringBuffer("Decoding incoming snmp msg:\n\t buffer length: ").append(len).toString());
		}

		buffer = new byte[len];

		// Only the first len bytes are copied, so bytes past the message in a larger receive
		// buffer are never read.
		System.arraycopy(pack, 0, buffer, 0, len);
		m_InputStream = new BERInputStream(buffer);

		// Obtiene el Global Lenght y el Tag
		itemType = m_InputStream.getTag();

		// 48 is 0x30, the SEQUENCE tag.
		if (itemType != 48) {
			throw new SnmpStatusException(SnmpDefinitions.SNMP_RSP_DECODING_ERROR);
		}

		globalLen = m_InputStream.getLen();

		// The outer length must cover exactly the remaining bytes. Both trailing and missing data
		// are rejected.
		if (globalLen != len - m_InputStream.getPos()) {
			throw new SnmpStatusException(SnmpDefinitions.SNMP_RSP_DECODING_ERROR);
		}

		// Revisar la version
		itemType = m_InputStream.getTag();

		if (itemType != 2) {
			throw new SnmpStatusException(SnmpDefinitions.SNMP_RSP_DECODING_ERROR);
		}

		// Reads the length and value only; the tag was checked above.
		m_Version = m_InputStream.getInt();

		// Only version 0, which is SNMPv1, is accepted.
		if (m_Version != SnmpDefinitions.SNMP_VERSION1) {
			throw new SnmpStatusException(SnmpDefinitions.SNMP_NOT_SUPPORTED_VERSION);
		}

		// Obtiene la comunidad
		itemType = m_InputStream.getTag();

		// The community must be an OCTET STRING (tag 4).
		if (itemType != 4) {
			throw new SnmpStatusException(SnmpDefinitions.SNMP_RSP_DECODING_ERROR);
		}

		try {
			// ISO-8859-1 maps each byte to one char, so any byte sequence survives unchanged.
			// Every Java platform supports this charset.
			m_Community = new String(m_InputStream.getOctet(), ISO_LATIN_ENCODING);
		} catch (UnsupportedEncodingException uee) {
			Trace.printStackTrace(79, uee);
			m_Community = new String(m_InputStream.getOctet());
		}

		// Decodifica el PDU
		itemType = m_InputStream.getTag();
		// The PDU tag selects the class to decode with. Any other tag is rejected.
		switch (itemType) {
			case PDU_GET_REQUEST_PDU:
			case PDU_SET_REQUEST_PDU:
			case PDU_GETNEXT_REQUEST_PDU:
			case PDU_GET_RESPONSE_PDU:
				// GetResponse is decoded with the same class as the requests.
				m_SnmpPduPacket = new SnmpPduRequest();
				break;
			case PDU_V1TARP_PDU:
				m_SnmpPduPacket = new SnmpPduTrap();
				break;
			default:
				throw new SnmpStatusException(SnmpDefinitions.SNMP_RSP_DECODING_ERROR);
		}

		// The type is set before decoding, since four different tags share one class.
		m_SnmpPduPacket.setType(itemType);
		m_SnmpPduPacket.decode(m_InputStream);
		if (Trace.isTracing(68)) {
			Trace.println(68, "Exiting SnmpMessage.decode()");
		}
	}

	/**
	 * Metodo que realiza la codificacion del mensaje y lo devuelve como un array de bytes.
	 * 
	 * @return Array de bytes con el mensaje codificado en formato BER
	 */
	private byte[] doEncode(SnmpPeer peer) throws SnmpStatusException {
		// BER encode PDU
		byte[] tmp = null;
		int globalLen = 0;
		int start = 0;

		// Crear un Output stream
		if (peer == null) {
			m_OutputStream = new BEROutputStream();
		} else {
			m_OutputStream = new BEROutputStream(peer);
			// Set requests use the write community and all others the read community. With no
			// peer, the community already held is used, and it must be non-null.
			if (m_SnmpPduPacket.getType() == PDU_SET_REQUEST_PDU) {
				m_Community = peer.getSnmpParam().getWrCommunity();
			} else {
				m_Community = peer.getSnmpParam().getRdCommunity();
			}
		}
        
		// Position before anything is written, so the difference below is the body length.
		start = m_OutputStream.getPos();

		// Codifica el PDU
		m_SnmpPduPacket.encode(m_OutputStream);

		// Pone la comunidad
		try {
			m_OutputStream.putOctet(m_Community.getBytes(ISO_LATIN_ENCODING));
		} catch (UnsupportedEncodingException uee) {
			Trace.printStackTrace(79, uee);
			m_OutputStream.putOctet(m_Community.getBytes());
		}

		// Pone la version
		m_OutputStream.putInt(m_Version);

		// Coloca el Global Lenght y el Tag
		globalLen = m_OutputStream.getPos() - start;
		m_OutputStream.putLen(globalLen);
		// Written last so that it ends up first in the output.
		m_OutputStream.putTag(48); // complex Tag

		tmp = m_OutputStream.byteValue();

		return tmp;
	}

	/**
	 * Metodo que realiza la codificacion del mensaje y lo devuelve como un array de bytes.
	 * 
	 * @return Array de bytes con el mensaje codificado en formato BER
	 */
	public byte[] encode() throws SnmpStatusException {
		return doEncode(null);
	}

	/**
	 * Metodo que realiza la codificacion del mensaje y lo devuelve como un array de bytes.
	 * 
	 * @return Array de bytes con el mensaje codificado en formato BER
	 */
	public byte[] encode(SnmpPeer peer) throws SnmpStatusException {
		return doEncode(peer);
	}

	/**
	 * Metodo para obtener la comunidad del mensaje.
	 * 
	 * @return A <code>String</code> del nombre de comunidad o nombre
	 */
	public String getCommunity() {
		return m_Community;
	}

	/**
	 * Devuelve al PDU del mensaje SNMP.
	 * 
	 * @return a <code>SNMPPDUPacket</code> El PDU actual
	 */
	public SnmpPduPacket getSnmpPduPacket() {
		return m_SnmpPduPacket;
	}

	/**
	 * Devuelve la información contenida por este mensaje en la forma de una cadena...
	 * 
	 * @return La cadena representando este paquete snmp
	 */
	public String printMessage() {
		StringBuffer buff = new StringBuffer();

		// Imprimir Versión
		buff.append(new StringBuffer("Snmp version:").append(m_Version).append("\n").toString());

		// Imprimir Comunidad
		buff.append(new StringBuffer("Snmp community:").append(m_Community).append("\n").toString());

		// Imprimir el packet PDU
		buff.append(new StringBuffer(String.valueOf(m_SnmpPduPacket.printPdu())).append("\n").toString());

		return buff.toString();
	}

	/**
	 * Nombre a la comunidad del mensaje.
	 * 
	 * @param community
	 *            Comunidad a colocar.
	 */
	public void setCommunity(String community) {
		this.m_Community = community;
	}

	/**
	 * Asigna el valor PDU al mensaje SNMP.
	 * 
	 * @param pdupacket
	 *            PDU a ser seteado
	 */
	public void setSnmpPduPacket(SnmpPduPacket pdupacket) {
		this.m_SnmpPduPacket = pdupacket;
	}

	/**
	 * Constructor. Construir el objeto SnmpMessage con una version SNMPV1.
	 */
	public SnmpMessage() {
		// Por defecto esta codificado con values SNMP V1
	}

	/**
	 * Construir el objeto SnmpMessage a partir de un SnmpPduPacket.
	 * 
	 * @param pdu
	 *            <code>SNMPPDUPacket</code> contenido en el mensaje.
	 */
	public SnmpMessage(SnmpPduPacket pdu) {
		m_SnmpPduPacket = pdu;
	}
}
