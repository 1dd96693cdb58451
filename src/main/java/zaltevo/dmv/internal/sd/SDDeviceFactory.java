package zaltevo.dmv.internal.sd;

import zaltevo.dmv.internal.BytesToHexString;
import zaltevo.dmv.internal.Connectivity;
import zaltevo.dmv.internal.DeviceFactory;
import zaltevo.dmv.internal.DomainNode;
import zaltevo.dmv.internal.Edge;
import zaltevo.dmv.internal.InternalResource;
import zaltevo.dmv.internal.InternalUtilities;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.dmv.internal.NodeProviderException;
import zaltevo.protocol.jsnmp.SnmpDefinitions;
import zaltevo.protocol.jsnmp.SnmpInt;
import zaltevo.protocol.jsnmp.SnmpIpAddress;
import zaltevo.protocol.jsnmp.SnmpOid;
import zaltevo.protocol.jsnmp.SnmpStatusException;
import zaltevo.protocol.jsnmp.SnmpString;
import zaltevo.protocol.jsnmp.SnmpVarBind;
import zaltevo.protocol.jsnmp.SnmpVarBindList;
import zaltevo.protocol.jsnmp.manager.SnmpParameters;
import zaltevo.protocol.jsnmp.manager.SnmpPeer;
import zaltevo.protocol.jsnmp.manager.SnmpRequest;
import zaltevo.protocol.jsnmp.manager.SnmpSession;
import zaltevo.shared.LinkPath;
import zaltevo.shared.sd.SDEventDispatcher;
import zaltevo.trace.Trace;

import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Vector;

/**
 * The device factory of the SD devices (SAN directors), reached with SNMP.
 * A director is identified by the objects its SDDeviceNode holds, read with
 * one get request; a director that names a cluster comes with its
 * SDClusterNode and the other members of the cluster that answer. The factory
 * receives the directors' traps for their device couplers and polls the
 * directors of its link edges for their status.
 */
public class SDDeviceFactory implements DeviceFactory
{
    /** UDP port of the directors' SNMP agents. */
    private static final int SNMP_PORT = 161;
    /** Milliseconds to wait for an answer, and number of tries of a request. */
    private static final int SNMP_TIMEOUT = 2000;
    private static final int SNMP_MAX_TRIES = 2;
    /** Milliseconds between two polls of the directors. */
    private static final int POLL_INTERVAL = 3000;

    /** What a director is read for: the MIB-II system group and its enterprise (4664) objects. */
    private static final String[] DEVICE_OIDS = {
        "1.3.6.1.2.1.1.5.0",            // sysName
        "1.3.6.1.2.1.1.1.0",            // sysDescr
        "1.3.6.1.2.1.1.6.0",            // sysLocation
        "1.3.6.1.2.1.1.3.0",            // sysUpTime
        "1.3.6.1.4.1.4664.1.1.1.0",     // csdSysVer
        "1.3.6.1.4.1.4664.1.1.2.0",     // csdSysNodeWWN
        "1.3.6.1.4.1.4664.1.1.3.0",     // csdSysManagementSignature
        "1.3.6.1.4.1.4664.1.1.4.0",     // csdSysStatus: 1 optimal, else needs attention
        "1.3.6.1.4.1.4664.1.1.5.0",     // csdSysClusterName: empty if none
        "1.3.6.1.4.1.4664.2.1.1.0",     // arkSysActiveConfig
        "1.3.6.1.4.1.4664.2.1.2.0" };   // arkSysActiveOS
    private static final int CLUSTER_NAME = 8;
    /** csdClusterMemberAddr: a table of the addresses of the cluster's members. */
    private static final String CLUSTER_MEMBER_TABLE = "1.3.6.1.4.1.4664.1.2.1";

    private NodeProvider m_NodeProvider;
    private SDsnmpEventListener m_TrapListener;
    /** The link edges whose directors are polled. */
    private Vector m_LinkEdges = new Vector();
    private volatile Thread m_PollThread;

    /**
     * Starts receiving the directors' traps, on the port of the node
     * provider's context.
     */
    public SDDeviceFactory(NodeProvider nodeProvider)
    {
        m_NodeProvider = nodeProvider;
        try
        {
            m_TrapListener = new SDsnmpEventListener(nodeProvider.getContext());
        }
        catch (SocketException se)
        {
            Trace.println(79, "SDDeviceFactory: no SAN director traps: " + se);
        }
    }

    /**
     * Asks the director at an address what it is now.
     *
     * @return a new node holding what the director answered.
     * @exception NodeProviderException DEVICE_NOT_REACHABLE if nothing answers,
     *            DEVICE_NOT_IDENTIFIED if the agent there is no director's.
     */
    public SDDeviceNode getCurrentData(InetAddress inetAddr) throws NodeProviderException
    {
        return createNode(get(inetAddr));
    }

    private SDDeviceNode createNode(SnmpVarBindList values)
    {
        SDDeviceNode node = new SDDeviceNode(m_NodeProvider);
        byte[] wwn = ((SnmpString)values.getVarBindAt(5).getSnmpValue()).byteValue();

        node.setConnectivity(new Connectivity());
        node.setSysName(values.getVarBindAt(0).getSnmpValue().toString());
        node.setSysDescr(values.getVarBindAt(1).getSnmpValue().toString());
        node.setSysLocation(values.getVarBindAt(2).getSnmpValue().toString());
        node.setSysUpTime(values.getVarBindAt(3).getSnmpValue().toString());
        node.setCsdSysVer(values.getVarBindAt(4).getSnmpValue().toString());
        node.setRawWWN(wwn);
        node.setReadableWWN(BytesToHexString.getHexString(wwn));
        node.setCsdSysManagementSignature(values.getVarBindAt(6).getSnmpValue().toString());
        node.setStatus(((SnmpInt)values.getVarBindAt(7).getSnmpValue()).intValue() == 1 ?
                       DomainNode.NODE_STATUS_OPTIMAL : DomainNode.NODE_STATUS_NEEDATTENTION);
        node.setArkSysActiveConfig(((SnmpInt)values.getVarBindAt(9).getSnmpValue()).intValue());
        node.setArkSysActiveOS(((SnmpInt)values.getVarBindAt(10).getSnmpValue()).intValue());
        node.setTrapDispatcher(getTrapDispatcher());
        return node;
    }

    private SnmpVarBindList get(InetAddress inetAddr) throws NodeProviderException
    {
        SnmpVarBindList list = new SnmpVarBindList();
        for (int i = 0; i < DEVICE_OIDS.length; i++)
            list.addVarBind(new SnmpVarBind(new SnmpOid(DEVICE_OIDS[i]), null));

        SnmpRequest request = request(inetAddr, list, false);
        if (request.getErrorStatus() != SnmpDefinitions.SNMP_RSP_NOERROR)
            throw new NodeProviderException(NodeProviderException.DEVICE_NOT_IDENTIFIED);
        return request.getResponseVarBindList();
    }

    /**
     * Sends a get or get-next request with the read community of the setting
     * SD_READ_COMMUNITY_STRING.
     *
     * @exception NodeProviderException DEVICE_NOT_REACHABLE if no answer came.
     */
    private SnmpRequest request(InetAddress inetAddr, SnmpVarBindList list, boolean next) throws NodeProviderException
    {
        SnmpSession session = null;
        SnmpPeer peer = new SnmpPeer(inetAddr, SNMP_PORT,
                                     new SnmpParameters(InternalResource.getString("SD_READ_COMMUNITY_STRING"), null),
                                     SNMP_TIMEOUT, SNMP_MAX_TRIES);
        try
        {
            session = new SnmpSession("SDDeviceFactory " + inetAddr.getHostAddress());
            return next ? session.snmpGetNextRequest(peer, list) : session.snmpGetRequest(peer, list);
        }
        catch (SnmpStatusException sse)
        {
            Trace.println(27, "SDDeviceFactory: no answer from " + inetAddr + ": " + sse.getErrType());
            throw new NodeProviderException(NodeProviderException.DEVICE_NOT_REACHABLE);
        }
        finally
        {
            if (session != null)
                session.destroySession();
        }
    }

    /**
     * @return the addresses of the members of the director's cluster, read
     *         with get-next requests through the member table.
     */
    private Vector getClusterMembers(InetAddress inetAddr) throws NodeProviderException
    {
        Vector members = new Vector();
        String table = CLUSTER_MEMBER_TABLE + ".";
        SnmpVarBind varBind = new SnmpVarBind(new SnmpOid(CLUSTER_MEMBER_TABLE), null);

        while (true)
        {
            SnmpVarBindList list = new SnmpVarBindList();
            list.addVarBind(varBind);
            SnmpRequest request = request(inetAddr, list, true);
            if (request.getErrorStatus() != SnmpDefinitions.SNMP_RSP_NOERROR)
                break;
            varBind = request.getResponseVarBindList().getVarBindAt(0);
            if (!varBind.getOid().toString().startsWith(table))
                break;
            try
            {
                members.addElement(InetAddress.getByAddress(((SnmpIpAddress)varBind.getSnmpValue()).byteValue()));
            }
            catch (UnknownHostException uhe)
            {
                Trace.printStackTrace(79, uhe);
            }
        }
        return members;
    }

    /**
     * Discovers the director answering at the address.
     *
     * @return the director's node, reached through the SD organizer; or, if it
     *         names a cluster, the cluster's node (reached through the SD
     *         organizer) and the node of each member that answers, reached
     *         through the cluster node, which is partially managed if some
     *         member does not answer.
     * @exception NodeProviderException if no director answers there.
     */
    public DomainNode[] discoverDevices(InetAddress inetAddr) throws NodeProviderException
    {
        SnmpVarBindList values = get(inetAddr);
        SDDeviceNode node = createNode(values);
        String clusterName = values.getVarBindAt(CLUSTER_NAME).getSnmpValue().toString();
        DomainNode organizer = m_NodeProvider.getOrganizer(DomainNode.NODE_TYPE_SD_ORGANIZER_NODE);

        if (clusterName.length() == 0)
        {
            addLinkEdge(node, organizer, inetAddr);
            return new DomainNode[] { node };
        }

        SDClusterNode cluster = new SDClusterNode(m_NodeProvider, clusterName);
        cluster.getConnectivity().addOutEdge(new Edge(m_NodeProvider, cluster, organizer));
        Vector found = new Vector();
        found.addElement(cluster);

        Vector members = getClusterMembers(inetAddr);
        for (int i = 0; i < members.size(); i++)
        {
            InetAddress address = (InetAddress)members.elementAt(i);
            try
            {
                SDDeviceNode member = address.equals(inetAddr) ? node : getCurrentData(address);
                addLinkEdge(member, cluster, address);
                found.addElement(member);
            }
            catch (NodeProviderException npe)
            {
                Trace.println(27, "SDDeviceFactory: cluster " + clusterName + " member " + address + " does not answer");
                cluster.setPartiallyManaged(true);
            }
        }
        DomainNode[] nodes = new DomainNode[found.size()];
        found.copyInto(nodes);
        return nodes;
    }

    private void addLinkEdge(SDDeviceNode node, DomainNode to, InetAddress inetAddr)
    {
        Edge edge = new Edge(m_NodeProvider, node, to, new LinkPath[] {
            new SDLinkPathImpl(inetAddr, inetAddr.getHostAddress(), node.getRawWWN(), LinkPath.LINKPATH_UP) });
        node.getConnectivity().addOutEdge(edge);
        if (!m_LinkEdges.contains(edge))
            m_LinkEdges.addElement(edge);
    }

    /**
     * The factory no longer polls the director of the edge.
     */
    public void removeLinkEdge(Edge edge)
    {
        m_LinkEdges.removeElement(edge);
    }

    /**
     * @return the dispatcher of the directors' traps, or null if the trap
     *         port could not be opened.
     */
    public SDEventDispatcher getTrapDispatcher()
    {
        return (m_TrapListener == null) ? null : m_TrapListener.getSDEventDispatcher();
    }

    /**
     * Asks an SD device node's director, at each of its addresses, for its
     * status: a link path is up if the director answers there; the node is
     * unresponsive if it answers at none.
     */
    public DomainNode[] refreshNode(DomainNode oneNode) throws NodeProviderException
    {
        if (!(oneNode instanceof SDDeviceNode))
            throw new NodeProviderException(NodeProviderException.DEVICE_NOT_IDENTIFIED);

        SDDeviceNode current = null;
        Edge[] edges = oneNode.getConnectivity().getOutEdges();
        for (int i = 0; i < edges.length; i++)
        {
            LinkPath[] paths = edges[i].getLinkPath();
            for (int j = 0; j < paths.length; j++)
            {
                try
                {
                    current = getCurrentData(paths[j].getIPAddress());
                    paths[j].setLinkPathStatus(LinkPath.LINKPATH_UP);
                }
                catch (NodeProviderException npe)
                {
                    paths[j].setLinkPathStatus(LinkPath.LINKPATH_DOWN);
                }
            }
        }
        ((SDDeviceNode)oneNode).updateNodeStatus(current);
        return new DomainNode[] { oneNode };
    }

    /**
     * Tries every address of the range the setting AUTO_DISCOVERY_ADDRESS_RANGE
     * names ("first-last"), all at once, telling the node provider's progress
     * listeners how far it is.
     *
     * @return the edge of each director or cluster found.
     */
    public Edge[] startAutoDiscovery()
    {
        Vector edges = new Vector();
        try
        {
            InetAddress[] addresses = InternalUtilities.getAutoDiscoveryAddresses();
            int count = addresses.length;
            DiscoveryThread[] threads = new DiscoveryThread[count];

            for (int i = 0; i < count; i++)
            {
                threads[i] = new DiscoveryThread(addresses[i], edges);
                threads[i].start();
            }
            for (int i = 0; i < count; i++)
            {
                threads[i].join();
                m_NodeProvider.fireOperationProgress(100 * (i + 1) / count);
            }
        }
        catch (UnknownHostException uhe)
        {
            Trace.printStackTrace(79, uhe);
        }
        catch (InterruptedException ie)
        {
            Trace.printStackTrace(79, ie);
        }
        Edge[] array = new Edge[edges.size()];
        edges.copyInto(array);
        return array;
    }

    /**
     * Discovers the director at one address of the auto discovery range.
     */
    private class DiscoveryThread extends Thread
    {
        private InetAddress m_Address;
        private Vector m_Edges;

        DiscoveryThread(InetAddress address, Vector edges)
        {
            super("SD discovery " + address.getHostAddress());
            m_Address = address;
            m_Edges = edges;
        }

        public void run()
        {
            try
            {
                DomainNode[] found = discoverDevices(m_Address);
                synchronized (m_Edges)
                {
                    // a cluster answers at the address of each member: its edges are kept once
                    for (int i = 0; i < found.length; i++)
                    {
                        Edge edge = found[i].getConnectivity().getOutEdges()[0];
                        if (!m_Edges.contains(edge))
                            m_Edges.addElement(edge);
                    }
                }
            }
            catch (NodeProviderException npe)
            {
                // no director answers at this address
            }
        }
    }

    /**
     * Starts polling the directors of the domain's SD device nodes.
     */
    public void start()
    {
        Edge[] edges = m_NodeProvider.getEdges();
        for (int i = 0; i < edges.length; i++)
        {
            if (edges[i].getFromNode() instanceof SDDeviceNode && !m_LinkEdges.contains(edges[i]))
                m_LinkEdges.addElement(edges[i]);
        }
        m_PollThread = new PollThread();
        m_PollThread.start();
    }

    /**
     * Polls, every POLL_INTERVAL, the director of each link edge of the domain
     * the factory polls.
     */
    private class PollThread extends Thread
    {
        PollThread()
        {
            super("SD status poll");
            setDaemon(true);
        }

        public void run()
        {
            while (m_PollThread == this)
            {
                try
                {
                    Thread.sleep(POLL_INTERVAL);
                }
                catch (InterruptedException ie)
                {
                    return;
                }
                Edge[] edges = m_NodeProvider.getEdges();
                for (int i = 0; i < edges.length && m_PollThread == this; i++)
                {
                    try
                    {
                        if (m_LinkEdges.contains(edges[i]))
                            refreshNode(edges[i].getFromNode());
                    }
                    catch (NodeProviderException npe)
                    {
                        Trace.printStackTrace(79, npe);
                    }
                }
            }
        }
    }

    /**
     * Stops the poll and the trap reception.
     */
    public void stop()
    {
        Thread pollThread = m_PollThread;
        m_PollThread = null;
        if (pollThread != null)
            pollThread.interrupt();
        if (m_TrapListener != null)
            m_TrapListener.shutdown();
        m_TrapListener = null;
    }
}
