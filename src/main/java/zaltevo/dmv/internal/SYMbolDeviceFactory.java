package zaltevo.dmv.internal;

import zaltevo.shared.LinkPath;
import zaltevo.trace.Trace;
import zaltevo.v0700api01.sam.jal.ConnectThread;
import zaltevo.v0711api02.jrpc.RPCError;
import zaltevo.v0711api02.symbol.Controller;
import zaltevo.v0711api02.symbol.ControllerDiscoveryData;
import zaltevo.v0711api02.symbol.DiscoveryResponse;
import zaltevo.v0711api02.symbol.ObjectBundle;
import zaltevo.v0711api02.symbol.SAIdentifier;
import zaltevo.v0711api02.symbol.SAInfo;
import zaltevo.v0711api02.symbol.SYMbolAPIClientV1;
import zaltevo.v0711api02.symbol.UnicodeTranslator;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The device factory of the storage arrays, reached with the SYMbol protocol.
 * An address answers either as a controller of an array, which is then
 * managed directly, or as a host agent, whose host is added with the arrays
 * behind it.
 */
public class SYMbolDeviceFactory implements DeviceFactory
{
    /** Milliseconds to wait for a connection to a controller or agent. */
    private static final int CONNECT_TIMEOUT = 5000;

    private NodeProvider m_NodeProvider;

    public SYMbolDeviceFactory(NodeProvider nodeProvider)
    {
        m_NodeProvider = nodeProvider;
    }

    /**
     * Discovers the array or host agent answering at the address.
     *
     * @return the array node, or the host node followed by the nodes of the
     *         arrays behind it; each comes with the edge it is reached through.
     * @exception NodeProviderException DEVICE_NOT_REACHABLE if nothing answers there.
     */
    public DomainNode[] discoverDevices(InetAddress inetAddr) throws NodeProviderException
    {
        SYMbolAPIClientV1 client = connect(inetAddr);
        try
        {
            DiscoveryResponse response = client.discoverControllers();
            ControllerDiscoveryData[] controllers = response.getControllers();

            if (response.getAgentType() == DiscoveryResponse.AGENT_TYPE_HOST_AGENT)
                return discoverHostAgent(client, inetAddr, response);
            if (controllers.length == 0)
                throw new NodeProviderException(NodeProviderException.DEVICE_NOT_IDENTIFIED);

            SADeviceNode node = readArray(m_NodeProvider, client, controllers[0].getSaId());
            addEdge(node, m_NodeProvider.getOrganizer(DomainNode.NODE_TYPE_SA_DIRECT_ORGANIZER_NODE),
                    inetAddr, new ControllerDiscoveryData[] { controllers[0] });
            return new DomainNode[] { node };
        }
        catch (IOException ioe)
        {
            Trace.printStackTrace(27, ioe);
            throw new NodeProviderException(NodeProviderException.DEVICE_NOT_REACHABLE);
        }
        catch (RPCError rpce)
        {
            Trace.printStackTrace(27, rpce);
            throw new NodeProviderException(NodeProviderException.DEVICE_NOT_IDENTIFIED);
        }
        finally
        {
            close(client);
        }
    }

    private DomainNode[] discoverHostAgent(SYMbolAPIClientV1 client, InetAddress inetAddr,
                                           DiscoveryResponse response) throws IOException, RPCError
    {
        String hostName = response.getHostName();
        ServerNode server = new ServerNode(m_NodeProvider,
                                           (hostName == null || hostName.length() == 0) ? inetAddr.getHostName() : hostName,
                                           new InetAddress[] { inetAddr });
        server.getConnectivity().addOutEdge(new Edge(m_NodeProvider, server,
            m_NodeProvider.getOrganizer(DomainNode.NODE_TYPE_SA_HOST_ORGANIZER_NODE)));

        // The agent lists each controller it reaches: group them by array
        Hashtable arrays = new Hashtable();
        Vector order = new Vector();
        ControllerDiscoveryData[] controllers = response.getControllers();
        for (int i = 0; i < controllers.length; i++)
        {
            String wwn = BytesToHexString.getHexString(controllers[i].getSaId().getWorldWideName());
            if (!arrays.containsKey(wwn))
            {
                arrays.put(wwn, new Vector());
                order.addElement(wwn);
            }
            ((Vector)arrays.get(wwn)).addElement(controllers[i]);
        }

        Vector nodes = new Vector();
        nodes.addElement(server);
        for (int i = 0; i < order.size(); i++)
        {
            Vector arrayControllers = (Vector)arrays.get(order.elementAt(i));
            ControllerDiscoveryData[] entries = new ControllerDiscoveryData[arrayControllers.size()];
            arrayControllers.copyInto(entries);

            SADeviceNode node = readArray(m_NodeProvider, client, entries[0].getSaId());
            addEdge(node, server, inetAddr, entries);
            nodes.addElement(node);
        }
        DomainNode[] found = new DomainNode[nodes.size()];
        nodes.copyInto(found);
        return found;
    }

    private void addEdge(SADeviceNode node, DomainNode to, InetAddress inetAddr, ControllerDiscoveryData[] controllers)
    {
        LinkPath[] paths = new LinkPath[controllers.length];
        for (int i = 0; i < controllers.length; i++)
            paths[i] = new SALinkPathImpl(inetAddr, controllers[i].getControllerRef().getRefToken(),
                                          controllers[i].getSaId().getWorldWideName(), LinkPath.LINKPATH_UP);
        node.getConnectivity().addOutEdge(new Edge(m_NodeProvider, node, to, paths));
    }

    /**
     * Asks an array, at one of its addresses, what it is now.
     *
     * @param nodeProvider the node provider of the domain.
     * @param inetAddr     the address of a controller of the array, or of a host agent.
     * @param worldWideName the world wide name of the array.
     * @return a new node holding what the array answered.
     * @exception NodeProviderException if the array doesn't answer there.
     */
    static SADeviceNode getCurrentData(NodeProvider nodeProvider, InetAddress inetAddr, byte[] worldWideName)
        throws NodeProviderException
    {
        SYMbolAPIClientV1 client = connect(inetAddr);
        try
        {
            SAIdentifier id = new SAIdentifier();
            id.setWorldWideName(worldWideName);
            return readArray(nodeProvider, client, id);
        }
        catch (IOException ioe)
        {
            throw new NodeProviderException(NodeProviderException.DEVICE_NOT_REACHABLE);
        }
        catch (RPCError rpce)
        {
            throw new NodeProviderException(NodeProviderException.DEVICE_NOT_IDENTIFIED);
        }
        finally
        {
            close(client);
        }
    }

    private static SADeviceNode readArray(NodeProvider nodeProvider, SYMbolAPIClientV1 client, SAIdentifier id)
        throws IOException, RPCError
    {
        client.setArrayId(id);
        ObjectBundle bundle = client.getObjectGraph();
        SAInfo info = bundle.getSa().getSaInfo();
        Controller[] controllers = bundle.getController();
        byte[][] controllerRefs = new byte[controllers.length][];
        for (int i = 0; i < controllers.length; i++)
            controllerRefs[i] = controllers[i].getControllerRef().getRefToken();

        return new SADeviceNode(nodeProvider,
                                UnicodeTranslator.getString(info.getStorageArrayLabel().getValue()),
                                id.getWorldWideName(),
                                toVersionString(info.getFwVersion()),
                                (controllers.length > 0) ? controllers[0].getAppVersion() : null,
                                info.getManagementClassName(),
                                controllerRefs,
                                info.getNeedsAttention());
    }

    private static String toVersionString(byte[] version)
    {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; version != null && i < version.length; i++)
        {
            if (i > 0)
                buf.append('.');
            if ((version[i] & 0xff) < 10)
                buf.append('0');
            buf.append(version[i] & 0xff);
        }
        return buf.toString();
    }

    private static SYMbolAPIClientV1 connect(InetAddress inetAddr) throws NodeProviderException
    {
        ConnectThread connectThread = new ConnectThread(inetAddr, Thread.currentThread());
        SYMbolAPIClientV1 client = null;
        try
        {
            connectThread.start();
            client = connectThread.waitForConnection(CONNECT_TIMEOUT);
        }
        catch (IOException ioe)
        {
            Trace.println(27, "SYMbolDeviceFactory: no connection to " + inetAddr + ": " + ioe);
        }
        catch (RPCError rpce)
        {
            Trace.println(27, "SYMbolDeviceFactory: no connection to " + inetAddr + ": " + rpce);
        }
        if (client == null)
            throw new NodeProviderException(NodeProviderException.DEVICE_NOT_REACHABLE);
        return client;
    }

    private static void close(SYMbolAPIClientV1 client)
    {
        try
        {
            client.close();
        }
        catch (IOException ioe)
        {
            Trace.printStackTrace(27, ioe);
        }
    }

    /**
     * Asks the host agent of a host node again for the arrays behind it.
     */
    public DomainNode[] refreshNode(DomainNode oneNode) throws NodeProviderException
    {
        if (!(oneNode instanceof ServerNode))
            throw new NodeProviderException(NodeProviderException.DEVICE_NOT_IDENTIFIED);
        return discoverDevices(((InetAddress[])oneNode.getNodeInfo())[0]);
    }

    /**
     * Tries every address of the range the setting AUTO_DISCOVERY_ADDRESS_RANGE
     * names ("first-last"), telling the node provider's progress listeners how
     * far it is.
     *
     * @return the edge of each array or host found.
     */
    public Edge[] startAutoDiscovery()
    {
        Vector edges = new Vector();
        try
        {
            InetAddress[] addresses = InternalUtilities.getAutoDiscoveryAddresses();
            int count = addresses.length;

            for (int i = 0; i < count; i++)
            {
                try
                {
                    DomainNode[] found = discoverDevices(addresses[i]);
                    for (int j = 0; j < found.length; j++)
                        edges.addElement(found[j].getConnectivity().getOutEdges()[0]);
                }
                catch (NodeProviderException npe)
                {
                    // nothing known answers at this address
                }
                m_NodeProvider.fireOperationProgress(100 * (i + 1) / count);
            }
        }
        catch (UnknownHostException uhe)
        {
            Trace.printStackTrace(79, uhe);
        }
        Edge[] array = new Edge[edges.size()];
        edges.copyInto(array);
        return array;
    }

    public void start()
    {
    }

    public void stop()
    {
    }
}
