package zaltevo.v0800api05.sam.configuration;

import zaltevo.trace.Trace;
import zaltevo.v0711api02.sam.MessageBox;
import zaltevo.v0711api02.sam.SamResource;
import zaltevo.v0711api02.sam.util.BackgroundTask;
import zaltevo.v0711api02.sam.util.BackgroundTaskComplete;
import zaltevo.v0711api02.symbol.SYMbolAPIConstants;
import zaltevo.v0800api05.sam.util.TextAreaNoFocus;
import zaltevo.v0820api07.sam.jal.ManagementOperationFailedException;
import zaltevo.v0820api07.sam.jal.StorageArrayFacade;
import zaltevo.v0820api07.sam.jal.VolumeGroupInfo;
import zaltevo.v0820api07.sam.jal.VolumeInfo;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Checks the redundancy (parity) data of each volume of a volume group, one
 * after the other, showing the progress and each volume's result.
 */
public class ParityScanJDialog extends zaltevo.dmv.util.ParentModalDialog
                               implements ActionListener, BackgroundTaskComplete
{
    static int          MARGIN = 15;

    StorageArrayFacade  m_Facade;
    VolumeInfo[]        m_Volumes;

    JLabel              m_StatusLabel;
    JProgressBar        m_ProgressBar;
    TextAreaNoFocus     m_Results;
    JButton             m_StartButton;
    JButton             m_CloseButton;
    JButton             m_HelpButton;

    public ParityScanJDialog(JFrame parent, StorageArrayFacade facade, VolumeGroupInfo volumeGroup, HelpBroker hb)
    {
        super(parent);
        m_Facade = facade;
        m_Volumes = facade.getStorageArrayInfo().getVolumeInfosInVolGroup(volumeGroup.getVolumeGroupRef());

        setTitle(Resource.getString("REDUNDANCY_CHECK_TITLE"));
        getContentPane().setLayout(new BorderLayout());

        JPanel center = new JPanel(new BorderLayout(0, 8));
        center.setBorder(BorderFactory.createEmptyBorder(MARGIN, MARGIN, 0, MARGIN));
        m_StatusLabel = new JLabel(MessageFormat.format(Resource.getString("REDUNDANCY_CHECK_GROUP_TEXT"),
                new Object[] { Integer.toString(volumeGroup.getSequenceNum()), Integer.toString(m_Volumes.length) }));
        center.add("North", m_StatusLabel);
        m_Results = new TextAreaNoFocus();
        m_Results.setEditable(false);
        center.add("Center", new JScrollPane(m_Results));
        m_ProgressBar = new JProgressBar(0, m_Volumes.length);
        center.add("South", m_ProgressBar);
        getContentPane().add("Center", center);

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 20, 12));
        m_StartButton = new JButton(Resource.getString("REDUNDANCY_CHECK_START"));
        m_StartButton.addActionListener(this);
        buttonPanel.add(m_StartButton);
        m_CloseButton = new JButton(Resource.getString("CLOSE"));
        m_CloseButton.setMnemonic(Resource.getChar("CLOSE_MNEMONIC"));
        m_CloseButton.addActionListener(this);
        buttonPanel.add(m_CloseButton);
        m_HelpButton = new JButton(Resource.getString("HELP"));
        m_HelpButton.setMnemonic(Resource.getChar("HELP_MNEMONIC"));
        buttonPanel.add(m_HelpButton);
        getContentPane().add("South", buttonPanel);

        if (hb != null)
        {
            hb.enableHelpKey(getRootPane(), "redundancy_check", null);
            hb.enableHelpOnButton(m_HelpButton, "redundancy_check", null);
        }
        CSH.setHelpIDString(m_HelpButton, "redundancy_check");

        setSize(460, 360);
        setLocationRelativeTo(parent);
    }

    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == m_StartButton)
        {
            m_StartButton.setEnabled(false);
            m_CloseButton.setEnabled(false);
            m_Results.setText("");
            m_ProgressBar.setValue(0);
            new ParityScanTask(this).start();
        }
        else
        {
            closeWindow();
        }
    }

    /**
     * The text of a volume's result.
     */
    static String getResultString(int result)
    {
        switch (result)
        {
            case SYMbolAPIConstants.PARITY_CHK_SUCCESSFUL: return Resource.getString("REDUNDANCY_CHECK_SUCCESSFUL");
            case SYMbolAPIConstants.PARITY_CHK_MISMATCH:   return Resource.getString("REDUNDANCY_CHECK_MISMATCH");
            case SYMbolAPIConstants.PARITY_CHK_IOERROR:    return Resource.getString("REDUNDANCY_CHECK_IOERROR");
            default:                                       return Resource.getString("REDUNDANCY_CHECK_NOTRUNNING");
        }
    }

    /**
     * Shows the result of the volume at index (called on the event thread).
     */
    void showResult(int index, int result)
    {
        m_Results.append(MessageFormat.format(Resource.getString("REDUNDANCY_CHECK_VOLUME_RESULT"),
                new Object[] { m_Volumes[index].getUserAssignedLabel(), getResultString(result) }) + "\n");
        m_ProgressBar.setValue(index + 1);
    }

    public void done()
    {
        m_StatusLabel.setText(Resource.getString("REDUNDANCY_CHECK_DONE"));
        m_StartButton.setEnabled(true);
        m_CloseButton.setEnabled(true);
    }

    public void handleException(Exception e)
    {
        m_StartButton.setEnabled(true);
        m_CloseButton.setEnabled(true);
        String text = (e instanceof ManagementOperationFailedException)
                ? SamResource.getErrorString(((ManagementOperationFailedException) e).getJALReturnCode())
                : e.toString();
        new MessageBox(this, SamResource.getGlobalString("ERROR"), text, 18, 4, 10).setVisible(true);
    }

    /**
     * Checks the volumes one after the other, showing each result as it comes.
     */
    static class ParityScanTask extends BackgroundTask
    {
        private final ParityScanJDialog m_Dialog;

        ParityScanTask(ParityScanJDialog dialog)
        {
            super(dialog);
            m_Dialog = dialog;
        }

        public void performOp() throws ManagementOperationFailedException
        {
            for (int i = 0; i < m_Dialog.m_Volumes.length; i++)
            {
                final int index = i;
                final int result = m_Dialog.m_Facade.checkVolumeParity(m_Dialog.m_Volumes[i]);
                Trace.println(63, "ParityScanJDialog: volume " + m_Dialog.m_Volumes[i].getUserAssignedLabel() + " result " + result);
                SwingUtilities.invokeLater(new Runnable() {
                    public void run()
                    {
                        m_Dialog.showResult(index, result);
                    }
                });
            }
        }
    }
}
