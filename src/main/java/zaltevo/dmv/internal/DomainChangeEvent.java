package zaltevo.dmv.internal;

import java.net.InetAddress;
import java.util.EventObject;

/**
 * DomainChangeEvent is sent to let whoever is interested in the 
 * topological tree (like GUI) know that the tree is changed.
 * We send out different type of messages.
 */

public class DomainChangeEvent extends EventObject
{
    /**
     * Unknown message type.
     */ 
    public static final int UNKNOWN_EVENT = 0;

    /**
     * One auto discovery session finished and no more change is coming.
     */ 
    public static final int AUTO_DISCOVERY_FINISHED_EVENT = 1;

    /**
     * New node discovered during one auto discovery session.
     */ 
    public static final int NODES_AUTO_DISCOVERED_EVENT = 2;

    /**
     * New node discovered during one discovery session.
     */ 
    public static final int NODES_DISCOVERED_EVENT = 3;

    /**
     * Auto D is running but no new node discovered.
     */ 
    public static final int NO_NEW_NODE_DISCOVERED_EVENT = 4;

    /**
     * Node is removed from the topo tree.
     */ 
    public static final int NODE_REMOVED_EVENT = 5;
    
    /**
     * One device node discovery finished and no more change is coming.
     */ 
    public static final int NODE_DISCOVERED_FINISHED_EVENT = 6;

    /**
     * The InetAddress
     */ 
    private InetAddress m_InetAddress = null;

    /**
     * An array of Edge{s}
     */ 
    private Edge[] m_TheEdges = null;

    /**
     * An array of Edge{s}
     */ 
    private Edge[] m_TheRemovedEdges = null;

    /**
     * The object that initiates this operation.
     */ 
    private Object m_Initiator = null;

    /**
     * Event Type .
     */ 
    private int m_EventType = UNKNOWN_EVENT;

    /**
     * Constructor
     *
     * @param src   The Object that fires this event.
     * @param eventType The event type
     * @param theEdges  An array of newly discovered Edge(s).
     * @param theRemovedEdges   An array of removed Edge(s).
     * @param ipAddr    The IP address that is associated with this event.
     * @param initiator The object that started this operation.
     */
    public DomainChangeEvent(Object src, int eventType, Edge[] theEdges, Edge[] theRemovedEdges, InetAddress ipAddr, Object initiator)
    {
        // EventObject rejects a null source with IllegalArgumentException, so src must be
        // non-null.
        super(src);
        m_EventType         = eventType;
        // Arrays are stored by reference and the getters return them directly, so later changes by
        // the caller show through.
        m_TheEdges          = theEdges;
        m_TheRemovedEdges   = theRemovedEdges;
        // ipAddr may be null; toString prints a placeholder in that case.
        m_InetAddress       = ipAddr;
        m_Initiator         = initiator;
    }


    /**
     * Obtain the array of discovered Edge instance, if any.
     *
     * @return Edge [] An array of new discovered Edge
     * @return Edge [] null if no new edge is discovered
     */
    public Edge[] getDiscoveredEdges()
    {
        return m_TheEdges;
    }

    /**
     * Get the event type. 
     *
     * @return int  The event type
     */
    public int getEventType()
    {
        return m_EventType;
    }

    /**
     * Get the ipAddr on which the event triggered.
     * It might be null in some cases
     *
     * @return InetAddress The ipAddr on which the event triggered
     */
    public InetAddress getIPAddress()
    {
        return m_InetAddress;
    }

    /**
     * Obtain the object that starts an operation that 
     * generates this event instance.
     *
     * @return  Object  The instance that initiates this operation.
     */
    public Object getInitiator()
    {
        return m_Initiator;
    }

    /**
     * Obtain the array of removed Edge instance, if any.
     *
     * @return Edge [] An array of removed Edge
     * @return Edge [] null if no new edge is removed
     */
    public Edge[] getRemovedEdges()
    {
        return m_TheRemovedEdges;
    }

    /**
     * Get the source of this event.
     *
     * @return Object   The source of this event.
     */
    public Object getSource()
    {
        // Returns the inherited source field, the same object given to the constructor.
        return source;
    }
            
    /**
     * Define the string representation of this object.
     */
    @Override
    public String toString()
    {
        // One index is shared by both loops; each loop resets it to 0.
        int             i = 0;
        StringBuffer    buf = new StringBuffer();

        // UNKNOWN_EVENT and any value outside the listed types print UNKNOWN TYPE.
        switch(m_EventType)
        {
            case AUTO_DISCOVERY_FINISHED_EVENT:
            buf.append( "  AUTO_DISCOVERY_FINISHED_EVENT" );
                break;
            case NODES_AUTO_DISCOVERED_EVENT:
            buf.append( "  NODES_AUTO_DISCOVERED_EVENT" );
                break;
            case NODES_DISCOVERED_EVENT:
            buf.append( "  NODES_DISCOVERED_EVENT" );
                break;
            case NO_NEW_NODE_DISCOVERED_EVENT:
            buf.append( "  NO_NEW_NODE_DISCOVERED_EVENT" );
                break;
            case NODE_REMOVED_EVENT:
                buf.append( "  NODE_REMOVED_EVENT" );
                break;
            case NODE_DISCOVERED_FINISHED_EVENT:
                buf.append( "  NODE_DISCOVERED_FINISHED_EVENT" );
                break;
            default:
            buf.append( "  UNKNOWN TYPE" );
                break;
        }

        // TheInetAddresses
        if(m_InetAddress != null)
        {
            buf.append("\n");
            buf.append("The IP address: ");
            buf.append( m_InetAddress.getHostAddress() );
        }
        else
        {
            buf.append("null InetAddress \n");
        }

        // TheEdges
        if ( m_TheEdges != null )
        {
            buf.append("New Edges: ");
            // Elements must be non-null; a null entry throws NullPointerException when the event
            // is printed.
            for(i=0; i<m_TheEdges.length; i++)
            {
                buf.append("\n");
                buf.append( new StringBuffer( String.valueOf(i) ).
                            append(": ").
                            toString() 
                          );
                buf.append( m_TheEdges[i].toString() );
            }
        }
        else
        {
            buf.append("No new discovered edges \n");
        }

        // TheRemovedEdges
        if ( m_TheRemovedEdges != null )
        {
            buf.append("\n");
            buf.append("removed Edges: ");
            // Same rule for removed edges: a null element throws here.
            for(i=0; i<m_TheRemovedEdges.length; i++)
            {
                buf.append("\n");
                buf.append( new StringBuffer( String.valueOf(i) ).
                            append(": ").
                            toString() 
                          );
                buf.append( m_TheRemovedEdges[i].toString() );
            }
        }
        else
        {
            buf.append("No removed Edges \n");
        }

        return buf.toString();
    }
}
