package zaltevo.v0800api05.sam.configuration;

import static org.junit.Assert.assertEquals;

import zaltevo.dmv.GuiTestSupport;
import zaltevo.standin.StorageArrayStandIn;
import zaltevo.v0711api02.sam.ConfirmationBox;
import zaltevo.v0711api02.sam.MessageBox;
import zaltevo.v0800api05.sam.util.SelectionEvent;
import zaltevo.v0820api07.sam.jal.DriveInfo;
import zaltevo.v0820api07.sam.jal.StorageArrayConfigurationTest;
import zaltevo.v0820api07.sam.jal.StorageArrayFacade;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.StringReader;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The configuration view's executor carries out drive and volume group jobs
 * on a stand-in array through its background tasks.
 */
public class ConfigViewExecutorTest
{
    private static final String CONTROLLER_A = "127.0.0.103";
    private static final String CONFIG =
        "[array Omega]\nwwn = 600A0B80001100000000000000000E67\n" +
        "controllerA = " + CONTROLLER_A + "\npassword = secret\n" +
        "drivesPerTray = 5\ndriveCapacity = 36G\ngroup = 5, 3\nvolume = Data, 10G, 1\n";

    private StorageArrayStandIn m_StandIn;
    private StorageArrayFacade  m_Facade;
    private JFrame              m_Frame;
    private ConfigViewExecutor  m_Executor;

    @Before
    public void start() throws Exception
    {
        m_StandIn = StorageArrayStandIn.start(new StringReader(CONFIG));
        m_Facade = StorageArrayConfigurationTest.openFacade(new String[] { CONTROLLER_A }, "secret");
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run()
            {
                m_Frame = new JFrame("AMW");
                m_Frame.setSize(400, 300);
                m_Frame.setVisible(true);
                m_Executor = new ConfigViewExecutor(m_Frame, m_Facade, null);
            }
        });
    }

    @After
    public void stop() throws Exception
    {
        GuiTestSupport.disposeWindows();
        m_Facade.close();
        m_StandIn.stop();
    }

    @Test
    public void aSelectedDriveBecomesAHotSpare() throws Exception
    {
        final DriveInfo[] unassigned = { m_Facade.getStorageArrayInfo().getDriveInfos()[4] };
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run()
            {
                m_Executor.setHotSpareDrive(new SelectionEvent(this, unassigned, 3));
            }
        });
        GuiTestSupport.waitFor("the drive is a hot spare", () -> m_Facade.getStorageArrayInfo().getDriveInfos()[4].getHotSpare());
    }

    @Test
    public void aLocatedVolumeGroupBlinksUntilTheBoxIsClosed() throws Exception
    {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run()
            {
                m_Executor.vgLocate(new SelectionEvent(this, m_Facade.getStorageArrayInfo().getVolumeGroupInfos()[0]));
            }
        });
        GuiTestSupport.waitFor("the stop box shows", () -> GuiTestSupport.showing(ConfirmationBox.class) != null);
        assertEquals(3, m_StandIn.getArray("Omega").getIdentifiedDriveKeys().size());

        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                firstButton(GuiTestSupport.showing(ConfirmationBox.class)).doClick();
            }
        });
        GuiTestSupport.waitFor("the blinking stops", () -> m_StandIn.getArray("Omega").getIdentifiedDriveKeys().isEmpty());
    }

    @Test
    public void theRedundancyCheckReportsEachVolume() throws Exception
    {
        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                m_Executor.redundancyCheck(new SelectionEvent(this, m_Facade.getStorageArrayInfo().getVolumeGroupInfos()[0]));
            }
        });
        GuiTestSupport.waitFor("the confirmation shows", () -> GuiTestSupport.showing(MessageBox.class) != null);
        click(GuiTestSupport.showing(MessageBox.class));
        GuiTestSupport.waitFor("the check dialog shows", () -> GuiTestSupport.showing(ParityScanJDialog.class) != null);
        final ParityScanJDialog dialog = (ParityScanJDialog) GuiTestSupport.showing(ParityScanJDialog.class);
        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                dialog.m_StartButton.doClick();
            }
        });
        GuiTestSupport.waitFor("the check is done", () -> dialog.m_StatusLabel.getText().equals(Resource.getString("REDUNDANCY_CHECK_DONE")));
        assertEquals("Data: " + Resource.getString("REDUNDANCY_CHECK_SUCCESSFUL") + "\n", dialog.m_Results.getText());
    }

    /** Clicks the first button of the window (OK). */
    private static void click(final Window window)
    {
        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                firstButton(window).doClick();
            }
        });
    }

    private static AbstractButton firstButton(Container container)
    {
        for (Component component : container.getComponents())
        {
            if (component instanceof AbstractButton)
                return (AbstractButton) component;
            if (component instanceof Container)
            {
                AbstractButton button = firstButton((Container) component);
                if (button != null)
                    return button;
            }
        }
        return null;
    }
}
