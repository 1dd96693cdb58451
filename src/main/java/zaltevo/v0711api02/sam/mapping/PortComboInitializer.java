package zaltevo.v0711api02.sam.mapping;

import zaltevo.dmv.util.ParentModalDialog;
import zaltevo.trace.Trace;
import zaltevo.v0711api02.sam.util.BackgroundTask;
import zaltevo.v0711api02.sam.util.BackgroundTaskComplete;
import zaltevo.v0820api07.sam.jal.Convert;
import zaltevo.v0820api07.sam.jal.ManagementOperationFailedException;
import zaltevo.v0820api07.sam.jal.StorageArrayFacade;

import javax.swing.JComboBox;

/**
 * Fills the host port identifier combo of a dialog, in the background, with
 * the world wide names of the host ports the array sees that no host port
 * of its topology names yet.
 */
public class PortComboInitializer implements BackgroundTaskComplete
{
    private StorageArrayFacade m_Facade;
    private JComboBox m_Combo;
    private byte[][] m_PortNames = new byte[0][];

    public PortComboInitializer(ParentModalDialog dialog, StorageArrayFacade facade, JComboBox combo)
    {
        m_Facade = facade;
        m_Combo = combo;
        new BackgroundTask(this)
        {
            public void performOp() throws ManagementOperationFailedException
            {
                m_PortNames = m_Facade.getUnlabeledHostPorts();
            }
        }.start();
    }

    public void done()
    {
        m_Combo.removeAllItems();
        for (int i = 0; i < m_PortNames.length; i++)
        {
            m_Combo.addItem(Convert.toHexNoSpaces(m_PortNames[i]));
        }
    }

    public void handleException(Exception e)
    {
        Trace.println(1, "PortComboInitializer - host ports not read: " + e);
    }
}
