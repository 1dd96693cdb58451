package zaltevo.dmv;

import zaltevo.protocol.jsnmp.SnmpIpAddress;
import zaltevo.protocol.jsnmp.SnmpMessage;
import zaltevo.protocol.jsnmp.SnmpOid;
import zaltevo.protocol.jsnmp.SnmpPduTrap;
import zaltevo.protocol.jsnmp.SnmpStatusException;
import zaltevo.protocol.jsnmp.SnmpString;
import zaltevo.protocol.jsnmp.SnmpVarBind;
import zaltevo.protocol.jsnmp.SnmpVarBindList;
import zaltevo.trace.Trace;

import java.io.UnsupportedEncodingException;

/**
 * Builds the SNMP v1 trap message of an alert: the agent address is the
 * address of this station, the variable bindings carry the node name, the
 * time of the alert and its message, all ASCII.
 */
class SNMPMsgPackager
{
	/** Enterprise of the traps; its arcs 1, 2, 3 name the variables */
	static final String ENTERPRISE_OID = "1.3.6.1.4.1.1123.4.100";
	static final String NODE_NAME_OID = ENTERPRISE_OID + ".1";
	static final String ALERT_TIME_OID = ENTERPRISE_OID + ".2";
	static final String ALERT_MESSAGE_OID = ENTERPRISE_OID + ".3";

	/** Enterprise specific traps: an alert, a test alert */
	static final int SPECIFIC_TRAP_ALERT = 1;
	static final int SPECIFIC_TRAP_TEST = 2;

	private static final long START_TIME = System.currentTimeMillis();

	private byte[] m_LocalHostIP;
	private byte[] m_CommunityName;
	private byte[] m_NodeName;
	private byte[] m_AlertTime;
	private byte[] m_AlertASCIIMsg;

	void setLocalHostIP(byte[] localHostIP)
	{
		m_LocalHostIP = localHostIP;
	}

	void setCommunityName(byte[] communityName)
	{
		m_CommunityName = communityName;
	}

	void setNodeName(byte[] nodeName)
	{
		m_NodeName = nodeName;
	}

	void setAlertTime(byte[] alertTime)
	{
		m_AlertTime = alertTime;
	}

	void setAlertASCIIMsg(byte[] alertASCIIMsg)
	{
		m_AlertASCIIMsg = alertASCIIMsg;
	}

	/**
	 * @return the BER encoding of the trap of a test alert.
	 * @exception TestNotifyException (4) if the trap cannot be encoded.
	 */
	byte[] buildSNMPTestMsg() throws TestNotifyException
	{
		return buildSNMPMsg(SPECIFIC_TRAP_TEST);
	}

	/**
	 * @return the BER encoding of the trap of an alert.
	 * @exception TestNotifyException (4) if the trap cannot be encoded.
	 */
	byte[] buildSNMPAlertMsg() throws TestNotifyException
	{
		return buildSNMPMsg(SPECIFIC_TRAP_ALERT);
	}

	private byte[] buildSNMPMsg(int specificTrap) throws TestNotifyException
	{
		SnmpPduTrap l_pdu = new SnmpPduTrap();
		SnmpVarBindList l_list = new SnmpVarBindList();

		try
		{
			l_list.addVarBind(new SnmpVarBind(new SnmpOid(NODE_NAME_OID), new SnmpString(m_NodeName)));
			l_list.addVarBind(new SnmpVarBind(new SnmpOid(ALERT_TIME_OID), new SnmpString(m_AlertTime)));
			l_list.addVarBind(new SnmpVarBind(new SnmpOid(ALERT_MESSAGE_OID), new SnmpString(m_AlertASCIIMsg)));

			l_pdu.setType(SnmpPduTrap.PDU_V1TARP_PDU);
			l_pdu.m_Enterprise = new SnmpOid(ENTERPRISE_OID);
			l_pdu.m_AgentAddr = new SnmpIpAddress(m_LocalHostIP);
			l_pdu.m_GenericTrap = SnmpPduTrap.TRAP_ENTERPRISE_SPECIFIC;
			l_pdu.m_SpecificTrap = specificTrap;
			l_pdu.m_TimeStamp = (System.currentTimeMillis() - START_TIME) / 10;
			l_pdu.setSnmpVarBindList(l_list);

			SnmpMessage l_msg = new SnmpMessage(l_pdu);
			l_msg.setCommunity(new String(m_CommunityName, "ISO-8859-1"));
			return l_msg.encode();
		}
		catch (SnmpStatusException snmpE)
		{
			Trace.printStackTrace(79, snmpE);
		}
		catch (IllegalArgumentException argE)
		{
			Trace.printStackTrace(79, argE);
		}
		catch (UnsupportedEncodingException encE)
		{
			Trace.printStackTrace(79, encE);
		}
		Trace.println(79, "SNMPMsgPackager: the trap could not be encoded");
		throw new TestNotifyException(4);
	}
}
