package zaltevo.v0800api05.sam.volume;

import zaltevo.dmv.util.BusyWindow;
import zaltevo.v0711api02.sam.MessageBox;
import zaltevo.v0711api02.sam.SamResource;
import zaltevo.v0711api02.sam.util.BackgroundTask;
import zaltevo.v0711api02.sam.util.BackgroundTaskComplete;
import zaltevo.v0820api07.sam.jal.DriveInfo;
import zaltevo.v0820api07.sam.jal.FreeExtentInfo;
import zaltevo.v0820api07.sam.jal.ManagementOperationFailedException;
import zaltevo.v0820api07.sam.jal.StorageArrayFacade;
import zaltevo.v0820api07.sam.jal.StorageArrayInfo;
import zaltevo.v0820api07.sam.jal.VolumeInfo;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Increases the capacity of a volume (dynamic volume expansion): by free
 * capacity of its volume group, to which unassigned drives may first be added.
 * A subclass shows the volume's attributes and builds the confirmation text.
 */
public abstract class IncreaseCapacityDialog extends zaltevo.dmv.util.ParentModalDialog
                                             implements ActionListener, BackgroundTaskComplete
{
    protected StorageArrayFacade     m_ArrayFacade;
    protected StorageArrayInfo       m_StorageArrayInfo;
    protected VolumeInfo             m_SelectedVolume;

    /** The drives to add to the volume group; null when none is chosen. */
    protected DriveInfo[]            m_DriveInfos = null;
    /** A further note for the confirmation; null when there is none. */
    protected String                 m_MessageString = null;

    protected double                 m_CurrentCapInBytes;
    protected double                 m_FreeCapInBytes;
    /** The capacity the volume can reach without added drives. */
    protected double                 m_OrigFinalCapInBytes;
    protected double                 m_FinalCapInBytes;

    protected CapacityUnitsJComboBox m_CapacityUnitsComboBox = new CapacityUnitsJComboBox();
    protected JLabel                 m_CurrentCapValueLabel;
    protected JLabel                 m_FreeCapValueLabel;
    protected JLabel                 m_FinalCapValueLabel = new JLabel();
    protected JButton                m_OkButton;
    protected JButton                m_CancelButton;
    protected JButton                m_HelpButton;

    private JTextField               m_AddCapacityField = new JTextField("0", 8);
    private JList                    m_DriveList;
    private DriveInfo[]              m_UnassignedDrives;
    private BusyWindow               m_BusyWindow;

    public IncreaseCapacityDialog(JFrame parent, StorageArrayFacade arrayFacade,
                                  VolumeInfo selectedVolume, HelpBroker helpBroker)
    {
        super(parent);
        m_ArrayFacade = arrayFacade;
        m_StorageArrayInfo = arrayFacade.getStorageArrayInfo();
        m_SelectedVolume = selectedVolume;
        m_CurrentCapInBytes = selectedVolume.getCapacity();
        FreeExtentInfo[] extents = m_StorageArrayInfo.getFreeExtentInfosInVolGroup(selectedVolume.getVolumeGroupRef());
        for (int i = 0; i < extents.length; i++)
            m_FreeCapInBytes += extents[i].getRawCapacity();
        m_OrigFinalCapInBytes = m_CurrentCapInBytes + m_FreeCapInBytes;
        m_FinalCapInBytes = m_CurrentCapInBytes;

        Vector unassigned = new Vector();
        DriveInfo[] drives = m_StorageArrayInfo.getDriveInfos();
        for (int i = 0; i < drives.length; i++)
        {
            if (drives[i].getAvailable() && !drives[i].getHotSpare())
                unassigned.addElement(drives[i]);
        }
        m_UnassignedDrives = new DriveInfo[unassigned.size()];
        unassigned.copyInto(m_UnassignedDrives);
        String[] driveNames = new String[m_UnassignedDrives.length];
        for (int i = 0; i < driveNames.length; i++)
            driveNames[i] = driveLocation(m_UnassignedDrives[i]) + " ("
                + CapacityConverter.convertToGBString(m_UnassignedDrives[i].getUsableCapacity()) + " "
                + CapacityConverter.getGBCapacityUnitAsString() + ")";

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add("North", createAttributePanel());

        JPanel addPanel = new JPanel(new BorderLayout(0, 6));
        addPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
                Resource.getString("INCREASE_CAP_ADD_BORDER_TEXT")));
        JPanel rows = new JPanel(new GridLayout(2, 1));
        JPanel addRow = new JPanel(new FlowLayout(FlowLayout.LEFT));
        addRow.add(new JLabel(Resource.getString("INCREASE_CAP_ADD_LABEL")));
        addRow.add(m_AddCapacityField);
        addRow.add(m_CapacityUnitsComboBox);
        rows.add(addRow);
        JPanel finalRow = new JPanel(new FlowLayout(FlowLayout.LEFT));
        finalRow.add(new JLabel(Resource.getString("INCREASE_CAP_FINAL_CAPACITY")));
        finalRow.add(m_FinalCapValueLabel);
        rows.add(finalRow);
        addPanel.add("North", rows);
        m_DriveList = new JList(driveNames);
        JPanel drivePanel = new JPanel(new BorderLayout());
        drivePanel.add("North", new JLabel(Resource.getString("INCREASE_CAP_DRIVES_LABEL")));
        drivePanel.add("Center", new JScrollPane(m_DriveList));
        addPanel.add("Center", drivePanel);
        getContentPane().add("Center", addPanel);

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 20, 12));
        m_OkButton = new JButton(SamResource.getGlobalString("OK"));
        m_OkButton.addActionListener(this);
        buttonPanel.add(m_OkButton);
        m_CancelButton = new JButton(SamResource.getGlobalString("CANCEL"));
        m_CancelButton.addActionListener(this);
        buttonPanel.add(m_CancelButton);
        m_HelpButton = new JButton(SamResource.getGlobalString("HELP"));
        m_HelpButton.setMnemonic(SamResource.getGlobalString("HELP_MNEMONIC").charAt(0));
        buttonPanel.add(m_HelpButton);
        getContentPane().add("South", buttonPanel);

        m_AddCapacityField.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) { selectionChanged(); }
            public void removeUpdate(DocumentEvent e) { selectionChanged(); }
            public void changedUpdate(DocumentEvent e) { selectionChanged(); }
        });
        m_CapacityUnitsComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                updateCurrentCapValueLabel();
                m_FreeCapValueLabel.setText(CapacityConverter.convertToString(m_FreeCapInBytes,
                        m_CapacityUnitsComboBox.getUnit()) + " " + m_CapacityUnitsComboBox.getCapacityUnitsAsString());
                updateVolumeTypeSpecificLabels();
                selectionChanged();
            }
        });
        m_DriveList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) { selectionChanged(); }
        });

        setSize(480, 520);
        setLocationRelativeTo(parent);
    }

    /** The panel describing the volume, at the top of the dialog. */
    public abstract JPanel createAttributePanel();

    protected abstract String getSubClassTitle();

    /** The text asking the user to confirm the increase. */
    protected abstract String buildConfirmMsg();

    /** Updates the labels only the subclass shows, after a change of the capacity units. */
    protected abstract void updateVolumeTypeSpecificLabels();

    /** Tray and slot of each drive to add, separated by commas. */
    protected String buildDriveLocationString()
    {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; m_DriveInfos != null && i < m_DriveInfos.length; i++)
        {
            if (i > 0)
                sb.append(", ");
            sb.append(driveLocation(m_DriveInfos[i]));
        }
        return sb.toString();
    }

    private static String driveLocation(DriveInfo drive)
    {
        return java.text.MessageFormat.format(Resource.getString("INCREASE_CAP_DRIVE_LOCATION"), new Object[] {
            Integer.toString(drive.getLocationInfo().getTrayInfo().getTrayId()),
            Integer.toString(drive.getLocationInfo().getSlot()) });
    }

    void updateCurrentCapValueLabel()
    {
        m_CurrentCapValueLabel.setText(CapacityConverter.convertToString(m_CurrentCapInBytes,
                m_CapacityUnitsComboBox.getUnit()) + " " + m_CapacityUnitsComboBox.getCapacityUnitsAsString());
    }

    void updateFinalCapValueLabel()
    {
        m_FinalCapValueLabel.setText(CapacityConverter.convertToString(m_FinalCapInBytes,
                m_CapacityUnitsComboBox.getUnit()) + " " + m_CapacityUnitsComboBox.getCapacityUnitsAsString());
    }

    /** The capacity to add, in bytes; negative when the field holds no number. */
    private long getAddedCapacity()
    {
        try
        {
            return CapacityConverter.convertFromCapacityUnits(
                    Double.parseDouble(m_AddCapacityField.getText().trim()), m_CapacityUnitsComboBox.getUnit());
        }
        catch (NumberFormatException e)
        {
            return -1;
        }
    }

    private void selectionChanged()
    {
        int[] selected = m_DriveList.getSelectedIndices();
        m_DriveInfos = (selected.length == 0) ? null : new DriveInfo[selected.length];
        for (int i = 0; i < selected.length; i++)
            m_DriveInfos[i] = m_UnassignedDrives[selected[i]];
        m_FinalCapInBytes = m_CurrentCapInBytes + Math.max(0, getAddedCapacity());
        updateFinalCapValueLabel();
        m_OkButton.setEnabled(getAddedCapacity() > 0 || m_DriveInfos != null);
    }

    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() != m_OkButton)
        {
            closeWindow();
            return;
        }
        MessageBox confirmation = new MessageBox(this, getSubClassTitle(), buildConfirmMsg(), 3, 9, 11, true);
        confirmation.setVisible(true);
        if (confirmation.getResponse() != 14)
            return;
        m_BusyWindow = new BusyWindow(this);
        m_BusyWindow.setVisible(true);
        final long added = Math.max(0, getAddedCapacity());
        final DriveInfo[] drives = (m_DriveInfos == null) ? new DriveInfo[0] : m_DriveInfos;
        new BackgroundTask(this) {
            public void performOp() throws ManagementOperationFailedException
            {
                m_ArrayFacade.startVolumeExpansion(m_SelectedVolume, added, drives);
            }
        }.start();
    }

    public void done()
    {
        m_BusyWindow.dispose();
        closeWindow();
    }

    public void handleException(Exception e)
    {
        m_BusyWindow.dispose();
        String text = (e instanceof ManagementOperationFailedException)
                ? SamResource.getErrorString(((ManagementOperationFailedException) e).getJALReturnCode())
                : e.toString();
        new MessageBox(this, SamResource.getGlobalString("ERROR"), text, 18, 4, 10).setVisible(true);
    }
}
