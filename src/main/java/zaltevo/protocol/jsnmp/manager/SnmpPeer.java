package zaltevo.protocol.jsnmp.manager;

import java.net.InetAddress;

/**
 * An SNMP agent the manager talks to: its address and port, the communities,
 * and how long and how often a request is tried.
 */
public class SnmpPeer {

    /** Timeout of one try, in milliseconds, when none is given. */
    public static final int DEFAULT_TIMEOUT = 3000;

    /** Number of tries of a request when none is given. */
    public static final int DEFAULT_MAX_TRIES = 3;

    /** Largest SNMP packet sent to or received from the peer. */
    public static final int DEFAULT_MAX_SNMP_PKT_SIZE = 2048;

    private InetAddress m_DestAddr = null;

    private int m_DestPort = 0;

    private SnmpParameters m_SnmpParam = null;

    private int m_Timeout = DEFAULT_TIMEOUT;

    private int m_MaxTries = DEFAULT_MAX_TRIES;

    private int m_MaxSnmpPktSize = DEFAULT_MAX_SNMP_PKT_SIZE;

    /**
     * Builds a peer with the default timeout and number of tries.
     * 
     * @param destAddr address of the agent
     * @param destPort UDP port of the agent
     * @param snmpParam communities used with the agent
     */
    public SnmpPeer(InetAddress destAddr, int destPort, SnmpParameters snmpParam) {
        this(destAddr, destPort, snmpParam, DEFAULT_TIMEOUT, DEFAULT_MAX_TRIES);
    }

    /**
     * Builds a peer.
     * 
     * @param destAddr address of the agent
     * @param destPort UDP port of the agent
     * @param snmpParam communities used with the agent
     * @param timeout timeout of one try, in milliseconds
     * @param maxTries number of tries of a request
     */
    public SnmpPeer(InetAddress destAddr, int destPort, SnmpParameters snmpParam, int timeout, int maxTries) {
        m_DestAddr = destAddr;
        m_DestPort = destPort;
        m_SnmpParam = snmpParam;
        m_Timeout = timeout;
        m_MaxTries = maxTries;
    }

    /**
     * Returns the address of the agent.
     * 
     * @return the address
     */
    public InetAddress getDestAddr() {
        return m_DestAddr;
    }

    /**
     * Returns the UDP port of the agent.
     * 
     * @return the port
     */
    public int getDestPort() {
        return m_DestPort;
    }

    /**
     * Returns the timeout of one try.
     * 
     * @return the timeout in milliseconds
     */
    public int getTimeout() {
        return m_Timeout;
    }

    /**
     * Returns the number of tries of a request.
     * 
     * @return the number of tries
     */
    public int getMaxTries() {
        return m_MaxTries;
    }

    /**
     * Returns the largest SNMP packet sent to or received from the peer.
     * 
     * @return the size in bytes
     */
    public int getMaxSnmpPktSize() {
        return m_MaxSnmpPktSize;
    }

    /**
     * Returns the communities used with the agent.
     * 
     * @return the parameters
     */
    public SnmpParameters getSnmpParam() {
        return m_SnmpParam;
    }
}
