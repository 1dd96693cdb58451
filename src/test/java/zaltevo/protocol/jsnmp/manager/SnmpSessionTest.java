package zaltevo.protocol.jsnmp.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import zaltevo.protocol.jsnmp.SnmpDefinitions;
import zaltevo.protocol.jsnmp.SnmpInt;
import zaltevo.protocol.jsnmp.SnmpIpAddress;
import zaltevo.protocol.jsnmp.SnmpMessage;
import zaltevo.protocol.jsnmp.SnmpOid;
import zaltevo.protocol.jsnmp.SnmpPduRequest;
import zaltevo.protocol.jsnmp.SnmpPduTrap;
import zaltevo.protocol.jsnmp.SnmpStatusException;
import zaltevo.protocol.jsnmp.SnmpVarBind;
import zaltevo.protocol.jsnmp.SnmpVarBindList;
import zaltevo.standin.DirectorStandIn;
import zaltevo.trace.Trace;

import java.io.StringReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.Test;

/**
 * SNMP v1 messages as the BER of RFC 1157 has them, and the session's
 * answers and errors.
 */
public class SnmpSessionTest
{
    private static final String SYS_NAME = "1.3.6.1.2.1.1.5.0";

    private static byte[] bytes(String hex)
    {
        hex = hex.replace(" ", "");
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++)
            bytes[i] = (byte)Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        return bytes;
    }

    private static SnmpVarBindList list(String oid, zaltevo.protocol.jsnmp.SnmpValue value)
    {
        SnmpVarBindList list = new SnmpVarBindList();
        list.addVarBind(new SnmpVarBind(new SnmpOid(oid), value));
        return list;
    }

    @Test
    public void getRequestAndResponseAreEncodedAndDecodedAsBER() throws Exception
    {
        SnmpPduRequest pdu = new SnmpPduRequest();
        pdu.setType(SnmpDefinitions.PDU_GET_REQUEST_PDU);
        pdu.setRequestId(1);
        pdu.setSnmpVarBindList(list(SYS_NAME, null));
        SnmpMessage request = new SnmpMessage(pdu);
        request.setCommunity("public");
        assertEquals(Trace.bytesToString(bytes("3026 020100 0406 7075626c6963 a019 020101 020100 020100"
                                               + "300e 300c 0608 2b06010201010500 0500")),
                     Trace.bytesToString(request.encode()));

        byte[] response = bytes("3029 020100 0406 7075626c6963 a21c 020101 020100 020100"
                                + "3011 300f 0608 2b06010201010500 0403 414253");
        SnmpMessage decoded = new SnmpMessage();
        decoded.decode(response, response.length);
        SnmpPduRequest answer = (SnmpPduRequest)decoded.getSnmpPduPacket();
        assertEquals("public", decoded.getCommunity());
        assertEquals(SnmpDefinitions.PDU_GET_RESPONSE_PDU, answer.getType());
        assertEquals(1, answer.getRequestId());
        assertEquals(SYS_NAME, answer.getSnmpVarBindList().getVarBindAt(0).getOid().toString());
        assertEquals("ABS", answer.getSnmpVarBindList().getVarBindAt(0).getSnmpValue().toString());
    }

    @Test
    public void v1TrapIsEncodedAsBERAndDecodedBack() throws Exception
    {
        SnmpPduTrap trap = new SnmpPduTrap();
        trap.setType(SnmpDefinitions.PDU_V1TARP_PDU);
        trap.m_Enterprise = new SnmpOid("1.3.6.1.4.1.4664");
        trap.m_AgentAddr = new SnmpIpAddress(InetAddress.getByName("127.0.1.100"));
        trap.m_GenericTrap = SnmpDefinitions.TRAP_ENTERPRISE_SPECIFIC;
        trap.m_SpecificTrap = 1;
        trap.m_TimeStamp = 100;
        trap.setSnmpVarBindList(list("1.3.6.1.4.1.4664.1.1.4.0", new SnmpInt(2)));
        SnmpMessage msg = new SnmpMessage(trap);
        msg.setCommunity("public");
        byte[] encoded = msg.encode();
        assertEquals(Trace.bytesToString(bytes("3039 020100 0406 7075626c6963 a42c 0607 2b060104 01a438"
                                               + "4004 7f000164 020106 020101 430164"
                                               + "3012 3010 060b 2b06010401a438 01010400 020102")),
                     Trace.bytesToString(encoded));

        SnmpMessage decoded = new SnmpMessage();
        decoded.decode(encoded, encoded.length);
        SnmpPduTrap back = (SnmpPduTrap)decoded.getSnmpPduPacket();
        assertEquals("1.3.6.1.4.1.4664", back.m_Enterprise.toString());
        assertEquals("127.0.1.100", back.m_AgentAddr.stringValue());
        assertEquals(6, back.m_GenericTrap);
        assertEquals(1, back.m_SpecificTrap);
        assertEquals(100, back.m_TimeStamp);
        assertEquals(2, ((SnmpInt)back.getSnmpVarBindList().getVarBindAt(0).getSnmpValue()).intValue());
    }

    @Test
    public void sessionGetsTheAgentsAnswerWithItsErrorStatusAndGivesUpWhenNoneComes() throws Exception
    {
        DirectorStandIn director = DirectorStandIn.start(new StringReader("director 127.0.1.104 Ares wwn=0102\n"));
        final DatagramSocket garbage = new DatagramSocket(new InetSocketAddress("127.0.1.105", 161));
        SnmpSession session = new SnmpSession("test");
        try
        {
            SnmpParameters communities = new SnmpParameters("public", "private");
            SnmpPeer peer = new SnmpPeer(InetAddress.getByName("127.0.1.104"), 161, communities, 500, 2);
            SnmpRequest answer = session.snmpGetRequest(peer, list(SYS_NAME, null));
            assertEquals(SnmpDefinitions.SNMP_RSP_NOERROR, answer.getErrorStatus());
            assertEquals("Ares", answer.getResponseVarBindList().getVarBindAt(0).getSnmpValue().toString());
            answer = session.snmpGetRequest(peer, list("1.3.6.1.2.1.1.99.0", null));
            assertEquals(SnmpDefinitions.SNMP_RSP_NOSUCHNAME, answer.getErrorStatus());

            // Nothing answers: each try times out
            int sent = session.getOutPkts();
            expectNoAnswer(session, new SnmpPeer(InetAddress.getByName("127.0.1.119"), 161, communities, 300, 2));
            assertEquals(sent + 2, session.getOutPkts());

            // Only an undecodable answer comes: the session keeps waiting until the time-out
            new Thread() {
                public void run()
                {
                    try
                    {
                        DatagramPacket packet = new DatagramPacket(new byte[2048], 2048);
                        garbage.receive(packet);
                        garbage.send(new DatagramPacket(new byte[] { 1, 2, 3 }, 3, packet.getSocketAddress()));
                    }
                    catch (Exception e)
                    {
                    }
                }
            }.start();
            expectNoAnswer(session, new SnmpPeer(InetAddress.getByName("127.0.1.105"), 161, communities, 500, 1));
            assertEquals(3, session.getInPkts());
        }
        finally
        {
            session.destroySession();
            garbage.close();
            director.stop();
        }
    }

    private static void expectNoAnswer(SnmpSession session, SnmpPeer peer)
    {
        try
        {
            session.snmpGetRequest(peer, list(SYS_NAME, null));
            fail("an answer came");
        }
        catch (SnmpStatusException sse)
        {
            assertEquals(SnmpDefinitions.SNMP_REQ_SOCKET_IOERROR, sse.getErrType());
        }
    }
}
