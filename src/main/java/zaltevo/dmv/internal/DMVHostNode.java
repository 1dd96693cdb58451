package zaltevo.dmv.internal;

import zaltevo.dmv.SalsaResource;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * DMVHostNode represents the host that the DMV client itself is running on.
 * This node does not have a management application.
 */
public class DMVHostNode extends DomainNode {
    
    private String          m_NodeName = null; // The hostname of the DMV client machine
    private InetAddress[]   m_IpAddresses  = null;
    private String          m_NameinIP  = null; // IP address of the DMV client
    private int             m_Version   = 1;
    

    private static final long serialVersionUID = 1966096998301618743L;

    /**
     * Constructor. It figures out the DMV client's host name and IP addresses.
     *
     * @exception UnknownHostException.
     */
    public DMVHostNode() throws UnknownHostException
    {
        
        // Resolves the local host name, then every address for it; if either lookup fails,
        // UnknownHostException leaves the constructor.
        m_IpAddresses = InetAddress.getAllByName(InetAddress.getLocalHost().getHostName());

        // getAllByName returns at least one address or throws, so index 0 exists; name and address
        // both come from that first entry.
        m_NodeName = m_IpAddresses[0].getHostName();
        m_NameinIP = m_IpAddresses[0].getHostAddress();

    }

    /** 
     * There should be only one instance of this node, so any
     * DMVHostNode is considered equal to this one.
     *
     * @param obj   The object to compare with this DMVHostNode.
     * @return true if obj is a DMVHostNode.
     */
    public boolean equals(Object obj)
    {
        boolean result = false;

        // Any DMVHostNode is equal regardless of its addresses; null fails the instanceof test and
        // gives false.
        if(obj instanceof DMVHostNode)
            result = true;
        
        return result;
    }

    /**
     * Return Alert Settings for the topmost node.
     */
    public AlertSetting[] getAllAlertSettings() {
        // This node has no alert settings; callers get null, not an empty array.
        return null;
    }

    /**
     * Return Node name, the DMV client machine's hostname in this case
     *
     * @return String  The node name.
     */
    public String getName()
    {
        return m_NodeName;  // hostname of the DMV client.
    }

    /**
     * Get Node info. We return the IP address array in this case.
     *
     * @return Object   The node info.
     */
    public Object[] getNodeInfo()
    {
        // Returns the internal array itself, which updateStates in another DMVHostNode takes over.
        return m_IpAddresses;
    }

    /**
     * Get Node type. We always return 0 for this node.
     *
     * @return int  The node type.
     */
    public int getNodeType()
    {
        return 0;
    }

    /**
     * Get the optimal icon name.
     *
     * @return String   The icon name of this node.
     */
    public String getOptimalIconName()
    {
        return SalsaResource.getString("ICON_DMV_CLIENT");
    }

    /**
     * This node has no status. So, we always return the same status.
     *
     * @return int  The status of this node.
     */
    public int getStatus()
    {
        return 3;
    }

    /**
     * Return the IP address of DMV client, the ultimate top node in the graph tree.
     *
     * @return String The world wide name of the DMV client node. (IP address)
     */
    public String getWorldWideName()
    {
        return m_NameinIP;
    }

    /**
     * We can not manage this node. So it always throw exception and return nothing.
     *
     * @exception NodeProviderException
     */
    public void invokeManagementApp() throws NodeProviderException
    {
        throw new NodeProviderException(6);
    }

    /**
     * It is not managable.  Always return false.
     */
    public boolean isManageable()
    {
        return false;
    }

    /**
     * Method has no meaning in this class.
     */
    public void start(boolean startNow)
    {
    }

    /**
     * This class should not do anything for a stop.
     */
    public void stop()
    {
    }

    /**
     * Define the string representation of this object.
     */
    @Override
    public String toString()
    {
        StringBuffer buf = new StringBuffer("DHMHostNode -- Node name: ");
        AlertSetting[] as = null;
        buf.append( getName() );
        buf.append("\n");
        buf.append( "Server Ip addresses: " );
        // m_IpAddresses is set by the constructor, so it is non-null here.
        for (int i=0; i<m_IpAddresses.length; i++)
        {
            buf.append( new StringBuffer("\t").
                        append( m_IpAddresses[i].getHostAddress() ).
                        append("\n").
                        toString()
                      );
        }
        buf.append("\n");

        if(m_Description == null)
        {
            buf.append("My Description: Null\n");
        }
        else
        {
            buf.append( new StringBuffer( "My Description: " ).
                            append( m_Description ).
                            append("\n").
                            toString()
                        );
        }

        buf.append("My AlertSettings: ");
        as = getAlertSettings();
        // getAlertSettings may return null; that case prints Null.
        if(as != null)
        {
            for(int i=0; i< as.length; i++)
            {
                buf.append( new StringBuffer("\t ").
                            append( i ).
                            append( as[i] ).
                            append("\n").
                            toString()
                          );
            }
        }
        else
        {
            buf.append(" Null\n");
        }

        buf.append("My Connectivity: ");
        if(m_Connectivity != null)
            buf.append( m_Connectivity.toString() );

        return buf.toString();
    }

    /**
     * This method is called after two objs are considered as same. If the given
     * node is a DMVHostNode, this node takes over its IP addresses, host name
     * and IP address name.
     *
     * @param oneNode The node to update from.
     */
    public void updateStates(DomainNode oneNode){
        // Other node types are ignored and leave this node unchanged.
        if ( oneNode instanceof DMVHostNode )
        {
            // The cast holds for getNodeInfo as defined in this class; afterwards both nodes share
            // the same array.
            m_IpAddresses = (InetAddress[])oneNode.getNodeInfo();
            m_NodeName = m_IpAddresses[0].getHostName();
            m_NameinIP = m_IpAddresses[0].getHostAddress();
        }
    }
}
