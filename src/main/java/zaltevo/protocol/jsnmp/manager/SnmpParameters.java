package zaltevo.protocol.jsnmp.manager;

/**
 * The communities used with an SNMP peer: the read community for get and
 * get-next requests, the write community for set requests.
 */
public class SnmpParameters {

    private String m_RdCommunity = null;

    private String m_WrCommunity = null;

    /**
     * Builds the parameters.
     * 
     * @param rdCommunity read community
     * @param wrCommunity write community
     */
    public SnmpParameters(String rdCommunity, String wrCommunity) {
        m_RdCommunity = rdCommunity;
        m_WrCommunity = wrCommunity;
    }

    /**
     * Returns the read community.
     * 
     * @return the read community
     */
    public String getRdCommunity() {
        return m_RdCommunity;
    }

    /**
     * Returns the write community.
     * 
     * @return the write community
     */
    public String getWrCommunity() {
        return m_WrCommunity;
    }
}
