package zaltevo.protocol.jsnmp.manager;

import zaltevo.protocol.jsnmp.SnmpDefinitions;
import zaltevo.protocol.jsnmp.SnmpIpAddress;
import zaltevo.protocol.jsnmp.SnmpMessage;
import zaltevo.protocol.jsnmp.SnmpOid;
import zaltevo.protocol.jsnmp.SnmpPduTrap;
import zaltevo.protocol.jsnmp.SnmpStatusException;
import zaltevo.protocol.jsnmp.SnmpVarBindList;
import zaltevo.trace.Trace;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

/**
 * This is a simple implementation of an SNMP V1 trap sender.
 *
 */
public class SnmpTrapSender 
        implements SnmpDefinitions 
{
 // Notification UDP port the SNMP manager will be listening to
    private static final int DEFAULT_NSM_TRAP_PORT = 162;       

    /**
     * Null until doBind. snmpV1Trap and doUnbind require doBind to have been called first.
     */
    private DatagramSocket m_Socket;
    private DatagramPacket m_DatagramPacket;	
    private String m_EnterpriseOid;
    private int m_Port = DEFAULT_NSM_TRAP_PORT;
    private int m_OutTrapCount = 0;
    private InetAddress m_LocalHost = null;

/**
 * Constructor.
 */
    public SnmpTrapSender() throws UnknownHostException {

        // Resolved once here and reused as the agent address of every trap sent.
        m_LocalHost = InetAddress.getLocalHost();
    }
/**
 * Setup a datagram socket to be used for sending SNMP traps.
 */
    public void doBind() throws SocketException { 
        
        m_Socket = new DatagramSocket();
        m_DatagramPacket = null;
    }
/**
 * Close an datagram socket used for sending traps.
 */
    public void doUnbind() { 
        
        m_Socket.close();
        m_Socket = null;
        m_DatagramPacket = null;
    }
/**
 * Get the enterprise OID.
 */
    public String getEnterpriseOid() { 
        
        return m_EnterpriseOid;
    }
/**
 * Get the number of SNMP traps sent.
 */
    public int getSnmpOutTraps() { 
        
        return m_OutTrapCount;
    }
/**
 * Setup the enterprise OID to be used if needed
 * @param    enterpriseOid enterprise OID
 */
    public void setEnterpriseOid(String enterpriseOid) { 
        
        m_EnterpriseOid = enterpriseOid;
    }
/**
 * Send  SNMP trap V1
 */
    public void snmpV1Trap (InetAddress agent, String community, 
                            int generic, int specific, int portNmb,
                            int timestmp, SnmpVarBindList list) 
            throws IOException, SnmpStatusException 
    {
        SnmpPduTrap pdu = null;
        SnmpMessage m;
        m = new SnmpMessage();
        pdu = new SnmpPduTrap();
        m.setSnmpPduPacket(pdu);
        m.setCommunity(community);

        // Setup trap PDU
        pdu.m_Enterprise = new SnmpOid(m_EnterpriseOid);
        // The PDU's agent address is always the local host, never the agent argument. That
        // argument only selects the destination.
        pdu.m_AgentAddr = new SnmpIpAddress(m_LocalHost);
        pdu.m_GenericTrap = generic;
        pdu.m_SpecificTrap = specific;
        pdu.m_TimeStamp = timestmp;
        // Trap PDU type
        pdu.setType(164);
        pdu.setSnmpVarBindList(list);

        if(Trace.isTracing(68)) {
            Trace.println(68, new StringBuffer("Sending trap message\n").
                                  append(m.printMessage()).toString());
            }

        byte[] encoding = m.encode();
        // A port of 0 means the standard trap port 162.
        if(portNmb == 0) {
            portNmb = DEFAULT_NSM_TRAP_PORT;
            }
        // The field keeps only the packet of the last trap sent.
        m_DatagramPacket = new DatagramPacket(encoding, encoding.length, agent, portNmb);

        if(Trace.isTracing(70))
            Trace.printBuffer(70, "Sending trap message", encoding);                  

        m_Socket.send(m_DatagramPacket);    
        // Incremented only after send returns, so failed sends are not counted.
        m_OutTrapCount++;
    }

/**
 * Send SNMP trap V1 to each agent with its matching community.
 * The last error of each kind is rethrown after all sends.
 */
    public void snmpV1Trap(InetAddress[] agent, String[] community, 
                            int generic, int specific, int portNmb,
                            int timestmp, SnmpVarBindList list) 
            throws IOException, SnmpStatusException {
        int size1 = agent.length;
        int size2 = community.length;

        IOException err1 = null;
        SnmpStatusException err2 = null;

        // A length mismatch fails with status 40967 before any trap is sent.
        if (size1 != size2) {
            throw new SnmpStatusException(40967);
        }

        // A failure for one agent does not stop the sends to the rest. Only the last exception of
        // each kind is kept.
        for (int i = 0 ; i < size1 ; i++) {
            try {
                snmpV1Trap( agent[i], community[i],
                            generic, specific, portNmb,
                            timestmp, list);

            } catch (SnmpStatusException e) {
                Trace.printStackTrace(79, e);
                err2 = e;
            } catch (IOException e) {
                Trace.printStackTrace(79, e);
                err1 = e;
            }
        }

        // An IOException takes precedence. When both kinds occurred, the SnmpStatusException is
        // only traced.
        if (err1 != null) {
            throw(err1);
        }

        if (err2 != null) {
            throw(err2);
        }
    }
}
