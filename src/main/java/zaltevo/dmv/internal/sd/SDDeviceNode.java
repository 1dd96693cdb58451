package zaltevo.dmv.internal.sd;

import zaltevo.dmv.DMVLogEvent;
import zaltevo.dmv.PreferenceStore;
import zaltevo.dmv.SalsaResource;
import zaltevo.dmv.VersionStamp;
import zaltevo.dmv.internal.AlertSetting;
import zaltevo.dmv.internal.DataStore;
import zaltevo.dmv.internal.DataStoreException;
import zaltevo.dmv.internal.DomainNode;
import zaltevo.dmv.internal.Edge;
import zaltevo.dmv.internal.InternalResource;
import zaltevo.dmv.internal.LogicalDomainNode;
import zaltevo.dmv.internal.NodeAlertEvent;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.dmv.internal.NodeProviderException;
import zaltevo.dmv.internal.NodeStateChangeEvent;
import zaltevo.dmv.internal.SALinkAlertInfo;
import zaltevo.shared.AlertInfo;
import zaltevo.shared.IndicationEvent;
import zaltevo.shared.IndicationListener;
import zaltevo.shared.LinkPath;
import zaltevo.shared.ManagementApp;
import zaltevo.shared.ManagementAppV2;
import zaltevo.shared.sd.SDDeviceCoupler;
import zaltevo.shared.sd.SDEventDispatcher;
import zaltevo.shared.sd.SDLinkPath;
import zaltevo.shared.sd.SDSecurity;
import zaltevo.shared.sd.SDStatusMonitor;
import zaltevo.trace.Trace;

import java.awt.Rectangle;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * A DomainNode subclass supporting the storage array nodes represented on
 * the dmv hierarchy.
 */

public class SDDeviceNode extends DomainNode
        implements IndicationListener, Serializable
{
    // The resource bundles
    private static ResourceBundle m_USASCIIResource;

    private static final String DEVICE_NODE_START_THREAD_NAME = "Np_SD_Start_for_";
    private static final String WINDOW_BOUNDS_KEY = "CDMW_BOUNDS";

    // They represent the data of the most recent GET from the Device.
    private String m_SysName;
    private String m_SysDescr;
    private String m_SysLocation;
    private String m_SysUpTime;
    private String m_CsdSysVer;
    private byte[] m_CsdSysNodeWWN;
    private String m_ReadableWWN;
    private String m_CsdSysManagementSignature;
    private int m_ArkSysActiveConfig;
    private int m_ArkSysActiveOS;

    private int m_Status;

    /**
     * Used only when the development-mode system property is set. It then replaces the class name
     * derived from the signature.
     */
    private String m_ForcedDeviceManager = "zaltevo.sdversioned.SDManager";
    private String m_DevelopmentModeProperty = SalsaResource.getString("FORCE_PROPERTY");

    private Hashtable m_DeviceNodePreferences;

    private SDSecurity m_SDSecurity;

    private static final long serialVersionUID = 8835148019981513843L;

    /**
     * These fields are not serialized. After deserialization they hold Java defaults: null
     * references and false booleans. So m_IsReachable comes back false, not true, because field
     * initializers do not run when an object is deserialized. restore() and the start thread
     * rebuild what is needed.
     */
    private transient SDLinkPath[] m_LinkPathList;
    private transient SDDeviceCoupler m_SDDeviceCoupler;
    private transient SDStatusMonitor m_SDStatusMonitor;

    /**
     * This lock is null after deserialization. SDNodeStartThread recreates it, so no coupler work
     * may take the lock before start() has run on a restored node.
     */
    private transient Object m_DeviceCouplerLock;

    /** return the status of the device to the zaltevo  */
    private transient boolean m_IsReachable = true;

    /** certain tasks must not start until this member is true */
    private transient boolean m_IsInitFinished = false;

    private transient SDEventDispatcher m_TrapDispatcher;

    private transient boolean m_StartThreadStopped = false;

    private transient SDNodeStartThread m_StartThread;

    /**
     * Create a StorageDeviceNode with a pointer
     * to the NodeProvider.  The NodeProvider manages the nodes and
     * brokers events between the nodes and the user interface.
     *
     * @param nodeProvider        The nodeProvider fo this object
     */
    public SDDeviceNode(NodeProvider nodeProvider)
    {
        super (nodeProvider);
        m_DeviceCouplerLock = new Object();

        m_SDSecurity = new SDSecurityImpl(InternalResource.getString(
                "SD_READ_COMMUNITY_STRING"));
    }

    public void addIP(InetAddress ip)
    {
        if (m_SDDeviceCoupler != null)
        {
            updateLinkPathList();
            m_SDDeviceCoupler.addIP(ip);
        }
    }

    /**
     * Update the status once.
     * if one get status through the IP listing succeed, return status.
     * if fail through all IP yielding no results, set m_IsReachable to false.
     */
    private void checkTransientFields(boolean bContinue)
    {
        SDDeviceNode oDevice;

        SDDeviceFactory oFactory = null;

        // setting it as optimal.
        m_Status = NODE_STATUS_OPTIMAL;
        // Each pass starts optimistic. If the path list is null or every path fails, the node ends
        // unreachable while m_Status stays at optimal.
        m_IsReachable = true;

        oFactory = m_TheNodeProvider.getSDDeviceFactory();
        updateLinkPathList();
        oDevice = null;
        // With bContinue true every path is queried and a later answer overwrites status and
        // signature from an earlier one. With false the loop stops at the first path that answers.
        for (int nIndex = 0; m_LinkPathList != null &&
                nIndex < m_LinkPathList.length; nIndex++)
        {
            InetAddress oInetAddr = m_LinkPathList[nIndex].getIPAddress();
            if (Trace.isTracing(19))
            {
                Trace.println(19, "getSDStatus from the location" +
                        ": IP -" + oInetAddr);

            }
            try
            {
                oDevice = oFactory.getCurrentData(oInetAddr);

                m_Status = oDevice.getRawStatus();
                // This replaces the stored signature with the device's value, including any value
                // set just before the call.
                m_CsdSysManagementSignature =
                        oDevice.getCsdSysManagementSignature();
                if (!bContinue)
                    break;
            }
            // if the IP is not valid, this exception is thrown.
            catch (NodeProviderException oNPE)
            {
                Trace.println(79,
                        "SDDeviceNode" +
                                " - setting LinkPath to down");
                Trace.printStackTrace(79, oNPE);
                // Only the failing path is marked. One later success still leaves the node
                // reachable.
                m_LinkPathList[nIndex].setLinkPathStatus(1);
                Trace.println(19,
                        "SDDeviceNode.checkTransientFields():" +
                                "move m_IsReachable to false");
            }
        }
        // oDevice keeps the last successful answer, so a failure after an earlier success does not
        // make the node unreachable.
        if (oDevice == null)
        {
            m_IsReachable = false;
        }
    }

    /* (non-Javadoc)
    * @see java.lang.Object#equals(java.lang.Object)
    */
    public boolean equals(Object oObject)
    {
        // Identity is the readable WWN only. It must be set on this node before comparing, since
        // it is dereferenced without a null check.
        if (oObject != null && (oObject instanceof SDDeviceNode) &&
                m_ReadableWWN.equals(((SDDeviceNode) oObject).m_ReadableWWN))
        {
            return true;
        }
        return false;
    }

    /**
     * Synchronize the DataStore to disk
     */
    private void flushDataStore()
    {
        String sMessage = null;
        DMVLogEvent oLogEvent;
        try
        {
            m_TheNodeProvider.flush();
        }
        catch (DataStoreException oDSE)
        {
            Object[] aoParams = new Object[2];
            aoParams[0] = DataStore.getFileName();
            aoParams[1] = DataStore.getBackupFileName();
            sMessage = MessageFormat.format(
                    InternalResource.getString("DATA_STORE_ERROR"), aoParams);
            oLogEvent =
                    new DMVLogEvent(this, sMessage, 7);
            m_TheNodeProvider.fireDMVLogEvent(oLogEvent);
            Trace.printStackTrace(79, oDSE);
        }
    }

    /**
     * Returns all of the AlertSettings associated with this node
     * and with its direct children.
     * @return all AlertSettings for this node and its children, or null if none.
     */
    public AlertSetting[] getAllAlertSettings()
    {
        // Nodes are keyed by readable WWN, or by name for logical nodes. Two nodes with the same
        // key keep only the later one. A null key makes Hashtable.put throw.
        Hashtable oSALinks = new Hashtable();
        Vector oChildren = new Vector();
        AlertSetting[] oNodeAlertSettings = null;

        String sWWN = null;
        DomainNode oNode = null;
        AlertSetting[] oAlertSettingArray = null;
        // selfnode
        oSALinks.put(m_ReadableWWN, this);

        // children, but these will not have children so there's no reason to
        // recurse below those nodes
        DomainNode[] oChildrenNodes = getToNodes();
        for (int i = 0; i < oChildrenNodes.length; i++)
        {
            oNode = oChildrenNodes[i];
            if (oNode instanceof LogicalDomainNode)
            {
                sWWN = oNode.getName();
            }
            else
            {
                sWWN = oNode.getWorldWideName();
            }
            oSALinks.put(sWWN, oNode);
        }

        // collect the alert settings of each node
        Enumeration oEnum = oSALinks.elements();
        while (oEnum.hasMoreElements())
        {
            oNode = (DomainNode) oEnum.nextElement();
            oAlertSettingArray = oNode.getAlertSettings();
            if ((oAlertSettingArray != null) && (oAlertSettingArray.length > 0))
            {
                for (int i = 0; i < oAlertSettingArray.length; i++)
                {
                    oChildren.addElement(oAlertSettingArray[i]);
                }
            }
        }

        // retain the child alert settings in a seperate array
        if (!oChildren.isEmpty())
        {
            // Returns null, never an empty array, when no node has settings.
            oNodeAlertSettings = new AlertSetting[oChildren.size()];
            oChildren.copyInto(oNodeAlertSettings);
        }
        return oNodeAlertSettings;
    }

    /**
     * @return m_ArkSysActiveConfig
     */
    public int getArkSysActiveConfig()
    {
        return m_ArkSysActiveConfig;
    }

    /**
     * @return m_ArkSysActiveOS
     */
    public int getArkSysActiveOS()
    {
        return m_ArkSysActiveOS;
    }

    /**
     * @return m_CsdSysManagementSignature
     */
    public String getCsdSysManagementSignature()
    {
        return m_CsdSysManagementSignature;
    }

    /**
     * @return m_CsdSysVer
     */
    public String getCsdSysVer()
    {
        return m_CsdSysVer;
    }

    /**
     * Return an array of IP addresses of the controllers.  If IP addresses are
     * not known then return null.
     *
     * @return IP addresses of the controllers
     */
    public InetAddress[] getIPList()
    {
        InetAddress[] oAddressList = null;

        updateLinkPathList();
        if (m_LinkPathList != null)
        {
            oAddressList = new InetAddress[m_LinkPathList.length];
            for (int i = 0; i < m_LinkPathList.length; i++)
            {
                oAddressList[i] = m_LinkPathList[i].getIPAddress();
            }
            return oAddressList;
        }
        else
        {
            return oAddressList;
        }
    }

    /**
     * Return the user-defined name of the device, if any.
     *
     * @return m_SysName
     */
    public String getName()
    {
        return m_SysName;
    }

    /**
     * Return node-specific information from the device node to be saved in the
     * node's current configuration.
     * @return always null
     */
    public Object[] getNodeInfo()
    {
        return null;
    }

    /**
     * Returns the node type of a storage array.
     *
     * @return the storage array node type
     */
    public int getNodeType()
    {
        return 4;
    }

    /**
     * Returns the icon name for the current node
     *
     * @return Object icon name
     */
    public String getOptimalIconName()
    {
        return SalsaResource.getString("ICON_STORAGE_ARRAY_OPTIMAL");
    }

    /**
     * @return m_Status
     */
    public int getRawStatus()
    {
        return m_Status;
    }

    /**
     * This node's WWN in byte array format
     * @return m_CsdSysNodeWWN
     */
    public byte[] getRawWWN()
    {
        return m_CsdSysNodeWWN;
    }

    /**
     * @return 0 until initialization has finished, unresponsive when there is
     * no device coupler or the device is unreachable, otherwise m_Status.
     */
    public int getStatus()
    {
        // The init check comes first, so a node reports 0 until the start thread finishes, even
        // when no coupler or device is present.
        int nStatus = 0;
        if (!m_IsInitFinished)
            nStatus = 0;
        else if (m_SDDeviceCoupler == null || !m_IsReachable)
        {
            nStatus = NODE_STATUS_UNRESPONSIVE;
        }
        else
            nStatus = m_Status;

        return nStatus;
    }

    /**
     * @return m_SysDescr
     */
    public String getSysDescr()
    {
        return m_SysDescr;
    }

    /**
     * @return m_SysLocation
     */
    public String getSysLocation()
    {
        return m_SysLocation;
    }

    /**
     * @return m_SysUpTime
     */
    public String getSysUpTime()
    {
        return m_SysUpTime;
    }

    /**
     * Return the user Readable string value of this nodes WWN.
     *
     * @return m_ReadableWWN
     */
    public String getWorldWideName()
    {
        return m_ReadableWWN;
    }

    /**
     * implement InfomedEvent of the IndicationListener
     */
    public void informed(IndicationEvent indicationEvent)
    {
        String sNewDirectorName = null;

        AlertInfo oAI = null;
        NodeAlertEvent oNAE = null;
        NodeStateChangeEvent oNSCE = null;

        switch (indicationEvent.getIndicationEventType())
        {
            case IndicationEvent.ALERT_EVENT:
                // Any indication from the monitor proves the device answers, so each known event
                // type marks the node reachable.
                m_IsReachable = true;
                Trace.println(76,
                        "SDDeviceNode.informed -- received ALERT_EVENT");

                oAI = indicationEvent.getAlertInfo();

                oNAE = new NodeAlertEvent(oAI, this);
                m_TheNodeProvider.fireNodeAlertEvent(oNAE);
                break;

            case IndicationEvent.NODESTATE_EVENT:
                // the monitor should not send this event when it is
                // unresponsive.
                m_IsReachable = true;

                Trace.println(74,
                        "SDDeviceNode.informed -- " +
                                "received NODESTATE_EVENT");

                // check status

                if (indicationEvent.getStatus() != m_Status)
                {
                    // getStatus below should anticipate
                    // this event to update the status
                    m_Status = indicationEvent.getStatus();
                    oNSCE = new NodeStateChangeEvent(2, this);
                    m_TheNodeProvider.fireNodeStateChangeEvent(oNSCE);
                }
                else
                {
                    Trace.println(74,
                            "SDDeviceNode.informed --" +
                                    " monitor sends a state change event " +
                                    "but not state change");
                }
                break;

            case IndicationEvent.INDICATIONEVENT_NODE_NAME_CHANGED_EVENT:
                m_IsReachable = true;

                sNewDirectorName = indicationEvent.getName();
                Trace.println(74,
                        "SDDeviceNode.informed -- received " +
                                "INDICATIONEVENT_NODE_NAME_CHANGED_EVENT");

                if (sNewDirectorName == null)
                {
                    Trace.println(74,
                            "SDDeviceNode received " +
                                    "NameChangedEvent but the new Director" +
                                    " name is null");
                    // A null name is stored as the empty string, so the comparison below never
                    // sees null.
                    sNewDirectorName = "";
                }

                if (!sNewDirectorName.equals(m_SysName))
                {
                    m_SysName = sNewDirectorName;

                    oNSCE = new NodeStateChangeEvent(1, this);
                    m_TheNodeProvider.fireNodeStateChangeEvent(oNSCE);

                    // Only a real name change is persisted. A flush failure is logged and not
                    // thrown.
                    flushDataStore();
                }
                else
                {
                    Trace.println(74,
                            "SDDeviceNode.informed() -- " +
                                    "received a node name changed event " +
                                    "BUT node name was not changed");
                }
                break;

            case IndicationEvent.FIRMWARE_VERSION_CHANGED_EVENT:
                Trace.println(74,
                        "SDDeviceNode.informed() -- " +
                                "received FIRMWARE_VERSION_CHANGED_EVENT");

                m_IsReachable = true;
                String sNewManagementClassName = indicationEvent
                        .getNewManagementClassName();
                // Without a class name nothing changes, and the node is left marked reachable.
                if (sNewManagementClassName == null)
                {
                    Trace.println(74,
                            "SDDeviceNode: " +
                                    "IndicationEvent's newManagementClassName" +
                                    " is null");
                    break;
                }

                if (!sNewManagementClassName.equals(
                        m_CsdSysManagementSignature))
                {
                    // Keep this order in mind: the trimmed event value is stored first, but
                    // checkTransientFields(true) below overwrites m_CsdSysManagementSignature with
                    // whatever the device reports if any path answers. The flush then saves
                    // whichever value survived, and the reload below builds the class name from
                    // it.
                    Trace.println(74,
                            "SDDeviceNode.informed: The new " +
                                    "management class " +
                                    "is <" + sNewManagementClassName +
                                    ">. Start reload of new " +
                                    "device coupler...");

                    // make sure the current
                    // sCsdSysManagementSignature is trimmed.
                    m_CsdSysManagementSignature =
                            sNewManagementClassName.trim();
                    // update states
                    checkTransientFields(true);

                    // flush the datastore for the new value.
                    flushDataStore();

                    // Replace with quiet failure: a missing class leaves the node without a
                    // coupler but does not throw out of informed().
                    synchronized (m_DeviceCouplerLock)
                    {
                        try
                        {
                            loadSDDeviceCoupler(true, true, false);
                        }
                        catch (Exception e)
                        {
                            Trace.println(79,
                                    "loadSDDeviceCoupler failed.");
                            Trace.printStackTrace(79, e);
                        }
                    }
                }
                else
                {
                    Trace.println(74,
                            "SDDeviceNode: No need to update " +
                                    "ManagementClassName.");
                }
                break;

            default:
                // received an unknown event.
                Trace.println(79,
                        "SDDeviceNode.informed() -- " +
                                "received an unknown event");
                break;
        }
    }

    public void invokeManagementApp() throws NodeProviderException
    {
        invokeManagementApp(0, 0);
    }

    public void invokeManagementApp(int x, int y) throws NodeProviderException
    {
        ManagementAppV2 oManagementAppV2 = null;
        ManagementApp oManagementApp = null;
        Rectangle oBounds = null;

        Trace.println(21,
                "Current SDDeviceNode Info: " + this);
        synchronized (m_DeviceCouplerLock)
        {
            if (m_SDDeviceCoupler == null)
            {
                Trace.println(21,
                        "SDDeviceNode.invokeManagementApp - " +
                                "no SDDeviceCoupler. Recreate it");
                // Not quiet: a load failure throws NodeProviderException out of this method before
                // any app is created.
                loadSDDeviceCoupler(false, false, true);
            }
            oManagementApp = m_SDDeviceCoupler.createManagementApp();
            if (oManagementApp == null)
            {
                Trace.println(79,
                        "invokeManagementApp -- " +
                                "SDDeviceCoupler could not create" +
                                " management app");
                throw new NodeProviderException(
                        NodeProviderException.MANAGEMENT_APP_CREATION_ERROR);
            }
            // The preferences table is not transient. It is kept across launches and serialized
            // with the node.
            if (m_DeviceNodePreferences == null)
                m_DeviceNodePreferences = new Hashtable();
            // put the whole preference store set, even though we're starting
            // a brand new application.  There may be preferences that are
            // global to all applications (like Look and Feel).
            m_DeviceNodePreferences
                    .put("Application_Preferences", (Hashtable) PreferenceStore
                            .getInstance().get("Application_Preferences"));
            // put some useful stuff specific to this node in too.
            if (!m_DeviceNodePreferences.containsKey(WINDOW_BOUNDS_KEY))
            {
                // The window position is stored only on the first launch. Later x and y are
                // ignored once bounds exist. The zero size carries position only.
                oBounds = new Rectangle(x, y, 0, 0);
                m_DeviceNodePreferences.put(WINDOW_BOUNDS_KEY, oBounds);
            }
            // Couplers must return a ManagementAppV2 here, or this cast throws ClassCastException.
            oManagementAppV2 = (ManagementAppV2) oManagementApp;
            oManagementAppV2.start(m_DeviceNodePreferences);
        }
    }

    /**
     * Specifies whether this node is manageable.
     * @return true, this node can be managed.
     */
    public boolean isManageable()
    {
        return true;
    }

    /**
     * This method will determine if a ManagementApp is associated with this
     * node. If a ManagementApp is associated with the node then this method
     * will determine if the ManagementApp is currently running. If this
     * application is associated with this node and is running, the method will
     * return true, otherwise this method will return false.
     * @return true if a ManagementApp is currently running for this node,
     * otherwise, false.
     */
    public boolean isManagementAppRunning()
    {
        boolean bRunning = false;

        // Without a coupler no app can be running, so false is returned without asking anything.
        if (m_SDDeviceCoupler == null)
        {
            Trace.println(21,
                    "No DeviceCoupler for the director");
            return false;
        }

        bRunning = m_SDDeviceCoupler.isManagementAppRunning();
        return bRunning;
    }

    /**
     * Loads a SDDeviceCoupler for this node.  If the replace flag is false
     * and a SDDeviceCoupler is already loaded, that one is returned.  If the
     * replace flag is true, the old SDDeviceCoupler is first soft-shutdown.
     * If the method is unable to create the SDDeviceCoupler and the
     * quiet fail flag is set, null is returned instead of throwing.
     *
     * @param bReplace
     * @param bQuietFailFlag
     * @param bUpdateTransientFields
     * @return SDDeviceCoupler
     * @throws NodeProviderException
     */
    SDDeviceCoupler loadSDDeviceCoupler(boolean bReplace,
                                        boolean bQuietFailFlag, boolean bUpdateTransientFields)
            throws NodeProviderException
    {
        // Every caller in this class holds m_DeviceCouplerLock, so only one load or replace runs
        // at a time. On failure the method either returns null (quiet) or throws. In both cases no
        // coupler or monitor is left referenced and a state change event has already been fired.
        String sManagementClassName = null;
        String sProperty = null;
        Object[] asArgs = new Object[4];
        Class oDeviceCouplerClass;
        SDDeviceCouplerShutdownEvent oShutdownEvent = null;
        Object oNSCE;
        boolean bHadDeviceCoupler = false;

        updateLinkPathList();

        // The status is captured before the references are cleared below, so the final comparison
        // reflects the whole load. For example, unresponsive before and the device's raw status
        // after fires exactly one event.
        int nStatusBeforeLoad = getStatus();

        // If there is already a loaded device coupler for this node, then
        // simply return that one.
        if (!bReplace && m_SDDeviceCoupler != null)
        {
            // With replace false, an existing coupler is returned untouched. Its monitor and
            // listener stay as they are.
            return m_SDDeviceCoupler;
        }

        // Remove the IndicationListener from the SDStatusMonitor prior to
        // shutting down the SDDeviceCoupler.
        if (m_SDStatusMonitor != null && bReplace)
        {
            if (Trace.isTracing(21))
            {
                Trace.println(21,
                        "SDDeviceNode.loadSDDeviceCoupler -- remove the " +
                                "current SDStatusMonitor");
            }
            // The listener is removed before the coupler is dropped. This keeps the old monitor
            // from calling informed() on this node while the replacement is built.
            m_SDStatusMonitor.removeIndicationListener(this);
        }

        // Soft Shutdown the old device coupler and any old management apps.
        if (m_SDDeviceCoupler != null && bReplace)
        {
            // Create an event notifying everyone that we should get rid of
            // the old DeviceCoupler.
            if (Trace.isTracing(21))
            {
                Trace.println(21,
                        "SDDeviceNode.loadSDDeviceCoupler -- " +
                                "soft-shutdown the current SDDeviceCoupler");
            }
            // The old coupler is not shut down here. It travels in the event, and listeners are
            // told later whether a new class was found.
            oShutdownEvent =
                    new SDDeviceCouplerShutdownEvent(this, m_SDDeviceCoupler);
            bHadDeviceCoupler = true;
        }

        // release the reference to the old device coupler no matter what
        // happens.
        m_SDStatusMonitor = null;
        // Both references are cleared before loading. A failure anywhere below then leaves the
        // node without a coupler rather than with a half-replaced one.
        m_SDDeviceCoupler = null;

        if (bUpdateTransientFields)
            checkTransientFields(true);

        try
        {
            // A null management signature throws inside this try. It takes the same path as an
            // unknown class: NO_MANAGEMENT_CLASS, or null when quiet.
            sProperty = InternalResource
                    .getString("CONTINUSTOR_MANAGEMENT_CLASS");

            // The short signature "csdM" is mapped to "csdMgmtApi001" and stored, so the field
            // keeps the longer form afterwards.
            if (m_CsdSysManagementSignature.equals("csdM"))
            {
                m_CsdSysManagementSignature = "csdMgmtApi001";
            }

            // Create the property that represents the ManagementClassName.
            sManagementClassName =
                    MessageFormat.format(sProperty,
                            new Object[]{m_CsdSysManagementSignature});

            // If a forced device manager is in place, use it, otherwise,
            // use the standard CSD production manager
            try
            {
                // When the development-mode property is set to any value, the class built from the
                // signature is ignored and m_ForcedDeviceManager is loaded instead.
                String sSysProp =
                        System.getProperty(m_DevelopmentModeProperty);
                if (sSysProp != null)
                    // so, it's development mode.
                    sManagementClassName = m_ForcedDeviceManager;
            }
            catch (Exception e)
            {
                if (Trace.isTracing(21))
                {
                    Trace.println(21, "Can not get the " +
                            "system property.");
                }
            }
            // load the device coupler class
            oDeviceCouplerClass = Class.forName(sManagementClassName);
        }
        catch (Exception oE)
        {
            if (Trace.isTracing(79))
            {
                Trace.println(79,
                        "Attempting to load: " + sManagementClassName);
                Trace.printStackTrace(79, oE);
            }

            // Only reached after an old coupler existed. Listeners learn that no replacement class
            // is available.
            if (bHadDeviceCoupler)
            {
                // Now notify listeners that they need
                // to get rid of the old device coupler.
                oShutdownEvent.setManagementClassAvailable(false);
                m_TheNodeProvider.fireSDDeviceCouplerShutdownEvent(
                        oShutdownEvent);
            }
            m_SDDeviceCoupler = null;
            oNSCE = new NodeStateChangeEvent(2, this);
            m_TheNodeProvider.fireNodeStateChangeEvent(
                    (NodeStateChangeEvent) oNSCE);

            if (bQuietFailFlag)
            {
                asArgs[0] = VersionStamp.getVersion();
                asArgs[1] = getName();
                asArgs[2] = getCsdSysVer();
                asArgs[3] = sManagementClassName;
                sProperty = InternalResource
                        .getString("SD_MANAGEMENT_CLASS_NOT_FOUND");
                sProperty = MessageFormat.format(sProperty, asArgs);

                DMVLogEvent oLogEvent =
                        new DMVLogEvent(this, sProperty, 0);

                m_TheNodeProvider.fireDMVLogEvent(oLogEvent);

                return null;
            }
            if (Trace.isTracing(79))
            {
                Trace.println(79,
                        "Throw NodeProviderException.NO_MANAGEMENT_CLASS");
            }
            throw new NodeProviderException(
                    NodeProviderException.NO_MANAGEMENT_CLASS);
        }

        // Listeners are told a class is available before the instance is created. If construction
        // fails below, they get no second notice.
        if (bHadDeviceCoupler)
        {
            // Now notify listeners that they can
            // update the device coupler reference to the new reference.
            oShutdownEvent.setManagementClassAvailable(true);
            m_TheNodeProvider.fireSDDeviceCouplerShutdownEvent(
                    oShutdownEvent);
        }

        try
        {
            // Initialize the device coupler.
            m_SDDeviceCoupler = (SDDeviceCoupler) oDeviceCouplerClass
                    .newInstance();
            // The coupler receives the path list refreshed at the top of this method. An empty
            // topology passes whatever list the node had before, possibly null.
            m_SDDeviceCoupler.initialization(m_LinkPathList, m_SDSecurity,
                    m_TrapDispatcher);

            // Connect the coupler's services before we do anything else with
            // the coupler.
            m_TheNodeProvider.getServiceBroker().connectCouplerServices(
                    m_SDDeviceCoupler);
        }
        catch (Exception oE)
        {
            if (Trace.isTracing(79))
            {
                Trace.println(79,
                        "Initializing coupler: " + sManagementClassName);
                Trace.println(79, "Exception: " + oE.toString());
                Trace.printStackTrace(79, oE);
            }

            m_SDDeviceCoupler = null;
            oNSCE = new NodeStateChangeEvent(2, this);
            m_TheNodeProvider.fireNodeStateChangeEvent(
                    (NodeStateChangeEvent) oNSCE);

            if (bQuietFailFlag)
                return null;
            if (Trace.isTracing(79))
            {
                Trace.println(79,
                        "Throw NodeProviderException." +
                                "MANAGEMENT_APP_CREATION_ERROR");
            }
            throw new NodeProviderException(
                    NodeProviderException.MANAGEMENT_APP_CREATION_ERROR);
        }

        // A coupler without a monitor is still kept and returned. The node then receives no
        // indications from it.
        m_SDStatusMonitor = m_SDDeviceCoupler.getMonitor();
        if (m_SDStatusMonitor != null)
            m_SDStatusMonitor.addIndicationListener(this);
        else if (Trace.isTracing(79))
        {
            Trace.println(79,
                    "The device coupler: " +
                            m_SDDeviceCoupler.getClass().getName() +
                            " returned a null status monitor");
        }

        if (nStatusBeforeLoad != getStatus())
        {
            oNSCE = new NodeStateChangeEvent(2, this);
            m_TheNodeProvider.fireNodeStateChangeEvent(
                    (NodeStateChangeEvent) oNSCE);
        }
        return m_SDDeviceCoupler;
    }

    /**
     * Ask the device for its status, decide now
     * @return the current status, or unresponsive if the device can not be reached
     */
    public int queryCurrentStatus()
    {
        // Stops at the first path that answers. Unreachable only when no path answers.
        checkTransientFields(false);

        int nStatus = 0;
        if (!m_IsReachable)
            // no further beat
            nStatus = NODE_STATUS_UNRESPONSIVE;
        else
            nStatus = m_Status;
        return nStatus;
    }

    /**
     * The restore method is used to perform any processing needed to restore
     * this node's state. This method is intended to be used as a post
     * construct method.
     */
    public void restore()
    {
        // The trap dispatcher is transient and must be set again after deserialization. Coupler
        // initialization passes it on, so this has to run before start().
        m_TrapDispatcher =
                m_TheNodeProvider.getSDDeviceFactory().getTrapDispatcher();
    }

    /**
     * @param i
     */
    public void setArkSysActiveConfig(int i)
    {
        m_ArkSysActiveConfig = i;
    }

    /**
     * @param i
     */
    public void setArkSysActiveOS(int i)
    {
        m_ArkSysActiveOS = i;
    }

    /**
     * Sets the management signature, dropping a trailing NUL byte.
     * @param string
     */
    public void setCsdSysManagementSignature(String string)
    {
        // Only one trailing NUL is dropped. For example, "abc\0" (4 bytes) becomes "abc". A null
        // argument is stored as null.
        if (string != null)
        {
            byte[] bytes = string.getBytes();

            if (bytes.length > 0 && bytes[bytes.length - 1] == 0)
            {
                m_CsdSysManagementSignature =
                        string.substring(0, bytes.length - 1);
            }
            else
            {
                m_CsdSysManagementSignature = string;
            }
        }
        else
        {
            m_CsdSysManagementSignature = string;
        }
    }

    /**
     * @param string
     */
    public void setCsdSysVer(String string)
    {
        m_CsdSysVer = string;
    }

    /**
     * @param bs
     */
    public void setRawWWN(byte[] bs)
    {
        m_CsdSysNodeWWN = bs;
    }

    /**
     * @param string
     */
    public void setReadableWWN(String string)
    {
        m_ReadableWWN = string;
    }

    /**
     * @param nStatus
     */
    public void setStatus(int nStatus)
    {
        m_Status = nStatus;
    }

    /**
     * @param string
     */
    public void setSysDescr(String string)
    {
        m_SysDescr = string;
    }

    /**
     * @param string
     */
    public void setSysLocation(String string)
    {
        m_SysLocation = string;
    }

    /**
     * Sets only the user defined name of the device,
     * can not change WWN at this time.
     *
     * @param sD the new name
     */
    public void setSysName(String sD)
    {
        m_SysName = sD;
    }

    /**
     * @param string
     */
    public void setSysUpTime(String string)
    {
        m_SysUpTime = string;
    }

    /**
     * @param dispatcher
     */
    public void setTrapDispatcher(SDEventDispatcher dispatcher)
    {
        m_TrapDispatcher = dispatcher;
    }

    /**
     * start the thread for launching a device coupler(load SDM or Csd class.)
     */
    public void start(boolean bColdStart)
    {
        // If the start thread is null, create and start a new one.
        // Else, assume that it was previously started and therefore
        // the device is already being managed
        if (m_StartThread == null)
        {
            // Only one start thread is ever created until stop() clears it. Repeated calls are
            // no-ops.
            m_StartThread =
                    new SDNodeStartThread(this, bColdStart, m_TheNodeProvider);
            m_StartThread.start();
        }
    }

    /**
     * stop the thread for launching a device coupler.
     */
    public void stop()
    {
        // If the start thread is still running, let it shut down the
        // coupler itself when it is done.
        // Else, remove monitors as indication listeners and shut down here.
        if (m_StartThread != null && m_StartThread.isAlive())
            m_StartThreadStopped = true;
        else
        {
            // While the start thread is alive, stop() only sets m_StartThreadStopped, and the
            // thread shuts the coupler down when run() ends. The edges and fields are then left
            // untouched here. On this branch, services are disconnected before shutdown.
            if (m_SDStatusMonitor != null)
            {
                if (Trace.isTracing(21))
                {
                    Trace.println(21, "Monitor is not null");
                }
                m_SDStatusMonitor.removeIndicationListener(this);
            }

            if (m_SDDeviceCoupler != null)
            {
                if (Trace.isTracing(21))
                {
                    Trace.println(21, "Coupler is not null");
                    Trace.println(21,
                            "shutdown the Device Coupler for device " +
                                    getName());
                }

                // Disconnect the coupler's services before doing anything else.
                m_TheNodeProvider.getServiceBroker().disconnectCouplerServices(
                        m_SDDeviceCoupler);
                m_SDDeviceCoupler.shutdown();
            }

            SDDeviceFactory oSDDeviceFactory =
                    m_TheNodeProvider.getSDDeviceFactory();
            // Every link edge of this node is removed from the factory, not only those with paths.
            Edge[] edgeArray = m_Connectivity.getOutEdges();

            for (int i = 0; i < edgeArray.length; i++)
            {
                oSDDeviceFactory.removeLinkEdge(edgeArray[i]);
            }

            if (m_StartThread != null)
            {
                if (Trace.isTracing(21))
                {
                    Trace.println(21, "Start Thread is not " +
                            "null");
                }
                if (m_StartThread.isAlive())
                {
                    Trace.println(21, "Start Thread is alive");
                    m_StartThreadStopped = true;
                }
            }

            // Clearing m_StartThread lets a later start() create a fresh thread.
            m_SDStatusMonitor = null;
            m_StartThread = null;
            m_SDDeviceCoupler = null;
        }
    }

    /**
     * @return string representation of the object for debugging purposes.
     */
    public String toString()
    {
        StringBuffer oSb = new StringBuffer("SDDeviceNode object:");
        oSb.append("\nSysName: " + getName());
        oSb.append("\nSysDescr: " + getSysDescr());
        oSb.append("\nSysLocation: " + getSysLocation());
        oSb.append("\nSysUpTime: " + getSysUpTime());
        oSb.append("\nCsdSysVer: " + getCsdSysVer());
        oSb.append("\nStatus: ");

        // Uses getStatus(), so the text shows the computed status: 0 prints as UNKNOWN before init
        // finishes.
        int nStatus = getStatus();
        switch (nStatus)
        {
            case DomainNode.NODE_STATUS_OPTIMAL:
                oSb.append("NODE_STATUS_OPTIMAL");
                break;
            case DomainNode.NODE_STATUS_NEEDATTENTION:
                oSb.append("NODE_STATUS_NEEDATTENTION");
                break;
            case DomainNode.NODE_STATUS_FIXING:
                oSb.append("NODE_STATUS_FIXING");
                break;
            case DomainNode.NODE_STATUS_UNRESPONSIVE:
                oSb.append("NODE_STATUS_UNRESPONSIVE");
                break;
            default:
                oSb.append("UNKNOWN");
                break;
        }

        oSb.append("\nWWN: " + getWorldWideName());
        oSb.append("\nCsdSysManagementSignature: " +
                getCsdSysManagementSignature());
        oSb.append("\nArkSysActiveConfig: " + getArkSysActiveConfig());
        oSb.append("\nArkSysActiveOS: " + getArkSysActiveOS());
        oSb.append("\nConnectivity:\n");
        oSb.append(m_Connectivity.toString());

        return oSb.toString();
    }

    /**
     * Traverse the tree of edges and nodes below this node and rebuild
     * the m_LinkPathList.  All nodes below this node may have become connected
     * this device and it is important to get in the line path list.
     */
    void updateLinkPathList()
    {
        // Paths are collected from every out edge in edge order. For example, edges with 2 and 1
        // paths give a list of 3.
        Edge[] aoOutEdges = null;
        LinkPath[] oPathList = null;
        Vector oPathVector = new Vector();

        // Cycle through all of the links.
        aoOutEdges = m_Connectivity.getOutEdges();
        for (int i = 0; i < aoOutEdges.length; i++)
        {
            // Retrieve the LinkPath[] array from the edge and populate
            // our local vector which contains all the paths associated
            // with the array
            oPathList = aoOutEdges[i].getLinkPath();
            for (int j = 0; j < oPathList.length; j++)
                oPathVector.addElement(oPathList[j]);
        }

        // If we found paths, create an array for a LinkPath of type SDLinkPath
        // and retain a list of the paths.
        if (!oPathVector.isEmpty())
        {
            oPathVector.trimToSize();
            // Every LinkPath on an out edge must be an SDLinkPath, or copyInto throws
            // ArrayStoreException. When no paths are found the previous list is kept, not cleared.
            m_LinkPathList = new SDLinkPath[oPathVector.size()];
            oPathVector.copyInto(m_LinkPathList);
        }
    }

    /**
     * Updates the state of this node
     * @param sDNode current data of the device, or null if it could not be read
     */
    synchronized void updateNodeStatus(SDDeviceNode sDNode)
    {
        // Lock order is this node first, then m_DeviceCouplerLock. Code already holding the
        // coupler lock must not call into this method.
        AlertInfo oAI;
        NodeAlertEvent oNAE;
        NodeStateChangeEvent oNSCE;

        String message;
        String sUSMessage;
        Object[] aoParams = new Object[1];

        String sCountry = Locale.getDefault().getCountry();
        Edge[] aoEdges = m_Connectivity.getOutEdges();
        int i = 0;
        boolean bReachable = false;
        if (sDNode != null)
        {
            // check status
            if (!m_IsReachable)
            {
                Trace.println(20,
                        "SDDeviceNode.updateNodeStatus() " +
                                "m_IsReachable is changed to true");
                m_IsReachable = true;

                try
                {
                    // If the host name can't be resolved, aoParams[0] stays null and the message
                    // is formatted with "null".
                    InetAddress oLocalHost = InetAddress.getLocalHost();
                    aoParams[0] = oLocalHost.getHostName();
                }
                catch (UnknownHostException ex)
                {
                    Trace.println(79,
                            "SDDeviceNode.updateNodeStatus() can " +
                                    "not get the host name.");
                    Trace.printStackTrace(79, ex);
                }

                message =
                        MessageFormat.format
                                (InternalResource.getString("MESSAGE_SD_REACHABLE"), aoParams);
                // In these three country codes the local message is already US English, so it
                // fills both text slots. Elsewhere the first slot always gets the US text.
                if (sCountry.equals("US") || sCountry.equals("UM")
                        || sCountry.equals("VI"))
                {
                    // Seconds since the epoch. For example, 12,345 ms becomes 12.
                    oAI =
                            new SALinkAlertInfo(
                                    message,
                                    message,
                                    Calendar.getInstance().getTime().getTime() / 1000,
                                    0, null);

                }
                else
                {
                    // the first message is always the US English one
                    m_USASCIIResource = ResourceBundle.getBundle
                            (
                                    "zaltevo.dmv.internal.InternalStrings",
                                    Locale.US
                            );
                    sUSMessage = MessageFormat.format
                            (m_USASCIIResource.getString("MESSAGE_SD_REACHABLE"), aoParams);
                    oAI =
                            new SALinkAlertInfo(
                                    sUSMessage,
                                    message,
                                    Calendar.getInstance().getTime().getTime() / 1000,
                                    0, null);
                }
                // The reachable alert goes out before updateStates and the coupler load, so
                // listeners see it even if loading fails.
                oNAE = new NodeAlertEvent(oAI, this);
                m_TheNodeProvider.fireNodeAlertEvent(oNAE);

                // Update the this node's status
                updateStates(sDNode);

                synchronized (m_DeviceCouplerLock)
                {
                    if (m_SDDeviceCoupler == null)
                    {
                        try
                        {
                            loadSDDeviceCoupler(false, true, false);
                        }
                        //State change event is already sent in loadSDDeviceCoupler.
                        catch (Exception e)
                        {
                            Trace.println(79,
                                    "loadSDDeviceCoupler failed.");
                            Trace.printStackTrace(79, e);
                        }
                    }
                }
            }

            // The displayed status is read before m_Status is overwritten, so the comparison is
            // old view against new raw value.
            int nDisplayedNodeStatus = getStatus();
            m_Status = sDNode.getRawStatus();

            // if the displayed and computed device node status looks different,
            // we need to actually put down the change toward the node provider.
            if (nDisplayedNodeStatus != m_Status)
            {
                oNSCE = new NodeStateChangeEvent(2, this);
                m_TheNodeProvider.fireNodeStateChangeEvent(
                        (NodeStateChangeEvent) oNSCE);
            }
        }
        else
        {
            // check all link
            if (m_IsReachable)
            {
                // Links are only checked while the node is still reachable. Any out edge whose
                // status is not 3 keeps it reachable.
                while (i < aoEdges.length)
                {
                    if (aoEdges[i].getEdgeStatus() != 3)
                    {
                        bReachable = true;
                        break;
                    }
                    i++;
                }
            }

            // No way to access node
            if (!bReachable)
            {
                m_IsReachable = false;
                Trace.println(20,
                        "SDDeviceNode.updateNodeStatus() " +
                                "m_IsReachable changed to false.");

                // The unreachable alert and event fire only on the transition. Repeated null
                // updates after that send nothing.
                if (m_Status != NODE_STATUS_UNRESPONSIVE)
                {
                    m_Status = NODE_STATUS_UNRESPONSIVE;

                    try
                    {
                        InetAddress oLocalHost = InetAddress.getLocalHost();
                        aoParams[0] = oLocalHost.getHostName();
                    }
                    catch (UnknownHostException ex)
                    {
                        Trace.println(79,
                                "SDDeviceNode.updateNodeStatus() can not " +
                                        "get the host name.");
                        Trace.printStackTrace(79, ex);
                    }
                    message =
                            MessageFormat.format(
                                    InternalResource.getString("MESSAGE_SD_UNREACHABLE"),
                                    aoParams);
                    if (sCountry.equals("US") || sCountry.equals("UM") ||
                            sCountry.equals("VI"))
                    {
                        oAI =
                                new SALinkAlertInfo(
                                        message,
                                        message,
                                        Calendar.getInstance().getTime().getTime() / 1000,
                                        0, null);

                    }
                    else
                    {
                        // the first message is always the US English one
                        m_USASCIIResource = ResourceBundle.getBundle(
                                "zaltevo.dmv.internal.InternalStrings",
                                Locale.US);
                        sUSMessage =
                                MessageFormat.format(
                                        m_USASCIIResource.getString("MESSAGE_SD_UNREACHABLE"),
                                        aoParams);
                        oAI =
                                new SALinkAlertInfo(
                                        sUSMessage,
                                        message,
                                        Calendar.getInstance().getTime().getTime() / 1000,
                                        0, null);
                    }
                    oNAE = new NodeAlertEvent(oAI, this);
                    m_TheNodeProvider.fireNodeAlertEvent(oNAE);

                    oNSCE = new NodeStateChangeEvent(2,
                            this);
                    m_TheNodeProvider.fireNodeStateChangeEvent((NodeStateChangeEvent) oNSCE);

                }
            }
        }
    }

    /**
     * update this node's attributes as node.
     *
     * @param node
     */
    public void updateStates(DomainNode node)
    {
        int nSubStatus = 0;
        // The old status is the computed one, possibly 0 or unresponsive, and not the raw field.
        int nOldStatus = getStatus();
        // equals() checks both type and WWN, so the casts below only run for a node of the same
        // device.
        if (!equals(node))
        {
            Trace.println(79, "updateStates(): " +
                    "not a SDDeviceNode.");
        }
        else
        {
            m_SysName = ((SDDeviceNode) node).getName();
            m_SysDescr = ((SDDeviceNode) node).getSysDescr();
            m_SysLocation = ((SDDeviceNode) node).getSysLocation();
            m_SysUpTime = ((SDDeviceNode) node).getSysUpTime();
            m_CsdSysVer = ((SDDeviceNode) node).getCsdSysVer();
            m_CsdSysManagementSignature =
                    ((SDDeviceNode) node).getCsdSysManagementSignature();
            m_ArkSysActiveConfig = ((SDDeviceNode) node).getArkSysActiveConfig();
            m_ArkSysActiveOS = ((SDDeviceNode) node).getArkSysActiveOS();

            m_Status = ((SDDeviceNode) node).getRawStatus();

            // This device is reachable
            if (!m_IsReachable && m_IsInitFinished)
            {
                // The coupler is only loaded after init has finished. Before that, the start
                // thread owns the first load.
                m_IsReachable = true;
                Trace.println(19,
                        "updateStates():Moves " +
                                "IsReachable to true.");

                synchronized (m_DeviceCouplerLock)
                {
                    if (m_SDDeviceCoupler == null)
                    {
                        try
                        {
                            loadSDDeviceCoupler(false, true, false);
                        }
                        catch (Exception e)
                        {
                            Trace.println(79,
                                    "loadSDDeviceCoupler failed.");
                            Trace.printStackTrace(79, e);
                        }
                    }
                }
            }

            nSubStatus = ((SDDeviceNode) node).getRawStatus();

            // The event is fired only when a coupler exists. Without one, m_Status is still
            // updated above, silently.
            if (nSubStatus != nOldStatus && m_SDDeviceCoupler != null)
            {
                m_Status = nSubStatus;
                NodeStateChangeEvent oNSCE = new NodeStateChangeEvent(2, this);
                m_TheNodeProvider.fireNodeStateChangeEvent(oNSCE);
            }
            // The path list is refreshed after the coupler work, so a load here uses the previous
            // list.
            updateLinkPathList();
        }
    }

    /*
     * a dedicated thread which loads the device coupler of a node.
    */
    private static class SDNodeStartThread extends Thread
    {
        boolean mI_IsColdStart = false;
        private NodeProvider m_TheNodeProvider;

        private final SDDeviceNode node;
        SDNodeStartThread(SDDeviceNode node, boolean bIsColdStart,
                          NodeProvider oNodeProvider)
        {
            // The name is read at construction, so a node without a name yields a thread named
            // with "null".
            super(DEVICE_NODE_START_THREAD_NAME +
                    node.getName());

            this.node = node;
            m_TheNodeProvider = null;

            // A deserialized node arrives here with a null lock because the field is transient. It
            // must exist before run() synchronizes on it.
            if (node.m_DeviceCouplerLock == null)
                node.m_DeviceCouplerLock = new Object();

            mI_IsColdStart = bIsColdStart;
            m_TheNodeProvider = oNodeProvider;
        }

        public void run()
        {
            NodeStateChangeEvent oNSCE = null;
            // Read before init finishes, so this is normally 0. Any nonzero status afterwards
            // triggers the event below.
            int nStatus = node.getStatus();
            if (mI_IsColdStart)
            {
                // A cold start queries the device first. A warm start keeps the persisted status
                // and signature.
                synchronized (node.m_DeviceCouplerLock)
                {
                    // Update status fields
                    node.checkTransientFields(true);

                    // Load failures are quiet. m_IsInitFinished is set regardless, so getStatus()
                    // then reports unresponsive for a node without a coupler.
                    try
                    {
                        node.loadSDDeviceCoupler(false, true, false);
                    }
                    catch (Exception e)
                    {
                        if (Trace.isTracing(79))
                        {
                            Trace.println(79,
                                    "loadSDDeviceCoupler failed.");
                            Trace.printStackTrace(79, e);
                        }
                    }

                    // Set the flag to indicate we're done.
                    node.m_IsInitFinished = true;
                }
            }
            else
            {
                synchronized (node.m_DeviceCouplerLock)
                {
                    // loadSDDeviceCoupler
                    try
                    {
                        node.loadSDDeviceCoupler(false, true, false);
                    }
                    catch (Exception e)
                    {
                        if (Trace.isTracing(79))
                        {
                            Trace.println(79,
                                    "loadSDDeviceCoupler failed.");
                            Trace.printStackTrace(79, e);
                        }
                    }
                    // Set the flag to indicate we're done.
                    node.m_IsInitFinished = true;
                }
            }

            // no matter whether it came with reachble/unreachable,
            // new node needs to be put notice to UI.
            if (nStatus != node.getStatus())
            {
                if (Trace.isTracing(20))
                {
                    Trace.println(20,
                            "firing theNodeStateChangeEvent" +
                                    " from SDDeviceNode: " + node);
                }
                oNSCE = new NodeStateChangeEvent(2, node);
                m_TheNodeProvider.fireNodeStateChangeEvent(oNSCE);
            }

            // When the stop() method was called to purge the node, the
            // shutdown was deferred until we were done here.
            if (node.m_StartThreadStopped)
            {
                // Deferred shutdown requested by stop() while this thread was running. Throwables
                // are caught so cleanup does not escape the thread.
                if (node.m_SDStatusMonitor != null)
                {
                    try
                    {
                        node.m_SDStatusMonitor.removeIndicationListener(node);
                    }
                    catch (Throwable e)
                    {
                        Trace.printStackTrace(79, e);
                    }
                }

                if (node.m_SDDeviceCoupler != null)
                {
                    if (Trace.isTracing(21))
                    {
                        Trace.println(21, "Coupler is not " +
                                "null");
                    }

                    // Disconnect the coupler's services before doing anything
                    // else.
                    m_TheNodeProvider.getServiceBroker().disconnectCouplerServices(
                            node.m_SDDeviceCoupler);

                    // Services were already disconnected above. A shutdown failure is only traced.
                    try
                    {
                        node.m_SDDeviceCoupler.shutdown();
                    }
                    catch (Throwable e)
                    {
                        if (Trace.isTracing(79))
                        {
                            Trace.println(79,
                                    node.m_SDDeviceCoupler.getClass().getName() +
                                            " threw an unchecked exception");
                            Trace.printStackTrace(79, e);
                        }
                    }
                }
            }
        }
    }
}
