package zaltevo.v0820api07.sam.jal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import zaltevo.standin.StorageArrayStandIn;
import zaltevo.v0700api01.sam.main.PasswordEnter;
import zaltevo.v0711api02.symbol.Drive;
import zaltevo.v0711api02.symbol.RAIDLevel;
import zaltevo.v0711api02.symbol.RepositoryFullPolicy;
import zaltevo.v0711api02.symbol.ReturnCode;

import java.io.StringReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Configuration changes of volume groups, drives, controllers and the whole
 * array through the facade, against a stand-in array with two controllers.
 */
public class StorageArrayConfigurationTest
{
    private static final String CONTROLLER_A = "127.0.0.101";
    private static final String CONTROLLER_B = "127.0.0.102";
    private static final String CONFIG =
        "[array Omega]\nwwn = 600A0B80001100000000000000000E65\n" +
        "controllerA = " + CONTROLLER_A + "\ncontrollerB = " + CONTROLLER_B + "\npassword = secret\n" +
        "drivesPerTray = 6\ndriveCapacity = 36G\ngroup = 5, 3\nvolume = Data, 10G, 1\nvolume = Logs, 20G, 1\n";

    private StorageArrayStandIn m_StandIn;
    private StorageArrayFacade  m_Facade;

    @Before
    public void connect() throws Exception
    {
        m_StandIn = StorageArrayStandIn.start(new StringReader(CONFIG));
        m_Facade = openFacade(new String[] { CONTROLLER_A, CONTROLLER_B }, "secret");
    }

    @After
    public void disconnect()
    {
        m_Facade.close();
        m_StandIn.stop();
    }

    /** A facade on the stand-in controllers at the addresses, giving the password when a change asks for it. */
    public static StorageArrayFacade openFacade(String[] addresses, final String password) throws Exception
    {
        DiscoveredController[] controllers = new DiscoveredController[addresses.length];
        for (int i = 0; i < addresses.length; i++)
            controllers[i] = StorageArrayFacadeTest.discover(addresses[i]);
        StorageArrayFacade facade = new StorageArrayFacade(controllers);
        facade.setPasswordEntry(new PasswordEnter() {
            public String getPassword(String arrayName)
            {
                return password;
            }
        });
        return facade;
    }

    private StorageArrayInfo sai()
    {
        return m_Facade.getStorageArrayInfo();
    }

    @Test
    public void deletingAVolumeGroupFreesItsDrives() throws Exception
    {
        m_Facade.deleteVolumeGroup(sai().getVolumeGroupInfos()[0]);

        assertEquals(0, sai().getVolumeGroupInfos().length);
        assertEquals(0, sai().getVolumeInfos().length);
        for (DriveInfo drive : sai().getDriveInfos())
            assertTrue(drive.getAvailable());
    }

    @Test
    public void onlyUnassignedDrivesBecomeHotSpares() throws Exception
    {
        DriveInfo[] drives = sai().getDriveInfos();
        m_Facade.setDriveHotSpare(new Drive[] { drives[5] }, true);
        assertTrue(sai().getDriveInfos()[5].getHotSpare());
        assertFalse(sai().getDriveInfos()[5].getAvailable());

        try
        {
            m_Facade.setDriveHotSpare(new Drive[] { drives[0] }, true);
            fail("a drive of a volume group became a hot spare");
        }
        catch (ManagementOperationFailedException e)
        {
            assertEquals(ReturnCode.RETCODE_ILLEGAL_PARAM, e.getJALReturnCode().getValue());
        }
        assertFalse(sai().getDriveInfos()[0].getHotSpare());
    }

    @Test
    public void anOfflineControllersVolumesMoveToTheOther() throws Exception
    {
        ControllerInfo a = sai().getControllerInfos()[0];
        ControllerInfo b = sai().getControllerInfos()[1];
        m_Facade.setControllerAvailability(a, false);
        for (VolumeInfo volume : sai().getVolumeInfos())
            assertEquals(2, volume.getCurrentManagerInfo().getPhysicalLocation().getSlot());

        try
        {
            m_Facade.setControllerAvailability(b, false);
            fail("both controllers went offline");
        }
        catch (ManagementOperationFailedException e)
        {
            assertEquals(ReturnCode.RETCODE_ILLEGAL_PARAM, e.getJALReturnCode().getValue());
        }

        m_Facade.setControllerAvailability(a, true);
        assertEquals(1, sai().getVolumeInfos()[0].getCurrentManagerInfo().getPhysicalLocation().getSlot());
    }

    @Test
    public void automaticConfigurationUsesTheDrivesAResetFreed() throws Exception
    {
        m_Facade.clearSAConfiguration();
        assertEquals(0, sai().getVolumeGroupInfos().length);

        m_Facade.autoSAConfiguration();
        assertEquals(1, sai().getVolumeGroupInfos().length);
        assertEquals(5, sai().getVolumeGroupInfos()[0].getRaidLevel().getValue());
        assertEquals(1, sai().getVolumeInfos().length);
        assertEquals(0, sai().getFreeExtentInfos().length);
    }

    @Test
    public void aSnapshotNeedsItsFeatureAndGoesWithItsRepository() throws Exception
    {
        VolumeInfo base = sai().getVolumeInfos()[0];
        VolumeCandidateInfo candidate = m_Facade.getFreeExtentVolumeCandidates(new RAIDLevel(-1), sai())[0];
        try
        {
            m_Facade.createSnapshot(base, candidate, "Data-1", "Data-R1", 1L << 30, 50, 0, base.getCapacity(),
                    new RepositoryFullPolicy(1), false);
            fail("a snapshot without the snapshot feature");
        }
        catch (ManagementOperationFailedException e)
        {
            assertEquals(ReturnCode.RETCODE_PREMIUM_FEATURE_DISABLED, e.getJALReturnCode().getValue());
        }

        m_StandIn.setPremiumFeatureEnabled("Omega", 12, true);
        m_Facade.createSnapshot(base, candidate, "Data-1", "Data-R1", 1L << 30, 50, 0, base.getCapacity(),
                new RepositoryFullPolicy(1), false);
        assertEquals(1, sai().getSnapshotVolumeInfos().length);
        assertEquals(3, sai().getVolumeInfos().length);

        m_Facade.disableSnapshot(sai().getSnapshotVolumeInfos()[0]);
        assertEquals(3, sai().getSnapshotVolumeInfos()[0].getStatus().getValue());
        m_Facade.recreateSnapshot(sai().getSnapshotVolumeInfos()[0]);
        assertEquals(1, sai().getSnapshotVolumeInfos()[0].getStatus().getValue());

        m_Facade.deleteSnapshot(sai().getSnapshotVolumeInfos()[0]);
        assertEquals(0, sai().getSnapshotVolumeInfos().length);
        assertEquals(2, sai().getVolumeInfos().length);
    }
}
