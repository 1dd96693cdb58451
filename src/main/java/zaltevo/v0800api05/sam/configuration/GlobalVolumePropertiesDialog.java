/*
 * Shows a list of the array's online volume groups, each followed by its volumes, above a property
 * panel that a subclass supplies, and passes the volumes the user selects to the subclass's
 * updateVolumes when OK is pressed. The constructor reads the storage array info from the facade
 * into m_ListData, sorted by group sequence number and then by volume sector offset, and builds
 * the list, Select All, OK, Cancel and Help controls. A subclass then calls setPropertiesPanel,
 * which places and sizes the dialog, and may call setHelpTopic. The nested renderer draws group
 * rows in bold, and the nested selection model never reports a group row as selected, so only
 * VolumeInfo objects reach updateVolumes.
 */
package zaltevo.v0800api05.sam.configuration;

import zaltevo.dmv.util.ParentModalDialog;
import zaltevo.v0711api02.sam.SamResource;
import zaltevo.v0820api07.sam.jal.StorageArrayFacade;
import zaltevo.v0820api07.sam.jal.StorageArrayInfo;
import zaltevo.v0820api07.sam.jal.VolumeGroupInfo;
import zaltevo.v0820api07.sam.jal.VolumeInfo;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.Vector;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public abstract class GlobalVolumePropertiesDialog extends ParentModalDialog implements ActionListener,
                                                                                        ListSelectionListener
{
    /**
     * m_ListData must be filled before buildDialog, because the list is given that Vector and the
     * custom selection model indexes into it; m_Facade is set first because buildListData reads
     * from it.
     */
    public GlobalVolumePropertiesDialog(Window parentWindow, StorageArrayFacade facade, VolumeInfo selectedVol)
    {
        super(parentWindow);
        m_Facade = facade;
        m_SelectedVolume = selectedVol;

        m_ListData = new Vector();
        buildListData();

        buildDialog();
    }

    public void actionPerformed(ActionEvent event)
    {
        Object source = event.getSource();

        if (source == m_SelectAllButton)
        {
            // Selects every row, group headers included; the selection model then hides the group
            // rows, so getSelectedValues yields only the volumes.
            m_VolumeList.setSelectionInterval(0, m_VolumeList.getModel().getSize() - 1);
        }
        else if (source == m_OkButton)
        {
            // JList.getSelectedValues asks the selection model row by row, so group rows are
            // filtered out here; the dialog does not close itself in this branch.
            updateVolumes(m_VolumeList.getSelectedValues());
        }
        else if (source == m_CancelButton)
        {
            // Posts a window-closing event rather than hiding the dialog directly, so Cancel goes
            // through the same handling as closing the window from its frame.
            dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
        }
    }

    private void buildDialog()
    {
        getContentPane().setLayout(new BorderLayout());

        //--- Volume List Panel
        m_VolumePanel = new JPanel();
        m_VolumePanel.setLayout(new BoxLayout(m_VolumePanel, BoxLayout.Y_AXIS));
        TitledBorder volumePanelBorder = new TitledBorder(Resource.getString("GLOBAL_VOLUME_PROP_LIST_TITLE"));
        m_VolumePanel.setBorder(volumePanelBorder);

        m_VolumeList = new JList();

        //--- show all of the data
        m_VolumeList.setListData(m_ListData);

        m_VolumeList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        m_VolumeList.setCellRenderer(new GlobalVolumePropertiesListCellRenderer(this));
        // The mode set above applies to the model this call replaces; the new model is a
        // DefaultListSelectionModel, whose default mode is also multiple-interval, so
        // multi-selection still holds.
        m_VolumeList.setSelectionModel(new GlobalVolumePropertiesListSelectionModel(this));
        m_VolumeList.addListSelectionListener(this);

        // With no horizontal scrollbar, rows wider than the pane are cut off rather than scrolled.
        m_ListScrollPane = new JScrollPane(m_VolumeList,
                                           JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                                           JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

        //--- keep the preferred width at least 250
        if (m_ListScrollPane.getPreferredSize().width < 250)
        {
            m_ListScrollPane.setPreferredSize(new Dimension(250, m_ListScrollPane.getPreferredSize().height));
        }

        // Wrapping the scroll pane in a JPanel, which uses FlowLayout by default, keeps it at its
        // preferred size instead of letting the vertical BoxLayout stretch it.
        m_ListPanel = new JPanel();
        m_ListPanel.add(m_ListScrollPane);

        m_VolumePanel.add(m_ListPanel);
        m_VolumePanel.add(Box.createVerticalStrut(COMPONENT_SPACING));

        m_SelectAllButton = new JButton(Resource.getString("GLOBAL_VOLUME_PROP_SELECT_ALL"));
        m_SelectAllButton.setMnemonic(Resource.getChar("GLOBAL_VOLUME_PROP_SELECT_ALL_MNEMONIC"));
        m_SelectAllButton.addActionListener(this);

        m_ListButtonPanel = new JPanel();
        m_ListButtonPanel.add(m_SelectAllButton);
        m_VolumePanel.add(m_ListButtonPanel);

        //--- Button Panel
        m_ButtonPanel = new JPanel();
        m_OkButton = new JButton(Resource.getString("OK"));
        m_OkButton.setEnabled(false);  //--- property setting does nothing if nothing is selected
        m_OkButton.addActionListener(this);
        m_ButtonPanel.add(m_OkButton);

        m_CancelButton = new JButton(Resource.getString("CANCEL"));
        m_CancelButton.addActionListener(this);
        m_ButtonPanel.add(m_CancelButton);

        m_HelpButton = new JButton(Resource.getString("HELP"));
        m_HelpButton.setMnemonic(SamResource.getGlobalChar("HELP_MNEMONIC"));
        // No action listener is added here; the Help button only does anything once setHelpTopic
        // hooks it to a help broker.
        m_ButtonPanel.add(m_HelpButton);

        //--- Add Volume Panel to Dialog (NORTH)
        getContentPane().add(m_VolumePanel, BorderLayout.NORTH);

        //--- Add Button Panel to Dialog (SOUTH)
        getContentPane().add(m_ButtonPanel, BorderLayout.SOUTH);
    }

    private void buildListData()
    {
        //--- get storage array info
        StorageArrayInfo si = m_Facade.getStorageArrayInfo();

        //--- sort the volume groups by sequence number
        Vector tempVGInfo = new Vector();
        // The groups are insertion-sorted into tempVGInfo by ascending sequence number: each one
        // goes before the first stored group with a strictly larger number, so groups with equal
        // numbers keep their array order. For sequence numbers 3, 1, 2 the vector becomes [3],
        // then [1, 3], then [1, 2, 3].
        VolumeGroupInfo[] vgInfo = si.getVolumeGroupInfos();

        int j;
        for (int i = 0; i < vgInfo.length; i++)
        {
            for (j = 0; j < tempVGInfo.size(); j++)
            {
                if (vgInfo[i].getSequenceNum() < ((VolumeGroupInfo)tempVGInfo.elementAt(j)).getSequenceNum())
                {
                    tempVGInfo.insertElementAt(vgInfo[i], j);
                    break;
                }
            }
            // j is declared outside the loops so its value survives the inner loop: it equals the
            // size only when no larger element was found and nothing was inserted, and then the
            // item goes at the end. Without this check an inserted item would be appended a second
            // time.
            if (j == tempVGInfo.size())
                tempVGInfo.addElement(vgInfo[i]);
        }

        for (int i = 0; i < tempVGInfo.size(); i++)
        {
            // Offline groups are left out together with all their volumes, so a volume in such a
            // group cannot be preselected in setVisible.
            if (!((VolumeGroupInfo)tempVGInfo.elementAt(i)).getOffline())
            {
                m_ListData.addElement((VolumeGroupInfo)tempVGInfo.elementAt(i));

                //--- sort the volumes of the group by sector offset
                VolumeInfo[] tempVInfo = si.getVolumeInfosInVolGroup(((VolumeGroupInfo)tempVGInfo.elementAt(i)).getVolumeGroupRef());

                // Same insertion sort as for the groups, keyed on ascending sector offset; each
                // group row is followed directly by its own sorted volumes.
                Vector sortedVInfo = new Vector();
                for (int k = 0; k < tempVInfo.length; k++)
                {
                    for (j = 0; j < sortedVInfo.size(); j++)
                    {
                        if (tempVInfo[k].getSectorOffset() < ((VolumeInfo)sortedVInfo.elementAt(j)).getSectorOffset())
                        {
                            sortedVInfo.insertElementAt(tempVInfo[k], j);
                            break;
                        }
                    }
                    if (j == sortedVInfo.size())
                    {
                        sortedVInfo.addElement(tempVInfo[k]);
                    }
                }

                for (int k = 0; k < sortedVInfo.size(); k++)
                {
                    m_ListData.addElement((VolumeInfo)sortedVInfo.elementAt(k));
                }
            }
        }
    }

    public void setHelpTopic(HelpBroker helpBroker, String topic)
    { 
        // With a null broker only the context-sensitive help ID is attached to the button; the
        // button action and the help key for the dialog are wired only when a broker is given.
        if (helpBroker != null)
        {
            helpBroker.enableHelpOnButton(m_HelpButton, topic, null);

            //--- enable the help key for the whole dialog
            helpBroker.enableHelpKey(getRootPane(), topic, null);
        }

        CSH.setHelpIDString(m_HelpButton, topic);
    }

    public void setPropertiesPanel(JPanel propertiesPanel)
    {
        m_PropertyPanel = propertiesPanel;

        //--- Add Property Panel to Dialog (CENTER)
        getContentPane().add(m_PropertyPanel, BorderLayout.CENTER);

        // The height is the sum of the three panels' preferred heights, and the width follows the
        // property panel alone with a floor of 435; e.g. a property panel preferring 300 by 200
        // gives a width of 435. Call this after construction, since it reads the volume and button
        // panels built there.
        int totalHeight = m_VolumePanel.getPreferredSize().height +
                          m_PropertyPanel.getPreferredSize().height +
                          m_ButtonPanel.getPreferredSize().height;
        int totalWidth = m_PropertyPanel.getPreferredSize().width;

        if (totalWidth < 435)
        {
            totalWidth = 435;
        }
        setSize(totalWidth, totalHeight);
    }

    public void setVisible(boolean bEnabled)
    {
        // The preselection runs after the dialog is shown; selecting the volume fires
        // valueChanged, which enables OK.
        super.setVisible(bEnabled);

        if (bEnabled)
        {
            //--- If there is a selected volume passed in, preselect that item in the list
            m_VolumeList.setSelectedValue(m_SelectedVolume, true);
        }
    }

    /**
     * Receives the selected values, which hold only VolumeInfo objects because group rows never
     * count as selected; OK is disabled while the list of volumes would be empty, so the OK button
     * never passes an empty array.
     */
    protected abstract void updateVolumes(Object targetVolumes[]);

    public void valueChanged(ListSelectionEvent event)
    {
        JList list = (JList)event.getSource();
        Object[] targetObjects = list.getSelectedValues();

        // Both tests are needed: isSelectionEmpty comes from the base selection model and counts
        // group rows, whereas getSelectedValues skips them. If only a group header is selected,
        // the selection is not empty but targetObjects has length 0, so OK stays disabled.
        if (list.isSelectionEmpty() || (targetObjects.length == 0))
        {
            //--- disable the ok button
            m_OkButton.setEnabled(false);
        }
        else
        {
            if (m_OkButton.isEnabled() == false)
            {
                m_OkButton.setEnabled(true);
            }
        }
    }

    //---------------------
    // Inner Classes
    //---------------------
    
    //--- Renders volume groups in bold and volumes with their user assigned label
    static class GlobalVolumePropertiesListCellRenderer extends DefaultListCellRenderer
    {
        //--- Member Variables
        private Font m_Font;
        private final GlobalVolumePropertiesDialog dialog;


        //--- Constructor

        GlobalVolumePropertiesListCellRenderer(GlobalVolumePropertiesDialog dialog)
        {
            this.dialog = dialog;
        }



        //--- Implementations
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
        {
            //--- Get default return component
            Component c = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

            //--- Create Message format object array
            Object[] msgObj = new Object[1];

            //--- Check to see if we need to create a Default font
            if (m_Font == null)
            {
                // super.getListCellRendererComponent resets the font to the list's font on every
                // call, so the bold font set on group rows does not carry over to the next volume
                // row; the bold copy is derived once from that font and reused.
                m_Font = c.getFont();
                m_Font = new Font(m_Font.getName(), Font.BOLD, m_Font.getSize());
            }

            String s;

            // Group rows show their sequence number through the group pattern; any other value is
            // taken to be a VolumeInfo, since m_ListData holds only those two types.
            if (value instanceof VolumeGroupInfo)
            {
                msgObj[0] = Integer.toString(((VolumeGroupInfo)value).getSequenceNum());
                s = MessageFormat.format(Resource.getString("GLOBAL_VOLUME_PROP_LIST_GROUP"), msgObj);
                c.setFont(m_Font);
            }
            else
            {
                VolumeInfo vol = (VolumeInfo)value;
                msgObj[0] = vol.getUserAssignedLabel();
                s = MessageFormat.format(Resource.getString("GLOBAL_VOLUME_PROP_LIST_VOLUME"), msgObj);
            }
            ((JLabel)c).setText(s);

            return c;
        }
    }
    
    //--- Volume group entries are never reported as selected
    static class GlobalVolumePropertiesListSelectionModel extends DefaultListSelectionModel 
    {
        private final GlobalVolumePropertiesDialog dialog;

        GlobalVolumePropertiesListSelectionModel(GlobalVolumePropertiesDialog dialog) 
        {
            this.dialog = dialog;
        }

        public boolean isSelectedIndex(int index) 
        {
            boolean selected = false;

            // Reads the dialog's m_ListData directly, so that vector must keep the same order and
            // length as the list model; a header row inside a selected interval still reports
            // false.
            if (dialog.m_ListData.elementAt(index) instanceof VolumeGroupInfo) 
            {
                selected = false;
            } 
            else 
            {
                selected = super.isSelectedIndex(index);
            }
            return selected;
        }
    }

    //---------------------
    // Member Variables
    //---------------------
    private static int COMPONENT_SPACING = 10;

    //--- JComponents
    private JButton m_SelectAllButton;
    private JButton m_OkButton;
    private JButton m_CancelButton;
    private JButton m_HelpButton;
    private JList m_VolumeList;
    private JPanel m_ButtonPanel;
    private JPanel m_ListPanel;
    private JPanel m_ListButtonPanel;
    private JPanel m_PropertyPanel;
    private JPanel m_VolumePanel;
    private JScrollPane m_ListScrollPane;

    /**
     * Flat list model: each online VolumeGroupInfo followed by its VolumeInfo entries, shared by
     * the JList and the selection model.
     */
    private Vector m_ListData;

    //--- Facade
    private VolumeInfo m_SelectedVolume;
    /**
     * Protected, so subclasses can reach the facade the list was built from.
     */
    protected StorageArrayFacade m_Facade;
}
