package zaltevo.protocol.jsnmp.manager;

import zaltevo.protocol.jsnmp.SnmpMessage;
import zaltevo.protocol.jsnmp.SnmpPduRequest;
import zaltevo.protocol.jsnmp.SnmpVarBindList;

/**
 * A request a session transacted with a peer, with the response it got:
 * the response's error status and variable bindings, how many tries and how
 * long it took.
 */
public class SnmpRequest {

    private SnmpPeer m_SnmpPeer = null;

    private SnmpMessage m_ResponseMsg = null;

    private int m_RequestId = 0;

    private int m_NumTries = 0;

    private long m_ElapsedTime = 0;

    /**
     * Builds the request.
     *
     * @param peer the peer the request was sent to
     * @param responseMsg the response message received
     * @param requestId the request id of the request and its response
     */
    public SnmpRequest(SnmpPeer peer, SnmpMessage responseMsg, int requestId) {
        m_SnmpPeer = peer;
        m_ResponseMsg = responseMsg;
        m_RequestId = requestId;
    }

    /**
     * Returns the error status of the response (SNMP_RSP_NOERROR when the
     * agent carried out the request).
     *
     * @return the error status
     */
    public int getErrorStatus() {
        return ((SnmpPduRequest)m_ResponseMsg.getSnmpPduPacket()).getErrorStatus();
    }

    /**
     * Returns the variable bindings of the response.
     *
     * @return the variable binding list
     */
    public SnmpVarBindList getResponseVarBindList() {
        return m_ResponseMsg.getSnmpPduPacket().getSnmpVarBindList();
    }

    /**
     * Sets the number of tries the request took.
     *
     * @param numTries the number of tries
     */
    public void setNumTries(int numTries) {
        m_NumTries = numTries;
    }

    /**
     * Sets the time the request took, tries included.
     *
     * @param elapsedTime the time in milliseconds
     */
    public void setElapsedTime(long elapsedTime) {
        m_ElapsedTime = elapsedTime;
    }
}
