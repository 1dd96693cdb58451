package zaltevo.dmv;

import zaltevo.dmv.internal.DomainChangeEvent;
import zaltevo.dmv.internal.DomainChangeListener;
import zaltevo.dmv.internal.DomainNode;
import zaltevo.dmv.internal.Edge;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.dmv.internal.NodeStateChangeEvent;
import zaltevo.dmv.internal.NodeStateChangeListener;
import zaltevo.trace.Trace;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;

/**
 * Displays the overall health status icon of all the storage arrays currently
 * managed by the client, based on the status of the array contained by the array model.
 * The icon will be one of optimal, needs attention, or unresponsive.
 * If there is no provider object, no nodes are tracked.
 *
 */
public class OverallHealthStatusPanel extends JPanel
{
    /** A list of nodes tracked */
    private Vector          m_TrackedNodes = null;
    /** A list of node statuses, element i corresponds to element i of trackedNodes */
    private Vector          m_StoredNodeStatuses = null;
    /** Number of devices currently needing attention */
    private int             m_NumNeedsAttentionDevices = 0;
    /** Number of unresponsive devices */
    private int             m_NumUnresponsiveDevices = 0;
    /** If true, then show the initialization label */
    private boolean         m_ShowInitLabel = true;
    /** Array optimal icon */
    private JLabel          m_OptimalLabel;
    /** Array needs attention icon */
    private JLabel          m_NeedsAttentionLabel;
    /** Array unresponsive icon */
    private JLabel          m_UnresponsiveLabel;
    /** Array initialization icon */
    private JLabel          m_InitializationLabel;
    /** Parent frame */
    private Frame           m_ParentFrame = null;
    /** Domain change listener */
    private OverallHealthDomainChangeListener
                            m_DomainChangeListener = null;
    /** Node state change listener */
    private OverallHealthStateChangeListener
                            m_NodeStateChangeListener = null;

    /**
     * Class constructor.
     *
     * @param parentFrame the parent frame.
     * @param ph   A node provider for getting the status of the array.  If the provider
     *  is null, no listeners are registered and no nodes are tracked.
     */
    public OverallHealthStatusPanel( Frame parentFrame, final NodeProvider ph )
    {
        super();
        m_ParentFrame = parentFrame;

        m_TrackedNodes = new Vector();
        m_StoredNodeStatuses = new Vector();
        m_NumNeedsAttentionDevices = 0;
        m_NumUnresponsiveDevices = 0;

        setBorder( new BevelBorder( BevelBorder.LOWERED ) );
        setLayout( new FlowLayout( FlowLayout.CENTER, 4, 2 ) );
        setPreferredSize( new Dimension( 48, 24 ) );

        m_OptimalLabel = new JLabel( SalsaResource.getIcon( getClass(), "ICON_STORAGE_ARRAY_OPTIMAL" ) );
        m_NeedsAttentionLabel = new JLabel( SalsaResource.getIcon( getClass(), "ICON_STORAGE_ARRAY_NEEDS_ATTENTION" ) );
        m_UnresponsiveLabel = new JLabel( SalsaResource.getIcon( getClass(), "ICON_STORAGE_ARRAY_NO_RESPONSE" ) );
        m_InitializationLabel = new JLabel( SalsaResource.getIcon( getClass(), "ICON_INITIALIZATION" ) );
        m_OptimalLabel.setToolTipText( SalsaResource.getString( "TOOL_TIP_OVERALL_HEALTH_STATUS_OPTIMAL" ) );
        m_NeedsAttentionLabel.setToolTipText( SalsaResource.getString( "TOOL_TIP_OVERALL_HEALTH_STATUS_NEEDS_ATTENTION" ) );
        m_UnresponsiveLabel.setToolTipText( SalsaResource.getString( "TOOL_TIP_OVERALL_HEALTH_STATUS_UNRESPONSIVE" ) );
        m_InitializationLabel.setToolTipText( SalsaResource.getString( "TOOL_TIP_INITIALIZATION" ) );
        add( m_OptimalLabel );
        add( m_NeedsAttentionLabel );
        add( m_UnresponsiveLabel );
        add( m_InitializationLabel );

        // With a null provider nothing is registered or tracked, so both counts stay 0. The panel
        // shows the init label until showInitializationLabel(false), then optimal.
        if ( ph != null )
        {
            // Save the domain change listener
            m_DomainChangeListener = new OverallHealthDomainChangeListener();
            ph.addDomainChangeListener( m_DomainChangeListener );

            // Save the state change listener
            m_NodeStateChangeListener = new OverallHealthStateChangeListener();
            ph.addNodeStateChangeListener( m_NodeStateChangeListener );
            initializeTrackedNodes( ph );
        }

        // Do an initial update
        SwingUtilities.invokeLater( new OverallHealthStatusUpdate() );
    }

    /** Immediately adds a device to the status panel.
     * @param node The node representing the device
     */
    public void addDevice( DomainNode node )
    {
        addDeviceNoDisplay( node );
        SwingUtilities.invokeLater( new OverallHealthStatusUpdate() );
    }

    private void addDeviceNoDisplay( DomainNode node )
    {
        synchronized ( m_TrackedNodes )
        {
            // Nodes are matched with equals. A node already tracked returns early, so its status
            // is never counted twice.
            for ( int i = 0; i < m_TrackedNodes.size(); ++i )
            {
                if ( node.equals( ( DomainNode )m_TrackedNodes.elementAt( i ) ) )
                {
                    // If device added is already tracked, don't add it twice.
                    return;
                }
            }

            if ( Trace.isTracing( 33 ) )
            {
                 Trace.printf( 33, "Adding device %s\n", node.getName() );
            }
            m_TrackedNodes.addElement( node );

            // Increment the appropriate count of number of devices
            int status = node.getStatus();
            // Statuses are kept in a vector parallel to m_TrackedNodes. Index i in one always
            // belongs to index i in the other, so both must be added to and removed from together.
            m_StoredNodeStatuses.addElement( new Integer( status ) );
            incrementNodeStatusCount( status );
        }
    }

    /** Decrement the appropriate device icon count, based on the status
     * @param status The status to decrement
     */
    private void decrementNodeStatusCount( int status )
    {
        // Only statuses 2 and 4 are counted. Other statuses are tracked but leave both counts
        // unchanged, so the panel shows optimal for them.
        switch ( status )
        {
        case 2:
            --m_NumNeedsAttentionDevices;
            if ( Trace.isTracing( 33 ) )
            {
                 Trace.printf( 33, "Decrement needs attn count to %d\n", 
                                new Integer( m_NumNeedsAttentionDevices ) );
            }
            break;
        case 4:
            --m_NumUnresponsiveDevices;
            if ( Trace.isTracing( 33 ) )
            {
                 Trace.printf( 33, "Decrement unresponsive count to %d\n", 
                                new Integer( m_NumUnresponsiveDevices ) );
            }
            break;
        }
    }

    /** Increment the appropriate device icon count, based on the status
     *  @param status The status to increment
     */
    private void incrementNodeStatusCount( int status )
    {
        switch ( status )
        {
        case 2:
            ++m_NumNeedsAttentionDevices;
            if ( Trace.isTracing( 33 ) )
            {
                 Trace.printf( 33, "Increment needs attn count to %d\n", 
                                new Integer( m_NumNeedsAttentionDevices ) );
            }
            break;
        case 4:
            ++m_NumUnresponsiveDevices;
            if ( Trace.isTracing( 33 ) )
            {
                 Trace.printf( 33, "Increment unresponsive count to %d\n", 
                                new Integer( m_NumUnresponsiveDevices ) );
            }
            break;
        }
    }

    /** Collect up information on each node
     * @param ph The node provider
     */
    private void initializeTrackedNodes( final NodeProvider ph )
    {
        if ( Trace.isTracing( 33 ) )
        {
             Trace.println( 33, "Initializing tracked nodes" );
        }

        // Loop through each node
        DomainNode[] nodes = ph.getNodes();
        for ( int i = 0; i < nodes.length;  ++i )
        {
            // Only non-null nodes of type 2 are tracked.
            if ( nodes[i] != null && nodes[i].getNodeType() == 2 )
            {
                addDeviceNoDisplay( nodes[i] );
            }
        }
    }

    /**
     * Refreshes the status of the array displayed.
     * 
     * @param ph   The node provider.
     */
    public void refreshOverallHealth( NodeProvider ph )
    {
        // Re-init and recompute number of needs attentions and unresponsive
        m_TrackedNodes = new Vector();
        m_StoredNodeStatuses = new Vector();
        m_NumNeedsAttentionDevices = 0;
        m_NumUnresponsiveDevices = 0;

        // Remove current listeners
        removeOverallHealthListeners( ph );
    
        // Save the domain change listener
        m_DomainChangeListener = new OverallHealthDomainChangeListener();
        ph.addDomainChangeListener( m_DomainChangeListener );
    
        // Save the state change listener
        m_NodeStateChangeListener = new OverallHealthStateChangeListener();
        ph.addNodeStateChangeListener( m_NodeStateChangeListener );
  
        initializeTrackedNodes( ph );
        
        // Finally do an update
        SwingUtilities.invokeLater( new OverallHealthStatusUpdate() );
    }


    /** Immediately removes a device from the status panel.
     * @param node The node representing the device
     */
    public void removeDevice( DomainNode node )
    {
        removeDeviceNoDisplay( node );
        SwingUtilities.invokeLater( new OverallHealthStatusUpdate() );
    }

    private void removeDeviceNoDisplay( DomainNode node )
    {
        synchronized ( m_TrackedNodes )
        {
            for ( int i = 0; i < m_TrackedNodes.size(); ++i )
            {
                if ( node.equals( ( DomainNode )m_TrackedNodes.elementAt( i ) ) )
                {
                    if ( Trace.isTracing( 33 ) )
                    {
                         Trace.printf( 33, "Removing device %s\n", node.getName() );
                    }
                    m_TrackedNodes.removeElementAt( i );

                    // Decrement the appropriate status count
                    int status = ( ( Integer )m_StoredNodeStatuses.elementAt( i ) ).intValue();
                    m_StoredNodeStatuses.removeElementAt( i );
                    decrementNodeStatusCount( status );
                    // Only the first match is removed. Duplicates are never added, so there is no
                    // second one.
                    break;
                }
            }
        }
    }

    /**
     * Removes the overall health listeners registered to the event handler.
     * 
     * @param ph   The event handler that registers domain change and node state change listeners.
     */
    public void removeOverallHealthListeners( NodeProvider ph )
    {
        // Each listener is cleared after removal, so a second call does nothing.
        if ( m_DomainChangeListener != null )
        {
            ph.removeDomainChangeListener( m_DomainChangeListener );
            m_DomainChangeListener = null;
        }
        if ( m_NodeStateChangeListener != null )
        {
            ph.removeNodeStateChangeListener( m_NodeStateChangeListener );
            m_NodeStateChangeListener = null;
        }
    }

    /** Tells whether or not to show the initialization label when doing an update
     * @param set true means to show the label, false not to show
     */
    public void showInitializationLabel( boolean set )
    {
        // This only sets the flag. The display changes at the next update.
        m_ShowInitLabel = set;
    }

    /**
     * Update the display of the the overall health status.
     */
    public void updateOverallHealthStatusDisplay()
    {
        if ( Trace.isTracing( 33 ) )
        {
             Trace.printf( 33, "Overall health update, #unresponsive = %d\n", 
                           new Integer( m_NumUnresponsiveDevices ) );
             Trace.printf( 33, "...#need attn = %d\n",
                           new Integer( m_NumNeedsAttentionDevices ) );
        }
        // The init label overrides the counts and hides every status icon.
        if ( m_ShowInitLabel )
        {
            m_InitializationLabel.setVisible( true );
            m_UnresponsiveLabel.setVisible( false );
            m_NeedsAttentionLabel.setVisible( false );
            m_OptimalLabel.setVisible( false );
            // Re-layout is needed because FlowLayout skips invisible components.
            revalidate();
            return;
        }
        m_InitializationLabel.setVisible( false );
        // The unresponsive and needs-attention icons can show together. Optimal shows only when
        // both counts are 0. For example, counts of 1 unresponsive and 0 needs-attention show only
        // the unresponsive icon.
        if ( m_NumUnresponsiveDevices > 0 )
        {
            m_UnresponsiveLabel.setVisible( true );
        }
        else
        {
            m_UnresponsiveLabel.setVisible( false );
        }
        if ( m_NumNeedsAttentionDevices > 0 )
        {
            m_NeedsAttentionLabel.setVisible( true );
        }
        else
        {
            m_NeedsAttentionLabel.setVisible( false );
        }
        if ( m_NumNeedsAttentionDevices == 0 && m_NumUnresponsiveDevices == 0 )
        {
            m_OptimalLabel.setVisible( true );
        }
        else
        {
            m_OptimalLabel.setVisible( false );
        }
        revalidate();
    }

    /**
     * The overall health status change listener.
     *
     */
    private class OverallHealthStateChangeListener
        implements NodeStateChangeListener
    {
        /**
         * Class constructor
         */
        OverallHealthStateChangeListener()
        {
        }

        /**
         * Invoked whenever the state of a node has changed.
         */
        @Override
        public void nodeStateChanged( NodeStateChangeEvent nsce )
        {
            // Check to see if it is a state changed event
            DomainNode changed = ( DomainNode )nsce.getSource();
            if ( changed == null ) return;

            // Only event type 2 changes counts. Events with a null source were already dropped
            // above.
            if ( nsce.getEventType() == 2 )
            {
                if ( Trace.isTracing( 33 ) )
                {
                     Trace.printf( 33, "Received node state change for %s\n", changed.getName() );
                }
                synchronized ( m_TrackedNodes )
                {
                    for ( int i = 0;  i < m_TrackedNodes.size();  ++i )
                    {
                        if ( changed.equals( ( DomainNode )m_TrackedNodes.elementAt( i ) ) )
                        {
                            if ( Trace.isTracing( 33 ) )
                            {
                                 Trace.printf( 33, "Node tracked at index %d\n",
                                                              new Integer( i ) );
                            }
                            // Move the node between counts. Its old status is decremented and its
                            // new one incremented. For example, going from 2 to 4 lowers
                            // needs-attention by 1 and raises unresponsive by 1. An unchanged
                            // status nets zero.
                            int oldStatus =
                                ( ( Integer )m_StoredNodeStatuses.elementAt( i ) ).intValue();
                            // Save the new status
                            int newStatus = changed.getStatus();
                            m_StoredNodeStatuses.setElementAt( new Integer( newStatus ), i );
                            // Decrement counts for the old status, increment counts for the new
                            decrementNodeStatusCount( oldStatus );
                            incrementNodeStatusCount( newStatus );
                            // One display update is posted for each matching entry. The loop
                            // continues after a match.
                            SwingUtilities.invokeLater( new OverallHealthStatusUpdate() );
                        }
                    }
                }
            }
        }
    } // End of OverallHealthStateChangeListener

    /**
     * The overall health status domain change listener.
     *
     */
    private class OverallHealthDomainChangeListener
        implements DomainChangeListener
    {
        /**
         * Class constructor.
         */
        OverallHealthDomainChangeListener()
        {
        }

        /**
         * Invoked whenever the domain has changed.
         *
         * @param dce  the DomainStatusEvent when a domain change occurred.
         */
        public void domainChanged( DomainChangeEvent dce )
        {
            // Take action only if a discovery is done.
            switch ( dce.getEventType() )
            {
            case 1:
            case 6:
                // Types 1 and 6 track the from-node of each discovered edge if it has type 2. A
                // null array returns, and an empty one posts no update.
                Edge[] edges = dce.getDiscoveredEdges();
                if ( edges == null ) return;
                if ( edges.length != 0 )
                {
                    for ( int i = 0; i < edges.length; i++ )
                    {
                        DomainNode node = edges[i].getFromNode();
                        if ( node == null ) continue;
                        if ( Trace.isTracing( 33 ) )
                        {
                             Trace.printf( 33, "Discovered new device %s\n", node.getName() );
                        }
                        if ( node.getNodeType() == 2 )
                            addDeviceNoDisplay( node );
                    }
                    SwingUtilities.invokeLater( new OverallHealthStatusUpdate() );
                }
                break;
            case 5:
                // Stop tracking each device node at the start of a removed edge.
                edges = dce.getRemovedEdges();
                for ( int i = 0; i < edges.length; ++i )
                {
                    DomainNode node = edges[ i ].getFromNode();
                    if ( node == null ) continue;
                    if ( Trace.isTracing( 33 ) )
                    {
                         Trace.printf( 33, "Removed node %s\n", node.getName() );
                    }
                    if ( node.getNodeType() == 2 )
                        removeDeviceNoDisplay( node );
                }
                SwingUtilities.invokeLater( new OverallHealthStatusUpdate() );
                break;
            }
        } // End of domain change listener method
    } // End of OverallHealthDomainChangeListener


    /** Class to update overall health status panel */
    class OverallHealthStatusUpdate implements Runnable
    {
        /** Implement the Runnable run method to update overall health status display */
        public void run()
        {
            updateOverallHealthStatusDisplay();
        }
    }
}
