/*
 * Runs a three-card dialog that maps volumes, snapshot volumes or the access volume, each with a
 * LUN, to one host or one host group of a storage array, then hands the mappings to a background
 * operation on finish. The constructor checks partition limits and whether hosts or groups exist
 * and are eligible. Any failed check sets m_FailOpen, so setVisible closes the dialog instead of
 * showing it. Selecting a host or group in valueChanged sets m_ChosenCandidate, which drives a
 * rebuild of the volume list and the LUN combo box so that volumes and LUNs already used in that
 * scope are left out. Add and Remove in actionPerformed move entries between the volume list, the
 * LUN combo box, m_LunsUsed and m_VolumeMappingVector, which backs the table, and m_CardShowing
 * decides which buttons the enable methods touch.
 */
package zaltevo.v0800api05.sam.mapping;

import zaltevo.dmv.util.BusyWindow;
import zaltevo.v0711api02.sam.MessageBox;
import zaltevo.v0711api02.sam.SamResource;
import zaltevo.dmv.SortableJTable;
import zaltevo.dmv.SortableTableModel;
import zaltevo.v0711api02.sam.SpinBox;
import zaltevo.v0711api02.sam.mapping.DefaultMappingsCluster;
import zaltevo.v0820api07.sam.jal.AccessVolumeInfo;
import zaltevo.v0820api07.sam.jal.ClusterInfo;
import zaltevo.v0820api07.sam.jal.Convert;
import zaltevo.v0820api07.sam.jal.HostInfo;
import zaltevo.v0820api07.sam.jal.LunMappingInfo;
import zaltevo.v0820api07.sam.jal.ManagementObjectReference;
import zaltevo.v0820api07.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0820api07.sam.jal.StorageArrayFacade;
import zaltevo.v0820api07.sam.jal.StorageArrayInfo;
import zaltevo.v0820api07.sam.jal.TopologyElement;
import zaltevo.v0820api07.sam.jal.VolumeInfo;
import zaltevo.v0800api05.sam.util.TextAreaNoFocus;
import zaltevo.v0800api05.sam.util.VolumeMapping;
import zaltevo.v0820api07.sam.util.VolumeOperationProgressDialog;
import zaltevo.v0800api05.sam.util.VolumeOperationThread;
import zaltevo.v0800api05.sam.util.WizardDialog;
import zaltevo.v0800api05.sam.volume.CapacityConverter;
import zaltevo.v0711api02.symbol.PremiumFeature;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Vector;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

/* Notes about implementation of mapping state. The members m_VolumesForJList,
 * m_HostGroupsForJList, and m_HostsForJList are initialized based on the state
 * of the LunMappingInfos. Members m_VolumeMappingVector, m_ChosenCandidate,
 * and m_LunsUsed are set as volumes are assigned to hosts or host groups. These
 * members determine how the objects are populated and what the LunComboBox
 * contains.
 */
public class StoragePartitionWizard extends WizardDialog implements ActionListener, ListSelectionListener
{
	// Card names and indices
	private static final String INTRO_CARD            = "FirstCard";
	private static final String SELECT_HOST_CARD      = "SecondCard";
	private static final String SELECT_VOLUME_CARD    = "ThirdCard";
	/**
	 * Numeric card ids kept in m_CardShowing by showingCard and switched on by enableNextButton
	 * and enableAddRemoveButtons.
	 */
	private static final int INT_INTRO_CARD           = 1;
	private static final int INT_SELECT_HOST_CARD    = 2;
	private static final int INT_SELECT_VOLUME_CARD    = 3;

	private static final int MAX_LUNS                 = 31;
	private static final int ONE_ITEM                 = 1;

	// Text field and combo box
	private static final int SPINBOX_MAX_CHARACTERS   = 3;
	private static final int SPINBOX_WIDTH            = 60;
	private static final int COMBOBOX_MAX_ROWS        = 5;

	private static final int          COMPONENT_SPACING_8    = 8;
	private static final int          COMPONENT_SPACING_16   = 16;

	/**
	 * Partition limits that ensurePremiumFeature assigns according to a premium feature's
	 * capability value.
	 */
	private static final int STORAGE_POOLS_4 = 4;
	private static final int STORAGE_POOLS_8 = 8;
	private static final int STORAGE_POOLS_2 = 2;
	private static final int STORAGE_POOLS_64 = 64;
	private static final int STORAGE_POOLS_16 = 16;

	/**
	 * Separators used when joining host labels into display text; the ellipsis form marks a host
	 * list cut short.
	 */
	private static final String		COMMA_SPACE		 = ", ";
	private static final String		COMMA_ELIPSES	 = ", ...";

	// Buttons for adding and removing volume mappings
	private JButton m_AddButton;
	private JButton m_RemoveButton;

	/* Variables for BusyWindow */
	private BusyWindow m_BusyWindow = null;

	private StorageArrayFacade    m_Facade;
	private StorageArrayInfo	  m_StorageArrayInfo;
	private Window				  m_Parent ;
	private JTable				  m_VolumeTable;
	private VolumeTableModel	  m_VolumeModel;
	/**
	 * Starts at the intro card; showingCard keeps it in step with the visible card, and the
	 * button-enabling methods read it.
	 */
	private int					  m_CardShowing 			  = INT_INTRO_CARD;

	// Hashtable containing LUNs for validation
	private Hashtable			  m_LunsUsed             	  = new Hashtable();

	// Text areas
	private TextAreaNoFocus       m_IntroTextArea;

	// Boxes
	private Box                   m_HostGroupBox;

	//Table columns labels
	private String[] m_ColumnHeadings = {Resource.getString("PATITION_WIZARD_VOLUME_NAME_COLUMN"),
			Resource.getString("PARTITION_VOLUME_ID_COLUMN") };

	// Vector containing volumes and LUNs to be used for VolumeMapping
	// objects.
	private Vector                m_VolumeMappingVector         = new Vector();

	// Panel containing components of wizard
	private JPanel                m_FirstCard                   = new JPanel();
	private JPanel                m_SecondCard                  = new JPanel();
	private JPanel                m_ThirdCard                   = new JPanel();

	/** Help broker **/
	private HelpBroker            m_HelpBroker;

	// Components for host and host group selection
	private JRadioButton          m_HostsRadioButton            = new JRadioButton();
	private JRadioButton          m_HostGroupsRadioButton       = new JRadioButton();
	private JList                 m_HostsJList                  = null;
	/**
	 * Filled once from getValidHosts when the second card is built; setVisible reads its size to
	 * decide which radio button to preselect.
	 */
	private Vector                m_HostsForJList               = new Vector();
	private JList                 m_HostGroupsJList             = null;
	/**
	 * Filled once from getValidHostGroups; an empty vector disables the group radio button and
	 * list.
	 */
	private Vector                m_HostGroupsForJList          = new Vector();

	// Components for volume selection
	private JList                 m_VolumesJList                = null;
	/**
	 * Model behind m_VolumesJList; populateVolumeList refills it, Add removes the chosen entry and
	 * Remove appends entries back.
	 */
	private DefaultListModel      m_VolumesForJList             = new DefaultListModel();
	/**
	 * Null until a host or group is picked, and while null the volume and LUN filters use the
	 * default mappings; afterwards a HostInfo or ClusterInfo set by valueChanged and passed to the
	 * operation thread on finish.
	 */
	private Object				  m_ChosenCandidate 			  = null;
	private SpinBox               m_LUNSpinBox                  = null;
	private String				  m_CurrentCardName             = "" ;

	// Labels showing the chosen host group and hosts
	private JLabel                  m_HostGroupLabel            = new JLabel();
	private JLabel                  m_HostsLabel                = new JLabel();

	/**
	 * Host list read once at construction; getHostsFromHostGroup finds a group's members by
	 * matching each host's cluster reference against the group.
	 */
	private HostInfo[]            m_Hosts;
	/**
	 * Text for the hosts label: the host's own label when a host is chosen, or the comma-joined
	 * member list from getHostsFromHostGroup for a group.
	 */
	private String				  m_HostNames		          = "";
	/**
	 * Set by any failed constructor check; it stops the remaining checks and the card building,
	 * and makes setVisible close the dialog.
	 */
	private boolean 			  m_FailOpen			      = false;
	/**
	 * Ensures a failed dialog dispatches its closing event at most once, however often setVisible
	 * is called.
	 */
	private boolean 			  m_CloseEventSent				  = false;

	// Variables used for LunComboBox
	private JComboBox     m_LUNComboBox                 = null;
	/**
	 * Number of leading combo items that removeLunsFromLunComboBox searches; reset to the item
	 * count after each refill and lowered by one on each removal.
	 */
	private int                   m_LUNComboCount               = 0;

	// Variables used for determining selected indexes of volumes JTable
	private int[]                 m_SelectedTableRowIndices     = null;
	private int                   m_SelectedTableRows           = 0;

	/**
	 * Table model with no storage of its own: row n is the VolumeMapping at index n of the
	 * wizard's m_VolumeMappingVector, column 0 showing the volume label and column 1 the LUN.
	 */
	static class VolumeTableModel extends AbstractTableModel
	{
		private final StoragePartitionWizard wizard;

		VolumeTableModel(StoragePartitionWizard w)
		{
			wizard = w;
		}

		/**
		 * Wraps the volume and LUN in a VolumeMapping, appends it so it becomes the last row,
		 * notifies listeners and selects the first row. It does not check the LUN; the Add handler
		 * tests m_LunsUsed before calling.
		 */
		public void addVolume(Object volume, int lun)
		{
			VolumeMapping aVolumeMapping = new VolumeMapping(volume, lun);
			int rowindex = getRowCount();
			rowindex = rowindex + 1;

			switch (aVolumeMapping.getType()) {
				case 1:
					setValueAt(((VolumeInfo) aVolumeMapping.getVolumeInfo()).getUserAssignedLabel(), rowindex, 0);
					break;
				case 2:
					setValueAt(((SnapshotVolumeInfo) aVolumeMapping.getVolumeInfo()).getUserAssignedLabel(), rowindex, 0);
					break;
				case 3:
					setValueAt(Resource.getString("ACCESS_VOLUME"), rowindex, 0);
					break;
				default:
					break;
			}
			setValueAt(new Integer(aVolumeMapping.getLUN()), rowindex, 1);
			// The vector append is what makes the row appear, since getRowCount and getValueAt
			// read straight from it.
			wizard.m_VolumeMappingVector.addElement(aVolumeMapping);
			fireTableDataChanged();
			// Selecting row 0 fires the table's selection listener, so valueChanged retakes the
			// selection snapshot and refreshes the button states.
			wizard.m_VolumeTable.setRowSelectionInterval(0,0);
		}

		public int getColumnCount()
		{
			return wizard.m_ColumnHeadings.length;
		}

		public String getColumnName(int columnIndex)
		{
			return wizard.m_ColumnHeadings[columnIndex];
		}

		/**
		 * Returns the raw volume object for column 0, unlike getValueAt which returns a label, so
		 * the Remove handler can put the original object back into the volume list.
		 */
		public Object getObjectAt(int rowIndex, int columnIndex)
		{
			if (columnIndex == 1) {
				return new Integer(((VolumeMapping) wizard.m_VolumeMappingVector.elementAt(rowIndex)).getLUN());
			}
			else {
				return ((VolumeMapping) wizard.m_VolumeMappingVector.elementAt(rowIndex)).getVolumeInfo();
			}
		}

		public int getRowCount()
		{
			// Just in case a call to this method is made before this member
			// has been initialized, guarantee a return value.
			if (wizard.m_VolumeMappingVector == null) {
				return 0;
			}
			else {
				return wizard.m_VolumeMappingVector.size();
			}
		}

		/**
		 * Picks the label by mapping type: types 1 and 2 read the user label of the volume or
		 * snapshot, type 3 shows the access-volume resource string, and any other type yields
		 * null.
		 */
		public Object getValueAt(int rowIndex, int columnIndex)
		{
			VolumeMapping aVolumeMapping = (VolumeMapping)wizard.m_VolumeMappingVector.elementAt(rowIndex);

			if (columnIndex == 1) {
				return new Integer(aVolumeMapping.getLUN());
			}
			else {
				// Determine the volume type and return the label as appropriate.
				switch (aVolumeMapping.getType()) {
					case 1:
						return ((VolumeInfo) aVolumeMapping.getVolumeInfo()).getUserAssignedLabel();
					case 2:
						return ((SnapshotVolumeInfo) aVolumeMapping.getVolumeInfo()).getUserAssignedLabel();
					case 3:
						return Resource.getString("ACCESS_VOLUME");
				}
			}
			return null;
		}

		/**
		 * Removes the rows named in the wizard's remembered selection, which must be in ascending
		 * order. Each removal shifts later rows up by one, so the i-th index is reduced by i
		 * before use: for selected rows 1 and 3, row 1 goes first and the old row 3 is then
		 * removed at index 2. The indices array is rewritten in place.
		 */
		public void removeVolumes()
		{
			int offset = 0;
			for (int i=0; i<wizard.m_SelectedTableRows; i++) {
				wizard.m_SelectedTableRowIndices[i] = wizard.m_SelectedTableRowIndices[i] - offset;
				wizard.m_VolumeMappingVector.removeElementAt(wizard.m_SelectedTableRowIndices[i]);
				offset++;
			}
			// Clearing the selection fires valueChanged, which takes a fresh, empty selection
			// snapshot before the table is redrawn.
			wizard.m_VolumeTable.clearSelection();
			fireTableDataChanged();
		}
	}

	/**
	 * Runs three gate checks in order, each only if the ones before it passed, and builds the
	 * cards only when all three passed. Each failed check has already shown its own message box
	 * before returning.
	 */
	public StoragePartitionWizard(Window parent, StorageArrayFacade facade, HelpBroker hb)
	{
		super (parent, "", hb, "spwiz_major_steps");

		m_Parent = parent;
		m_Facade = facade;
		m_HelpBroker = hb;

		setSize(600,400);

		// Reference to StorageArrayInfo object is used often.
		m_StorageArrayInfo = m_Facade.getStorageArrayInfo();

		// Stored for building host lists.
		m_Hosts = m_StorageArrayInfo.getHostInfos();

		ensurePremiumFeature();

		if (!m_FailOpen)
		{
			ensureHostsAndGroupsExist();
		}

		if (!m_FailOpen)
		{
			ensureHostsAndGroupsAvailable();
		}

		// Returning here leaves the lists, table and combo box unbuilt; setVisible then closes the
		// dialog instead of showing it, so they are never reached.
		if (m_FailOpen) return;

		createFirstCard();
		createSecondCard();
		createThirdCard();

		// With the intro card showing this call leaves the buttons as they are; it only takes
		// effect once the volume card is current.
		enableAddRemoveButtons();
	}

	/**
	 * Handles the two radio buttons, Add and Remove; any other source, such as the LUN combo box,
	 * falls through to the button and label refresh at the end.
	 */
	public void actionPerformed(ActionEvent actionEvent)
	{
		Object source = actionEvent.getSource();
		m_StorageArrayInfo.getFeatureParameters()
		.getMappableLUNCount();

		// Choosing hosts enables the host list, auto-selects its entry when it holds exactly one,
		// and clears and disables the group list so only one kind of candidate stays selected.
		if (source == m_HostsRadioButton)
		{
			m_HostsJList.setEnabled(true);
			if ( m_HostsJList.getModel().getSize() == 1)
				m_HostsJList.setSelectedIndex(m_HostsJList.getFirstVisibleIndex());
			m_HostGroupsJList.clearSelection();
			m_HostGroupsJList.setEnabled(false);
			m_IntroTextArea.setText
			(Resource.getString("PARTITION_WIZARD_SPECIFY_VOLUMES_HOST"));
		}
		else if (source == m_HostGroupsRadioButton)
		{
			m_HostGroupsJList.setEnabled(true);
			if (m_HostGroupsJList.getModel().getSize() == 1)
				m_HostGroupsJList.setSelectedIndex(m_HostGroupsJList.getFirstVisibleIndex());
			m_HostsJList.clearSelection();
			m_HostsJList.setEnabled(false);
			m_IntroTextArea.setText
			(Resource.getString("PARTITION_WIZARD_SPECIFY_VOLUMES_GROUP"));
		}
		else if (source == m_AddButton)
		{
			// Keys in m_LunsUsed are LUN numbers as strings, such as "5", so the combo item is
			// compared through toString.
			if (m_LunsUsed.containsKey(m_LUNComboBox.getSelectedItem().toString()))
			{
				MessageBox lun = new MessageBox(this,
						SamResource.getGlobalString("ERROR"),
						Resource.getString("PARTITION_WIZARD_LUN_IN_USE"),
						18,
						4, 10, true);
				lun.setVisible(true);
				return;
			}

			// The volume list's selected value becomes the mapping target, and the combo item is
			// parsed back to an int for the VolumeMapping.
			m_VolumeModel.addVolume(m_VolumesJList.getSelectedValue(),
					Integer.parseInt( m_LUNComboBox.getSelectedItem().toString()) );
			m_LunsUsed.put(m_LUNComboBox.getSelectedItem().toString(), new Object() );

			// Removes volume from m_VolumesForJList, removes LUN from LunComboBox,
			// and sets the combo box to the first element in the list.
			m_VolumesForJList.removeElementAt(m_VolumesJList.getSelectedIndex());
			m_LUNComboBox.removeItem(m_LUNComboBox.getSelectedItem());

			// The combo box stays ascending, so after the used LUN is removed any remaining
			// selection resets to the first and lowest LUN; an empty box reports -1 and is left
			// alone.
			if(m_LUNComboBox.getSelectedIndex() != -1){
				m_LUNComboBox.setSelectedIndex(0);
			}
		}
		else if (source == m_RemoveButton)
		{
			// Nothing to remove when no table row is selected.
			if(m_VolumeTable.getSelectionModel().isSelectionEmpty()){
				return;
			}

			// Loop through selected rows and move back into m_VolumeForJList,
			// put the LUN back into the comboBox. Then remove from volumemodel.
			for (int i=0; i<m_SelectedTableRows; i++)
			{
				// This loop must run before removeVolumes: it reads each selected row's volume and
				// LUN by their current indices, which removeVolumes then shifts and removes.
				m_VolumesForJList.addElement
				(m_VolumeModel.getObjectAt(m_SelectedTableRowIndices[i], 0));

				// compareNumbers finds the slot that keeps the combo box ascending, so a returned
				// LUN of 3 lands between 2 and 5.
				int sorted =  compareNumbers( ( Integer) m_VolumeModel.getValueAt(m_SelectedTableRowIndices[i], 1));
				m_LUNComboBox.insertItemAt(m_VolumeModel.getValueAt(m_SelectedTableRowIndices[i], 1), sorted);
				// Freeing the LUN in m_LunsUsed lets a later Add accept it again.
				m_LunsUsed.remove(((Integer)m_VolumeModel.getValueAt(m_SelectedTableRowIndices[i], 1)).toString());
			}
			m_VolumeModel.removeVolumes();

			// reset LUN combo box
			m_LUNComboBox.setSelectedIndex(0);
		}

		// Every event, combo selection changes included, refreshes the Add and Remove buttons and
		// the host and group labels.
		enableAddRemoveButtons();
		updateHostAndHostGroupLabel();
	}

	//  ===================== Private Methods ===========================//

	private void addGBC(Component c, JPanel panel, GridBagConstraints gbc,
			int x, int y, int w, int h)
	{
		// Sets grid position and span on the shared constraints before adding; GridBagLayout
		// stores its own clone on add, so callers can keep changing the same object for the next
		// component.
		gbc.gridx = x;
		gbc.gridy = y;

		gbc.gridwidth = w;
		gbc.gridheight = h;

		panel.add(c, gbc);
	}

	/**
	 * Method to determine if the volume specified in td already is
	 * defined in the array of LunMappingInfos.
	 */
	private boolean checkMappings(LunMappingInfo[] lmis, Object td)
	{
		// Only VolumeInfo and SnapshotVolumeInfo supply a reference to match; for any other
		// object, such as the access volume, mappingObject stays null, no reference equals it, and
		// the result is false.
		ManagementObjectReference mappingObject = null;

		boolean found = false;
		if (td instanceof VolumeInfo) {
			mappingObject = ((VolumeInfo) td).getReference();
		}
		else if (td instanceof SnapshotVolumeInfo) {
			mappingObject = ((SnapshotVolumeInfo) td).getReference();
		}
		// Scans until the first match. Type 1 mappings compare the mapped volume's reference, and
		// type 3 mappings compare the snapshot's reference only when its base and repository are
		// both VolumeInfo; other mapping types are skipped.
		for (int j=0; j<lmis.length; j++)
		{
			if (lmis[j].getMappingType() == 1)
			{
				ManagementObjectReference aReference = lmis[j].getVolumeInfo().getReference();
				if (aReference.equals(mappingObject))
				{
					found = true;
					break;
				}
			}
			else if (lmis[j].getMappingType() == 3) {
				if ((lmis[j].getSnapshotVolumeInfo().getBaseVolumeInfo() instanceof VolumeInfo) &&
						(lmis[j].getSnapshotVolumeInfo().getRepositoryVolumeInfo() instanceof VolumeInfo))
				{
					ManagementObjectReference aReference = lmis[j].getSnapshotVolumeInfo().getReference();
					if (aReference.equals(mappingObject))
					{
						found = true;
						break;
					}
				}
			}
		}
		return found;
	}

	/**
	 * Method to determine if the volume specified in volumeObject already is
	 * defined in the default mapping.
	 */
	private boolean checkValidVolumesInDefaultGroup(Object volumeObject)
	{
		// Used while no candidate is chosen, so the default mappings form the scope.
		LunMappingInfo[] defaultGroupVolumes = LunMappingInfo.getDefaultMappings(m_StorageArrayInfo);

		return checkMappings(defaultGroupVolumes, volumeObject);
	}

	/**
	 * Method to determine if the volume specified in volumeObject already is
	 * defined in the mappings of the chosen host group.
	 */
	private boolean checkValidVolumesInHGForHG(Object volumeObject)
	{
		// Requires m_ChosenCandidate to be a ClusterInfo; callers reach this only on that branch.
		LunMappingInfo[] groupVolumeInfos = ((ClusterInfo) m_ChosenCandidate).getMappings(m_StorageArrayInfo);

		return checkMappings(groupVolumeInfos, volumeObject);
	}

	/**
	 * Method to determine if the volume specified in volumeObject already is
	 * defined in the mappings of the chosen host's host group.
	 */
	private boolean checkValidVolumesInHGForHost(Object volumeObject)
	{
		// A host outside any group has no group mappings to clash with, so the answer is then
		// false.
		boolean haveHostGroupAsCandidate = ((HostInfo) m_ChosenCandidate).getClusterInfo() != null;
		if (haveHostGroupAsCandidate)
		{
			return checkMappings( ((HostInfo) m_ChosenCandidate).getClusterInfo().
					getMappings(m_StorageArrayInfo), volumeObject );
		}
		else
		{
			return false;
		}
	}

	/**
	 * Method to determine if the volume specified in volumeObject already is
	 * defined in the mappings contained in a host within the chosen host group.
	 */
	private boolean checkValidVolumesInHostForHG(Object volumeObject)
	{
		boolean found = false;
		LunMappingInfo[] hostVolumes;

		// The child count is read again on each pass; the loop ends at the first host whose
		// mappings already hold the volume.
		for (int i=0; i < ((ClusterInfo) m_ChosenCandidate).getChildCount(m_StorageArrayInfo); i++)
		{
			hostVolumes = ((ClusterInfo) m_ChosenCandidate).getChild(m_StorageArrayInfo, i).getMappings(m_StorageArrayInfo);

			// The assignment inside the condition keeps the match result in found for the return.
			if ( found = checkMappings(hostVolumes, volumeObject))
				break;
		}
		return found;
	}

	/**
	 * Method to determine if the volume specified in volumeObject already is
	 * defined in the mappings of the chosen host.
	 */
	private boolean checkValidVolumesInHostForHost(Object volumeObject)
	{
		LunMappingInfo[] hostVolumes = ((HostInfo) m_ChosenCandidate).getMappings(m_StorageArrayInfo);

		return checkMappings(hostVolumes, volumeObject);
	}

	/**
	 * Returns the index at which value should be inserted to keep the LUN combo box ascending: the
	 * index of the first item greater than value, or the item count if none is greater. For items
	 * 0, 2, 5 and value 3 it returns 2, for value 7 it returns 3, and an empty box gives 0. As a
	 * side effect the first larger item becomes selected.
	 */
	private int compareNumbers(Integer value)
	{
		int sorted = 0;
		for (int i=0; i < m_LUNComboBox.getItemCount(); i++){
			if(value.intValue() < (( Integer) m_LUNComboBox.getItemAt(i)).intValue())
			{
				// Selecting the item and reading back the selected index gives its position in the
				// box.
				m_LUNComboBox.setSelectedItem(m_LUNComboBox.getItemAt(i));
				sorted = m_LUNComboBox.getSelectedIndex();
				break ;
			}
			else
			{
				sorted = m_LUNComboBox.getItemCount();
			}
		}
		return sorted;
	}

	/**
	 * Intro card: an icon on the west and a read-only wrapped paragraph in the center, registered
	 * with the wizard under INTRO_CARD.
	 */
	private void createFirstCard()
	{
		JPanel p1 = new JPanel(new BorderLayout());
		JLabel iconLabel = new JLabel();

		p1.setBorder(BorderFactory.createEmptyBorder(25, 20, 0, 15));

		// Setup layout and add first Icon
		m_FirstCard.setLayout(new BorderLayout());
		iconLabel.setIcon(Resource.getIcon(getClass(),"SP_ICON_INTRO"));
		m_FirstCard.add(iconLabel, BorderLayout.WEST);

		JTextArea m_FirstCardParagraph = new JTextArea();
		m_FirstCardParagraph.setLineWrap(true);
		m_FirstCardParagraph.setWrapStyleWord(true);
		// Disabling keeps the paragraph out of focus and editing, and the black disabled-text
		// colour keeps it reading as normal text.
		m_FirstCardParagraph.setEnabled(false);
		m_FirstCardParagraph.setEditable(false);
		m_FirstCardParagraph.setSelectionColor(Color.black);
		m_FirstCardParagraph.setDisabledTextColor(Color.black);
		m_FirstCardParagraph.setBackground(p1.getBackground());
		m_FirstCardParagraph.setFont(iconLabel.getFont());
		m_FirstCardParagraph.setText(Resource.getString("PARTITION_WIZARD_INTRO_EXPL"));
		p1.add(m_FirstCardParagraph, BorderLayout.CENTER);

		m_FirstCard.add(p1, BorderLayout.CENTER);
		addCard(m_FirstCard, INTRO_CARD, "spwiz_major_steps");
	}

	/**
	 * Builds the host or group choice: two grouped radio buttons, each above a single-selection
	 * list filled from getValidHosts or getValidHostGroups. Both lists report to valueChanged and
	 * the radio buttons to actionPerformed; a list with no entries has both its list and its radio
	 * button disabled so it cannot be picked.
	 */
	private void createSecondCard()
	{
		JPanel p2 = new JPanel(new GridBagLayout());
		ButtonGroup radioGroup = new ButtonGroup();
		SelectListRenderer selectRenderer = new SelectListRenderer(this, m_Facade);

		// Setup layout
		m_SecondCard.setLayout(new BorderLayout());

	    // Add the radio buttons to a buttongroup so that only one can be
		// selected at a time
		radioGroup.add(m_HostsRadioButton);
		radioGroup.add(m_HostGroupsRadioButton);

		// Add listeners to radio buttons and set text / mnemonic
		m_HostsRadioButton.addActionListener(this);
		m_HostGroupsRadioButton.addActionListener(this);
		m_HostsRadioButton.setText
		(Resource.getString("PARTITION_HOSTS_RADIO_BUTTON"));
		m_HostsRadioButton.setMnemonic(Resource.getChar("PARTITION_HOSTS_RADIO_BUTTON_MNEMONIC"));
		m_HostGroupsRadioButton.setText
		(Resource.getString("PARTITION_HOST_GROUPS_RADIO_BUTTON"));
		m_HostGroupsRadioButton.setMnemonic(Resource.getChar("PARTITION_HOST_GROUPS_RADIO_BUTTON_MNEMONIC"));

		// Add host info objects for host part of JList
		Vector hosts = getValidHosts();

		for(int i = 0; i < hosts.size(); i++){
			m_HostsForJList.addElement((HostInfo)hosts.elementAt(i));
		}

		m_HostsJList = new JList(m_HostsForJList);
		m_HostsJList.addListSelectionListener(this);
		m_HostsJList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		m_HostsJList.setCellRenderer(selectRenderer);

		// Add labels HostGroups and fill Vector in anticipation of populating
		// list when radio button is pressed
		Vector hostGroups = getValidHostGroups();

		for(int i = 0; i < hostGroups.size(); i++){
			m_HostGroupsForJList.addElement((ClusterInfo)hostGroups.elementAt(i));
		}

		m_HostGroupsJList = new JList(m_HostGroupsForJList);
		m_HostGroupsJList.addListSelectionListener(this);

		m_HostGroupsJList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		m_HostGroupsJList.setCellRenderer(selectRenderer);

		//If no host groups are available then the user cannot select that option
		if (m_HostGroupsForJList.isEmpty()){
			m_HostGroupsJList.setEnabled(false);
			m_HostGroupsRadioButton.setEnabled(false);
		}

		if(m_HostsForJList.isEmpty()){
			m_HostsJList.setEnabled(false);
			m_HostsRadioButton.setEnabled(false);
		}

		JScrollPane hostsScroll = new JScrollPane(m_HostsJList);
		JScrollPane groupsScroll = new JScrollPane(m_HostGroupsJList);

		JTextArea m_SecondCardParagraph = new JTextArea();
		m_SecondCardParagraph.setLineWrap(true);
		m_SecondCardParagraph.setWrapStyleWord(true);
		m_SecondCardParagraph.setEnabled(false);
		m_SecondCardParagraph.setEditable(false);
		m_SecondCardParagraph.setSelectionColor(Color.black);
		m_SecondCardParagraph.setDisabledTextColor(Color.black);
		m_SecondCardParagraph.setBackground(p2.getBackground());
		m_SecondCardParagraph.setFont(m_HostsRadioButton.getFont());
		m_SecondCardParagraph.setText(
				Resource.getString("PARTITION_WIZARD_SELECT_HOST"));

		m_SecondCard.add(m_SecondCardParagraph, BorderLayout.NORTH);
	    p2.setBorder(BorderFactory.createTitledBorder(Resource.getString("PARTITION_HOST_HOSTS_PANEL_TITLE")));


		GridBagConstraints s2 = new GridBagConstraints();

		s2.weightx = 1.0;
		s2.weighty = 0.0;
		s2.fill = GridBagConstraints.BOTH;
		s2.gridwidth = GridBagConstraints.REMAINDER;
		s2.anchor = GridBagConstraints.WEST;
		s2.insets = new Insets(10, 15, 0, 15);
		// Groups take grid rows 0 and 1 and hosts rows 2 and 3; only the list rows get weighty 1,
		// so they take the spare height.
		addGBC(m_HostGroupsRadioButton, p2, s2,0 ,0 , 1, 1);

		s2.weightx = 1.0;
		s2.weighty = 1.0;
		s2.insets = new Insets(10, 35, 0, 15);
		addGBC(groupsScroll, p2, s2,0 ,1 , 1, 1);

		s2.weightx = 1.0;
		s2.weighty = 0.0;
		s2.insets = new Insets(10, 15, 0, 15);
		addGBC(m_HostsRadioButton, p2, s2, 0 ,2 , 1, 1);

		s2.weightx = 1.0;
		s2.weighty = 1.0;
		s2.insets = new Insets(10, 35, 15, 15);
		addGBC(hostsScroll, p2, s2, 0 ,3 , 1, 1);

		m_SecondCard.add(p2, BorderLayout.CENTER);

		addCard(m_SecondCard, SELECT_HOST_CARD, "spwiz_name_hosts");
	}

	/**
	 * Builds the volume card: intro text and the chosen host and group labels on top, and below
	 * them the volume list, LUN combo box, Add and Remove buttons, and the table of pending
	 * mappings. populateVolumeList and setLunComboBoxValue run here while m_ChosenCandidate is
	 * still null, so the first contents reflect the default mappings until valueChanged rebuilds
	 * them.
	 */
	private void createThirdCard()
	{
	    //Panels for card 3/3
	    JPanel p3_1 = new JPanel(new GridBagLayout());
	    JPanel p3_2 = new JPanel(new GridBagLayout());
	    SelectListRenderer volumeRenderer = new SelectListRenderer(this, m_Facade);
	        JLabel selectVolumeLabel = new JLabel
	        (Resource.getString("PARTITION_WIZARD_SELECT_VOLUME"));
	    JLabel assignLunLabel = new JLabel
	        (Resource.getString("PARTITION_WIZARD_ASSIGN_LUN"));
        JLabel includeVolumesLabel = new JLabel
            (Resource.getString("PARTITION_WIZARD_INCLUDE_VOLUMES"));

	    //Instantiate JTable and TableModel
	    m_VolumeModel = new VolumeTableModel(this);
	        // The table shows the model through SortableTableModel; its selection listener is the
	        // wizard's valueChanged, which records the selected rows for Remove.
	        m_VolumeTable = new SortableJTable(new SortableTableModel(m_VolumeModel));
	        TableColumn lunColumn = m_VolumeTable.getColumnModel().getColumn(1);
	        lunColumn.setMaxWidth(35);
	        m_VolumeTable.setShowGrid(false);
	        m_VolumeTable.setRowSelectionAllowed(true);
	        // Multiple-interval selection lets Remove take several rows at once.
	        m_VolumeTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	        m_VolumeTable.getSelectionModel().addListSelectionListener(this);

	    // Setup layout
	    m_ThirdCard.setLayout(new BorderLayout());

	    // Initialize text area and label
	    m_IntroTextArea = new TextAreaNoFocus();

	    m_IntroTextArea.setLineWrap(true);
	    m_IntroTextArea.setWrapStyleWord(true);
	    m_IntroTextArea.setEnabled(false);
	    m_IntroTextArea.setEditable(false);

	    m_IntroTextArea.setSelectionColor(Color.black);
	    m_IntroTextArea.setDisabledTextColor(Color.black);

	    m_IntroTextArea.setBackground(p3_2.getBackground());
	    m_IntroTextArea.setFont(selectVolumeLabel.getFont());

	    m_IntroTextArea.setText(
	            Resource.getString("PARTITION_WIZARD_SPECIFY_VOLUMES_GROUP"));

	    //Set up representation of all volumes and existing selection
	    GridBagConstraints s3_2 = new GridBagConstraints();

	    s3_2.weightx = 1.0;
	    s3_2.weighty = 0.0;
	    s3_2.fill = GridBagConstraints.BOTH;
	    s3_2.gridwidth = GridBagConstraints.REMAINDER;
	    s3_2.anchor = GridBagConstraints.WEST;
	    s3_2.insets = new Insets(COMPONENT_SPACING_8+4,
	            COMPONENT_SPACING_8+2,0,COMPONENT_SPACING_8+4);

	    addGBC(m_IntroTextArea, p3_1, s3_2,0 ,0 , 1, 1);
	    addGBC(m_HostGroupLabel, p3_1, s3_2,0 ,1 , 1, 1);
	    s3_2.insets = new Insets(COMPONENT_SPACING_8+4,
	            COMPONENT_SPACING_8+2,COMPONENT_SPACING_8+4,COMPONENT_SPACING_8+4);
	    addGBC(m_HostsLabel, p3_1, s3_2,0 ,2 , 1, 1);

	    m_ThirdCard.add(p3_1, BorderLayout.NORTH);

	    //Set up volume-to-JList panel
	    p3_2.setBorder(
	            BorderFactory.createTitledBorder(Resource.getString("PARTITION_VOLUMES_LUN_PANEL_TITLE")));

	    // The same constraints object carries on, keeping its earlier settings.
	    GridBagConstraints s3_3 = s3_2;
	    s3_3.fill = GridBagConstraints.HORIZONTAL;
	    s3_3.insets = new Insets(COMPONENT_SPACING_8 + 2,
	            COMPONENT_SPACING_8 + 2, 0, 0);
	    addGBC(selectVolumeLabel, p3_2, s3_3, 0, 0, 1, 1);

	    // Filled before the JList exists, so the reset step inside populateVolumeList is skipped
	    // on this first call.
	    populateVolumeList();


	    m_VolumesJList = new JList(m_VolumesForJList);
	    m_VolumesJList.addListSelectionListener(this);
		    m_VolumesJList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		    m_VolumesJList.setCellRenderer(volumeRenderer);
	        JComponent scrollPane = new JScrollPane(m_VolumesJList);

	    s3_3.weightx = 1;
	    s3_3.weighty = 1;
		s3_3.fill = GridBagConstraints.BOTH;
		s3_3.insets = new Insets(COMPONENT_SPACING_8 / 4, COMPONENT_SPACING_8 + 2, COMPONENT_SPACING_8 + 2, 0);
		scrollPane.setBorder(BorderFactory.createLoweredBevelBorder());
		scrollPane.setMinimumSize(new Dimension(150,130));
	    addGBC(scrollPane, p3_2, s3_3, 0, 1, 1, 4);

		s3_3.weightx = 1;
		s3_3.weighty = 0;
	    s3_3.fill = GridBagConstraints.HORIZONTAL;
	    s3_3.insets = new Insets(COMPONENT_SPACING_8 + 2, COMPONENT_SPACING_8 + 2, 0, 0);
	    addGBC(assignLunLabel, p3_2, s3_3, 1, 0, 2, 1);

	    // ---- LUN combo box ----
	    m_LUNComboBox = new JComboBox();
	    m_LUNComboBox.setEditable(false);
	    // The wizard listens to the combo box before the Add and Remove buttons exist. Events from
	    // the fill below therefore reach actionPerformed while the intro card shows, and
	    // enableAddRemoveButtons leaves the still-unset buttons alone.
	    m_LUNComboBox.addActionListener(this);
	    m_LUNComboBox.setMaximumRowCount(COMBOBOX_MAX_ROWS);
	    // Right-align the LUN numbers.
	    m_LUNComboBox.setRenderer(new LunComboBoxListCellRenderer(this));

	    // Fixed size: width capped at 37 (left at 0 when narrower), default height.
	    Dimension boxDimension = new Dimension();
	    if (m_LUNComboBox.getPreferredSize().width >= 37) {
	        boxDimension.width = 37;
	    }
	    boxDimension.height = m_LUNComboBox.getPreferredSize().height;
	    m_LUNComboBox.setPreferredSize(boxDimension);
	    m_LUNComboBox.setMaximumSize(boxDimension);
	    m_LUNComboBox.setMinimumSize(boxDimension);

	    // Fills the box with LUNs from 0 up to the mappable count minus one, less those used by
	    // the default mappings.
	    setLunComboBoxValue();

	    s3_3.weightx = 1;
	    s3_3.weighty = 0;
	    s3_3.fill = GridBagConstraints.HORIZONTAL;
	    s3_3.insets = new Insets(COMPONENT_SPACING_8 / 4, 10,
	            0, 5);
	    addGBC(m_LUNComboBox, p3_2, s3_3, 1, 1, 1, 1);

	    // Add button
	    m_AddButton = new JButton
	        (Resource.getString("PARTITION_WIZARD_ADD_BUTTON"));
	        m_AddButton.setMnemonic(Resource.getChar("PARTITION_WIZARD_ADD_MNEMONIC"));
	    m_AddButton.addActionListener(this);
	    s3_3.weightx = 1;
	    s3_3.weighty = 0;
	    s3_3.anchor = GridBagConstraints.CENTER;
	    s3_3.fill = GridBagConstraints.HORIZONTAL;
	    s3_3.insets = new Insets(COMPONENT_SPACING_8 + 2, 5,
	            0, 5);
	    addGBC(m_AddButton, p3_2, s3_3, 2, 2, 1, 1);

	    // Remove button
	    m_RemoveButton = new JButton
	                        (Resource.getString("PARTITION_WIZARD_REMOVE_BUTTON"));
	    m_RemoveButton.setMnemonic(Resource.getChar("PARTITION_WIZARD_REMOVE_MNEMONIC"));
	    m_RemoveButton.addActionListener(this);
	    addGBC(m_RemoveButton, p3_2, s3_3, 2, 3, 1, 1);

	    //add new label above JTable
	    s3_3.weightx = 1;
	    s3_3.weighty = 0;
	    s3_3.anchor = GridBagConstraints.WEST;
	    s3_3.fill = GridBagConstraints.HORIZONTAL;
	    s3_3.insets = new Insets(COMPONENT_SPACING_8 + 2, COMPONENT_SPACING_8 + 2, 0, 0);
	    addGBC(includeVolumesLabel, p3_2, s3_3, 3, 0, 1, 1);

	    //add jtable to panel
	    JScrollPane vTableScroll = new JScrollPane(m_VolumeTable);
        vTableScroll.getViewport().setBackground(Color.white);

	    // This component is to be the last in p3_2
	    s3_3.weightx = 1.0;
	    s3_3.weighty = 1.0;
	    s3_3.fill = GridBagConstraints.BOTH;
	    s3_3.insets = new Insets(COMPONENT_SPACING_8 / 4, COMPONENT_SPACING_8 + 2,
	            COMPONENT_SPACING_8 + 2, COMPONENT_SPACING_8 + 2);
	    // A width of 0 equals GridBagConstraints.REMAINDER, so the table fills the rest of its row
	    // and spans four rows beside the volume list.
	    addGBC(vTableScroll, p3_2, s3_3, 3, 1, 0, 4);

	    m_ThirdCard.add(p3_2, BorderLayout.CENTER);

	    addCard(m_ThirdCard, SELECT_VOLUME_CARD, "spwiz_specify_vol_lun");
	}

	/**
	 * Only acts on the volume card. Remove needs a selected table row, and Add needs both a
	 * selected volume and a selected LUN.
	 */
	private void enableAddRemoveButtons()
	{
	    boolean addEnabled = true;
	    boolean removeEnabled = true;

		if(m_CardShowing == INT_SELECT_VOLUME_CARD){

		    if (m_VolumeTable.getSelectedRow() < 0) {
		        removeEnabled = false;
		    }

		    if(m_VolumesJList.getSelectedIndex() < 0 || m_LUNComboBox.getSelectedIndex() < 0){
		        addEnabled = false;
		    }
	        m_AddButton.setEnabled(addEnabled);
	        m_RemoveButton.setEnabled(removeEnabled);
		}
	}

	/**
	 * Next/Finish is always on for the intro card, needs a selected host or group on the host
	 * card, and needs at least one pending mapping on the volume card; any other card value
	 * disables it.
	 */
	private void enableNextButton()
	{
		boolean enableButton = true;

		switch (m_CardShowing)
		{
		case INT_INTRO_CARD:
			enableButton = true;
			break;
		case INT_SELECT_HOST_CARD:
			if ( m_HostGroupsJList.getSelectedIndex() > -1 || m_HostsJList.getSelectedIndex() > -1)
				enableButton = true;
			else
				enableButton = false;
			break;
		case INT_SELECT_VOLUME_CARD:
			if (m_VolumeTable.getRowCount() > 0)
				enableButton = true;
			else
				enableButton = false;
			break;

		default:
			enableButton = false;
			break;
		}
		m_NextFinishButton.setEnabled(enableButton);
	}

	/**
	 * Fails the wizard when no host and no group passes the eligibility filters, even if some are
	 * defined on the array.
	 */
	private void ensureHostsAndGroupsAvailable()
	{
		String errorMessage = Resource.getString("PARTITION_WIZARD_NO_HOSTS_AVAILABLE");

		Vector validHosts = getValidHosts();
		Vector validHostGroups = getValidHostGroups();

		MessageBox lun;

		if (validHosts.size() == 0 && validHostGroups.size() == 0)
		{
			lun = new MessageBox(m_Parent, Resource.getString("DIALOG_MAPPING_INFORMATION"),
					errorMessage, 3, 4, 10);
			lun.setVisible(true);

			m_FailOpen = true;
		}
	}

	/**
	 * Fails the wizard when the array defines no hosts and no host groups at all; it counts the
	 * raw arrays, before any filtering.
	 */
	private void ensureHostsAndGroupsExist()
	{
	    int numberOfHosts = m_StorageArrayInfo.getHostInfos().length;
		int numberOfGroups = m_StorageArrayInfo.getClusterInfos().length;

	    if ( numberOfHosts == 0 && numberOfGroups == 0)
	    {
			String errorMessage = Resource.getString("PARTITION_WIZARD_NO_HOSTS");
	        MessageBox lun = new MessageBox(m_Parent, Resource.getString("DIALOG_MAPPING_INFORMATION"),
	                errorMessage, 3, 4, 10);
	        lun.setVisible(true);

			m_FailOpen = true;
	    }
	}

	/**
	 * Derives the partition limit from the array's premium features: each capability value listed
	 * below sets a limit, and when several match, the last one in the array wins. No match leaves
	 * the limit at 0, which always fails. Otherwise the check fails once the defined partition
	 * count reaches the limit; with limit 8 and 8 partitions defined it fails. On failure it shows
	 * an error naming the array by its world wide name in hex and sets m_FailOpen.
	 */
	private void ensurePremiumFeature()
	{
		PremiumFeature[] premiumFeatures = m_StorageArrayInfo.getPremiumFeatures();
		PremiumFeature aPremiumFeature;
		int maxNumberOfSP = 0;
		boolean maxOutSP = false;

		for (int i=0; i < premiumFeatures.length; i++)
		{
			aPremiumFeature = premiumFeatures[i];

			// Storage partitioning capabilities and the partition limit each allows
			switch (aPremiumFeature.getCapability().getValue())
			{
			case 2 :
					maxNumberOfSP = STORAGE_POOLS_4;
			break;
			case 7 :
				maxNumberOfSP = STORAGE_POOLS_8;
			break;
			case 8 :
				maxNumberOfSP = STORAGE_POOLS_2;
			break;
			case 9 :
				maxNumberOfSP = STORAGE_POOLS_64;
			break;
			case 10 :
				maxNumberOfSP = STORAGE_POOLS_64;
			break;
			case 11 :
				maxNumberOfSP = STORAGE_POOLS_16;
			break;
			}
		}
		if (maxNumberOfSP == 0 || m_StorageArrayInfo.getDefinedPartitionCount() >= maxNumberOfSP)
			maxOutSP = true;

		if (maxOutSP)
		{
			Object[] errorArguments = { Convert.toHexNoSpaces(m_StorageArrayInfo.getSafeId().getWorldWideName()) };
			String errorMessage = MessageFormat.format(Resource.getString("PARTITION_WIZARD_SP_ERROR"), errorArguments);

			MessageBox lun = new MessageBox(m_Parent, Resource.getString("PARTITION_WIZARD_ERROR"), errorMessage,  18, 4, 10);
			lun.setVisible(true);

			m_FailOpen = true;
		}
	}

	/**
	 * Joins, in m_Hosts order, the labels of hosts whose cluster reference equals the group's,
	 * separated by a comma and space. Before each further label it checks the length, and once the
	 * text is 70 characters or more it appends an ellipsis and stops. A group with no hosts gives
	 * an empty string. The group renderer and the hosts label both use this text.
	 */
	protected String getHostsFromHostGroup(ClusterInfo aHostGroupInfo) {
	    int index, count;
	    boolean equal = false;
	    boolean firstHost = true;
	    String hostList = "";

	    Object[] arguments = new Object[1];
	    ManagementObjectReference hostGroupRef = aHostGroupInfo.getReference();

	    count = m_Hosts.length;

	    for(index = 0; index < count; index++){
	        // Comparing ManagementObjectReferences is done with an .equals method.
	        equal = hostGroupRef.equals(m_Hosts[index].getClusterRef());
	        if(equal){
	            arguments[0] = m_Hosts[index].getHostLabel();
	            if (firstHost)
	            {
	                hostList = MessageFormat.format("{0}", arguments);
	                firstHost = false;
	            }
	            else
	            {
	                // With labels of 40 and 35 characters, the second is appended because 40 is
	                // under 70; a third host then sees 77 and ends the list with ", ...".
	                if (hostList.length() >= 70)
	                {
	                    hostList += COMMA_ELIPSES;
	                    return hostList;
	                }
	                else
	                {
	                    hostList += MessageFormat.format(COMMA_SPACE+"{0}", arguments);
	            	    firstHost = false;
	                }
	            }
	        }
	    }

	    return hostList;
	}

	/**
	 * A group qualifies only if no LUN mapping of a type other than 2 points at it, it has at
	 * least one host, and at least one of those hosts has a child of its own. The result is
	 * ordered by group label.
	 */
	private Vector getValidHostGroups()
	{
		Vector temp = new Vector();
		ClusterInfo[] hostGroups = m_StorageArrayInfo.getClusterInfos();
		LunMappingInfo[] lunMappings = m_StorageArrayInfo.getLunMappingInfos();
		Hashtable ht = new Hashtable();
		Vector sortedHostGroups = new Vector();

	    // Mapped groups are collected in a Hashtable keyed by their cluster reference string, so
	    // the loop below can test membership.
	    for (int i=0; i < lunMappings.length; i++)
		{
	        TopologyElement element = lunMappings[i].getTopologyElement();
	        if (element != null && element instanceof ClusterInfo &&
	                lunMappings[i].getMappingType() != 2 )
	        	ht.put(((ClusterInfo) element).getClusterRef().toString(), new Object());
		}

		for (int i=0; i < hostGroups.length; i++)
		{
			if (!ht.containsKey(hostGroups[i].getClusterRef().toString()) &&
					hostGroups[i].getChildCount(m_StorageArrayInfo) > 0)
			{
				boolean foundHost = false;
				// The group is kept as soon as any one of its hosts has a child of its own.
				for (int j = 0; j < hostGroups[i].getChildCount(m_StorageArrayInfo); j++)
			    {
					if ( ((HostInfo) hostGroups[i].getChild(m_StorageArrayInfo, j)).getChildCount(m_StorageArrayInfo) > 0)
					{
						foundHost = true;
						break;
					}
				}
				if (foundHost)
				{
					temp.addElement(hostGroups[i]);
				}
			}
		}

		// Sorting is done on the labels; each sorted label is then matched back to the first group
		// carrying it.
		String[] sortedList = new String[temp.size()];
		for (int i=0; i<temp.size(); i++) {
			sortedList[i] = ((ClusterInfo)(temp.elementAt(i))).getClusterLabel();
		}
		StringSorter.sortStringArray(sortedList);
		for (int i=0; i<sortedList.length; i++) {
			for (int j=0; j<temp.size(); j++) {
				if (((ClusterInfo)(temp.elementAt(j))).getClusterLabel().equals(sortedList[i])) {
					sortedHostGroups.addElement(temp.elementAt(j));
					break;
				}
			}
		}

	    return sortedHostGroups;
	}

	/**
	 * Same filter as for groups, one level down: a host qualifies when no mapping of a type other
	 * than 2 points at it and it has at least one child. The result is ordered by host label.
	 */
	private Vector getValidHosts()
	{
		Vector temp = new Vector();
		HostInfo[] hosts = m_StorageArrayInfo.getHostInfos();
		LunMappingInfo[] lunMappings = m_StorageArrayInfo.getLunMappingInfos();
		Hashtable ht = new Hashtable();
		Vector sortedHosts = new Vector();

	    for (int i=0; i < lunMappings.length; i++)
		{
	        TopologyElement element = lunMappings[i].getTopologyElement();
	        if (element != null && element instanceof HostInfo &&
	                lunMappings[i].getMappingType() != 2 )
	        	ht.put(((HostInfo) element).getHostRef().toString(), new Object());
		}

		for (int i=0; i < hosts.length; i++)
		{
			if (!ht.containsKey(hosts[i].getHostRef().toString()) &&
					hosts[i].getChildCount(m_StorageArrayInfo) > 0)
			{
				temp.addElement(hosts[i]);
			}
		}
		String[] sortedList = new String[temp.size()];
		for (int i=0; i<temp.size(); i++) {
			sortedList[i] = ((HostInfo)(temp.elementAt(i))).getHostLabel();
		}
		StringSorter.sortStringArray(sortedList);
		for (int i=0; i<sortedList.length; i++) {
			for (int j=0; j<temp.size(); j++) {
				if (((HostInfo)(temp.elementAt(j))).getHostLabel().equals(sortedList[i])) {
					sortedHosts.addElement(temp.elementAt(j));
					break;
				}
			}
		}
	    return sortedHosts;
	}

	/**
	 * Offers a snapshot when it has LUN-mapping permission, fewer mappings than the array's
	 * per-volume maximum, a base and repository that are both VolumeInfo, and no existing mapping
	 * in the chosen scope. The scope is the default mappings when no candidate is set, the host
	 * and its group for a host, or the group and each of its hosts for a group.
	 */
	private Vector getValidSnapshots()
	{
		Vector temp = new Vector();
		SnapshotVolumeInfo[] snaps = m_StorageArrayInfo.getSnapshotVolumeInfos();
		int maxMapsPerVolume = m_StorageArrayInfo.getFeatureParameters()
									.getMaxMappingsPerVolume();

		for (int i=0; i < snaps.length; i++)
		{
			if ( snaps[i].getPerms().getMapToLUN() &&
					snaps[i].getNumMappings() < maxMapsPerVolume &&
					( (snaps[i].getBaseVolumeInfo() instanceof VolumeInfo) &&
					  (snaps[i].getRepositoryVolumeInfo() instanceof VolumeInfo)	 )   )
			{
				if (m_ChosenCandidate == null)
				{
					if ( ! checkValidVolumesInDefaultGroup(snaps[i]) )
						temp.addElement(snaps[i]);
				}
			    else if (m_ChosenCandidate instanceof HostInfo)
				{
					if ( ! (checkValidVolumesInHostForHost(snaps[i]) ||
							checkValidVolumesInHGForHost(snaps[i])    )   )
						temp.addElement(snaps[i]);
				}
				else if (m_ChosenCandidate instanceof ClusterInfo)
				{
					if (!  ( checkValidVolumesInHGForHG(snaps[i]) ||
							 checkValidVolumesInHostForHG(snaps[i]) )   )
						temp.addElement(snaps[i]);
				}
			}
		}
		return temp;
	}

	/**
	 * Same permission, mapping-count and scope rules as getValidSnapshots, applied to plain
	 * volumes without the base and repository condition.
	 */
	private Vector getValidVolumes()
	{
		Vector temp = new Vector();
		VolumeInfo[] volumes = m_StorageArrayInfo.getVolumeInfos();
		int maxMapsPerVolume = m_StorageArrayInfo.getFeatureParameters()
									.getMaxMappingsPerVolume();

		for (int i=0; i < volumes.length; i++)
		{
			if (  volumes[i].getPerms().getMapToLUN() &&
				  volumes[i].getNumMappings() < maxMapsPerVolume )
			{
				if (m_ChosenCandidate == null)
				{
					  if ( ! checkValidVolumesInDefaultGroup(volumes[i]) )
						  temp.addElement(volumes[i]);
				}
				else if (m_ChosenCandidate instanceof HostInfo)
				{
					if ( ! ( checkValidVolumesInHostForHost(volumes[i]) ||
							  checkValidVolumesInHGForHost(volumes[i])   ) )
						temp.addElement(volumes[i]);
				}
				else if (m_ChosenCandidate instanceof ClusterInfo)
				{
					if ( ! ( checkValidVolumesInHGForHG(volumes[i]) ||
							 checkValidVolumesInHostForHG(volumes[i]) ) )
						temp.addElement(volumes[i]);
				}
			}
		}
		return temp;
	}

	/**
	 * Refreshes Next/Finish and the Add and Remove buttons after the superclass step, since their
	 * states depend on m_CardShowing.
	 */
	protected void onBack()
	{
	    super.onBack();
	    enableNextButton();
	    enableAddRemoveButtons();
	}

	/**
	 * Copies the pending mappings into an array and starts a VolumeOperationThread with the
	 * facade, the mappings and the chosen candidate; the progress dialog is sized by the table's
	 * row count. The task is attached before the dialog is shown and the thread starts only
	 * afterwards. The wizard then closes itself by dispatching a window-closing event.
	 */
	protected void onFinish()
	{
		if (m_VolumeMappingVector == null)
	    {
	        onCancel();
	    }

	    VolumeMapping[] mappings = new VolumeMapping[m_VolumeMappingVector.size()];
	    m_VolumeMappingVector.copyInto(mappings);

	    VolumeOperationProgressDialog progressDialog = new VolumeOperationProgressDialog (m_Parent,  m_VolumeTable.getRowCount(), 7,  false);
	    VolumeOperationThread progressThread = new VolumeOperationThread(7, m_Facade, mappings, m_ChosenCandidate, progressDialog);
	    progressDialog.setTask(progressThread);
	    progressDialog.setVisible (true);
	    progressThread.start();

	    dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
	}

	/**
	 * Same refresh as onBack, after moving forward or finishing.
	 */
	protected void onNextFinish()
	{
	    super.onNextFinish();
	    enableNextButton();
	    enableAddRemoveButtons();

	}

	/**
	 * Rebuilds the volume list model for the current candidate in a fixed order: the access volume
	 * first, offered only when no UTM mapping exists in scope, then eligible volumes, then
	 * eligible snapshots. The scope is the host and its group for a host, the group and each of
	 * its hosts for a group, or the default mappings cluster with no candidate.
	 */
	private void populateVolumeList()
	{
		AccessVolumeInfo accessVolume = m_StorageArrayInfo.getAccessVolumeInfo();

		boolean showAccessVolume = true;

		// Reset Vector just in case this method is used more than once.
		if (m_VolumesJList != null)
		{
			m_VolumesForJList.removeAllElements();
		}

		//Create access volume option for candidate if and only if it is available
		if (m_ChosenCandidate == null) {
			// With no candidate, the access volume is offered only if the default mappings cluster
			// has no UTM mapping.
			showAccessVolume = !new DefaultMappingsCluster(m_StorageArrayInfo).hasUTMMapping(m_StorageArrayInfo);
		}
		else if (m_ChosenCandidate instanceof HostInfo) {
			showAccessVolume = !((HostInfo) m_ChosenCandidate).hasUTMMapping(m_StorageArrayInfo);
			if (showAccessVolume) {
				if (((HostInfo) m_ChosenCandidate).getClusterInfo() != null)
				{
					showAccessVolume = !((HostInfo) m_ChosenCandidate).getClusterInfo().hasUTMMapping(m_StorageArrayInfo);
				}
			}
		}
		else if (m_ChosenCandidate instanceof ClusterInfo) {
			showAccessVolume = !((ClusterInfo) m_ChosenCandidate).hasUTMMapping(m_StorageArrayInfo);
			if (showAccessVolume) {
				for (int i=0; i<((ClusterInfo) m_ChosenCandidate).getChildCount(m_StorageArrayInfo); i++) {
					if (((ClusterInfo) m_ChosenCandidate).getChild(m_StorageArrayInfo, i).hasUTMMapping(m_StorageArrayInfo)) {
						showAccessVolume = false;
					break;
					}
				}
			}
		}

	   	if (showAccessVolume) {
	   		m_VolumesForJList.addElement(accessVolume);
	   	}

	    Vector volumes = getValidVolumes();
		for (int i=0; i<volumes.size(); i++) {
			m_VolumesForJList.addElement((VolumeInfo)volumes.elementAt(i));
	    }

		Vector snaps = getValidSnapshots();
		for (int i=0; i<snaps.size(); i++) {
			m_VolumesForJList.addElement((SnapshotVolumeInfo)snaps.elementAt(i));
	    }
	}

	/**
	 * Removes the combo item equal to the LUN of lunMappings[i], searching only the first
	 * m_LUNComboCount items and stopping at the first match. A LUN already removed, for example
	 * one used by both a host and its group, is simply not found.
	 */
	private void removeLunsFromLunComboBox( LunMappingInfo[] lunMappings, int i)
	{
		for (int j = 0; j < m_LUNComboCount; j++)
		{
			if ( Integer.parseInt
					(m_LUNComboBox.getItemAt(j).toString()) == lunMappings[i].getLun() )
			{
				m_LUNComboBox.removeItem( m_LUNComboBox.getItemAt(j));
				m_LUNComboCount--; // keep the count in step with the combo box
			    break;
			}
		}
	}

	/**
	 * Refills the box with LUNs from 0 to the mappable count minus one, for example 0 to 31 for a
	 * count of 32. It then removes every LUN already used in the candidate's scope, which leaves
	 * the box in ascending order.
	 */
	private void setLunComboBoxValue()
	{
		m_LUNComboBox.removeAllItems();

		for (int i=0; i< m_StorageArrayInfo.getFeatureParameters()
						.getMappableLUNCount(); i++)
		{
			Integer integerObject = new Integer(i);
			m_LUNComboBox.addItem(integerObject);
		}
		m_LUNComboCount = m_LUNComboBox.getItemCount();

		// Remove the LUNs already used by the chosen candidate's mappings.
		if (m_ChosenCandidate == null)  // default group chosen
		{
			setLunValueForDefaultGroup();
		}
		else if (m_ChosenCandidate instanceof ClusterInfo)   // Host group chosen
		{
			setLunValueInHGForHG();
			setLunValueInHostsForHG();
		}
		else if (m_ChosenCandidate instanceof HostInfo)           // Host chosen
		{
			setLunValueInHostForHost();
			if ( ((HostInfo) m_ChosenCandidate).getClusterInfo() != null)
				setLunValueInHGForHost();
		}
	}

	private void setLunValueForDefaultGroup()
	{
		LunMappingInfo[] lunMappings = LunMappingInfo.getDefaultMappings(m_StorageArrayInfo);

		for (int i = 0; i < lunMappings.length; i++)
		{
			removeLunsFromLunComboBox( lunMappings, i);
		}
	}

	private void setLunValueInHGForHG()
	{
		// getMappings is read from the group again on each pass, both for the bound and for each
		// removal.
		for (int j=0; j < ((ClusterInfo) m_ChosenCandidate).
				getMappings(m_StorageArrayInfo).length; j++)
		{
			removeLunsFromLunComboBox( ((ClusterInfo) m_ChosenCandidate).
					getMappings(m_StorageArrayInfo), j);
		}
	}

	private void setLunValueInHGForHost()
	{
		LunMappingInfo[] lunMappings = ((HostInfo) m_ChosenCandidate).
												getClusterInfo().getMappings(m_StorageArrayInfo);

		for (int i = 0; i < lunMappings.length; i++)
		{
			removeLunsFromLunComboBox( lunMappings, i);
		}
	}

	private void setLunValueInHostForHost()
	{
		for (int i=0; i < ((HostInfo) m_ChosenCandidate).getMappings(m_StorageArrayInfo).length; i++)
		{
			removeLunsFromLunComboBox( ((HostInfo) m_ChosenCandidate).
					getMappings(m_StorageArrayInfo), i);
		}
	}

	/**
	 * Removes the LUNs used by every host in the chosen group, so that a new group mapping cannot
	 * clash with any member host.
	 */
	private void setLunValueInHostsForHG()
	{
		for (int j = 0; j < ((ClusterInfo) m_ChosenCandidate).
		    getChildCount(m_StorageArrayInfo); j++)
		{
			LunMappingInfo[] lunMappings = ((ClusterInfo) m_ChosenCandidate).
			getChild(m_StorageArrayInfo, j).getMappings(m_StorageArrayInfo); // get Host

			for (int k = 0; k < lunMappings.length; k++)
			{
			    removeLunsFromLunComboBox(lunMappings, k);
			}
		}
	}

	/**
	 * For a failed dialog this dispatches a single window-closing event instead of showing, and
	 * later calls do nothing. When shown, it preselects the group radio button if any group is
	 * eligible, else the host one, and selects the only entry of a one-item list, which sets
	 * m_ChosenCandidate through valueChanged.
	 */
	public void setVisible(boolean b)
	{
		if (m_CloseEventSent) return;

		if (m_FailOpen)
		{
			m_CloseEventSent = true;

			dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
			return;
		}

		super.setVisible(b);

		if (b)
		{
			if (!m_HostGroupsForJList.isEmpty())
			{
				// doClick fires actionPerformed, which enables this list and disables the other.
				m_HostGroupsRadioButton.doClick();

				if( m_HostGroupsForJList.size() == 1)
					m_HostGroupsJList.setSelectedIndex(0);

			}
			else if (!m_HostsForJList.isEmpty())
			{
				m_HostsRadioButton.doClick();

				if( m_HostsForJList.size() == 1)
					m_HostsJList.setSelectedIndex(0);
			}
		}
	}

	/**
	 * Receives the name of the card being shown and sets the window title from that card's step
	 * name, the card that Back returns to, and m_CardShowing. The intro card sets no back card.
	 */
	protected void showingCard(String cardName)
	{
	    String title;
	    Object[] arguments = new Object[1];

	    if (cardName.equals(INTRO_CARD))
	    {
	        arguments[0] = Resource.getString("PARTITION_WIZARD_INTRO");
			title = MessageFormat.format(Resource.getString("PARTITION_WIZARD_WIN_TITLE"), arguments);
			setTitle(title);
	        m_CardShowing = INT_INTRO_CARD;
	    }

		if (cardName.equals(SELECT_HOST_CARD))
		{
			arguments[0] = Resource.getString("PARTITION_WIZARD_SEL_HOSTS");
			title = MessageFormat.format(Resource.getString("PARTITION_WIZARD_WIN_TITLE"), arguments);
			setTitle(title);
			setBackCard(INTRO_CARD);
			m_CardShowing = INT_SELECT_HOST_CARD;

			return;
		}

		if (cardName.equals(SELECT_VOLUME_CARD))
		{
			arguments[0] = Resource.getString("PARTITION_WIZARD_SEL_VOLS");
			title = MessageFormat.format(Resource.getString("PARTITION_WIZARD_WIN_TITLE"), arguments);
			setTitle(title);
			setBackCard(SELECT_HOST_CARD);
			m_CardShowing = INT_SELECT_VOLUME_CARD;
		}
	}

	/**
	 * For a host it clears the group label and shows the host's label in the hosts label. For a
	 * group it shows the group label and m_HostNames, its member list. With no candidate, neither
	 * label changes.
	 */
	private void updateHostAndHostGroupLabel(){

	    Object[] arguments = new Object[2];
	    Object[] arguments2 = new Object[1];

	    //Initialize text components
	    StringBuffer label = new StringBuffer(Resource.getString("PARTITION_WIZARD_VOLUMES"));
	    String clusterLabel = Resource.getString("PARTITION_WIZARD_HOSTS");
	    String hostLabel = Resource.getString("PARTITION_WIZARD_HOST_GROUP");

		   for( int i = 0;i < m_VolumeTable.getRowCount();i++ ){

			   arguments[0] = m_VolumeTable.getValueAt(i, 0);
			   arguments[1] = m_VolumeTable.getValueAt(i, 1);
			   label.append(MessageFormat.format(Resource.getString("PARTITION_WIZARD_VOL_LUN"), arguments));
			   if(i < (m_VolumeTable.getRowCount() - 1)){
			       label.append(COMMA_SPACE);
			   }
		   }

	   //This code updates the host and/or host cluster name label
	   if( m_ChosenCandidate instanceof HostInfo){

		   m_HostGroupLabel.setText("");
		   m_HostGroupLabel.revalidate();
		   arguments2[0] = ((HostInfo)(m_ChosenCandidate)).getHostLabel();
		   m_HostsLabel.setText(MessageFormat.format(clusterLabel, arguments2 ));
		   m_HostsLabel.revalidate();

	   }
	   else if( m_ChosenCandidate instanceof ClusterInfo ){

		   arguments2[0] = ((ClusterInfo)(m_ChosenCandidate)).getClusterLabel();
		   m_HostGroupLabel.setText(MessageFormat.format(hostLabel, arguments2));
		   m_HostGroupLabel.revalidate();
		   arguments2[0] = m_HostNames;
		   m_HostsLabel.setText(MessageFormat.format(clusterLabel, arguments2));
		   m_HostsLabel.revalidate();
	   }
	}

	/**
	 * Shared listener for the host list, group list, volume list and volume table, ignoring
	 * adjusting events. A selection in the host or group list sets m_ChosenCandidate and
	 * m_HostNames and triggers a rebuild of the volume list and LUN box, while a cleared selection
	 * keeps the previous candidate. Once a candidate exists, every event also snapshots the
	 * table's selected rows for Remove before the buttons are refreshed.
	 */
	public void valueChanged(ListSelectionEvent lse)
	{
		Object source = lse.getSource();
		boolean getNewList = false;

		if(lse.getValueIsAdjusting()){
		    return;
		}

		if (source == m_HostsJList)
		{
		    if (m_HostsJList.getSelectedIndex() != -1)
			{
			    //Set chosen candidate & update labels
		        m_ChosenCandidate = (HostInfo)m_HostsJList.getSelectedValue();
			    m_HostNames = ((HostInfo) (m_ChosenCandidate)).getHostLabel();
			    getNewList = true;
			}
		}
		else if (source == m_HostGroupsJList)
		{
		    if(m_HostGroupsJList.getSelectedIndex() != -1){
			    //Set chosen candidate and update host label
			    m_ChosenCandidate = (ClusterInfo)m_HostGroupsJList.getSelectedValue();
			    m_HostNames = getHostsFromHostGroup(
			        (ClusterInfo)m_ChosenCandidate);
			    getNewList = true;
			}
		}

		//Initialize the volume JList and LUN combo box if needed
		if (m_ChosenCandidate != null)
		{
			updateHostAndHostGroupLabel();

	    	if (getNewList)
	    	{
	    		// The volume list is rebuilt first and the LUNs second; both filter by the
	    		// candidate just set.
	    		populateVolumeList();
	    		setLunComboBoxValue();
	    	}

	    	// Remember the indices of the selected items for volumes in the JTable.
		    m_SelectedTableRowIndices = m_VolumeTable.getSelectedRows();
		    m_SelectedTableRows = m_SelectedTableRowIndices.length;
		}
		enableAddRemoveButtons();
		enableNextButton();
	}

	// --------------------------- Inner Classes  --------------------------- //

	/**
	 * This class creates the cell renderer for the host, host group and
	 * volume lists of the storage partition wizard, showing an icon and label
	 * for each entry.
	 */
	static class SelectListRenderer extends DefaultListCellRenderer
	{
	    private final StoragePartitionWizard wizard;

	    public SelectListRenderer(StoragePartitionWizard w, StorageArrayFacade facade)
	    {
	    	wizard = w;

	        m_HostLabelIcon = Resource.getIcon(getClass(), "ICON_HOST_NODE");
	        m_HostGroupLabelIcon = Resource.getIcon(getClass(), "ICON_CLUSTER_NODE");
	        m_VolumeLabelIcon = SamResource.getGlobalIcon("ICON_VOLUME_OPTIMAL");

	        m_Hosts = facade.getStorageArrayInfo().getHostInfos();
	    }

	    /**
	     * Lets the default renderer set colours and selection, then sets icon and text by value
	     * type. Hosts show their label, and groups show their label with their hosts in
	     * parentheses. Volumes show their capacity and snapshots their extent size, each after the
	     * label and as CapacityConverter's gigabyte string plus its unit string. The access volume
	     * shows its resource string, and other values keep the default text.
	     */
	    public Component getListCellRendererComponent(JList list, Object value,
	                                                  int index, boolean isSelected,
	                                                  boolean cellHasFocus)
	    {
	        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
	        Object[] arguments = new Object[3];

	        if(value instanceof HostInfo){
	            setIcon(m_HostLabelIcon);
	            setText(((HostInfo)value).getHostLabel());
	        }
	        else if( value instanceof ClusterInfo){
	            setIcon(m_HostGroupLabelIcon);
	            //Set the hosts for each group received in the HostInfo objects
	            arguments[0] = ((ClusterInfo)value).getClusterLabel();
	            // Calls back into the wizard so the list shows the same host text as the hosts
	            // label, cut short after about 70 characters.
	            arguments[1] = wizard.getHostsFromHostGroup(((ClusterInfo)value));
	            arguments[2] = null;
	            setText(MessageFormat.format("{0} ({1})", arguments));
	        }
	        else if (value instanceof VolumeInfo) {
	            setIcon(m_VolumeLabelIcon);
	            arguments[0] = ((VolumeInfo)value).getUserAssignedLabel();
	            arguments[1] = (CapacityConverter.convertToGBString(((VolumeInfo)value).getCapacity()));
	            arguments[2] = (CapacityConverter.getCapacityUnitsAsString(1));
	            setText(MessageFormat.format("{0} {1}{2}", arguments));
	        }
	        else if (value instanceof SnapshotVolumeInfo) {
	            setIcon(m_VolumeLabelIcon);
	            arguments[0] = ((SnapshotVolumeInfo)value).getUserAssignedLabel();
	            arguments[1] = (CapacityConverter.convertToGBString(((SnapshotVolumeInfo)value).getExtentSize()));
	            arguments[2] = (CapacityConverter.getCapacityUnitsAsString(1));
	            setText(MessageFormat.format("{0} {1}{2}", arguments));
	        }
	        else if (value instanceof AccessVolumeInfo) {
	            setIcon(m_VolumeLabelIcon);
	            setText(Resource.getString("ACCESS_VOLUME"));
	        }
	        return this;
	    }

		// Private members
		private Icon m_HostLabelIcon;
		private Icon m_HostGroupLabelIcon;
		private Icon m_VolumeLabelIcon;
	    private HostInfo[] m_Hosts;
	}


	/**
	 * This class defines a ListCellRenderer for the combo box
	 * that holds available LUNs.
	 */
	static class LunComboBoxListCellRenderer extends DefaultListCellRenderer
	{
		private final StoragePartitionWizard wizard;

		LunComboBoxListCellRenderer(StoragePartitionWizard w)
		{
			super();
			wizard = w;
		}

		/**
		 * Returns right-aligned JLabel
		 */
	    public Component getListCellRendererComponent(JList list, Object value,
											          int index, boolean isSelected,
											          boolean hasFocus)
	    {
	        // The default renderer returns itself, a JLabel, so the cast holds; only the alignment
	        // changes.
	        JLabel label = (JLabel)super
	            .getListCellRendererComponent(list, value, index, isSelected,
	                    hasFocus);

	        label.setHorizontalAlignment(JLabel.RIGHT);

	        return label;
	    }
	}
}
