package zaltevo.v0800api05.sam.volume;

import static org.junit.Assert.assertEquals;

import zaltevo.dmv.GuiTestSupport;
import zaltevo.standin.StorageArrayStandIn;
import zaltevo.v0711api02.sam.MessageBox;
import zaltevo.v0711api02.symbol.RAIDLevel;
import zaltevo.v0711api02.symbol.RepositoryFullPolicy;
import zaltevo.v0820api07.sam.jal.StorageArrayConfigurationTest;
import zaltevo.v0820api07.sam.jal.StorageArrayFacade;
import zaltevo.v0820api07.sam.jal.VolumeInfo;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.StringReader;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * Increasing a snapshot repository's capacity through its dialog, against a stand-in array.
 */
public class RepositoryIncreaseCapacityDialogTest
{
    private static final String CONTROLLER_A = "127.0.0.106";
    private static final String CONFIG =
        "[array Omega]\nwwn = 600A0B80001100000000000000000E6A\n" +
        "controllerA = " + CONTROLLER_A + "\npassword = secret\n" +
        "drivesPerTray = 4\ndriveCapacity = 36G\ngroup = 5, 3\nvolume = Data, 10G, 1\n";

    private StorageArrayStandIn m_StandIn;
    private StorageArrayFacade  m_Facade;

    @After
    public void stop() throws Exception
    {
        GuiTestSupport.disposeWindows();
        m_Facade.close();
        m_StandIn.stop();
    }

    private VolumeInfo repository()
    {
        return m_Facade.getStorageArrayInfo().getVolumeInfoFor(
            m_Facade.getStorageArrayInfo().getSnapshotVolumeInfos()[0].getRepositoryVolume());
    }

    @Test
    public void theRepositoryGrowsByTheCapacityAdded() throws Exception
    {
        m_StandIn = StorageArrayStandIn.start(new StringReader(CONFIG));
        m_StandIn.setPremiumFeatureEnabled("Omega", 12, true);
        m_Facade = StorageArrayConfigurationTest.openFacade(new String[] { CONTROLLER_A }, "secret");
        VolumeInfo base = m_Facade.getStorageArrayInfo().getVolumeInfos()[0];
        m_Facade.createSnapshot(base, m_Facade.getFreeExtentVolumeCandidates(new RAIDLevel(-1), m_Facade.getStorageArrayInfo())[0],
            "Data-1", "Data-R1", 1L << 30, 50, 0, base.getCapacity(), new RepositoryFullPolicy(1), false);

        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                JFrame frame = new JFrame("AMW");
                frame.setVisible(true);
                RepositoryIncreaseCapacityDialog dialog =
                    new RepositoryIncreaseCapacityDialog(frame, m_Facade, repository(), null);
                ((JTextField) find(dialog, JTextField.class, null)).setText("1");
                dialog.setVisible(true);
                ((AbstractButton) find(dialog, AbstractButton.class, "OK")).doClick();
            }
        });
        for (int i = 0; i < 100 && confirmation() == null; i++)
            Thread.sleep(100);
        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                ((AbstractButton) find(confirmation(), AbstractButton.class, "OK")).doClick();
            }
        });
        for (int i = 0; i < 100 && repository().getCapacity() == (1L << 30); i++)
            Thread.sleep(100);
        assertEquals(2L << 30, repository().getCapacity());
    }

    private static Window confirmation()
    {
        for (Window window : Window.getWindows())
        {
            if (window instanceof MessageBox && window.isShowing())
                return window;
        }
        return null;
    }

    private static Component find(Container container, Class type, String text)
    {
        for (Component component : container.getComponents())
        {
            if (type.isInstance(component)
                && (text == null || text.equals(((AbstractButton) component).getText())))
                return component;
            if (component instanceof Container)
            {
                Component found = find((Container) component, type, text);
                if (found != null)
                    return found;
            }
        }
        return null;
    }
}
