package zaltevo.v0711api02.sam.main;

import static org.junit.Assert.assertEquals;

import zaltevo.dmv.GuiTestSupport;
import zaltevo.standin.StorageArrayStandIn;
import zaltevo.v0711api02.sam.SpinBox;
import zaltevo.v0711api02.symbol.FibreInterfaceInfo;
import zaltevo.v0820api07.sam.jal.ControllerInfo;
import zaltevo.v0820api07.sam.jal.StorageArrayConfigurationTest;
import zaltevo.v0820api07.sam.jal.StorageArrayFacade;

import java.awt.Window;
import java.io.StringReader;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * The preferred loop ID chosen in the dialog reaches the array's host interface.
 */
public class ChangeLoopIdDialogTest
{
    private static final String CONTROLLER_A = "127.0.0.141";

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
    public void theNormalIdChosenBecomesTheInterfacesPreferredId() throws Exception
    {
        m_StandIn = StorageArrayStandIn.start(new StringReader("[array Kappa]\nwwn = 600A0B80001100000000000000000141\n"
            + "controllerA = " + CONTROLLER_A + "\npassword = secret\ndrivesPerTray = 2\n"));
        m_Facade = StorageArrayConfigurationTest.openFacade(new String[] { CONTROLLER_A }, "secret");
        final ControllerInfo controller = m_Facade.getStorageArrayInfo().getControllerInfos()[0];
        final FibreInterfaceInfo port2 = m_Facade.getControllerHostInterfaces(controller)[1].getFibre();

        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                JFrame frame = new JFrame("AMW");
                frame.setVisible(true);
                new ChangeLoopIdDialog(frame, m_Facade, controller, port2.getPortName(), port2.getHardAddress(), null)
                    .setVisible(true);
            }
        });
        Window dialog = GuiTestSupport.waitForWindow(new GuiTestSupport.WindowTest() {
            public boolean matches(Window window)
            {
                return window.isShowing() && window instanceof ChangeLoopIdDialog;
            }
        });
        final SpinBox spinBox = (SpinBox)GuiTestSupport.findComponent(dialog, SpinBox.class);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run()
            {
                spinBox.setPosition(5);
            }
        });
        GuiTestSupport.press(dialog, "OK");
        GuiTestSupport.press(GuiTestSupport.waitForWindowShowing(Resource.getString("CHANGE_LOOP_ID_MSG")), "OK");

        assertEquals(5, m_Facade.getControllerHostInterfaces(controller)[1].getFibre().getHardAddress());
        assertEquals(125, m_Facade.getControllerHostInterfaces(controller)[0].getFibre().getHardAddress());
    }
}
