package zaltevo.dmv.internal;

import zaltevo.dmv.DMVLogEvent;
import zaltevo.dmv.DMVLogListener;
import zaltevo.dmv.internal.sd.SDClusterNode;
import zaltevo.dmv.internal.sd.SDDeviceCouplerShutdownEvent;
import zaltevo.dmv.internal.sd.SDDeviceCouplerShutdownListener;
import zaltevo.dmv.internal.sd.SDDeviceFactory;
import zaltevo.dmv.internal.sd.SDDeviceNode;
import zaltevo.dmv.internal.sd.SDPathInfo;
import zaltevo.dmv.util.FeatureOption;
import zaltevo.trace.Trace;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.EventListener;
import java.util.Vector;

/**
 * The NodeProvider holds the domain: the station node this program runs on,
 * the organizer nodes under it, the devices and hosts, and the edges that
 * connect each node to the node it is reached through. It keeps the domain in
 * the data store, adds what the device factories discover and tells its
 * listeners about every change.
 */
public class NodeProvider
{
    /** Data store key of the domain nodes. */
    public static final String DOMAIN_NODES_KEY = "zaltevo.dmv.internal.NodeProvider_Nodes";
    /** Data store key of the domain edges. */
    public static final String DOMAIN_EDGES_KEY = "zaltevo.dmv.internal.NodeProvider_Edges";

    private DataStore     m_DataStore;
    private int           m_Context;
    private Vector        m_Nodes;
    private Vector        m_Edges;
    private DMVHostNode   m_RootNode;
    private Vector        m_DeviceFactories = new Vector();
    private EMWServiceBroker m_ServiceBroker = new EMWServiceBroker(this);
    private volatile boolean m_DiscoveryStopped = false;

    private Vector m_DMVLogListeners          = new Vector();
    private Vector m_DomainChangeListeners    = new Vector();
    private Vector m_NodeStateListeners       = new Vector();
    private Vector m_EdgeStateListeners       = new Vector();
    private Vector m_ProgressListeners        = new Vector();
    private Vector m_CouplerShutdownListeners = new Vector();
    private Vector m_SDCouplerShutdownListeners = new Vector();
    private Vector m_NodeAlertListeners       = new Vector();

    /**
     * Reads the domain from the data store, or builds a new one with the
     * station node and the organizers when the data store holds none.
     *
     * @param dataStore the data store of the program.
     * @param context   DeviceFactory.CONTEXT_EMW or CONTEXT_MONITOR.
     * @exception NodeProviderException LOCAL_HOST_UNKNOWN if this host's name can't be resolved.
     * @exception DataStoreException DEVICE_GRAPH_FILE_ERROR if the stored domain is not one.
     */
    public NodeProvider(DataStore dataStore, int context) throws NodeProviderException, DataStoreException
    {
        m_DataStore = dataStore;
        m_Context = context;

        DMVHostNode localHost;
        try
        {
            localHost = new DMVHostNode();
        }
        catch (UnknownHostException uhe)
        {
            Trace.printStackTrace(79, uhe);
            throw new NodeProviderException(NodeProviderException.LOCAL_HOST_UNKNOWN);
        }

        try
        {
            m_Nodes = (Vector)dataStore.get(DOMAIN_NODES_KEY);
            m_Edges = (Vector)dataStore.get(DOMAIN_EDGES_KEY);
        }
        catch (ClassCastException cce)
        {
            throw new DataStoreException(DataStoreException.DEVICE_GRAPH_FILE_ERROR);
        }

        if (m_Nodes == null || m_Edges == null)
        {
            m_Nodes = new Vector();
            m_Edges = new Vector();
            m_RootNode = localHost;
            m_RootNode.setConnectivity(new Connectivity());
            m_Nodes.addElement(m_RootNode);
        }
        else
        {
            for (int i = 0; i < m_Nodes.size(); i++)
            {
                DomainNode node = (DomainNode)m_Nodes.elementAt(i);
                node.setNodeProvider(this);
                if (node instanceof DMVHostNode)
                    m_RootNode = (DMVHostNode)node;
            }
            for (int i = 0; i < m_Edges.size(); i++)
            {
                Edge edge = (Edge)m_Edges.elementAt(i);
                edge.setNodeProvider(this);
                edge.setToPermanent(true);
            }
            if (m_RootNode == null)
                throw new DataStoreException(DataStoreException.DEVICE_GRAPH_FILE_ERROR);
            m_RootNode.updateStates(localHost);
        }

        getOrganizer(DomainNode.NODE_TYPE_SA_DIRECT_ORGANIZER_NODE);
        getOrganizer(DomainNode.NODE_TYPE_SA_HOST_ORGANIZER_NODE);
        if (FeatureOption.getFeatureOption() == FeatureOption.OPTION_FULL_FEATURE)
            getOrganizer(DomainNode.NODE_TYPE_SD_ORGANIZER_NODE);
        getOrganizer(DomainNode.NODE_TYPE_UNIDENTIFIED_NODE_ORGANIZER_NODE);

        dataStore.put(DOMAIN_NODES_KEY, m_Nodes);
        dataStore.put(DOMAIN_EDGES_KEY, m_Edges);
    }

    /**
     * Returns the organizer node of the given type, adding it under the
     * station node if the domain has none yet.
     */
    public LogicalDomainNode getOrganizer(int nodeType)
    {
        LogicalDomainNode organizer = new LogicalDomainNode(this, nodeType);

        synchronized (m_Nodes)
        {
            int index = m_Nodes.indexOf(organizer);
            if (index >= 0)
                return (LogicalDomainNode)m_Nodes.elementAt(index);

            m_Nodes.addElement(organizer);
            addEdge(new Edge(this, organizer, m_RootNode));
        }
        return organizer;
    }

    /**
     * Adds a device factory; it is started with the node provider.
     */
    public void addDeviceFactory(DeviceFactory factory)
    {
        m_DeviceFactories.addElement(factory);
        if (factory instanceof SDDeviceFactory)
        {
            for (int i = 0; i < m_Nodes.size(); i++)
            {
                if (m_Nodes.elementAt(i) instanceof SDDeviceNode)
                    ((SDDeviceNode)m_Nodes.elementAt(i)).restore();
            }
        }
    }

    /**
     * @return the SD device factory, or null if none was added.
     */
    public SDDeviceFactory getSDDeviceFactory()
    {
        for (int i = 0; i < m_DeviceFactories.size(); i++)
        {
            if (m_DeviceFactories.elementAt(i) instanceof SDDeviceFactory)
                return (SDDeviceFactory)m_DeviceFactories.elementAt(i);
        }
        return null;
    }

    /**
     * @return the broker of the services the device couplers offer each other.
     */
    public EMWServiceBroker getServiceBroker()
    {
        return m_ServiceBroker;
    }

    /**
     * @return the context the node provider runs in.
     */
    public int getContext()
    {
        return m_Context;
    }

    /**
     * @return all nodes of the domain; the station node among them.
     */
    public DomainNode[] getNodes()
    {
        synchronized (m_Nodes)
        {
            DomainNode[] nodes = new DomainNode[m_Nodes.size()];
            m_Nodes.copyInto(nodes);
            return nodes;
        }
    }

    /**
     * @return all edges of the domain.
     */
    public Edge[] getEdges()
    {
        synchronized (m_Nodes)
        {
            Edge[] edges = new Edge[m_Edges.size()];
            m_Edges.copyInto(edges);
            return edges;
        }
    }

    /**
     * Starts the device factories, then every node of the domain, waiting
     * until each node has started.
     */
    public void start()
    {
        startAll(false);
    }

    /**
     * Starts the device factories, then every node of the domain, without
     * waiting for the nodes.
     */
    public void fastStart()
    {
        startAll(true);
    }

    private void startAll(boolean async)
    {
        Object[] factories = m_DeviceFactories.toArray();
        for (int i = 0; i < factories.length; i++)
            ((DeviceFactory)factories[i]).start();

        DomainNode[] nodes = getNodes();
        for (int i = 0; i < nodes.length; i++)
            nodes[i].start(async);
    }

    /**
     * Stops every node and the device factories.
     */
    public void stop()
    {
        DomainNode[] nodes = getNodes();
        for (int i = 0; i < nodes.length; i++)
            nodes[i].stop();

        Object[] factories = m_DeviceFactories.toArray();
        for (int i = 0; i < factories.length; i++)
            ((DeviceFactory)factories[i]).stop();
    }

    /**
     * Writes the domain to the data store file.
     */
    public void flush() throws DataStoreException
    {
        synchronized (m_Nodes)
        {
            m_DataStore.flush();
        }
    }

    //--------------------------------------------------------------
    // Discovery
    //--------------------------------------------------------------

    /**
     * Asks each device factory for the devices at the given address and adds
     * what is found to the domain. Fires NODES_DISCOVERED_EVENT when a device
     * answered, then NODE_DISCOVERED_FINISHED_EVENT with the new edges, or
     * NO_NEW_NODE_DISCOVERED_EVENT if all was known.
     *
     * @exception NodeProviderException if no factory found a device there.
     */
    public void discoverDevices(InetAddress address) throws NodeProviderException
    {
        NodeProviderException failure = new NodeProviderException(NodeProviderException.NO_DEVICE_FACTORY);
        DomainNode[] found = null;

        m_DiscoveryStopped = false;
        Object[] factories = m_DeviceFactories.toArray();
        for (int i = 0; i < factories.length && found == null; i++)
        {
            try
            {
                found = ((DeviceFactory)factories[i]).discoverDevices(address);
                if (found != null && found.length == 0)
                    found = null;
            }
            catch (NodeProviderException npe)
            {
                Trace.printf(27, "discoverDevices %s: %s\n", address, npe.toString());
                failure = npe;
            }
        }
        if (m_DiscoveryStopped)
            throw new NodeProviderException(NodeProviderException.DISCOVERY_STOPPED);
        if (found == null)
            throw failure;

        fireDomainChangeEvent(new DomainChangeEvent(this, DomainChangeEvent.NODES_DISCOVERED_EVENT,
                                                    null, null, address, null));
        addDiscoveredNodes(found, address, DomainChangeEvent.NODE_DISCOVERED_FINISHED_EVENT);
    }

    /**
     * Makes a discovery under way give up.
     */
    public void stopDiscovery()
    {
        m_DiscoveryStopped = true;
    }

    /**
     * Asks each device factory to scan for devices and adds what is found.
     * Fires NODES_AUTO_DISCOVERED_EVENT with the new edges of each factory and
     * AUTO_DISCOVERY_FINISHED_EVENT with all new edges.
     */
    public void startAutoDiscovery()
    {
        Vector allNewEdges = new Vector();
        Object[] factories = m_DeviceFactories.toArray();

        m_DiscoveryStopped = false;
        for (int i = 0; i < factories.length && !m_DiscoveryStopped; i++)
        {
            Edge[] edges = ((DeviceFactory)factories[i]).startAutoDiscovery();
            if (edges != null)
            {
                DomainNode[] found = new DomainNode[edges.length];
                for (int j = 0; j < edges.length; j++)
                    found[j] = edges[j].getFromNode();
                Edge[] newEdges = mergeNodes(found);
                for (int j = 0; j < newEdges.length; j++)
                    allNewEdges.addElement(newEdges[j]);
                if (newEdges.length > 0)
                    fireDomainChangeEvent(new DomainChangeEvent(this, DomainChangeEvent.NODES_AUTO_DISCOVERED_EVENT,
                                                                newEdges, null, null, null));
            }
            fireOperationProgress(100 * (i + 1) / factories.length);
        }

        Edge[] newEdges = new Edge[allNewEdges.size()];
        allNewEdges.copyInto(newEdges);
        flushAndLog();
        fireDomainChangeEvent(new DomainChangeEvent(this, DomainChangeEvent.AUTO_DISCOVERY_FINISHED_EVENT,
                                                    newEdges, null, null, null));
    }

    /**
     * Asks the device factories again for the devices behind a host and adds
     * the new ones.
     */
    public void refreshNode(ServerNode server) throws NodeProviderException
    {
        NodeProviderException failure = new NodeProviderException(NodeProviderException.NO_DEVICE_FACTORY);
        DomainNode[] found = null;

        Object[] factories = m_DeviceFactories.toArray();
        for (int i = 0; i < factories.length && found == null; i++)
        {
            try
            {
                found = ((DeviceFactory)factories[i]).refreshNode(server);
                if (found != null && found.length == 0)
                    found = null;
            }
            catch (NodeProviderException npe)
            {
                failure = npe;
            }
        }
        if (found == null)
            throw failure;
        addDiscoveredNodes(found, null, DomainChangeEvent.NODE_DISCOVERED_FINISHED_EVENT);
    }

    /**
     * Adds a device nothing known answered at, under the unidentified devices organizer.
     *
     * @param hostName the host name or address the user entered.
     */
    public void createUnidentifiedNode(String hostName) throws NodeProviderException, DataStoreException
    {
        UnidentifiedDeviceNode node = new UnidentifiedDeviceNode(this, hostName);
        node.getConnectivity().addOutEdge(
            new Edge(this, node, getOrganizer(DomainNode.NODE_TYPE_UNIDENTIFIED_NODE_ORGANIZER_NODE)));

        Edge[] newEdges = mergeNodes(new DomainNode[] { node });
        fireDomainChangeEvent(new DomainChangeEvent(this, newEdges.length > 0 ?
                                                    DomainChangeEvent.NODE_DISCOVERED_FINISHED_EVENT :
                                                    DomainChangeEvent.NO_NEW_NODE_DISCOVERED_EVENT,
                                                    newEdges, null, null, null));
        flush();
    }

    private void addDiscoveredNodes(DomainNode[] found, InetAddress address, int eventType)
    {
        Edge[] newEdges = mergeNodes(found);

        flushAndLog();
        if (newEdges.length > 0)
            fireDomainChangeEvent(new DomainChangeEvent(this, eventType, newEdges, null, address, null));
        else
            fireDomainChangeEvent(new DomainChangeEvent(this, DomainChangeEvent.NO_NEW_NODE_DISCOVERED_EVENT,
                                                        null, null, address, null));
    }

    /**
     * Adds discovered nodes to the domain. A discovered node comes with the
     * edges it is reached through as its out-edges; a node or edge equal to a
     * known one updates the known one.
     *
     * @return the edges that are new to the domain.
     */
    private Edge[] mergeNodes(DomainNode[] found)
    {
        Vector newEdges = new Vector();
        Vector newNodes = new Vector();

        Edge[][] outEdges = new Edge[found.length][];

        for (int i = 0; i < found.length; i++)
            outEdges[i] = found[i].getConnectivity() == null ? new Edge[0] :
                          found[i].getConnectivity().getOutEdges();

        synchronized (m_Nodes)
        {
            for (int i = 0; i < found.length; i++)
            {
                DomainNode from = addNode(found[i], newNodes);

                for (int j = 0; j < outEdges[i].length; j++)
                {
                    DomainNode to = addNode(outEdges[i][j].getToNode(), newNodes);
                    Edge edge = new Edge(this, from, to, outEdges[i][j].getLinkPath());
                    int index = m_Edges.indexOf(edge);

                    if (index >= 0)
                        ((Edge)m_Edges.elementAt(index)).updateStates(edge);
                    else
                    {
                        addEdge(edge);
                        newEdges.addElement(edge);
                    }
                }
            }
        }

        for (int i = 0; i < newNodes.size(); i++)
            ((DomainNode)newNodes.elementAt(i)).start(true);

        Edge[] edges = new Edge[newEdges.size()];
        newEdges.copyInto(edges);
        return edges;
    }

    /**
     * @return the known node equal to the given one, updated from it, or the
     *         given node, added to the domain.
     */
    private DomainNode addNode(DomainNode node, Vector newNodes)
    {
        int index = m_Nodes.indexOf(node);

        if (index >= 0)
        {
            DomainNode known = (DomainNode)m_Nodes.elementAt(index);
            if (known != node)
                known.updateStates(node);
            return known;
        }
        node.setNodeProvider(this);
        node.setConnectivity(new Connectivity());
        m_Nodes.addElement(node);
        newNodes.addElement(node);
        return node;
    }

    private void addEdge(Edge edge)
    {
        m_Edges.addElement(edge);
        edge.setToPermanent(true);
        edge.getFromNode().getConnectivity().addOutEdge(edge);
        edge.getToNode().getConnectivity().addInEdge(edge);
        if (edge.getFromNode() instanceof SADeviceNode)
            ((SADeviceNode)edge.getFromNode()).edgeChanged(true);
    }

    //--------------------------------------------------------------
    // Removal
    //--------------------------------------------------------------

    /**
     * Removes an edge from the domain. A node left without out-edges is
     * removed too, with the edges of the nodes reached through it.
     * Fires NODE_REMOVED_EVENT with all removed edges, the edges of the
     * nodes reached through a removed node first.
     *
     * @param edge      the edge to remove.
     * @param initiator the object that asked for the removal.
     * @param flush     true to write the data store afterwards.
     */
    public void removeEdge(Edge edge, Object initiator, boolean flush)
    {
        Vector removed = new Vector();

        synchronized (m_Nodes)
        {
            int index = m_Edges.indexOf(edge);
            if (index >= 0)
                removeEdge((Edge)m_Edges.elementAt(index), removed);
        }
        if (removed.isEmpty())
            return;

        if (flush)
            flushAndLog();

        Edge[] removedEdges = new Edge[removed.size()];
        removed.copyInto(removedEdges);
        fireDomainChangeEvent(new DomainChangeEvent(this, DomainChangeEvent.NODE_REMOVED_EVENT,
                                                    null, removedEdges, null, initiator));
    }

    private void removeEdge(Edge edge, Vector removed)
    {
        if (!m_Edges.removeElement(edge))
            return;

        DomainNode from = edge.getFromNode();
        from.getConnectivity().removeOutEdge(edge);
        edge.getToNode().getConnectivity().removeInEdge(edge);

        Vector dependents = edge.removeDependents();
        for (int i = 0; i < dependents.size(); i++)
            removeEdge((Edge)dependents.elementAt(i), removed);

        if (from.getConnectivity().getOutEdges().length == 0 && !(from instanceof LogicalDomainNode))
        {
            Edge[] inEdges = from.getConnectivity().getInEdges();
            for (int i = 0; i < inEdges.length; i++)
                removeEdge(inEdges[i], removed);
            m_Nodes.removeElement(from);
            from.stop();
        }
        else if (from instanceof SADeviceNode)
            ((SADeviceNode)from).edgeChanged(false);
        removed.addElement(edge);
    }

    /**
     * Writes the data store; a failure is told to the DMVLog listeners.
     */
    private void flushAndLog()
    {
        try
        {
            flush();
        }
        catch (DataStoreException dse)
        {
            Trace.printStackTrace(79, dse);
            if (dse.getErrorCode() == DataStoreException.TIMESTAMP_IS_NEWER)
            {
                fireDMVLogEvent(new DMVLogEvent(this, InternalResource.getString("MESSAGE_DATASTORE_TIMESTAMP_NEWER"), 20));
            }
            else
            {
                Object[] args = { DataStore.getFileName(), DataStore.getBackupFileName() };
                fireDMVLogEvent(new DMVLogEvent(this,
                        MessageFormat.format(InternalResource.getString("DATA_STORE_ERROR"), args), 7));
            }
        }
    }

    //--------------------------------------------------------------
    // Partially managed devices
    //--------------------------------------------------------------

    /**
     * @return true if a storage array or SD cluster is reached through only
     *         part of its paths.
     */
    public boolean hasIncompletePaths()
    {
        return getIncompletePath().length > 0 || getIncompletePathForSD().length > 0;
    }

    /**
     * @return the storage arrays reached through only part of their controllers.
     */
    public SAPathInfo[] getIncompletePath()
    {
        Vector paths = new Vector();
        DomainNode[] nodes = getNodes();

        for (int i = 0; i < nodes.length; i++)
        {
            if (nodes[i] instanceof SADeviceNode && ((SADeviceNode)nodes[i]).hasIncompletePath())
                paths.addElement(new SAPathInfo((SADeviceNode)nodes[i]));
        }
        SAPathInfo[] array = new SAPathInfo[paths.size()];
        paths.copyInto(array);
        return array;
    }

    /**
     * @return the SD clusters of which only part of the members is managed.
     */
    public SDPathInfo[] getIncompletePathForSD()
    {
        Vector paths = new Vector();
        DomainNode[] nodes = getNodes();

        for (int i = 0; i < nodes.length; i++)
        {
            if (nodes[i] instanceof SDClusterNode && ((Boolean)nodes[i].getNodeInfo()[0]).booleanValue())
                paths.addElement(new SDPathInfo(nodes[i].getWorldWideName(), nodes[i].getName(), true));
        }
        SDPathInfo[] array = new SDPathInfo[paths.size()];
        paths.copyInto(array);
        return array;
    }

    //--------------------------------------------------------------
    // Listeners
    //--------------------------------------------------------------

    public void addDMVLogListener(DMVLogListener listener)                  { m_DMVLogListeners.addElement(listener); }
    public void removeDMVLogListener(DMVLogListener listener)               { m_DMVLogListeners.removeElement(listener); }
    public void addDomainChangeListener(DomainChangeListener listener)      { m_DomainChangeListeners.addElement(listener); }
    public void removeDomainChangeListener(DomainChangeListener listener)   { m_DomainChangeListeners.removeElement(listener); }
    public void addNodeStateChangeListener(NodeStateChangeListener listener)    { m_NodeStateListeners.addElement(listener); }
    public void removeNodeStateChangeListener(NodeStateChangeListener listener) { m_NodeStateListeners.removeElement(listener); }
    public void addEdgeStateChangeListener(EdgeStateChangeListener listener)    { m_EdgeStateListeners.addElement(listener); }
    public void removeEdgeStateChangeListener(EdgeStateChangeListener listener) { m_EdgeStateListeners.removeElement(listener); }
    public void addOperationProgressListener(OperationProgressListener listener)    { m_ProgressListeners.addElement(listener); }
    public void removeOperationProgressListener(OperationProgressListener listener) { m_ProgressListeners.removeElement(listener); }
    public void addDeviceCouplerShutdownListener(DeviceCouplerShutdownListener listener) { m_CouplerShutdownListeners.addElement(listener); }
    public void addSDDeviceCouplerShutdownListener(SDDeviceCouplerShutdownListener listener) { m_SDCouplerShutdownListeners.addElement(listener); }
    public void addNodeAlertListener(NodeAlertListener listener)            { m_NodeAlertListeners.addElement(listener); }
    public void removeNodeAlertListener(NodeAlertListener listener)         { m_NodeAlertListeners.removeElement(listener); }

    public void fireDMVLogEvent(DMVLogEvent event)
    {
        EventListener[] listeners = listeners(m_DMVLogListeners);
        for (int i = 0; i < listeners.length; i++)
            ((DMVLogListener)listeners[i]).doDMVLog(event);
    }

    public void fireDomainChangeEvent(DomainChangeEvent event)
    {
        EventListener[] listeners = listeners(m_DomainChangeListeners);
        for (int i = 0; i < listeners.length; i++)
            ((DomainChangeListener)listeners[i]).domainChanged(event);
    }

    public void fireNodeStateChangeEvent(NodeStateChangeEvent event)
    {
        EventListener[] listeners = listeners(m_NodeStateListeners);
        for (int i = 0; i < listeners.length; i++)
            ((NodeStateChangeListener)listeners[i]).nodeStateChanged(event);
    }

    public void fireEdgeStateChangeEvent(EdgeStateChangeEvent event)
    {
        EventListener[] listeners = listeners(m_EdgeStateListeners);
        for (int i = 0; i < listeners.length; i++)
            ((EdgeStateChangeListener)listeners[i]).edgeStateChanged(event);
    }

    public void fireOperationProgress(int percentComplete)
    {
        EventListener[] listeners = listeners(m_ProgressListeners);
        for (int i = 0; i < listeners.length; i++)
            ((OperationProgressListener)listeners[i]).operationProgress(percentComplete);
    }

    public void fireDeviceCouplerShutdownEvent(DeviceCouplerShutdownEvent event)
    {
        EventListener[] listeners = listeners(m_CouplerShutdownListeners);
        for (int i = 0; i < listeners.length; i++)
            ((DeviceCouplerShutdownListener)listeners[i]).deviceCouplerShutdown(event);
    }

    public void fireSDDeviceCouplerShutdownEvent(SDDeviceCouplerShutdownEvent event)
    {
        EventListener[] listeners = listeners(m_SDCouplerShutdownListeners);
        for (int i = 0; i < listeners.length; i++)
            ((SDDeviceCouplerShutdownListener)listeners[i]).sdDeviceCouplerShutdown(event);
    }

    public void fireNodeAlertEvent(NodeAlertEvent event)
    {
        EventListener[] listeners = listeners(m_NodeAlertListeners);
        for (int i = 0; i < listeners.length; i++)
            ((NodeAlertListener)listeners[i]).nodeAlert(event);
    }

    private static EventListener[] listeners(Vector list)
    {
        synchronized (list)
        {
            EventListener[] array = new EventListener[list.size()];
            list.copyInto(array);
            return array;
        }
    }
}
