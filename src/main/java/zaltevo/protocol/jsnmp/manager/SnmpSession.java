package zaltevo.protocol.jsnmp.manager;

import zaltevo.protocol.jsnmp.SnmpDefinitions;
import zaltevo.protocol.jsnmp.SnmpMessage;
import zaltevo.protocol.jsnmp.SnmpPduRequest;
import zaltevo.protocol.jsnmp.SnmpStatusException;
import zaltevo.protocol.jsnmp.SnmpVarBindList;
import zaltevo.trace.Trace;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

// An SnmpSession manages its socket and dispatchs snmp requests.
//
/**
 * This class is for managing SNMP messages and it is used only by the 
 * manager which needs to communicate with multiple snmp agents. 
 *
 */
public class SnmpSession 
        implements SnmpDefinitions 
{
    // Begin Variables

    // Default session name    
    private static final String DEFAULT_SEESION_NAME = "Jsnmp session";
    
    // The number of snmp sessions which are currently created.
    private static int m_SessionCount = 0;              
    
    private DatagramSocket m_DatagramSocket = null;
    // DatagramPacket sent on this socket
    private DatagramPacket m_OutgoingDatagramPacket = null;
    // DatagramPacket received by this socket
    private DatagramPacket m_IncomingDatagramPacket = null;
    private byte[] m_ReceivingBuff = null;
    
    // Current default SNMP peer of this session
    private SnmpPeer m_SnmpPeer = null;             
    private SnmpRequest m_SnmpRequest = null;

    private String m_Name = new StringBuffer(DEFAULT_SEESION_NAME).
             append(m_SessionCount).toString();
    private int m_PktsErrors = 0;        
    private int m_InPkts = 0;            // Number of received packets
    private int m_OutPkts = 0;           // Number of sent packets

    // Request id for a session continuously increases
    // by one.       
    private int m_RequestId = 0;                

    /**
     * Scratch state for the one request in flight. Every request method is synchronized because
     * they all overwrite these fields and share the socket.
     */
    private SnmpMessage m_OutgoingMsg = null;
    private SnmpMessage m_IncomingMsg = null;
    private SnmpPduRequest m_OutgoingPdu = null;
    private SnmpPduRequest m_IncomingPdu = null;
    private SnmpVarBindList m_OutgoingVarBindList = null;
    private SnmpVarBindList m_IncomingVarBindList = null;
            
/* End variables */    
    
/* Begin methods */
    
    /**
     * Constructs an SNMP session with a specified session name.
     *
     * @param       sessionName Specifies the session name.
     */
    public SnmpSession(String sessionName) throws SnmpStatusException { 

        this(sessionName, null);
    }            
    /**
     * Constructs and SNMP session with specified session name
     * and default peer. When calling methods without specifying
     * specific SNMP peer it uses the default one.
     * 
     * @param       sessionName     Specifies the session name.
     * @param       peer            Specifies the SNMP peer to be communicated with.
     *
     * @exception   SnmpStatusException If the socket cannot be created due to
     *                                  security violation.
     */
    public SnmpSession(String sessionName, SnmpPeer peer) throws SnmpStatusException { 

        m_SessionCount++;
        m_Name = sessionName;
        // A null peer is ignored here, which leaves no default peer and no receive buffer. Calls
        // that use the default peer then fail with status 40969.
        setDefaultPeer(peer);

        // Create a SNMP socket        
        try {
            // Bound to an ephemeral local port. Every request of this session is sent and answered
            // on it.
            m_DatagramSocket = new DatagramSocket();        
        } catch(SocketException e) {
            Trace.printStackTrace(79, e);
            throw new SnmpStatusException(40966);
        } catch (SecurityException e2) {
            Trace.printStackTrace(79, e2);
            throw new SnmpStatusException(40966);
        } 

        // Set a random request id value from where this 
        // session starts incrementing
        m_RequestId = (int)((System.currentTimeMillis()/1000)+(Math.random()*50));
    }
        
    /**
     * Starts a new request. It clears the previous response so that response cannot be reported
     * for this request. It also takes a fresh request id, which transact later matches replies
     * against.
     */
    private void buildOutgoingMsg(SnmpVarBindList varBindList) {

        m_OutgoingMsg = new SnmpMessage();
        m_IncomingMsg = null;
        m_OutgoingPdu = new SnmpPduRequest();
        m_IncomingPdu = null;
        m_OutgoingVarBindList = varBindList;
        m_IncomingVarBindList = null;
 
        m_OutgoingMsg.setSnmpPduPacket(m_OutgoingPdu);
        // This also advances m_RequestId, the field that transact and buildSnmpRequest read as the
        // current request's id.
        m_OutgoingPdu.setRequestId(getNextRequestId());
        m_OutgoingPdu.setSnmpVarBindList(m_OutgoingVarBindList);
        // Requests always go out with error status and error index zero.
        m_OutgoingPdu.setErrorIndex(0);
        m_OutgoingPdu.setErrorStatus(0);
    }
    /**
     * Build a representation of the request sent and its response.
     */
    private SnmpRequest buildSnmpRequest() {
         
        // Now build a layer 2 SnmpRequest	
	 return new SnmpRequest(m_SnmpPeer,
				m_IncomingMsg,
                                m_RequestId);
    }
    /**
     * Close the SnmpSession.
     */
    public void destroySession() {

        // Traced before m_Name is cleared below, so the message still shows the name.
        if(Trace.isTracing(68))
            Trace.println(68, 
                        new StringBuffer("The session ").append(m_Name).
                        append(" is closed").toString());                                

        // Once the socket reference is null, isSessionActive reports false.
        if(m_DatagramSocket != null) {
            m_DatagramSocket.close();        
            m_DatagramSocket = null;
        }
        m_OutgoingDatagramPacket = null;
        m_IncomingDatagramPacket = null;
        m_ReceivingBuff = null;
        // With no default peer left, the request methods that take no peer fail with status 40969.
        m_SnmpPeer = null;
        m_SnmpRequest = null;
        m_Name = null;
    }
    /**
     * Gets the default SNMP peer of this session.
     *
     * @return  The default SNMP peer of this session.
     */
    public SnmpPeer getDefaultPeer() {

        return m_SnmpPeer;
    }
    /**
     * Gets the total number of incoming packets successfully received by this 
     * session.
     *
     * @return  The total number of incoming packets.
     */
    public final int getInPkts() {

        return m_InPkts;
    }
    /**
     * Gets the session name.
     *
     * @return  The session name.
     */
    public final String getName() {

        return m_Name;
    }

    /**
     *
     * Gets the next nonzero Snmp request Id.
     * 
     * 
     * @return The next nonzero Snmp request Id.
     */
    private int getNextRequestId() {
        
        // Reseeding before the increment keeps ++ from wrapping to a negative id. The seed is
        // whole seconds from currentTimeMillis plus 0 to 49, so the returned id is at least 1. For
        // example, at Integer.MAX_VALUE with a seed of S+17, the method returns S+18.
        if(m_RequestId == Integer.MAX_VALUE)
            // Switch to a new random pickup
            m_RequestId = (int)((System.currentTimeMillis()/1000)+
                    (Math.random()*50));
        return ++m_RequestId;
    }

    /**
     * Gets the total number of outgoing packets successfully generated by this 
     * session.
     *
     * @return  The total number of outgoing packets.
     */
    public final int getOutPkts() {

        return m_OutPkts;
    }
    /**
     * Gets the total number of malformed packets received by this session.
     *
     * @return  The total number of malformed packets.
     */
    public final int getPktsErrors() {

        return m_PktsErrors;
    }
    /**
     * Gets the sessions status.
     *
     * @return      True if the session is running and false otherwise.
     */
    public final boolean isSessionActive() {

        // This only tests the field. It does not ask the socket whether it was closed some other
        // way.
        if(m_DatagramSocket != null)
            return true;
        else
            return false;
    }

    
    /**
     * Snmp retry transact implementation have the retry semantics
     * described in the SnmpPeer object.
     * To avoid sending twice the same pdu we send an encoded
     * pdu and pass it to the transact method.
     * 
     * @param       p A reference to the peer.
     * @param       retransmit boolean value which is set to true if the pdu 
     *              must not be re-encoded.
     *
     * @return Snmp request.
     *
     * @exception   SnmpStatusException if there is no peer.
     */
    private SnmpRequest retryTransact(SnmpPeer p, boolean retransmit) throws
            SnmpStatusException
    {
        SnmpRequest req = null;
        long t1, t2;
        int tries = 0;
        // Stays 1 when retransmit is true, so that path makes a single attempt whatever the peer's
        // max tries. The null peer check is then left to transact.
        int maxTries = 1;
        
        
        t1 = System.currentTimeMillis();
        if(retransmit == false) {
            if(p == null) {            
                if(Trace.isTracing(79)) {
                    Trace.println(79, 
                            new StringBuffer("Session ").append(m_Name).
		            append(" does not have a peer").toString());
                    }
	        throw new SnmpStatusException(40969);
            }
            // maxTries counts all attempts, including the first send. A value of 3 means one send
            // and up to two resends.
            maxTries = p.getMaxTries();
        }

        while (tries < maxTries) {
	    try {
                // Only the first attempt encodes. Later attempts resend the same bytes, so all
                // attempts share one request id and a late reply to any of them is accepted.
                if(tries == 0) {
	            req = transact(p, false);
                } else {
	            req = transact(p, true);
                }
	        tries++;
                break;
	    } catch (SnmpStatusException e) {
                tries++;
                // Earlier failures are swallowed. Only the exception from the last allowed attempt
                // propagates.
                if(maxTries == tries) {
                    // No successfull retry - we got the last SnmpStatusException
                    if(Trace.isTracing(79)) {
                        Trace.println(79, 
                            new StringBuffer("Session ").append(m_Name).
		                append(" reaches max retries").toString());                    
                        }            
                    Trace.printStackTrace(79, e);
	            throw e;
                }
	        continue;
	    }
        }
        t2 = System.currentTimeMillis();
        // tries is the number of attempts made, and the elapsed time spans all of them, including
        // waits that timed out.
        req.setNumTries(tries);
        req.setElapsedTime(t2 - t1);
        
	return req;
    }
    
    /**
     * Sets a default SNMP peer.
     *
     * @param       peer The new peer.
     */
    public void setDefaultPeer(SnmpPeer peer) {

        // A null peer is ignored, and the current default peer and its buffer are kept.
        if(peer == null)
            return;
        m_SnmpPeer = peer;          

        // Reallocated on every call. The shared receive buffer is sized for the default peer only;
        // transacts with other peers allocate their own.
        m_ReceivingBuff = new byte[m_SnmpPeer.getMaxSnmpPktSize()];
    }
    /**
     * Sets a session name.
     *
     * @param       sname The new session name.
     */
    public final void setName(String sname) {

        m_Name = sname;
    }
    /** 
     * Issues a GetNextRequest PDU, taking the list of variable binding,
     * and receive variable bindings of next variables and returns the peer's 
     * reply. 
     * It uses the default peer of the session.
     *
     * @param       varBindList The variable binding list
     *
     * @return      The response received.
     *
     * @exception   SnmpStatusException If any error occured during sending.
     *                                  request.
     */
    public synchronized SnmpRequest snmpGetNextRequest(SnmpVarBindList varBindList) throws SnmpStatusException {

        // m_SnmpPeer is read under the session lock. If none was set, retryTransact throws status
        // 40969.
        return snmpGetNextRequest(m_SnmpPeer, varBindList);            
    }
    /**
     * Issues a GetNextRequest PDU, taking the list of variable binding,
     * and receive variable bindings of next variables and returns the peer's 
     * reply.
     * Since the specified peer supercedes the default peer the method sends
     * the request to the specified peer.
     * 
     *
     * @param       peer If not null the peer to be communicated with
     * @param       varBindList The variable binding list
     *
     * @return      The response received.
     *
     * @exception   SnmpStatusException If any error occured during sending.
     *                                  request.
     */
    public final synchronized SnmpRequest snmpGetNextRequest(SnmpPeer peer, SnmpVarBindList varBindList) 
            throws SnmpStatusException {

        SnmpRequest req = null;

        // Overwrites the shared outgoing and incoming state, which is why these methods hold the
        // session lock.
        buildOutgoingMsg(varBindList);
        
        // GetNextRequest PDU type
        m_OutgoingPdu.setType(161);
        
        if(Trace.isTracing(68))
            Trace.println(68, 
                        new StringBuffer("Sends a getNext-request msg").toString());                                

        req = retryTransact(peer, false);

        if(Trace.isTracing(68))
            Trace.println(68, 
                        new StringBuffer("Receives a get-response msg").toString());                                

        return req;
    }
    /**
     * Issues a GetRequest PDU, taking the list of variable binding and
     * returns the peer's reply. It uses the default peer of the session.
     *
     * @param       varBindList The variable binding list
     *
     * @return      The response received.
     *
     * @exception   SnmpStatusException If any error occured during sending.
     *                                  request.
     */
    public synchronized SnmpRequest snmpGetRequest(SnmpVarBindList varBindList) throws SnmpStatusException{

        return snmpGetRequest(m_SnmpPeer, varBindList);
    }
    /**
     * Issues a GetRequest PDU, taking the list of variable binding and returns 
     * the peer's reply. The specified peer supercedes the default peer.
     *
     * @param       peer If not null the peer to be communicated with
     * @param       varBindList The variable binding list
     *
     * @return      The response received.
     *
     * @exception   SnmpStatusException If any error occured during sending.
     *                                  request.
     */
    public final synchronized SnmpRequest snmpGetRequest(SnmpPeer peer, SnmpVarBindList varBindList) 
            throws SnmpStatusException {
        
        SnmpRequest req = null;
	
        buildOutgoingMsg(varBindList);
        
        // GetRequest PDU type
        m_OutgoingPdu.setType(160);
        
        if(Trace.isTracing(68))
            Trace.println(68, 
                        new StringBuffer("Sends a getRequest msg").toString());                                

        req = retryTransact(peer, false);

        if(Trace.isTracing(68))
            Trace.println(68, 
                        new StringBuffer("Receives a getResponse msg").toString());                                

        return req;
    }
    /**
     * Issues a SetRequest PDU, taking the list of variable binding and returns 
     * the peer's reply. It uses the default peer of the session.
     *
     * @param       varBindList The variable binding list
     *
     * @return      The response received.
     *
     * @exception   SnmpStatusException If any error occured during sending
     *                                  request.
     */
    public synchronized SnmpRequest snmpSetRequest(SnmpVarBindList varBindList) throws SnmpStatusException {

        return snmpSetRequest(m_SnmpPeer, varBindList);
    }
    /**
     * Issues a SetRequest PDU, taking the list of variable binding and returns 
     * the peer's reply. The specified peer supercedes the default peer.
     *
     * @param       peer If not null the peer to be communicated with
     * @param       varBindList The variable binding list
     *
     * @return      The response received.
     *
     * @exception   SnmpStatusException If any error occured during sending.
     *                                  request.
     */
    public final synchronized SnmpRequest snmpSetRequest(SnmpPeer peer, SnmpVarBindList varBindList) 
    throws SnmpStatusException {
	
	SnmpRequest req = null;

        buildOutgoingMsg(varBindList);
            
        // SetRequest PDU type
        m_OutgoingPdu.setType(163);

        if(Trace.isTracing(68))
            Trace.println(68, 
                        new StringBuffer("Sends a set-request msg").toString());                                

        // Passing true limits retryTransact to a single attempt, so a set request is never resent,
        // even when the peer allows retries.
        req = retryTransact(peer, true);

        if(Trace.isTracing(68))
            Trace.println(68, 
                        new StringBuffer("Receives a get-response msg").toString());                                

	return req;
    }
    /**
     * Transacts a PDU with a specified peer over UDP.
     *
     * @param       peer The peer to be communicated with.
     * @param       retransmit True to resend the previously encoded packet.
     *
     * @return	    The response.
     *
     * @exception   SnmpStatusException
     */
    private SnmpRequest transact(SnmpPeer peer, boolean retransmit) 
            throws SnmpStatusException { 
        
        byte[] encodedResponse = null;
        
        SnmpRequest result = null;
        int packetLength = 0;

        // A missing peer fails with status 40969 before anything is encoded or sent.
        if(peer == null) {            
            if(Trace.isTracing(79)) {
                Trace.println(79, 
                        new StringBuffer("Session ").append(m_Name).
		        append(" does not have a peer").toString());
                }
	    throw new SnmpStatusException(40969); 
        }
	InetAddress address = peer.getDestAddr();
	int port = peer.getDestPort();
	int timeout = peer.getTimeout();

	// Get the encoded version of the Msg
        if(retransmit == false) {
            // Encoding happens only on a first attempt. A retransmit resends
            // m_OutgoingDatagramPacket as the previous call left it, so it must follow a
            // non-retransmit call for the same request.
            try { 
                byte encoding[] = m_OutgoingMsg.encode(peer);
                m_OutgoingDatagramPacket = new DatagramPacket(encoding, encoding.length, address, port);
	    } catch (SnmpStatusException e) {
                Trace.printStackTrace(79, e);
	        throw e;
	    }
        }
	    
	// Send the packet
	try {
            if(Trace.isTracing(68))
                Trace.println(68, 
                        new StringBuffer("Sends msg:\n To agent: ").
                        append(m_OutgoingDatagramPacket.getAddress()).
                        append(m_OutgoingMsg.printMessage()).toString());                                

            if(Trace.isTracing(70))
                Trace.printBuffer(70, 
                        "Sending encoded Msg", m_OutgoingDatagramPacket.getData());                  

            // A send failure becomes status 40966, which retryTransact counts as a failed attempt.
            m_DatagramSocket.send(m_OutgoingDatagramPacket);
            m_OutPkts++;
	} catch (IOException e) {
	    throw new SnmpStatusException(40966); 
	}

        // Get the response within the timeout
        // keepWaiting is used to retry to get the response if
        // a mis-match or an undecodable packet occurs
        boolean keepWaiting = true;

        while(keepWaiting) 
        {       
            // The timeout is set again on every pass and each receive waits the full timeout, so
            // every discarded packet extends the total wait.
            try {
                // Set the timeout					
                m_DatagramSocket.setSoTimeout(timeout);

                // DatagramPacket is created per session.
                if(peer == m_SnmpPeer) {
                    // Peer is the default one. 
                    m_IncomingDatagramPacket = new DatagramPacket(m_ReceivingBuff, m_ReceivingBuff.length);
                } else {
                    // Peer is not default one
                    if(retransmit == false) {
                        // On a retransmit to a non-default peer, the packet object from the
                        // previous attempt is reused rather than reallocated.
                        m_IncomingDatagramPacket = new DatagramPacket(new byte[peer.getMaxSnmpPktSize()], peer.getMaxSnmpPktSize());
                    }
                }
                // An expired timeout surfaces as an IOException, which ends this attempt with
                // status 40966 below.
                m_DatagramSocket.receive(m_IncomingDatagramPacket);        
                packetLength = m_IncomingDatagramPacket.getLength();
                // getData returns the whole buffer, which may hold bytes from an earlier, longer
                // datagram. Only the first packetLength bytes belong to this one, so decoding is
                // bounded by that length.
                encodedResponse = m_IncomingDatagramPacket.getData();

                if(Trace.isTracing(69))
                    Trace.printBuffer(69, 
                            "Receiving encoded Msg",  encodedResponse, 0, packetLength);

                // Counted before decoding, so undecodable and mismatched datagrams are included.
                m_InPkts++;

                // Decoding a message with the packet lenght	
                m_IncomingMsg = new SnmpMessage();
                // A decode failure throws SnmpStatusException, which is caught below so the loop
                // waits for the next datagram.
                m_IncomingMsg.decode(encodedResponse, packetLength);

                if(Trace.isTracing(68))
                    Trace.println(68, 
                        new StringBuffer("Receives msg:\n").
                        append(m_IncomingMsg.printMessage()).toString());                                
                
                // A PDU that is not an SnmpPduRequest throws ClassCastException here and is
                // skipped the same way.
                m_IncomingPdu = (SnmpPduRequest)m_IncomingMsg.getSnmpPduPacket();
  
  		// m_RequestId still holds the id assigned by buildOutgoingMsg. A reply with any other id
  		// is dropped and waiting continues.
  		if(m_IncomingPdu.getRequestId() != m_RequestId) {
                    if(Trace.isTracing(79)) {
                        Trace.println(79, 
                                new StringBuffer("Received a mis-matcher response: the request-id=").
                                append(m_RequestId).append(" response's request id=").
                                append(m_IncomingPdu.getRequestId()).toString());
                        }
                    keepWaiting = true;
                    continue;
		}
                keepWaiting = false;
           
                // OK! This is the expected response received, 
                // keep a var bind list if needed
	        m_IncomingVarBindList = m_IncomingPdu.getSnmpVarBindList();            
            
                // Now build the response	
                result = buildSnmpRequest();
            } catch (IOException e2) {
                // Includes an expired timeout
                Trace.printStackTrace(79, e2);
                // An I/O error ends the whole attempt, not just this pass, and lets retryTransact
                // decide whether to resend.
                throw new SnmpStatusException(40966);		
	    } catch(SnmpStatusException e3) {
                // Wrong packet received, keep waiting
                Trace.printStackTrace(79, e3);
                // Unlike an I/O error, a bad packet does not end the attempt.
                keepWaiting = true;
            } catch(ClassCastException e4) {
                Trace.printStackTrace(79, e4);
                keepWaiting = true;
            } 
        }
        // Non-null here, because the loop only exits normally after a matching reply has set
        // result.
        return result;
    }
 
/* End methods */    
}
