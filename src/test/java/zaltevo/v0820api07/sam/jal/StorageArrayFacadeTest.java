package zaltevo.v0820api07.sam.jal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import zaltevo.standin.StorageArrayStandIn;
import zaltevo.v0700api01.sam.main.PasswordEnter;
import zaltevo.v0711api02.sam.SamResource;
import zaltevo.v0711api02.symbol.ControllerDiscoveryData;
import zaltevo.v0711api02.symbol.PremiumFeature;
import zaltevo.v0711api02.symbol.RAIDLevel;
import zaltevo.v0711api02.symbol.ReturnCode;
import zaltevo.v0711api02.symbol.SYMbolAPIClientV1;
import zaltevo.v0711api02.symbol.VolumeCache;
import zaltevo.v0711api02.symbol.VolumeMediaScanParams;

import java.io.StringReader;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The facade against a stand-in array with two controllers.
 */
public class StorageArrayFacadeTest
{
    private static final String CONTROLLER_A = "127.0.0.51";
    private static final String CONTROLLER_B = "127.0.0.52";
    private static final String CONFIG =
        "[array Omega]\nwwn = 600A0B80001100000000000000000E51\n" +
        "controllerA = " + CONTROLLER_A + "\ncontrollerB = " + CONTROLLER_B + "\npassword = secret\n" +
        "drivesPerTray = 6\ndriveCapacity = 36G\ngroup = 5, 3\nvolume = Data, 10G, 1\nvolume = Logs, 20G, 1\ngroup = 1, 2\nvolume = All, 36G, 2\n";

    private StorageArrayStandIn m_StandIn;
    private StorageArrayFacade  m_Facade;

    @Before
    public void startStandIn() throws Exception
    {
        m_StandIn = StorageArrayStandIn.start(new StringReader(CONFIG));
    }

    @After
    public void stopStandIn()
    {
        if (m_Facade != null)
            m_Facade.close();
        m_StandIn.stop();
    }

    /** The two controllers as discovery gives them, controller A first. */
    private static DiscoveredController[] discoverControllers() throws Exception
    {
        return new DiscoveredController[] { discover(CONTROLLER_A), discover(CONTROLLER_B) };
    }

    public static DiscoveredController discover(String address) throws Exception
    {
        InetAddress inetAddress = InetAddress.getByName(address);
        SYMbolAPIClientV1 client = new SYMbolAPIClientV1(inetAddress, StorageArrayStandIn.PORT, false);
        try
        {
            ControllerDiscoveryData data = client.discoverControllers().getControllers()[0];
            return new DiscoveredController(data.getControllerRef(), data.getSaId(), new InetAddress[] { inetAddress });
        }
        finally
        {
            client.close();
        }
    }

    @Test
    public void facadeReadsTheArrayNameControllersAndDrives() throws Exception
    {
        m_Facade = new StorageArrayFacade(discoverControllers());
        StorageArrayInfo sai = m_Facade.getStorageArrayInfo();

        assertEquals("Omega", sai.getUserAssignedLabel());
        assertEquals(2, sai.getControllerInfos().length);
        ControllerInfo controllerB = sai.getControllerInfos()[1];
        assertSame(controllerB, sai.getControllerInfoFor(controllerB.getControllerRef()));
        assertSame(sai.getTrayInfos()[0], sai.getTrayInfoFor(controllerB.getPhysicalLocation().getTrayRef()));
        assertEquals(6, sai.getDriveInfos().length);
        VolumeGroupInfo group = sai.getVolumeGroupInfos()[0];
        assertEquals(3, sai.getDriveInfosInVolGroup(group.getVolumeGroupRef()).length);
    }

    @Test
    public void volumesAndFreeCapacityResolveToTheirGroupAndOwner() throws Exception
    {
        m_Facade = new StorageArrayFacade(discoverControllers());
        StorageArrayInfo sai = m_Facade.getStorageArrayInfo();
        VolumeGroupInfo raid5 = sai.getVolumeGroupInfos()[0];
        VolumeGroupInfo full = sai.getVolumeGroupInfos()[1];

        VolumeInfo[] volumes = sai.getVolumeInfosInVolGroup(raid5.getVolumeGroupRef());
        assertEquals(2, volumes.length);
        assertEquals("Logs", volumes[1].getUserAssignedLabel());
        assertSame(raid5, volumes[1].getVolumeGroupInfo());
        assertSame(sai.getControllerInfos()[1], volumes[1].getCurrentManagerInfo());
        assertTrue(volumes[0].getSectorOffset() < volumes[1].getSectorOffset());
        assertFalse(volumes[1].isDVEInProgress());

        // RAID 5 over three 36G drives offers 72G; the volumes use 30G.
        FreeExtentInfo[] free = sai.getFreeExtentInfosInVolGroup(raid5.getVolumeGroupRef());
        assertEquals(1, free.length);
        assertEquals(42L << 30, free[0].getRawCapacity());
        assertSame(raid5, free[0].getVolumeGroupInfo());
        assertTrue(free[0].getSectorOffset() > volumes[1].getSectorOffset());
        assertTrue(raid5.getContainsFreeExtents());
        assertEquals(0, sai.getFreeExtentInfosInVolGroup(full.getVolumeGroupRef()).length);
        assertFalse(full.getContainsFreeExtents());
    }

    @Test
    public void facadeConnectsToTheNextControllerWhenTheFirstDoesNotAnswer() throws Exception
    {
        DiscoveredController[] controllers = discoverControllers();
        m_StandIn.setControllerReachable(CONTROLLER_A, false);

        m_Facade = new StorageArrayFacade(controllers);

        assertEquals("Omega", m_Facade.getStorageArrayInfo().getUserAssignedLabel());
    }

    @Test
    public void refreshFailsOverToTheOtherControllerWhenOneStopsAnswering() throws Exception
    {
        m_Facade = new StorageArrayFacade(discoverControllers());
        final List<StorageArrayEvent> events = new ArrayList<StorageArrayEvent>();
        m_Facade.addStorageArrayListener(new StorageArrayListener() {
            public void notify(StorageArrayEvent event)
            {
                events.add(event);
            }
        });

        m_StandIn.setControllerReachable(CONTROLLER_A, false);
        m_StandIn.setNeedsAttention("Omega", true);
        m_Facade.refresh();
        assertTrue(m_Facade.getStorageArrayInfo().getSaInfo().getNeedsAttention());

        m_StandIn.setControllerReachable(CONTROLLER_A, true);
        m_StandIn.setControllerReachable(CONTROLLER_B, false);
        m_StandIn.setNeedsAttention("Omega", false);
        m_Facade.refresh();
        assertFalse(m_Facade.getStorageArrayInfo().getSaInfo().getNeedsAttention());

        assertEquals(2, events.size());
        assertEquals(StorageArrayEvent.REFRESH, events.get(1).getEventType());
        assertEquals(m_StandIn.getConfigGeneration("Omega"), events.get(1).getConfigNum());
    }

    @Test
    public void refreshThrowsWhenNoControllerAnswers() throws Exception
    {
        m_Facade = new StorageArrayFacade(discoverControllers());
        m_StandIn.setControllerReachable(CONTROLLER_A, false);
        m_StandIn.setControllerReachable(CONTROLLER_B, false);

        try
        {
            m_Facade.refresh();
            fail("refresh() with no controller answering");
        }
        catch (ManagementOperationFailedException e)
        {
            assertEquals(JALReturnCode.COMMUNICATION_FAILURE, e.getJALReturnCode().getValue());
        }
    }

    /** Answers the password prompts with the given passwords in turn, then cancels. */
    private static class ScriptedPasswordEnter extends PasswordEnter
    {
        private final List<String> m_Answers = new ArrayList<String>();
        int m_Asked = 0;

        ScriptedPasswordEnter(String... answers)
        {
            for (String answer : answers)
                m_Answers.add(answer);
        }

        public String getPassword(String arrayName)
        {
            assertEquals("Omega", arrayName);
            return (m_Asked < m_Answers.size()) ? m_Answers.get(m_Asked++) : null;
        }
    }

    @Test
    public void volumeSettingsReachTheArrayAndComeBackOnRefresh() throws Exception
    {
        m_Facade = new StorageArrayFacade(discoverControllers());
        ScriptedPasswordEnter passwordEnter = new ScriptedPasswordEnter("wrong", "secret");
        m_Facade.setPasswordEntry(passwordEnter);
        StorageArrayInfo sai = m_Facade.getStorageArrayInfo();
        VolumeInfo data = sai.getVolumeInfos()[0];

        m_Facade.setVolumeParams(data, 4);
        assertEquals(2, passwordEnter.m_Asked);
        VolumeCache cache = new VolumeCache(data.getCache());
        cache.setWriteCacheEnable(false);
        cache.setReadAheadMultiplier(3);
        m_Facade.setVolumeCacheParams(data, cache);
        VolumeMediaScanParams scan = new VolumeMediaScanParams();
        scan.setEnable(true);
        scan.setParityValidationEnable(true);
        m_Facade.setVolumeMediaScanParams(data, scan);
        ControllerInfo controllerB = sai.getControllerInfos()[1];
        m_Facade.assignVolumeOwnership(data, controllerB);

        VolumeInfo after = m_Facade.getStorageArrayInfo().getVolumeInfos()[0];
        assertEquals(4, after.getReconPriority());
        assertFalse(after.getCache().getWriteCacheEnable());
        assertFalse(after.getCache().getWriteCacheActive());
        assertEquals(3, after.getCache().getReadAheadMultiplier());
        assertTrue(after.getMediaScan().getParityValidationEnable());
        assertEquals(controllerB.getReference(), after.getCurrentManagerInfo().getReference());
        assertEquals(2, passwordEnter.m_Asked);
    }

    @Test
    public void deletedVolumeLeavesFreeCapacityInItsGroup() throws Exception
    {
        m_Facade = new StorageArrayFacade(discoverControllers());
        m_Facade.setPasswordEntry(new ScriptedPasswordEnter("secret"));
        StorageArrayInfo sai = m_Facade.getStorageArrayInfo();
        VolumeGroupInfo raid5 = sai.getVolumeGroupInfos()[0];
        VolumeGroupInfo full = sai.getVolumeGroupInfos()[1];

        m_Facade.deleteVolume(sai.getVolumeInfosInVolGroup(raid5.getVolumeGroupRef())[1]);

        sai = m_Facade.getStorageArrayInfo();
        assertEquals(2, sai.getVolumeInfos().length);
        FreeExtentInfo[] free = sai.getFreeExtentInfosInVolGroup(raid5.getVolumeGroupRef());
        assertEquals(1, free.length);
        assertEquals(62L << 30, free[0].getRawCapacity());

        // The only volume of a volume group goes with its group.
        m_Facade.deleteVolume(sai.getVolumeInfosInVolGroup(full.getVolumeGroupRef())[0]);
        sai = m_Facade.getStorageArrayInfo();
        assertEquals(1, sai.getVolumeGroupInfos().length);
        int unassigned = 0;
        for (DriveInfo drive : sai.getDriveInfos())
            unassigned += drive.getAvailable() ? 1 : 0;
        assertEquals(3, unassigned);
    }

    @Test
    public void volumesAreCreatedOnFreeCapacityAndOnNewVolumeGroups() throws Exception
    {
        m_Facade = new StorageArrayFacade(discoverControllers());
        m_Facade.setPasswordEntry(new ScriptedPasswordEnter("secret"));
        StorageArrayInfo sai = m_Facade.getStorageArrayInfo();
        VolumeGroupInfo raid5 = sai.getVolumeGroupInfos()[0];
        ControllerInfo controllerA = sai.getControllerInfos()[0];

        VolumeCandidateInfo[] onFreeExtents = m_Facade.getFreeExtentVolumeCandidates(new RAIDLevel(-1), sai);
        assertEquals(1, onFreeExtents.length);
        assertSame(raid5, onFreeExtents[0].getFreeExtentInfo().getVolumeGroupInfo());
        assertEquals(42L << 30, onFreeExtents[0].getUsableSize());
        m_Facade.createVolume(controllerA, onFreeExtents[0], "Backup", 10L << 30, 128 * 1024, 2, false, true);

        sai = m_Facade.getStorageArrayInfo();
        VolumeInfo[] inRaid5 = sai.getVolumeInfosInVolGroup(raid5.getVolumeGroupRef());
        assertEquals(3, inRaid5.length);
        assertEquals("Backup", inRaid5[2].getUserAssignedLabel());
        assertEquals(128 * 1024, inRaid5[2].getSegmentSize());
        assertEquals(32L << 30, sai.getFreeExtentInfosInVolGroup(raid5.getVolumeGroupRef())[0].getRawCapacity());

        // One drive is left unassigned: only a RAID 0 group of it can be made.
        VolumeCandidateInfo[] onDrives = m_Facade.getVolumeCandidatesByDriveCount(new RAIDLevel(-1), sai);
        assertEquals(1, onDrives.length);
        assertEquals(0, onDrives[0].getRaidLevel().getValue());
        assertEquals(1, onDrives[0].getDriveInfos().length);
        DriveInfo freeDrive = onDrives[0].getDriveInfos()[0];
        assertSame(sai.getTrayInfos()[0], freeDrive.getLocationInfo().getTrayInfo());
        assertEquals(6, freeDrive.getLocationInfo().getSlot());
        VolumeCandidateInfo[] chosen = m_Facade.getVolumeCandidatesForDrives(new DriveInfo[] { freeDrive }, sai);
        assertEquals(1, chosen.length);
        assertEquals(0, chosen[0].getRaidLevel().getValue());
        assertEquals(0, m_Facade.getVolumeCandidatesForDrives(sai.getDriveInfos(), sai).length);
        m_Facade.createVolume(controllerA, onDrives[0], "Scratch", 36L << 30, 64 * 1024, 1, false, true);

        sai = m_Facade.getStorageArrayInfo();
        assertEquals(3, sai.getVolumeGroupInfos().length);
        VolumeGroupInfo newGroup = sai.getVolumeGroupInfos()[2];
        assertEquals(3, newGroup.getSequenceNum());
        assertEquals("Scratch", sai.getVolumeInfosInVolGroup(newGroup.getVolumeGroupRef())[0].getUserAssignedLabel());
        assertEquals(1, sai.getDriveInfosInVolGroup(newGroup.getVolumeGroupRef()).length);
        assertEquals(0, m_Facade.getVolumeCandidatesByDriveCount(new RAIDLevel(-1), sai).length);
    }

    @Test
    public void volumesAreMappedToTheDefaultGroupOrWithPartitionsToAHost() throws Exception
    {
        m_Facade = new StorageArrayFacade(discoverControllers());
        m_Facade.setPasswordEntry(new ScriptedPasswordEnter("secret"));
        StorageArrayInfo sai = m_Facade.getStorageArrayInfo();

        // Every volume and the access volume start in the default group.
        LunMappingInfo[] defaults = LunMappingInfo.getDefaultMappings(sai);
        assertEquals(4, defaults.length);
        assertTrue(LunMappingInfo.hasDefaultGroupUTMMapping(sai));
        assertEquals(1, sai.getVolumeInfos()[0].getNumMappings());
        assertNull(defaults[1].getTopologyElement());

        m_Facade.createCluster("Cluster1");
        ClusterInfo cluster = m_Facade.getStorageArrayInfo().getClusterInfos()[0];
        m_Facade.createHost("Host1", cluster);
        HostInfo host = m_Facade.getStorageArrayInfo().getHostInfos()[0];
        m_Facade.createHostPort(new byte[] { 0x21, 0, 0, (byte) 0xe0, (byte) 0x8b, 1, 2, 3 }, "Port1", 2, host);
        sai = m_Facade.getStorageArrayInfo();
        cluster = sai.getClusterInfos()[0];
        host = sai.getHostInfos()[0];
        HostPortInfo port = sai.getHostPortInfos()[0];
        assertEquals("Host1", cluster.getChild(sai, 0).getHostLabel());
        assertSame(cluster, host.getClusterInfo());
        assertSame(host, port.getHostInfo());
        assertEquals("210000E08B010203", port.getHostPortIdentifier());
        assertEquals(2, port.getHostPortTypeIndex());

        // Mapping to a host needs the storage partitions premium feature.
        VolumeCandidateInfo candidate = m_Facade.getFreeExtentVolumeCandidates(new RAIDLevel(-1), sai)[0];
        m_Facade.createVolume(sai.getControllerInfos()[0], candidate, "ForHost", 1L << 30, 64 * 1024, 1, false, true);
        sai = m_Facade.getStorageArrayInfo();
        VolumeInfo forHost = sai.getVolumeInfos()[3];
        assertEquals(0, forHost.getNumMappings());
        try
        {
            m_Facade.createLUNMapping(forHost.getVolumeRef(), 0, 15, host);
            fail("a host mapping without the storage partitions feature");
        }
        catch (ManagementOperationFailedException e)
        {
            assertEquals(ReturnCode.RETCODE_PREMIUM_FEATURE_DISABLED, e.getJALReturnCode().getValue());
        }
        m_StandIn.setPremiumFeatureEnabled("Omega", PremiumFeature.FEATURE_STORAGE_PARTITIONS, true);
        m_Facade.createLUNMapping(forHost.getVolumeRef(), 0, 15, host);

        sai = m_Facade.getStorageArrayInfo();
        assertTrue(sai.isAnyPartitionsFeatureEnabled());
        LunMappingInfo[] hostMappings = sai.getHostInfos()[0].getMappings(sai);
        assertEquals(1, hostMappings.length);
        assertEquals(LunMappingInfo.MAPPING_VOLUME, hostMappings[0].getMappingType());
        assertEquals("ForHost", hostMappings[0].getVolumeInfo().getUserAssignedLabel());
        assertSame(sai.getHostInfos()[0], hostMappings[0].getTopologyElement());
        assertTrue(sai.getHostPortInfos()[0].hasVolumeMapping(sai, sai.getVolumeInfos()[3].getVolumeRef()));
        assertFalse(sai.getClusterInfos()[0].hasVolumeMapping(sai, sai.getVolumeInfos()[3].getVolumeRef()));
    }

    @Test
    public void refusedChangesFailWithTheirReason() throws Exception
    {
        m_Facade = new StorageArrayFacade(discoverControllers());
        VolumeInfo data = m_Facade.getStorageArrayInfo().getVolumeInfos()[0];
        long generation = m_StandIn.getConfigGeneration("Omega");

        try
        {
            m_Facade.setVolumeParams(data, 4);
            fail("a change without the array's password");
        }
        catch (ManagementOperationFailedException e)
        {
            assertEquals(JALReturnCode.PASSWORD_INVALID, e.getJALReturnCode().getValue());
        }

        m_Facade.setPasswordEntry(new ScriptedPasswordEnter("secret"));
        try
        {
            m_Facade.setVolumeParams(data, 9);
            fail("a priority the array does not have");
        }
        catch (ManagementOperationFailedException e)
        {
            assertEquals(ReturnCode.RETCODE_ILLEGAL_PARAM, e.getJALReturnCode().getValue());
            assertEquals("The storage array refused a value of the operation as not valid.",
                    SamResource.getErrorString(e.getJALReturnCode()));
        }
        try
        {
            VolumeCandidateInfo candidate = m_Facade.getFreeExtentVolumeCandidates(
                    new RAIDLevel(-1), m_Facade.getStorageArrayInfo())[0];
            m_Facade.createVolume(m_Facade.getStorageArrayInfo().getControllerInfos()[0], candidate,
                    "Logs", 1L << 30, 64 * 1024, 1, false, true);
            fail("a second volume named Logs");
        }
        catch (ManagementOperationFailedException e)
        {
            assertEquals(ReturnCode.RETCODE_LABEL_EXISTS, e.getJALReturnCode().getValue());
        }
        assertEquals(generation, m_StandIn.getConfigGeneration("Omega"));
    }
}
