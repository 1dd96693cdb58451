/*
 * Extends the increase-capacity dialog for a snapshot repository volume. The constructor finds the
 * snapshot whose repository is the selected volume, takes that snapshot's base volume and its
 * capacity, registers help, and then refreshes the current and final capacity labels. Those label
 * overrides let the parent write the capacity text and then append the capacity as a rounded
 * percentage of the base volume's capacity. The confirmation message grows with the chosen drives,
 * a notice when they add no capacity, and any pending message string.
 */
package zaltevo.v0800api05.sam.volume;

import zaltevo.trace.Trace;
import zaltevo.v0820api07.sam.jal.ManagementObjectReference;
import zaltevo.v0820api07.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0820api07.sam.jal.StorageArrayFacade;
import zaltevo.v0820api07.sam.jal.VolumeInfo;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.MessageFormat;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 *  Dialog box allowing user supply additional capacity to a selected snapshot repository volume
 **/

public class RepositoryIncreaseCapacityDialog extends IncreaseCapacityDialog
{
    /**
     * Snapshot whose repository volume reference matches the selected volume, looked up once in
     * the constructor.
     */
    private SnapshotVolumeInfo m_Snapshot;
    private VolumeInfo m_BaseVolume;
    private JLabel m_SnapshotNameLabel;
    private JLabel m_BaseVolumeLabel;
    private JLabel m_BaseVolumeCapLabel;
    /**
     * Base volume capacity in bytes, used as the divisor for the percent-of-base text; it keeps
     * its default of 0.0 when the base volume info is not a VolumeInfo.
     */
    private double m_BaseVolumeCapInBytes;

    /**
     *  Creates a RepositoryIncreaseCapacityDialog.
     *
     *  @param parent is the JFrame parent of the IncreaseCapacityDialog.
     *  @param arrayFacade is the StorageArrayFacade object.
     *  @param selectedVolume is the volume selected for expansion.
     *  @param helpBroker is the HelpBroker object used to provide help for this dialog.
     */
    public RepositoryIncreaseCapacityDialog(JFrame parent,
			StorageArrayFacade arrayFacade, VolumeInfo selectedVolume,
            HelpBroker helpBroker)
    {
        super(parent, arrayFacade, selectedVolume, helpBroker);

        setTitle(getSubClassTitle());
        m_Snapshot = getAssociatedSnapshot();
        // getBaseVolumeInfo returns a plain Object, so the base volume and its capacity are stored
        // only when it is a VolumeInfo; a null result also fails the instanceof test.
        Object o = m_Snapshot.getBaseVolumeInfo();
        if (o instanceof VolumeInfo)
        {
            m_BaseVolume = (VolumeInfo)o;
            m_BaseVolumeCapInBytes = m_BaseVolume.getCapacity();
        }

        // Help is wired only when a broker is given; the root pane's help key, the help button and
        // context-sensitive help all share one help id.
        if (helpBroker != null)
        {
            helpBroker.enableHelpKey(getRootPane(), "increase_rep_vol_capacity", null);
            helpBroker.enableHelpOnButton(m_HelpButton, "increase_rep_vol_capacity", null);
            CSH.setHelpIDString(m_HelpButton, "increase_rep_vol_capacity");
        }
        // Runs after m_BaseVolumeCapInBytes is set, because both overrides divide by it when
        // appending the percentage.
        updateCurrentCapValueLabel();
        updateFinalCapValueLabel();
    }

    /**
     * Builds a string to confirm increase capacity operation.
     *
     * @return string - confirmation string
     */
    protected String buildConfirmMsg()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(Resource.getString("INCREASE_CAP_CONFIRM_TEXT"));

        // Drive text is added only when drives were chosen; a length of 2 or more picks the plural
        // wording, while 0 or 1 picks the singular.
        if (m_DriveInfos != null)
        {
            if (m_DriveInfos.length > 1)
            {
                sb.append(Resource.getString("INCREASE_CAP_ADD_DRIVES"));
            }
            else
            {
                sb.append(Resource.getString("INCREASE_CAP_ADD_DRIVE"));
            }

            sb.append(super.buildDriveLocationString());
            sb.append(Resource.getString("INCREASE_CAP_ADD_DRIVES_WARN"));

            // Notes that the drives are not needed when the final capacity does not exceed the
            // original final capacity.
            if (m_FinalCapInBytes <= m_OrigFinalCapInBytes)
            {
                sb.append(Resource.getString("INCREASE_CAP_DRIVES_NOT_NEEDED"));
            }

            if (m_MessageString != null)
            {
                sb.append("\n\n" + m_MessageString);
            }
        }


        // The closing question is appended in every case, even when no drives were chosen.
        sb.append(Resource.getString("INCREASE_CAP_SURE"));

        return sb.toString();
    }

    public JPanel createAttributePanel()
    {
        JLabel snapshotLabel = null;
        JLabel nameLabel = null;

        // The snapshot is looked up again here, and m_BaseVolume is set as a side effect, but the
        // base capacity is kept in a local rather than in m_BaseVolumeCapInBytes.
        SnapshotVolumeInfo snap = getAssociatedSnapshot();

        double baseVolumeCap = 0.0;

        JPanel attrPanel = new JPanel();
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        attrPanel.setLayout(gridbag);
        TitledBorder titledBorder =
            BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
                Resource.getString("INCREASE_CAP_REPOSITORY_BORDER_TEXT"));
        attrPanel.setBorder(titledBorder);


        Object o = snap.getBaseVolumeInfo();
        if (o instanceof VolumeInfo)
        {
            m_BaseVolume = (VolumeInfo)o;
            baseVolumeCap = m_BaseVolume.getCapacity();
        }

        // Shared constraints for every row: column 0 with a RELATIVE row, so each added box stacks
        // below the previous one, plus a 10-pixel bottom inset.
        c.gridx = 0;
        c.gridy = GridBagConstraints.RELATIVE;
        c.gridwidth = 10;
        c.gridheight = 1;
        c.weightx = 10.0; //request any extra horizontal space
        c.weighty = 10.0; //request any extra vertical space
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(0, 0, 10, 0);

        // attributes... volume name, snapshot, base volume capacity, capacity, free capacity

        // name
        Box nameBox = new Box(BoxLayout.X_AXIS);
        nameBox.add(new JLabel(Resource.getString("INCREASE_CAP_NAME_LABEL")));
        nameLabel = new JLabel(m_SelectedVolume.getUserAssignedLabel());
        nameBox.add(nameLabel);
        attrPanel.add(nameBox, c);

        Box snapshotBox = new Box(BoxLayout.X_AXIS);
        m_SnapshotNameLabel = new JLabel(Resource.getString("INCREASE_CAP_SNAPSHOT_LABEL"));
		snapshotBox.add(m_SnapshotNameLabel);
        snapshotLabel = new JLabel(getAssociatedSnapshotString(snap));
		snapshotBox.add(snapshotLabel);
        attrPanel.add(snapshotBox, c);

        Box baseBox = new Box(BoxLayout.X_AXIS);
        m_BaseVolumeLabel = new JLabel(Resource.getString("INCREASE_CAP_SNAPSHOT_CAPACITY_LABEL"));
		baseBox.add(m_BaseVolumeLabel);
        // The base capacity is shown in the unit currently selected in the combo box, followed by
        // the base volume's name, or by the UNKNOWN resource text when there is no base volume.
        if (m_BaseVolume != null)
        {
            m_BaseVolumeCapLabel = new JLabel(CapacityConverter.convertToString(
                baseVolumeCap, m_CapacityUnitsComboBox.getUnit()) + " " +
                    m_CapacityUnitsComboBox.getCapacityUnitsAsString() + " (" +
                    m_BaseVolume.getUserAssignedLabel() + ")");
        }
        else
        {
            m_BaseVolumeCapLabel = new JLabel(CapacityConverter.convertToString(
                baseVolumeCap, m_CapacityUnitsComboBox.getUnit()) + " " +
                    m_CapacityUnitsComboBox.getCapacityUnitsAsString() + " (" +
                    Resource.getString("UNKNOWN") + ")");
        }
        baseBox.add(m_BaseVolumeCapLabel);
        attrPanel.add(baseBox, c);


        // current capacity
        Box curCapBox = new Box(BoxLayout.X_AXIS);
        curCapBox.add(new JLabel(Resource.getString("INCREASE_CAP_REPOSITORY_CAPACITY")));
        // Current repository capacity with its unit text; updateCurrentCapValueLabel later appends
        // the percent of base to this label.
        m_CurrentCapValueLabel = new JLabel(CapacityConverter.convertToString(m_CurrentCapInBytes,
                m_CapacityUnitsComboBox.getUnit()) + " " +
                m_CapacityUnitsComboBox.getCapacityUnitsAsString());
        curCapBox.add(m_CurrentCapValueLabel);
        attrPanel.add(curCapBox, c);



        // free capacity
        Box freeCapBox = new Box(BoxLayout.X_AXIS);
        freeCapBox.add(new JLabel(Resource.getString("INCREASE_CAP_FREE_CAPACITY")));
        // Free capacity is shown as the number alone, with no units text appended.
        m_FreeCapValueLabel = new JLabel(CapacityConverter.convertToString(m_FreeCapInBytes,
                m_CapacityUnitsComboBox.getUnit()));
        freeCapBox.add(m_FreeCapValueLabel);
        attrPanel.add(freeCapBox, c);

        return attrPanel;
    }

    private SnapshotVolumeInfo getAssociatedSnapshot()
    {
        // Matching compares ManagementObjectReference objects built from ref tokens: the selected
        // volume's against each snapshot's repository volume. The first match wins; when none
        // matches, a trace line is written and null is returned.
        SnapshotVolumeInfo[] allSnapshots = m_StorageArrayInfo.getSnapshotVolumeInfos();
        // get our repositoryRef
        ManagementObjectReference repRef = new ManagementObjectReference(m_SelectedVolume.getVolumeRef().getRefToken());
        for (int i=0; i<allSnapshots.length; i++)
        {
            ManagementObjectReference snapshotRepRef = new ManagementObjectReference(allSnapshots[i].getRepositoryVolume().getRefToken());
            if (repRef.equals(snapshotRepRef))
            {
                return allSnapshots[i];
            }
        }
        Trace.println(61, "getAssociatedSnapshot(): Can't find snapshot");
        return null;
    }

    private String getAssociatedSnapshotString(SnapshotVolumeInfo snap)
    {
        StringBuffer sb = new StringBuffer();

        // With no snapshot, the literal "Not Available" is shown instead of a label.
        if (snap != null)
        {
            sb.append(snap.getUserAssignedLabel());
        }
        else
        {
            sb.append("Not Available");
        }

        return sb.toString();
    }

    /**
     * Get the title of the dialog.
     * @returns The abstract class implementor is expected to return
     * a String containing the dialog title.
     */
    protected String getSubClassTitle()
    {
        return Resource.getString("INCREASE_CAP_REPOSITORY__DIALOG_TITLE");
    }

    /**
     * Updates the m_CurrentCapValueLabel and displays the volume
     * current capacity formatted in 
     * {capacity} {capacity units} ({percent} % of base)
     *
     */
    void updateCurrentCapValueLabel()
    {
        Object[] args = { "" };

        // The parent sets the capacity text first, and this method then appends the percentage.
        // Because the divisor is a double, the division is floating point: for 1.5e9 bytes over
        // 4e9 bytes, 100 × 0.375 = 37.5, which Math.round gives as 38.
        super.updateCurrentCapValueLabel();
        args[0] = Long.toString(Math.round( 100 * 
            (m_CurrentCapInBytes / m_BaseVolumeCapInBytes)));
        // The rounded percent is passed as a string, so MessageFormat inserts it as-is with no
        // number formatting of its own.
        MessageFormat msgFormat = new MessageFormat(Resource.getString("INCREASE_CAP_PERCENT_OF_BASE"));
        String strPercent = msgFormat.format(args);
        m_CurrentCapValueLabel.setText(m_CurrentCapValueLabel.getText() + strPercent);
        
    }

    /**
     * Updates the m_FinalCapValueLabel and displays the final
     * proposed capacity formatted in 
     * {capacity} {capacity units} ({percent} % of base)
     *
     */
    void updateFinalCapValueLabel()
    {
        Object[] args = { "" };

        // Same steps for the proposed final capacity: the parent sets the base text, then the
        // percent of base is appended.
        super.updateFinalCapValueLabel();
        args[0] = Long.toString(Math.round( 100 * 
            (m_FinalCapInBytes / m_BaseVolumeCapInBytes)));
        MessageFormat msgFormat = new MessageFormat(Resource.getString("INCREASE_CAP_PERCENT_OF_BASE"));
        String strPercent = msgFormat.format(args);
        m_FinalCapValueLabel.setText(m_FinalCapValueLabel.getText() + strPercent);
    }

    /**
     * For snapshot repository volumes, this method updates the label describing
     * the capacity of the associated, or base volume.
     *
     */
    protected void updateVolumeTypeSpecificLabels()
    {
        // Rebuilds the base capacity text from the stored byte count in the current unit and adds
        // the base volume's name; unlike createAttributePanel, it has no UNKNOWN branch.
        m_BaseVolumeCapLabel.setText(CapacityConverter.convertToString(
                m_BaseVolumeCapInBytes, m_CapacityUnitsComboBox.getUnit()) + " " +
                    m_CapacityUnitsComboBox.getCapacityUnitsAsString() + " (" +
                    m_BaseVolume.getUserAssignedLabel() + ")");

    }

}
