package zaltevo.v0800api05.sam.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import zaltevo.dmv.GuiTestSupport;
import zaltevo.standin.StorageArrayStandIn;
import zaltevo.v0820api07.sam.jal.StorageArrayConfigurationTest;
import zaltevo.v0820api07.sam.jal.StorageArrayFacade;

import java.awt.Window;
import java.io.StringReader;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * Only the premium features the array has enabled can be disabled, and
 * disabling one turns it off at the array.
 */
public class FeatureDisableDialogTest
{
    private static final String CONTROLLER_A = "127.0.0.145";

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
    public void anEnabledFeatureIsListedAndDisabled() throws Exception
    {
        m_StandIn = StorageArrayStandIn.start(new StringReader("[array Lambda]\nwwn = 600A0B80001100000000000000000145\n"
            + "controllerA = " + CONTROLLER_A + "\npassword = secret\ndrivesPerTray = 2\n"));
        m_StandIn.setPremiumFeatureEnabled("Lambda", 12, true);
        m_Facade = StorageArrayConfigurationTest.openFacade(new String[] { CONTROLLER_A }, "secret");

        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                JFrame frame = new JFrame("AMW");
                frame.setVisible(true);
                new FeatureDisableDialog(frame, m_Facade, null).setVisible(true);
            }
        });
        final Window dialog = GuiTestSupport.waitForWindow(new GuiTestSupport.WindowTest() {
            public boolean matches(Window window)
            {
                return window.isShowing() && window instanceof FeatureDisableDialog;
            }
        });
        final JList features = (JList)GuiTestSupport.findComponent(dialog, JList.class);
        assertEquals(1, features.getModel().getSize());
        assertEquals("Snapshot Volumes", features.getModel().getElementAt(0).toString());
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run()
            {
                features.setSelectedIndex(0);
            }
        });
        GuiTestSupport.press(dialog, "OK...");
        GuiTestSupport.press(GuiTestSupport.waitForWindowShowing("no snapshot volume can be created"), "OK");
        for (int i = 0; i < 100 && dialog.isShowing(); i++)
            Thread.sleep(100);

        assertFalse(dialog.isShowing());
        assertFalse(m_Facade.getStorageArrayInfo().isPremiumFeatureEnabled(12));
    }
}
