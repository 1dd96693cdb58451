package zaltevo.v0800api05.sam.volume;

import zaltevo.v0820api07.sam.jal.StorageArrayFacade;
import zaltevo.v0820api07.sam.jal.VolumeGroupInfo;

import java.awt.GridLayout;
import java.text.MessageFormat;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 *  Dialog box adding unassigned drives to a volume group (Volume Group > Add
 *  Free Capacity): the group's free capacity grows, its volumes keep theirs.
 *  The increase runs on the group's first volume with no capacity added to it.
 **/

public class AddFreeCapacityDialog extends IncreaseCapacityDialog
{
    public AddFreeCapacityDialog(JFrame parent, StorageArrayFacade arrayFacade,
                                 VolumeGroupInfo volumeGroup, HelpBroker helpBroker)
    {
        super(parent, arrayFacade, arrayFacade.getStorageArrayInfo().getVolumeInfosInVolGroup(
            volumeGroup.getVolumeGroupRef())[0], helpBroker);

        setTitle(getSubClassTitle());
        // Only drives are added: the rows of the capacity to add and the volume's final capacity stay hidden
        m_FinalCapValueLabel.getParent().getParent().setVisible(false);
        m_OkButton.setEnabled(false);

        if (helpBroker != null)
        {
            helpBroker.enableHelpKey(getRootPane(), "add_free_capacity", null);
            helpBroker.enableHelpOnButton(m_HelpButton, "add_free_capacity", null);
            CSH.setHelpIDString(m_HelpButton, "add_free_capacity");
        }
    }

    protected String buildConfirmMsg()
    {
        VolumeGroupInfo group = m_SelectedVolume.getVolumeGroupInfo();
        StringBuffer sb = new StringBuffer(MessageFormat.format(Resource.getString("ADD_FREE_CAP_CONFIRM_TEXT"),
            new Object[] { Integer.toString(group.getSequenceNum()) }));
        sb.append(Resource.getString(m_DriveInfos.length > 1 ? "INCREASE_CAP_ADD_DRIVES" : "INCREASE_CAP_ADD_DRIVE"));
        sb.append(buildDriveLocationString());
        sb.append(Resource.getString("INCREASE_CAP_ADD_DRIVES_WARN"));
        sb.append(Resource.getString("INCREASE_CAP_SURE"));
        return sb.toString();
    }

    public JPanel createAttributePanel()
    {
        VolumeGroupInfo group = m_SelectedVolume.getVolumeGroupInfo();
        JPanel attrPanel = new JPanel(new GridLayout(2, 2));
        attrPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
            Resource.getString("ADD_FREE_CAP_BORDER_TEXT")));
        attrPanel.add(new JLabel(Resource.getString("ADD_FREE_CAP_VOLUME_GROUP_LABEL")));
        attrPanel.add(new JLabel(MessageFormat.format(Resource.getString("ADD_FREE_CAP_VOLUME_GROUP"), new Object[] {
            Integer.toString(group.getSequenceNum()), Integer.toString(group.getRaidLevel().getValue()) })));
        attrPanel.add(new JLabel(Resource.getString("INCREASE_CAP_FREE_CAPACITY")));
        m_FreeCapValueLabel = new JLabel(CapacityConverter.convertToString(m_FreeCapInBytes,
            m_CapacityUnitsComboBox.getUnit()) + " " + m_CapacityUnitsComboBox.getCapacityUnitsAsString());
        attrPanel.add(m_FreeCapValueLabel);
        return attrPanel;
    }

    protected String getSubClassTitle()
    {
        return Resource.getString("ADD_FREE_CAP_DIALOG_TITLE");
    }

    /** The volume's capacity is not shown: nothing to update. */
    void updateCurrentCapValueLabel()
    {
    }

    protected void updateVolumeTypeSpecificLabels()
    {
    }
}
