package zaltevo.dmv.internal;

import zaltevo.dmv.PreferenceStore;
import zaltevo.dmv.SalsaResource;
import zaltevo.shared.DeviceCoupler;
import zaltevo.shared.DeviceCouplerCreationException;
import zaltevo.shared.IndicationEvent;
import zaltevo.shared.IndicationListener;
import zaltevo.shared.LinkPath;
import zaltevo.shared.ManagementApp;
import zaltevo.shared.ManagementAppV2;
import zaltevo.shared.MonitorControl;
import zaltevo.shared.SALinkPath;
import zaltevo.shared.ScriptEngineControl;
import zaltevo.trace.Trace;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A SADeviceNode is a storage array of the domain (node type 2). It is
 * reached through the link paths of its out-edges: each names the address a
 * controller of the array answers at, directly or through a host agent.
 * The array is partially managed while fewer of its controllers answer
 * than it has. Its device coupler, loaded by the array's management class
 * name, gives its Array Management Window, its script engine and the
 * monitor whose indications keep the node's status.
 */
public class SADeviceNode extends DomainNode implements IndicationListener
{
    private static final long serialVersionUID = 1L;

    private String   m_Name;
    private byte[]   m_WorldWideName;
    private String   m_FWVersion;
    private String   m_AppVersion;
    private String   m_ManagementClassName;
    private byte[][] m_ControllerRefs;
    private boolean  m_NeedsAttention;
    // The status is found again at each start
    private transient int m_Status = NODE_STATUS_INITIALIZING;
    private transient DeviceCoupler m_DeviceCoupler;
    private transient MonitorControl m_Monitor;
    private transient Hashtable m_DeviceNodePreferences;

    /**
     * Constructor.
     *
     * @param nodeProvider        the node provider of the domain.
     * @param name                the name of the array.
     * @param worldWideName       the world wide name of the array.
     * @param fwVersion           the firmware version of the array.
     * @param appVersion          the application version of its controllers.
     * @param managementClassName the class of the array's device coupler.
     * @param controllerRefs      the references of all controllers of the array.
     * @param needsAttention      true if the array needs attention.
     */
    public SADeviceNode(NodeProvider nodeProvider, String name, byte[] worldWideName,
                        String fwVersion, String appVersion, String managementClassName,
                        byte[][] controllerRefs, boolean needsAttention)
    {
        super(nodeProvider, new Connectivity());
        m_Name = name;
        m_WorldWideName = worldWideName;
        m_FWVersion = fwVersion;
        m_AppVersion = appVersion;
        m_ManagementClassName = managementClassName;
        m_ControllerRefs = controllerRefs;
        m_NeedsAttention = needsAttention;
        m_Status = needsAttention ? NODE_STATUS_NEEDATTENTION : NODE_STATUS_OPTIMAL;
    }

    /**
     * Two array nodes are equal when they have the same world wide name.
     */
    public boolean equals(Object obj)
    {
        return (obj instanceof SADeviceNode)
            && InternalUtilities.areByteArraysEqual(m_WorldWideName, ((SADeviceNode)obj).m_WorldWideName);
    }

    public int hashCode()
    {
        return java.util.Arrays.hashCode(m_WorldWideName);
    }

    /**
     * Called when a link path was added to or removed from the array's edges.
     */
    public void edgeChanged(boolean added)
    {
        DeviceCoupler coupler = m_DeviceCoupler;
        if (added && coupler != null)
            coupler.addLinkPathList(getLinkPaths());
        if (m_TheNodeProvider != null)
            m_TheNodeProvider.fireNodeStateChangeEvent(new NodeStateChangeEvent(2, this));
    }

    public String getAppVersion()
    {
        return m_AppVersion;
    }

    public String getFWVersion()
    {
        return m_FWVersion;
    }

    public String getManagementClassName()
    {
        return m_ManagementClassName;
    }

    /**
     * @return a script engine of the array's device coupler over the reader and writer.
     */
    public ScriptEngineControl getScriptEngine(BufferedReader reader, BufferedWriter writer,
                                               boolean checkSyntaxOnly, boolean echo)
        throws NodeProviderException
    {
        return loadDeviceCoupler().createScriptEngine(reader, writer);
    }

    /**
     * Loads the array's device coupler by its management class name, once,
     * and listens to the indications of its monitor.
     *
     * @return the device coupler.
     */
    synchronized DeviceCoupler loadDeviceCoupler() throws NodeProviderException
    {
        if (m_DeviceCoupler != null)
            return m_DeviceCoupler;

        DeviceCoupler coupler;
        try
        {
            coupler = (DeviceCoupler)Class.forName(m_ManagementClassName).newInstance();
        }
        catch (Exception e)
        {
            Trace.println(21, "SADeviceNode " + m_Name + ": no management class " + m_ManagementClassName);
            throw new NodeProviderException(NodeProviderException.NO_MANAGEMENT_CLASS);
        }
        try
        {
            coupler.initialization(getLinkPaths());
        }
        catch (DeviceCouplerCreationException e)
        {
            Trace.println(21, "SADeviceNode " + m_Name + ": coupler not created: " + e.getMessage());
            throw new NodeProviderException(NodeProviderException.MANAGEMENT_APP_CREATION_ERROR);
        }
        m_Monitor = coupler.createMonitor();
        m_Monitor.addIndicationListener(this);
        m_DeviceCoupler = coupler;
        return coupler;
    }

    /**
     * Takes over what the array's monitor tells: its status, its new name,
     * or a new firmware whose coupler replaces the old one.
     */
    public void informed(IndicationEvent event)
    {
        switch (event.getIndicationEventType())
        {
        case IndicationEvent.NODESTATE_EVENT:
            setStatus(event.getStatus());
            break;
        case IndicationEvent.INDICATIONEVENT_NODE_NAME_CHANGED_EVENT:
            m_Name = event.getName();
            if (m_TheNodeProvider != null)
                m_TheNodeProvider.fireNodeStateChangeEvent(new NodeStateChangeEvent(1, this));
            break;
        case IndicationEvent.FIRMWARE_VERSION_CHANGED_EVENT:
            if (event.getNewManagementClassName().equals(m_ManagementClassName))
                break;
            m_ManagementClassName = event.getNewManagementClassName();
            DeviceCouplerShutdownEvent shutdown;
            synchronized (this)
            {
                m_Monitor.removeIndicationListener(this);
                shutdown = new DeviceCouplerShutdownEvent(this, m_DeviceCoupler);
                m_DeviceCoupler = null;
                m_Monitor = null;
            }
            try
            {
                loadDeviceCoupler();
                shutdown.setManagementClassAvailable(true);
            }
            catch (NodeProviderException npe)
            {
                shutdown.setManagementClassAvailable(false);
            }
            if (m_TheNodeProvider != null)
                m_TheNodeProvider.fireDeviceCouplerShutdownEvent(shutdown);
            break;
        }
    }

    /**
     * Raises the alert of the array's new status: it needs attention, it
     * cannot be reached from this station, or it is reachable or optimal again.
     */
    private void fireStatusAlert(int oldStatus)
    {
        String key = (m_Status == NODE_STATUS_NEEDATTENTION) ? "MESSAGE_SA_NEEDS_ATTENTION"
                   : (m_Status == NODE_STATUS_UNRESPONSIVE) ? "MESSAGE_SA_UNREACHABLE"
                   : (oldStatus == NODE_STATUS_UNRESPONSIVE) ? "MESSAGE_SA_REACHABLE" : "MESSAGE_SA_OPTIMAL";
        String station;
        try
        {
            station = InetAddress.getLocalHost().getHostName();
        }
        catch (UnknownHostException ex)
        {
            station = InetAddress.getLoopbackAddress().getHostName();
        }
        String message = MessageFormat.format(InternalResource.getString(key), new Object[] { station });

        Trace.println(21, "SADeviceNode " + m_Name + ": alert " + message);
        if (m_TheNodeProvider != null)
            m_TheNodeProvider.fireNodeAlertEvent(new NodeAlertEvent(
                new SALinkAlertInfo(message, message, System.currentTimeMillis() / 1000, 0, null), this));
    }

    /**
     * @return the link paths of all edges of the array.
     */
    SALinkPath[] getLinkPaths()
    {
        Vector paths = new Vector();
        Edge[] edges = (m_Connectivity == null) ? new Edge[0] : m_Connectivity.getOutEdges();

        for (int i = 0; i < edges.length; i++)
        {
            LinkPath[] links = edges[i].getLinkPath();
            for (int j = 0; j < links.length; j++)
                paths.addElement(links[j]);
        }
        SALinkPath[] array = new SALinkPath[paths.size()];
        paths.copyInto(array);
        return array;
    }

    /**
     * @return the references of the controllers that answer on some link path.
     */
    Vector getAnsweringControllers()
    {
        Vector answering = new Vector();
        SALinkPath[] paths = getLinkPaths();

        for (int i = 0; i < paths.length; i++)
        {
            String ref = BytesToHexString.getHexString(paths[i].getControllerRef());
            if (paths[i].getLinkPathStatus() == LinkPath.LINKPATH_UP && !answering.contains(ref))
                answering.addElement(ref);
        }
        return answering;
    }

    /**
     * @return the references of all controllers of the array.
     */
    byte[][] getControllerRefs()
    {
        return m_ControllerRefs;
    }

    /**
     * @return true while fewer controllers answer than the array has, but
     *         at least one does.
     */
    public boolean hasIncompletePath()
    {
        int answering = getAnsweringControllers().size();

        return m_ControllerRefs != null && answering > 0 && answering < m_ControllerRefs.length;
    }

    /**
     * Starts the Array Management Window of the array's device coupler.
     */
    public void invokeManagementApp(int x, int y) throws NodeProviderException
    {
        ManagementApp app = loadDeviceCoupler().createManagementApp();

        if (app == null)
            throw new NodeProviderException(NodeProviderException.MANAGEMENT_APP_CREATION_ERROR);
        if (m_DeviceNodePreferences == null)
            m_DeviceNodePreferences = new Hashtable();
        m_DeviceNodePreferences.put("Application_Preferences",
            (Hashtable)PreferenceStore.getInstance().get("Application_Preferences"));
        ((ManagementAppV2)app).start(m_DeviceNodePreferences);
    }

    public AlertSetting[] getAllAlertSettings()
    {
        return getAlertSettings();
    }

    public String getName()
    {
        return m_Name;
    }

    /**
     * @return the network interfaces the array is reached at, a SANicAndLocationInfo[].
     */
    public Object[] getNodeInfo()
    {
        SALinkPath[] paths = getLinkPaths();
        SANicAndLocationInfo[] info = new SANicAndLocationInfo[paths.length];

        for (int i = 0; i < paths.length; i++)
            info[i] = new SANicAndLocationInfo(paths[i].getIPAddress().getHostName(), paths[i].getIPAddress());
        return info;
    }

    public int getNodeType()
    {
        return NODE_TYPE_SADEVICE_NODE;
    }

    public String getOptimalIconName()
    {
        return SalsaResource.getString("ICON_STORAGE_ARRAY_OPTIMAL");
    }

    public int getStatus()
    {
        return m_Status;
    }

    public String getWorldWideName()
    {
        return BytesToHexString.getHexString(m_WorldWideName);
    }

    public void invokeManagementApp() throws NodeProviderException
    {
        invokeManagementApp(0, 0);
    }

    public boolean isManageable()
    {
        return true;
    }

    /**
     * Finds the status of the array: asks it on each link path; a path whose
     * controller doesn't answer is down, and an array no controller answers
     * for is unresponsive. Edge state changes are told only for paths whose
     * state changed. Then the array's monitor keeps its status.
     *
     * @param async true to ask in a thread of its own.
     */
    public void start(boolean async)
    {
        if (!async)
        {
            queryStatus();
            startMonitor();
            return;
        }
        Thread thread = new Thread("SADeviceNodeStart-" + m_Name) {
            public void run()
            {
                queryStatus();
                startMonitor();
            }
        };
        thread.setDaemon(true);
        thread.start();
    }

    void queryStatus()
    {
        SALinkPath[] paths = getLinkPaths();
        SADeviceNode current = null;
        boolean pathsChanged = false;

        for (int i = 0; i < paths.length; i++)
        {
            int oldStatus = paths[i].getLinkPathStatus();
            try
            {
                current = SYMbolDeviceFactory.getCurrentData(m_TheNodeProvider, paths[i].getIPAddress(), m_WorldWideName);
                paths[i].setLinkPathStatus(LinkPath.LINKPATH_UP);
            }
            catch (NodeProviderException npe)
            {
                Trace.println(21, "SADeviceNode " + m_Name + ": no answer at " + paths[i].getIPAddress());
                paths[i].setLinkPathStatus(LinkPath.LINKPATH_DOWN);
            }
            pathsChanged |= (oldStatus != paths[i].getLinkPathStatus());
        }

        if (current != null)
            updateStates(current);
        else
            setStatus(NODE_STATUS_UNRESPONSIVE);

        Edge[] edges = m_Connectivity.getOutEdges();
        for (int i = 0; pathsChanged && i < edges.length && m_TheNodeProvider != null; i++)
            m_TheNodeProvider.fireEdgeStateChangeEvent(new EdgeStateChangeEvent(0, edges[i]));
    }

    /**
     * Takes the array's new status; a change from a known status raises its alert.
     */
    private void setStatus(int status)
    {
        if (status != m_Status)
        {
            int oldStatus = m_Status;
            m_Status = status;
            if (m_TheNodeProvider != null)
                m_TheNodeProvider.fireNodeStateChangeEvent(new NodeStateChangeEvent(2, this));
            if (oldStatus != NODE_STATUS_INITIALIZING)
                fireStatusAlert(oldStatus);
        }
    }

    /**
     * Loads the device coupler, whose monitor then tells the status; an
     * array no controller answers for stays unresponsive.
     */
    void startMonitor()
    {
        try
        {
            loadDeviceCoupler();
        }
        catch (NodeProviderException npe)
        {
            Trace.println(21, "SADeviceNode " + m_Name + ": not monitored: " + npe.getMessage());
        }
    }

    public void stop()
    {
        DeviceCoupler coupler;
        synchronized (this)
        {
            coupler = m_DeviceCoupler;
            if (m_Monitor != null)
                m_Monitor.removeIndicationListener(this);
            m_DeviceCoupler = null;
            m_Monitor = null;
        }
        if (coupler != null)
            coupler.shutdown();
    }

    /**
     * Takes over what the array answered when it was found again.
     */
    protected void updateStates(DomainNode node)
    {
        if (!(node instanceof SADeviceNode))
            return;

        SADeviceNode current = (SADeviceNode)node;
        boolean renamed = (current.m_Name != null) && !current.m_Name.equals(m_Name);

        m_Name = current.m_Name;
        m_FWVersion = current.m_FWVersion;
        m_AppVersion = current.m_AppVersion;
        m_ManagementClassName = current.m_ManagementClassName;
        m_ControllerRefs = current.m_ControllerRefs;
        m_NeedsAttention = current.m_NeedsAttention;
        if (renamed && m_TheNodeProvider != null)
            m_TheNodeProvider.fireNodeStateChangeEvent(new NodeStateChangeEvent(1, this));
        setStatus(current.m_Status);
    }

    @Override
    public String toString()
    {
        return "SADeviceNode -- " + m_Name + " " + getWorldWideName();
    }
}
