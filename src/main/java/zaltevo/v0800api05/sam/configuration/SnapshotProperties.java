package zaltevo.v0800api05.sam.configuration;

import zaltevo.v0800api05.sam.util.TextAreaNoFocus;
import zaltevo.v0820api07.sam.jal.SnapshotVolumeInfo;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A dialog box that shows the properties of a snapshot volume: the snapshot
 * section of the storage array profile for it.
 */
public class SnapshotProperties extends zaltevo.dmv.util.ParentModalDialog
                                implements ActionListener
{
    static int      MARGIN = 15;

    JButton         m_CloseButton;
    JButton         m_HelpButton;
    TextAreaNoFocus m_Properties;

    public SnapshotProperties(JFrame parent, SnapshotVolumeInfo snapshot, HelpBroker hb)
    {
        super(parent);
        setTitle(Resource.getString("SNAPSHOT_PROPERTIES_TITLE"));
        getContentPane().setLayout(new BorderLayout());

        m_Properties = new TextAreaNoFocus();
        m_Properties.setEditable(false);
        m_Properties.setText(zaltevo.v0820api07.sam.Profile.getSnapshotProfile(snapshot));
        m_Properties.setCaretPosition(0);
        JScrollPane scroller = new JScrollPane(m_Properties);
        scroller.setBorder(BorderFactory.createEmptyBorder(MARGIN, MARGIN, 0, MARGIN));
        getContentPane().add("Center", scroller);

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 20, 12));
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
            hb.enableHelpKey(getRootPane(), "snapshot_properties", null);
            hb.enableHelpOnButton(m_HelpButton, "snapshot_properties", null);
        }
        CSH.setHelpIDString(m_HelpButton, "snapshot_properties");

        setSize(480, 420);
        setLocationRelativeTo(parent);
    }

    public void actionPerformed(ActionEvent e)
    {
        closeWindow();
    }
}
