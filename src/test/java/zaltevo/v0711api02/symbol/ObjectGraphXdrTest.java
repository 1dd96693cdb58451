package zaltevo.v0711api02.symbol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import zaltevo.v0711api02.jrpc.XDRInputStream;
import zaltevo.v0711api02.jrpc.XDRMessageIOV;
import zaltevo.v0711api02.jrpc.XDROutputStream;
import zaltevo.v0711api02.jrpc.XDRType;

import org.junit.Test;

/**
 * Encodes a SYMbol object graph and a discovery answer and decodes them again:
 * a field out of order or of the wrong XDR type breaks the round trip.
 */
public class ObjectGraphXdrTest
{
    /** An object graph with one of each kind of object; the JAL tests read it too. */
    public static ObjectBundle sampleBundle()
    {
        ObjectBundle bundle = new ObjectBundle();
        SAInfo info = bundle.getSa().getSaInfo();
        info.getStorageArrayLabel().setValue(UnicodeTranslator.getBytes("Array \u00e9 1"));
        info.setFwVersion(new byte[] { 7, 11, 2, 0 });
        info.setFwPrefix(3);
        info.setNvsramVersion("N0711");
        info.setManagementClassName("devmgr.v0711api02.sam.main.MainFrame");
        info.setNeedsAttention(true);
        info.setConfigGeneration(0x123456789aL);
        bundle.getSa().getSafeId().setWorldWideName(new byte[] { 1, 2, 3, 4, 5, 6, 7, 8, 9 });
        bundle.getSa().setMediaScanPeriod(30);
        bundle.getSa().setCapabilities(new Capability[] { new Capability(4), new Capability(9) });
        bundle.getSa().getTrayPositionList().setTrayPosition(new TrayRef[] { tray(0) });

        Controller[] controllers = new Controller[2];
        for (int i = 0; i < 2; i++) {
            controllers[i] = new Controller();
            controllers[i].setControllerRef(ref(new ControllerRef(), 0x10 + i));
            controllers[i].getPhysicalLocation().setTrayRef(tray(0));
            controllers[i].getPhysicalLocation().setSlot(i + 1);
            controllers[i].setStatus(new ControllerStatus(i == 0 ? ControllerStatus.CONTROLLER_STATUS_OPTIMAL
                    : ControllerStatus.CONTROLLER_STATUS_FAILED));
            controllers[i].setActive(i == 0);
            controllers[i].setAppVersion("07.11.02." + i);
            controllers[i].setBootVersion("boot" + i);
            NetInterfaceTypeData net = new NetInterfaceTypeData();
            net.getInterfaceType().setValue(NetInterfaceType.NET_INTERFACE_TYPE_ETHERNET);
            net.getEthernet().setInterfaceName("eth" + i);
            net.getEthernet().setIp(0x7f000001 + i);
            controllers[i].setNetInterfaces(new NetInterfaceTypeData[] { net });
        }
        bundle.setController(controllers);

        Tray tray = new Tray();
        tray.setTrayRef(tray(0));
        tray.setTrayId(85);
        tray.setNumDriveSlots(14);
        tray.setNumControllerSlots(2);
        bundle.setTray(new Tray[] { tray });

        Drive[] drives = new Drive[3];
        for (int i = 0; i < drives.length; i++) {
            drives[i] = new Drive();
            drives[i].setDriveRef(ref(new DriveRef(), 0x20 + i));
            drives[i].getPhysicalLocation().setTrayRef(tray(0));
            drives[i].getPhysicalLocation().setSlot(i + 1);
            drives[i].setRawCapacity(36L * 1024 * 1024 * 1024 + i);
            drives[i].setUsableCapacity(35L * 1024 * 1024 * 1024 + i);
            drives[i].setCurrentVolumeGroupRef(ref(new VolumeGroupRef(), i < 2 ? 0x30 : 0));
            drives[i].setAvailable(i == 2);
            drives[i].setHotSpare(i == 2);
            drives[i].setStatus(new DriveStatus(DriveStatus.DRIVE_STATUS_OPTIMAL));
        }
        bundle.setDrive(drives);

        VolumeGroup group = new VolumeGroup();
        group.setVolumeGroupRef(ref(new VolumeGroupRef(), 0x30));
        group.setSequenceNum(1);
        group.setRaidLevel(new RAIDLevel(1));
        group.getLabel().setValue(UnicodeTranslator.getBytes("1"));
        bundle.setVolumeGroup(new VolumeGroup[] { group });

        Volume[] volumes = new Volume[2];
        for (int i = 0; i < 2; i++) {
            volumes[i] = new Volume();
            volumes[i].setVolumeRef(ref(new VolumeRef(), 0x40 + i));
            volumes[i].setVolumeGroupRef(ref(new VolumeGroupRef(), 0x30));
            volumes[i].getLabel().setValue(UnicodeTranslator.getBytes("Data" + i));
            volumes[i].setCapacity((i + 1) * 5000000000L);
            volumes[i].setSectorOffset(i * 9765625L);
            volumes[i].setRaidLevel(new RAIDLevel(1));
            volumes[i].setSegmentSize(128 * 1024);
            volumes[i].setCurrentManager(ref(new ControllerRef(), 0x10 + i));
            volumes[i].setPreferredManager(ref(new ControllerRef(), 0x10));
            volumes[i].setVolumeHandle(i);
            volumes[i].setWorldWideName(new byte[] { 9, 8, 7, (byte) i, 5 });
        }
        bundle.setVolume(volumes);
        FreeExtent extent = new FreeExtent();
        extent.setFreeExtentRef(ref(new FreeExtentRef(), 0x68));
        extent.setVolumeGroupRef(ref(new VolumeGroupRef(), 0x30));
        extent.setSectorOffset(29296875L);
        extent.setRawCapacity(3L << 40);
        bundle.setFreeExtent(new FreeExtent[] { extent });
        DVEVolumeInfo dve = new DVEVolumeInfo();
        dve.setVolume(ref(new VolumeRef(), 0x41));
        dve.setAmountOfIncrease(1L << 33);
        bundle.setDveVolume(new DVEVolumeInfo[] { dve });

        SnapshotVolume snapshot = new SnapshotVolume();
        snapshot.setSnapshotRef(ref(new SnapshotRef(), 0x70));
        snapshot.setBaseVolume(ref(new VolumeRef(), 0x40));
        snapshot.setRepositoryVolume(ref(new VolumeRef(), 0x41));
        snapshot.setCurrentManager(ref(new ControllerRef(), 0x10));
        snapshot.getLabel().setValue(UnicodeTranslator.getBytes("Data0-1"));
        snapshot.getRepFullPolicy().setValue(RepositoryFullPolicy.REPOSITORY_FAIL_SNAPSHOT);
        snapshot.setFullWarnThreshold(50);
        snapshot.setOverWarnThreshold(true);
        snapshot.setSnapshotTime(1000000000L);
        snapshot.setExtentSize(1L << 31);
        snapshot.getPerms().setMapToLUN(true);
        bundle.setSnapshotVolume(new SnapshotVolume[] { snapshot });
        GhostVolume ghost = new GhostVolume();
        ghost.setVolumeRef(ref(new VolumeRef(), 0x48));
        ghost.setCapacity(1L << 32);
        ghost.setWorldWideName(new byte[] { 0x0a, (byte) 0xbc });
        bundle.setGhostVolume(new GhostVolume[] { ghost });
        MirrorProxyVolume proxy = new MirrorProxyVolume();
        proxy.setMirrorProxyRef(ref(new MirrorProxyRef(), 0x80));
        proxy.setBaseVolume(ref(new VolumeRef(), 0x40));
        proxy.getLocalRole().setValue(MirrorProxyRole.ROLE_PRIMARY);
        proxy.setRemoteUserLabel("Far");
        proxy.getRemoteVolumeInfo().setRemoteVolCapacity(1L << 30);
        bundle.setMirrorProxyVolume(new MirrorProxyVolume[] { proxy });
        bundle.setCluster(new Cluster[0]);
        Host host = new Host();
        host.setHostRef(ref(new HostRef(), 0x90));
        host.getClusterRef().setRefToken(new byte[12]);
        host.getLabel().setValue(UnicodeTranslator.getBytes("Host1"));
        bundle.setHost(new Host[] { host });
        HostPort port = new HostPort();
        port.setHostPortRef(ref(new HostPortRef(), 0x91));
        port.setHostRef(ref(new HostRef(), 0x90));
        port.setPortName(new byte[] { 1, 2, 3, 4, 5, 6, 7, 8 });
        port.setHostPortTypeIndex(3);
        bundle.setHostPort(new HostPort[] { port });
        LUNMapping mapping = new LUNMapping();
        mapping.setLunMappingRef(ref(new LUNMappingRef(), 0x92));
        mapping.setLun(7);
        mapping.setMapRef(ref(new HostRef(), 0x90));
        mapping.setVolumeRef(ref(new VolumeRef(), 0x40));
        mapping.setPerms(15);
        bundle.setLunMapping(new LUNMapping[] { mapping });
        bundle.setUsageHint(new VolumeUsageHint[0]);
        return bundle;
    }

    @Test
    public void objectBundleSurvivesTheRoundTrip() throws Exception
    {
        ObjectBundle bundle = sampleBundle();
        ObjectBundle back = (ObjectBundle) roundTrip(bundle, new ObjectBundle());

        SAInfo backInfo = back.getSa().getSaInfo();
        assertEquals("Array \u00e9 1", UnicodeTranslator.getString(backInfo.getStorageArrayLabel().getValue()));
        assertArrayEquals(new byte[] { 7, 11, 2, 0 }, backInfo.getFwVersion());
        assertEquals(3, backInfo.getFwPrefix());
        assertEquals("N0711", backInfo.getNvsramVersion());
        assertEquals("devmgr.v0711api02.sam.main.MainFrame", backInfo.getManagementClassName());
        assertTrue(backInfo.getNeedsAttention());
        assertEquals(0x123456789aL, backInfo.getConfigGeneration());
        assertArrayEquals(new byte[] { 1, 2, 3, 4, 5, 6, 7, 8, 9 }, back.getSa().getSafeId().getWorldWideName());
        assertEquals(30, back.getSa().getMediaScanPeriod());
        assertEquals(9, back.getSa().getCapabilities()[1].getValue());
        assertArrayEquals(tray(0).getRefToken(), back.getSa().getTrayPositionList().getTrayPosition()[0].getRefToken());

        assertEquals(2, back.getController().length);
        Controller c1 = back.getController()[1];
        assertArrayEquals(ref(new ControllerRef(), 0x11).getRefToken(), c1.getControllerRef().getRefToken());
        assertEquals(2, c1.getPhysicalLocation().getSlot());
        assertEquals(ControllerStatus.CONTROLLER_STATUS_FAILED, c1.getStatus().getValue());
        assertFalse(c1.getActive());
        assertTrue(back.getController()[0].getActive());
        assertEquals("07.11.02.1", c1.getAppVersion());
        assertEquals("boot1", c1.getBootVersion());
        assertEquals(1, c1.getNetInterfaces().length);
        assertEquals(NetInterfaceType.NET_INTERFACE_TYPE_ETHERNET, c1.getNetInterfaces()[0].getInterfaceType().getValue());
        assertEquals("eth1", c1.getNetInterfaces()[0].getEthernet().getInterfaceName());
        assertEquals(0x7f000002, c1.getNetInterfaces()[0].getEthernet().getIp());

        assertEquals(1, back.getTray().length);
        assertEquals(85, back.getTray()[0].getTrayId());
        assertEquals(14, back.getTray()[0].getNumDriveSlots());
        assertEquals(2, back.getTray()[0].getNumControllerSlots());

        assertEquals(3, back.getDrive().length);
        Drive d2 = back.getDrive()[2];
        assertArrayEquals(ref(new DriveRef(), 0x22).getRefToken(), d2.getDriveRef().getRefToken());
        assertEquals(3, d2.getPhysicalLocation().getSlot());
        assertEquals(36L * 1024 * 1024 * 1024 + 2, d2.getRawCapacity());
        assertEquals(35L * 1024 * 1024 * 1024 + 2, d2.getUsableCapacity());
        assertArrayEquals(ref(new VolumeGroupRef(), 0x30).getRefToken(),
                back.getDrive()[0].getCurrentVolumeGroupRef().getRefToken());
        assertTrue(d2.getAvailable());
        assertTrue(d2.getHotSpare());
        assertEquals(DriveStatus.DRIVE_STATUS_OPTIMAL, d2.getStatus().getValue());

        VolumeGroup g = back.getVolumeGroup()[0];
        assertEquals(1, back.getVolumeGroup().length);
        assertEquals(1, g.getSequenceNum());
        assertEquals(1, g.getRaidLevel().getValue());
        assertEquals("1", UnicodeTranslator.getString(g.getLabel().getValue()));

        assertEquals(2, back.getVolume().length);
        Volume v1 = back.getVolume()[1];
        assertArrayEquals(ref(new VolumeRef(), 0x41).getRefToken(), v1.getVolumeRef().getRefToken());
        assertArrayEquals(g.getVolumeGroupRef().getRefToken(), v1.getVolumeGroupRef().getRefToken());
        assertEquals("Data1", UnicodeTranslator.getString(v1.getLabel().getValue()));
        assertEquals(10000000000L, v1.getCapacity());
        assertEquals(9765625L, v1.getSectorOffset());
        assertEquals(128 * 1024, v1.getSegmentSize());
        assertArrayEquals(ref(new ControllerRef(), 0x11).getRefToken(), v1.getCurrentManager().getRefToken());
        assertArrayEquals(ref(new ControllerRef(), 0x10).getRefToken(), v1.getPreferredManager().getRefToken());
        assertEquals(1, v1.getVolumeHandle());
        assertArrayEquals(new byte[] { 9, 8, 7, 1, 5 }, v1.getWorldWideName());

        FreeExtent e = back.getFreeExtent()[0];
        assertArrayEquals(ref(new FreeExtentRef(), 0x68).getRefToken(), e.getFreeExtentRef().getRefToken());
        assertArrayEquals(g.getVolumeGroupRef().getRefToken(), e.getVolumeGroupRef().getRefToken());
        assertEquals(29296875L, e.getSectorOffset());
        assertEquals(3L << 40, e.getRawCapacity());
        assertArrayEquals(v1.getVolumeRef().getRefToken(), back.getDveVolume()[0].getVolume().getRefToken());
        assertEquals(1L << 33, back.getDveVolume()[0].getAmountOfIncrease());

        SnapshotVolume snap = back.getSnapshotVolume()[0];
        assertArrayEquals(ref(new SnapshotRef(), 0x70).getRefToken(), snap.getSnapshotRef().getRefToken());
        assertArrayEquals(v1.getVolumeRef().getRefToken(), snap.getRepositoryVolume().getRefToken());
        assertEquals("Data0-1", UnicodeTranslator.getString(snap.getLabel().getValue()));
        assertEquals(RepositoryFullPolicy.REPOSITORY_FAIL_SNAPSHOT, snap.getRepFullPolicy().getValue());
        assertEquals(50, snap.getFullWarnThreshold());
        assertTrue(snap.getOverWarnThreshold());
        assertEquals(1000000000L, snap.getSnapshotTime());
        assertEquals(1L << 31, snap.getExtentSize());
        assertTrue(snap.getPerms().getMapToLUN());
        assertEquals(1L << 32, back.getGhostVolume()[0].getCapacity());
        assertArrayEquals(new byte[] { 0x0a, (byte) 0xbc }, back.getGhostVolume()[0].getWorldWideName());
        MirrorProxyVolume proxy = back.getMirrorProxyVolume()[0];
        assertArrayEquals(ref(new VolumeRef(), 0x40).getRefToken(), proxy.getBaseVolume().getRefToken());
        assertEquals("Far", proxy.getRemoteUserLabel());
        assertEquals(1L << 30, proxy.getRemoteVolumeInfo().getRemoteVolCapacity());
        assertEquals("Host1", UnicodeTranslator.getString(back.getHost()[0].getLabel().getValue()));
        assertArrayEquals(new byte[] { 1, 2, 3, 4, 5, 6, 7, 8 }, back.getHostPort()[0].getPortName());
        assertEquals(3, back.getHostPort()[0].getHostPortTypeIndex());
        LUNMapping mapping = back.getLunMapping()[0];
        assertEquals(7, mapping.getLun());
        assertArrayEquals(ref(new HostRef(), 0x90).getRefToken(), mapping.getMapRef().getRefToken());
        assertArrayEquals(ref(new VolumeRef(), 0x40).getRefToken(), mapping.getVolumeRef().getRefToken());
    }

    @Test
    public void discoveryResponseSurvivesTheRoundTrip() throws Exception
    {
        DiscoveryResponse response = new DiscoveryResponse();
        response.setAgentType(DiscoveryResponse.AGENT_TYPE_HOST_AGENT);
        response.setHostName("agent-host");
        ControllerDiscoveryData[] entries = new ControllerDiscoveryData[2];
        for (int i = 0; i < 2; i++) {
            entries[i] = new ControllerDiscoveryData();
            entries[i].setControllerRef(ref(new ControllerRef(), 0x50 + i));
            entries[i].getSaId().setWorldWideName(new byte[] { 6, 0, (byte) i });
            entries[i].getSaLabel().setValue(UnicodeTranslator.getBytes("Behind agent " + i));
        }
        response.setControllers(entries);

        DiscoveryResponse back = (DiscoveryResponse) roundTrip(response, new DiscoveryResponse());

        assertEquals(DiscoveryResponse.AGENT_TYPE_HOST_AGENT, back.getAgentType());
        assertEquals("agent-host", back.getHostName());
        assertEquals(2, back.getControllers().length);
        for (int i = 0; i < 2; i++) {
            ControllerDiscoveryData e = back.getControllers()[i];
            assertArrayEquals(ref(new ControllerRef(), 0x50 + i).getRefToken(), e.getControllerRef().getRefToken());
            assertArrayEquals(new byte[] { 6, 0, (byte) i }, e.getSaId().getWorldWideName());
            assertEquals("Behind agent " + i, UnicodeTranslator.getString(e.getSaLabel().getValue()));
        }
    }

    /** Encodes, decodes into {@code into}, and checks every byte was read. */
    private static XDRType roundTrip(XDRType value, XDRType into) throws Exception
    {
        XDROutputStream out = new XDROutputStream();
        value.xdrEncode(out);
        XDRMessageIOV message = out.getMessage();
        byte[] data = new byte[message.getMessageSize()];
        message.copyData(data);
        XDRInputStream in = new XDRInputStream(data);
        into.xdrDecode(in);
        assertEquals("bytes left after decoding", data.length, in.getPosition());
        return into;
    }

    private static <T extends SYMbolRef> T ref(T ref, int id)
    {
        byte[] token = new byte[SYMbolAPIConstants.REF_BYTES];
        token[0] = (byte) 0xa5;
        token[SYMbolAPIConstants.REF_BYTES - 1] = (byte) id;
        ref.setRefToken(token);
        return ref;
    }

    private static TrayRef tray(int id)
    {
        return ref(new TrayRef(), 0x60 + id);
    }
}
