package zaltevo.v0711api02.sam.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import zaltevo.dmv.GuiTestSupport;
import zaltevo.dmv.MainScreen;
import zaltevo.standin.StorageArrayStandIn;

import java.io.StringReader;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Manage on an array of the domain opens its Array Management Window, whose
 * menus follow what is selected in its configuration view.
 */
public class MainFrameTest
{
    private static final String CONFIG =
        "[array Omega]\nwwn = 600A0B80001100000000000000000151\ncontrollerA = 127.0.0.151\ncontrollerB = 127.0.0.152\n" +
        "group = 5, 5\nvolume = Data, 40G, 1\n";

    @Rule
    public TemporaryFolder m_DataDir = new TemporaryFolder();

    private StorageArrayStandIn m_StandIn = StorageArrayStandIn.start(new StringReader(CONFIG));
    private MainScreen          m_Screen;

    public MainFrameTest() throws Exception
    {
    }

    @After
    public void stop() throws Exception
    {
        GuiTestSupport.closeMainScreen(m_Screen);
        m_StandIn.stop();
    }

    @Test
    public void manageOpensTheWindowWhoseMenusFollowTheSelection() throws Exception
    {
        m_Screen = GuiTestSupport.startMainScreen(m_DataDir.getRoot());
        MainFrame frame = GuiTestSupport.manage(GuiTestSupport.discoverArray(m_Screen, "Omega", "127.0.0.151", "127.0.0.152"));
        assertEquals("Omega - Array Management", frame.getTitle());
        assertEquals(2, frame.m_ViewTabs.getTabCount());

        GuiTestSupport.selectTreeNode(frame.m_ConfigurationView, "Data");
        assertTrue(frame.m_MenuItemDeleteVol.isEnabled());
        assertFalse(frame.m_MenuItemDeleteVG.isEnabled());
    }
}
