package zaltevo.v0820api07.sam.main;

import static org.junit.Assert.assertTrue;

import zaltevo.dmv.GuiTestSupport;
import zaltevo.standin.StorageArrayStandIn;
import zaltevo.v0820api07.sam.jal.DiscoveredController;
import zaltevo.v0820api07.sam.jal.StorageArrayFacade;
import zaltevo.v0820api07.sam.jal.StorageArrayFacadeTest;

import java.awt.Window;
import java.io.StringReader;

import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * The profile dialog loads the array's profile and shows its controllers,
 * drives and volumes.
 */
public class ProfileDialogTest
{
    private static final String CONTROLLER_A = "127.0.0.143";
    private static final String CONTROLLER_B = "127.0.0.144";

    private StorageArrayStandIn m_StandIn;
    private StorageArrayFacade  m_Facade;

    @After
    public void stop() throws Exception
    {
        GuiTestSupport.disposeWindows();
        m_Facade.close();
        m_StandIn.stop();
    }

    @Test
    public void theAllTabHoldsTheControllersDrivesAndVolumes() throws Exception
    {
        m_StandIn = StorageArrayStandIn.start(new StringReader("[array Mu]\nwwn = 600A0B80001100000000000000000143\n"
            + "controllerA = " + CONTROLLER_A + "\ncontrollerB = " + CONTROLLER_B + "\n"
            + "drivesPerTray = 4\ndriveCapacity = 36G\ngroup = 5, 3\nvolume = Ledger, 10G, 1\n"));
        m_Facade = new StorageArrayFacade(new DiscoveredController[] { StorageArrayFacadeTest.discover(CONTROLLER_A) });

        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                JFrame frame = new JFrame("AMW");
                frame.setVisible(true);
                new ProfileDialog(frame, m_Facade, null).setVisible(true);
            }
        });
        Window dialog = GuiTestSupport.waitForWindowShowing("Volume name: Ledger");
        String all = ((JTextArea)GuiTestSupport.findComponent(dialog, JTextArea.class)).getText();

        assertTrue(all, all.startsWith("PROFILE FOR STORAGE ARRAY: Mu"));
        assertTrue(all, all.contains("Controller in tray 0, slot A"));
        assertTrue(all, all.contains("Controller in tray 0, slot B"));
        assertTrue(all, all.contains("Drive at tray 0, slot 4"));
        assertTrue(all, all.contains("Volume Ledger (10 GB)"));
    }
}
