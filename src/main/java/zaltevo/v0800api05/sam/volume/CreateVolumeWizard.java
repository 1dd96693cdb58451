/*
 * A four-card Swing wizard that collects the settings for a new storage volume and passes them to
 * a background creation task. Showing the wizard first runs a candidate-loading task behind a busy
 * window. Its done callback then fills the free-capacity list and opens the cards: choose free
 * capacity or unconfigured drives, pick drives (unconfigured only), set capacity and name, and
 * optionally customize read-ahead, segment size, owner controller and mapping. The chosen
 * candidate in m_VolumeCandidate is shared by the list handlers, the capacity spinner and the card
 * hooks. m_CurrentTask tells done and handleException which background job just ended. After
 * creation, handleSuccessSelection either closes with a message, returns to the parameters card
 * for the last volume's group, or restarts the wizard.
 */
package zaltevo.v0800api05.sam.volume;

import zaltevo.dmv.util.BusyWindow;
import zaltevo.v0711api02.sam.DecimalSpinBox;
import zaltevo.v0711api02.sam.FixedLengthDocument;
import zaltevo.v0711api02.sam.MessageBox;
import zaltevo.v0711api02.sam.PreferenceStoreProvider;
import zaltevo.v0711api02.sam.SamResource;
import zaltevo.v0711api02.sam.SpinBox;
import zaltevo.v0820api07.sam.jal.ControllerInfo;
import zaltevo.v0820api07.sam.jal.DriveInfo;
import zaltevo.v0820api07.sam.jal.FreeExtentInfo;
import zaltevo.v0820api07.sam.jal.ManagementObjectReference;
import zaltevo.v0820api07.sam.jal.ManagementOperationFailedException;
import zaltevo.v0820api07.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0820api07.sam.jal.StorageArrayFacade;
import zaltevo.v0820api07.sam.jal.StorageArrayInfo;
import zaltevo.v0820api07.sam.jal.VolumeCandidateInfo;
import zaltevo.v0820api07.sam.jal.VolumeGroupInfo;
import zaltevo.v0820api07.sam.jal.VolumeInfo;
import zaltevo.v0711api02.sam.util.BackgroundTaskComplete;
import zaltevo.v0711api02.sam.main.DefaultHostTypeDialog;
import zaltevo.v0800api05.sam.util.TextAreaNoFocus;
import zaltevo.v0800api05.sam.util.WizardDialog;
import zaltevo.v0711api02.symbol.VolumeCandidate;
import zaltevo.v0711api02.symbol.VolumeGroup;
import zaltevo.v0711api02.symbol.VolumeUsageHint;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The wizard is its own listener for buttons, list selections and the units combo box, and its own
 * completion callback for background tasks, so every handler branches on the event source or on
 * m_CurrentTask.
 */
public class CreateVolumeWizard extends WizardDialog	implements ActionListener, BackgroundTaskComplete,
														ListSelectionListener, ItemListener
{
	public static final boolean WRITE_ZEROS_ON_VOLUME = false;

	/**
	 * Card names passed to addCard, setNextCard and setBackCard; showedCard and showingCard
	 * compare them with equals, so each name must stay distinct.
	 */
	private static final String SELECT_FREE_SPACE_CARD = "SelectFreeSpaceCard";
	private static final String CREATE_VOLUME_GROUP_CARD = "CreateVolumeGroupCard";
	private static final String VOLUME_PARAMETERS_CARD = "VolumeParametersCard";
	private static final String CUSTOMIZE_PARAMETERS_CARD = "CustomizeParametersCard";

	/**
	 * Smallest positive value the capacity spinner allows once a candidate is chosen; a candidate
	 * whose size in the current unit is below it leaves the spinner pinned at zero.
	 */
	private static final double NON_ZERO_MINIMUM = 0.001;

	/**
	 * Range of the read-ahead spinner; gatherVolumeParameters also falls back to 0 when the
	 * spinner reports a value outside it.
	 */
	private static final int READ_AHEAD_MINIMUM = 0;
	private static final int READ_AHEAD_MAXIMUM = 65535;
	private static final int VOLUME_CREATE_WAIT_TIME_MIL = 3000;

	/**
	 * Supported segment sizes are divided by this for display, so a size of 65536 appears as 64 in
	 * the combo box text.
	 */
	private static final int SEGMENT_SIZE_DIVISOR = 1024;

	private static final int DIALOG_DEFAULT_WIDTH = 600;
	private static final int DIALOG_DEFAULT_HEIGHT = 420;

	/**
	 * Identifies the pending background job; done and handleException switch on it, so it must be
	 * set before a task is started.
	 */
	private final static int TASK_NO_TASK = 1;
	private final static int TASK_CREATE_VOLUME = 2;
	private final static int TASK_GET_VOLUME_CANDIDATES = 3;
	private final static int TASK_RELOAD_VOLUME_CANDIDATES = 4;

	/**
	 * Created lazily by showBusyWindow and nulled by closeBusyWindow, so the wizard holds at most
	 * one busy window at a time.
	 */
	private BusyWindow	m_BusyWindow = null;
	/**
	 * Owner of the busy window while the wizard is still hidden, and of error boxes when the
	 * wizard is not visible; showWizard also casts it to PreferenceStoreProvider, so the parent
	 * must implement that interface.
	 */
	private Window		m_Parent;
	/**
	 * Kept only to hand to the host-type dialog opened by showWizard.
	 */
	private HelpBroker	m_HelpBroker;

	/**
	 * Assigned each time launchSuccessDialog opens the result dialog.
	 */
	SuccessfulDialog	m_SuccessfulDialog = null;
	/**
	 * The constructor reads the array info from it, and it is also passed to the candidate panel
	 * and the host-type dialog.
	 */
	StorageArrayFacade	m_Facade;
	StorageArrayInfo	m_StorageArrayInfo;
	/**
	 * Drives preselected by the caller; given to the candidate panel on the first visit to the
	 * drive card, and cleared after a successful creation so later passes start fresh.
	 */
	private DriveInfo[] m_DefaultDriveInfo;

	/**
	 * When true, initWizard preselects unconfigured capacity; it starts from whether the array has
	 * free drives and is refreshed after each creation.
	 */
	private boolean m_SelectUnconfiguredCapacity = false;

	private int m_CurrentTask = TASK_NO_TASK;

	// Used for the SelectFreeSpaceCard
	private JPanel	m_SelectFreeSpaceCard = new JPanel();
	/**
	 * Both radio buttons share one ButtonGroup; the free-capacity list is enabled only while the
	 * free-capacity button is the one chosen.
	 */
	private JRadioButton m_UnConfiguredRadioButton = new JRadioButton();
	private JRadioButton m_FreeCapacityRadioButton = new JRadioButton();

	// Selected available volume candidate
	VolumeCandidate m_VolumeCandidate = null;

	// Used for the CreateVolumeGroupCard
	private VolumeCandidatePanel	m_VolumeCandidatePanel = null;
	/**
	 * True until the drive card is first shown; the candidate panel is filled once and the flag
	 * cleared, so returning to that card keeps the user's drive choice. isGetVolumeCandidates
	 * exposes it.
	 */
	boolean							m_GetVolumeCandidates = true;

	/**
	 * Extent the caller wants preselected; initWizard selects its matching list row when it is
	 * set.
	 */
	private FreeExtentInfo		m_DefaultFreeExtent = null;
	private JList				m_FreeExtentJList = null;
	/**
	 * Rows of the free-capacity list, rebuilt by populateFreeExtentsForJList; the list renderer
	 * reads each row's text from this same model by index.
	 */
	private DefaultListModel<FreeCapacity>	m_FreeExtentsForJList = new DefaultListModel<FreeCapacity>();

	/**
	 * Starts empty; each entry becomes one row of the free-capacity list, and
	 * reSelectVolumeParametersCard searches it for the largest candidate in a given group.
	 */
	VolumeCandidateInfo[]		m_FreeExtentVolumeCandidateInfos = new VolumeCandidateInfo[0];

	// Used for the VolumeParametersCard
	private JPanel	m_CreateVolumeGroupCard = new JPanel();
	private JPanel	m_VolumeParametersCard = new JPanel();
	/**
	 * Created in createVolumeParametersCard; its selected unit indexes
	 * CapacityConverter.SUPPORTED_CAPACITY_UNITS_DIVISORS whenever the spinner value is converted
	 * back to a raw capacity.
	 */
	private CapacityUnitsJComboBox m_CapacityUnitsComboBox = null;
	private DecimalSpinBox	m_CapacitySpinBox = new DecimalSpinBox();

	/**
	 * Limited to 30 characters by its FixedLengthDocument and prefilled with a numeric name by
	 * generateUniqueVolumeName; launchSuccessDialog and reSelectVolumeParametersCard find the new
	 * volume by this name.
	 */
	JTextField	m_VolumeNameField = new JTextField();

	private JRadioButton m_RecommendedRadioButton = new JRadioButton();
	private JRadioButton m_CustomizeRadioButton = new JRadioButton();
	/**
	 * Both labels are rewritten in showingCard with the current candidate's usable size and RAID
	 * level.
	 */
	private JLabel m_MaximumCapacityLabel = new JLabel();
	private JLabel m_VolumeGroupRaidLevel = new JLabel();

	// Used for the CustomizeParametersCard
	private JPanel	m_CustomizeParametersCard = new JPanel();
	private SpinBox m_ReadAheadSpinBox = new SpinBox();
	private JRadioButton m_SlotARadioButton = new JRadioButton();
	private JRadioButton m_SlotBRadioButton = new JRadioButton();
	private JRadioButton m_AutomaticMappingRadioButton = new JRadioButton();
	JRadioButton m_MapLaterRadioButton = new JRadioButton();
	private JRadioButton m_FileSystemRadioButton = new JRadioButton();
	private JRadioButton m_DatabaseRadioButton = new JRadioButton();
	private JRadioButton m_MultimediaRadioButton = new JRadioButton();
	private JRadioButton m_CustomRadioButton = new JRadioButton();
	private JComboBox m_SegmentSizeComboBox = new JComboBox();
	/**
	 * All segment sizes the array supports; the combo box lists only the first
	 * getNumStandardSegSizes of them, so combo index i maps to m_SegmentSizes[i].
	 */
	private int[]	m_SegmentSizes;

	/**
	 * Filled on the customize card with the name and capacity entered on the parameters card.
	 */
	private JLabel m_VolumeNameLabel = new JLabel();
	private JLabel m_VolumeCapacityLabel = new JLabel();

	// variables whose values are gathered from the parameter cards
	ControllerInfo	m_ControllerInfo = null;
	/**
	 * Filled by gatherVolumeParameters just before the creation task starts;
	 * setSegmentSizeAndReadAhead also writes the segment size and read-ahead when a usage preset
	 * is chosen.
	 */
	long			m_Capacity = 0L;
	int             m_SegmentSize = 0;
	int             m_ReadAhead = 0;

/**
	Class constructor with a default free extent
*/
	public CreateVolumeWizard(Window parent, StorageArrayFacade parentFacade, FreeExtentInfo defaultFreeExtent, HelpBroker helpBroker)
	{
		// All card building is done by the three-argument constructor; the default recorded here
		// is applied later by initWizard, not at construction.
		this(parent, parentFacade, helpBroker);

		// Store the default
		m_DefaultFreeExtent = defaultFreeExtent;
	}

/**
	Default constructor
*/
	public CreateVolumeWizard(Window parent, StorageArrayFacade parentFacade, HelpBroker helpBroker)
	{
		super(parent, Resource.getString("CREATE_VOLUME_FIRST_CARD_TITLE"), helpBroker,
																"create_vol_wiz_intro");
		m_Parent = parent;
		m_Facade = parentFacade;
		m_HelpBroker = helpBroker;

		// Every card builder below reads this array info, so it must be assigned before them.
		m_StorageArrayInfo = m_Facade.getStorageArrayInfo();

		m_SelectUnconfiguredCapacity = m_StorageArrayInfo.containsFreeDrives();

		// Set the dialog size
		setSize(DIALOG_DEFAULT_WIDTH, DIALOG_DEFAULT_HEIGHT);

		// Create index 0 dialog card
		createSelectFreeSpaceCard();

		// Create index 1 dialog card
		createCreateVolumeGroupCard();

		// Create index 2 dialog card
		createVolumeParametersCard();

		// Create index 3 dialog card
		createCustomizeParametersCard();

		// Registered only now because createCreateVolumeGroupCard creates the panel; its selection
		// events reach valueChanged.
		m_VolumeCandidatePanel.addListSelectionListener(this);

	}

/**
	Class constructor with default drives
*/
	public CreateVolumeWizard(Window parent, StorageArrayFacade parentFacade, DriveInfo[] defaultDriveInfo, HelpBroker helpBroker)
	{
		// Same as the free-extent constructor; initWizard and the drive card act on these drives
		// later.
		this(parent, parentFacade, helpBroker);

		// Store the default
		m_DefaultDriveInfo = defaultDriveInfo;
	}

	/**
	 * Static accessor returning whether the drive card is still waiting for its first population.
	 */
	static boolean isGetVolumeCandidates(CreateVolumeWizard wizard)
	{
		return wizard.m_GetVolumeCandidates;
	}

	/**
	 * Static accessor returning the free-extent candidate array as currently held.
	 */
	static VolumeCandidateInfo[] freeExtentCandidatesOf(CreateVolumeWizard wizard)
	{
		return wizard.m_FreeExtentVolumeCandidateInfos;
	}

/**
	Action handler
*/
	public void actionPerformed(ActionEvent e)
	{
		// Each branch handles one source and returns, so at most one branch runs per event.
		Object eventSource = e.getSource();

		if (eventSource == m_CancelButton)
		{
			closeWindow();
			return;
		}


		// Choosing free capacity enables the list and selects its first row, so a candidate exists
		// at once; updateSelectFreeSpaceCard then copies that row's candidate into
		// m_VolumeCandidate and enables Next.
		if (eventSource == m_FreeCapacityRadioButton)
		{
			// Enable selection
			m_FreeExtentJList.setEnabled(true);
			m_FreeExtentJList.requestFocus();
			m_FreeExtentJList.setSelectedIndex(0);

			updateSelectFreeSpaceCard();
			return;
		}


		// Clearing the list selection before the refresh makes updateSelectFreeSpaceCard take its
		// unconfigured branch, which nulls the candidate.
		if (eventSource == m_UnConfiguredRadioButton)
		{
			// Disable selections
			m_FreeExtentJList.setEnabled(false);
			m_FreeExtentJList.clearSelection();

			updateSelectFreeSpaceCard();
			return;
		}


		// With recommended settings the wizard finishes from the parameters card, so Next becomes
		// Finish and the next-card target points back at the parameters card itself.
		if (eventSource == m_RecommendedRadioButton)
		{
			changeNextToFinish();
			// Just in case the Customize Card is visited
			setNextCard(VOLUME_PARAMETERS_CARD);
			return;
		}


		// Customize restores Next, routes it to the customize card and resets that card's controls
		// to the file-system preset and current controller state.
		if (eventSource == m_CustomizeRadioButton)
		{
			changeFinishToNext();
			// Reset nextCard since VolumeParametersCard can make it return to useless value VOLUME_PARAMETERS_CARD
			setNextCard(CUSTOMIZE_PARAMETERS_CARD);
			resetCustomizeParametersCard();
			return;
		}


		// Each preset loads the matching usage hint (3 here, 2 for database, 1 for multimedia) and
		// locks both fields, so only Custom lets the user edit them.
		if (eventSource == m_FileSystemRadioButton)
		{
			setSegmentSizeAndReadAhead(3);
			m_SegmentSizeComboBox.setEnabled(false);
			m_ReadAheadSpinBox.setEnabled(false);

			return;
		}

		if (eventSource == m_DatabaseRadioButton)
		{
			setSegmentSizeAndReadAhead(2);
			m_SegmentSizeComboBox.setEnabled(false);
			m_ReadAheadSpinBox.setEnabled(false);

			return;
		}

		if (eventSource == m_MultimediaRadioButton)
		{
			setSegmentSizeAndReadAhead(1);
			m_SegmentSizeComboBox.setEnabled(false);
			m_ReadAheadSpinBox.setEnabled(false);

			return;
		}

		// Custom keeps whatever values the last preset loaded and only unlocks the two fields.
		if (eventSource == m_CustomRadioButton)
		{
			m_SegmentSizeComboBox.setEnabled(true);
			m_ReadAheadSpinBox.setEnabled(true);

			return;
		}
	}

	/**
	 * Closes the busy window by dispatching WINDOW_CLOSING to it, so its window listeners handle
	 * the close, then nulls the field so the next showBusyWindow builds a new window.
	 */
	private void closeBusyWindow()
	{
		if ( m_BusyWindow != null )
		{
			m_BusyWindow.dispatchEvent(
				new WindowEvent( m_BusyWindow, WindowEvent.WINDOW_CLOSING ) );
			m_BusyWindow = null;
		}
	}

	/**
	 * Builds the drive-selection card: icon and intro text across the top, and the candidate panel
	 * filling a titled center area.
	 */
	private void createCreateVolumeGroupCard()
	{
		GridBagConstraints constraints = new GridBagConstraints();
		JLabel iconLabel = new JLabel();
		Container northPanel = new JPanel(new GridBagLayout());
		JPanel centerPanel = new JPanel(new GridBagLayout());
		TextAreaNoFocus textArea = null;

		m_CreateVolumeGroupCard.setLayout(new BorderLayout());

		m_CreateVolumeGroupCard.add(northPanel, BorderLayout.NORTH);

		iconLabel.setIcon(Resource.getIcon(this.getClass(),
													"CREATE_VOLUME_NEW_GROUP_CARD_ICON"));
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.weightx = 1.0D;
		constraints.weighty = 1.0D;
		constraints.fill = GridBagConstraints.BOTH;
		// A RELATIVE width makes the icon the next-to-last cell of the row, so the text area added
		// with REMAINDER sits to its right.
		constraints.gridwidth = GridBagConstraints.RELATIVE;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(0,15,5,15);
		((GridBagLayout)northPanel.getLayout()).setConstraints(iconLabel, constraints);
		northPanel.add(iconLabel);

		// The read-only text area is disabled with black disabled text, so it looks like a label
		// but takes no focus or caret; the same pattern is used on every card.
		textArea = new TextAreaNoFocus();
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		textArea.setEditable(false);
		textArea.setBackground(centerPanel.getBackground());
		textArea.setFont(iconLabel.getFont());

		textArea.setText(Resource.getString("CREATE_VOLUME_SECOND_CARD_INTRO_TEXT"));
		textArea.setDisabledTextColor(new Color(0));
		textArea.setEnabled(false);

		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.weightx = 1.0D;
		constraints.weighty = 1.0D;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.insets = new Insets(0,0,5,15);
		((GridBagLayout)northPanel.getLayout()).setConstraints(textArea, constraints);
		northPanel.add(textArea);

		// Center Border
		centerPanel.setBorder(new TitledBorder(
									BorderFactory.createEtchedBorder(),
									Resource.getString("CREATE_VOLUME_NEW_GROUP_PANEL_TITLE")));

		m_CreateVolumeGroupCard.add(centerPanel, BorderLayout.CENTER);

		// Add the Volume Candidate panel to the center panel
		m_VolumeCandidatePanel = new VolumeCandidatePanel(m_Facade, this);
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.weightx = 1.0D;
		constraints.weighty = 1.0D;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(0, 10, 10, 10);
		((GridBagLayout)centerPanel.getLayout()).setConstraints(m_VolumeCandidatePanel, constraints);
		centerPanel.add(m_VolumeCandidatePanel);

		// Registered as the second card, after the free-space card, with its own help id.
		addCard(m_CreateVolumeGroupCard, CREATE_VOLUME_GROUP_CARD, "create_vol_wiz_vgparam");
	}

	/**
	 * Builds the customize card. Summary labels for name and capacity come first, then a
	 * characteristics block pairing four usage radio buttons with the read-ahead and segment-size
	 * fields. A bottom row holds the preferred-owner and mapping choices.
	 */
	private void createCustomizeParametersCard()
	{
		GridBagConstraints constraints = new GridBagConstraints();
		Container northPanel = new JPanel(new GridBagLayout());
		JPanel centerPanel = new JPanel(new GridBagLayout());
		JPanel characteristicsPanel = new JPanel(new GridBagLayout());
		Container southPanel = new JPanel(new GridBagLayout());
		JPanel preferredOwnerPanel = new JPanel(new GridBagLayout());
		JPanel volumeMappingPanel = new JPanel(new GridBagLayout());
		ButtonGroup characteristicsButtonGroup = new ButtonGroup();
		ButtonGroup ownershipButtonGroup = new ButtonGroup();
		ButtonGroup mappingButtonGroup = new ButtonGroup();

		JLabel iconLabel = new JLabel();
		JLabel readAheadLabel = new JLabel();
		JLabel segmentSizeLabel = new JLabel();
		TextAreaNoFocus textArea = null;

		// Get the list of controlers for this array
		ControllerInfo[] controllerInfo = m_StorageArrayInfo.getControllerInfos();

		m_CustomizeParametersCard.setLayout(new BorderLayout());

		m_CustomizeParametersCard.add(northPanel, BorderLayout.NORTH);

		iconLabel.setIcon(Resource.getIcon(this.getClass(), "CREATE_VOLUME_ADVANCED_CARD_ICON"));
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.weightx = 1.0D;
		constraints.weighty = 1.0D;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.gridwidth = GridBagConstraints.RELATIVE;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(10,15,15,10);
		((GridBagLayout)northPanel.getLayout()).setConstraints(iconLabel, constraints);
		northPanel.add(iconLabel);

		textArea = new TextAreaNoFocus();
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		textArea.setEditable(false);
		textArea.setBackground(centerPanel.getBackground());
		textArea.setFont(iconLabel.getFont());

		textArea.setText(Resource.getString("CREATE_VOLUME_FOURTH_CARD_INTRO_TEXT"));
		textArea.setDisabledTextColor(new Color(0));
		textArea.setEnabled(false);

		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.weightx = 1.0D;
		constraints.weighty = 1.0D;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.insets = new Insets(10,15,15,10);
		((GridBagLayout)northPanel.getLayout()).setConstraints(textArea, constraints);
		northPanel.add(textArea);

		m_CustomizeParametersCard.add(centerPanel, BorderLayout.CENTER);

		// Volume Name
		m_VolumeNameLabel.setText(Resource.getString("CREATE_VOLUME_VOLUME_NAME"));
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.weightx = 1.0D;
		constraints.weighty = 0.0D;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(10,15,0,15);
		((GridBagLayout)centerPanel.getLayout()).setConstraints(m_VolumeNameLabel, constraints);
		centerPanel.add(m_VolumeNameLabel);

		// Volume Capacity
		m_VolumeCapacityLabel.setText(Resource.getString("CREATE_VOLUME_VOLUME_CAPACITY"));
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.weightx = 1.0D;
		constraints.weighty = 0.0D;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(0,15, 20,15);
		((GridBagLayout)centerPanel.getLayout()).setConstraints(m_VolumeCapacityLabel, constraints);
		centerPanel.add(m_VolumeCapacityLabel);

		// Volume Characteristics Panel border
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.weightx = 1.0D;
		constraints.weighty = 0.0D;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(0,15,0,15);
		((GridBagLayout)centerPanel.getLayout()).setConstraints(characteristicsPanel, constraints);
		centerPanel.add(characteristicsPanel);

		// Center Border
		characteristicsPanel.setBorder(new TitledBorder(
											BorderFactory.createEtchedBorder(),
											Resource.getString("CREATE_VOLUME_VOLUME_CHARACTERISTICS_BORDER")));

		// File System
		m_FileSystemRadioButton.setText(Resource.getString("CREATE_VOLUME_FILE_SYSTEM_BUTTON"));
		m_FileSystemRadioButton.setMnemonic(Resource.getChar("CREATE_VOLUME_FILE_SYSTEM_MNEMONIC"));
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.weightx = 1.0D;
		constraints.weighty = 1.0D;
		constraints.fill = GridBagConstraints.BOTH;
		// Radio buttons take RELATIVE cells and the field beside each takes a REMAINDER cell,
		// giving two columns: presets on the left, read-ahead and segment-size controls on the
		// right.
		constraints.gridwidth = GridBagConstraints.RELATIVE;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(0,15,0,10);
		((GridBagLayout)characteristicsPanel.getLayout()).setConstraints(m_FileSystemRadioButton, constraints);
		characteristicsPanel.add(m_FileSystemRadioButton);

		// Read Ahead multiplier
		readAheadLabel.setText(Resource.getString("CREATE_VOLUME_READ_AHEAD_MULTIPLIER"));
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.weightx = 1.0D;
		constraints.weighty = 1.0D;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.insets = new Insets(0,15,0,10);
		((GridBagLayout)characteristicsPanel.getLayout()).setConstraints(readAheadLabel, constraints);
		characteristicsPanel.add(readAheadLabel);

		// Database
		m_DatabaseRadioButton.setText(Resource.getString("CREATE_VOLUME_DATABASE_BUTTON"));
		m_DatabaseRadioButton.setMnemonic(Resource.getChar("CREATE_VOLUME_DATABASE_MNEMONIC"));
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.weightx = 1.0D;
		constraints.weighty = 1.0D;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.gridwidth = GridBagConstraints.RELATIVE;
		constraints.insets = new Insets(0,15,0,10);
		((GridBagLayout)characteristicsPanel.getLayout()).setConstraints(m_DatabaseRadioButton, constraints);
		characteristicsPanel.add(m_DatabaseRadioButton);

		// Continue Read Ahead multiplier section
		// The SpinBox has to have both a minimum and maximum width
		m_ReadAheadSpinBox.setPreferredSize(new Dimension(100,23));
		// The spinner starts disabled because File System is the preselected preset; only the
		// Custom button enables it.
		m_ReadAheadSpinBox.setMinimum(READ_AHEAD_MINIMUM);
		m_ReadAheadSpinBox.setMaximum(READ_AHEAD_MAXIMUM);
		m_ReadAheadSpinBox.setPosition(0);
		m_ReadAheadSpinBox.setEnabled(false);
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.weightx = 1.0D;
		constraints.weighty = 0.0D;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		// The large right inset keeps the spinner narrow inside a cell filled BOTH ways.
		constraints.insets = new Insets(0,15,5, 200);
		((GridBagLayout)characteristicsPanel.getLayout()).setConstraints(m_ReadAheadSpinBox, constraints);
		characteristicsPanel.add(m_ReadAheadSpinBox);

		// Multimedia
		m_MultimediaRadioButton.setText(Resource.getString("CREATE_VOLUME_MULTIMEDIA_BUTTON"));
		m_MultimediaRadioButton.setMnemonic(Resource.getChar("CREATE_VOLUME_MULTIMEDIA_MNEMONIC"));
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.weightx = 1.0D;
		constraints.weighty = 1.0D;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.gridwidth = GridBagConstraints.RELATIVE;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(0,15,0,10);
		((GridBagLayout)characteristicsPanel.getLayout()).setConstraints(m_MultimediaRadioButton, constraints);
		characteristicsPanel.add(m_MultimediaRadioButton);

		// Continue with Segment size section
		segmentSizeLabel.setText(Resource.getString("CREATE_VOLUME_SEGMENT_SIZE"));
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.weightx = 1.0D;
		constraints.weighty = 1.0D;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.insets = new Insets(0,15,0,10);
		((GridBagLayout)characteristicsPanel.getLayout()).setConstraints(segmentSizeLabel, constraints);
		characteristicsPanel.add(segmentSizeLabel);

		// Custom
		m_CustomRadioButton.setText(Resource.getString("CREATE_VOLUME_CUSTOM_BUTTON"));
		m_CustomRadioButton.setMnemonic(Resource.getChar("CREATE_VOLUME_CUSTOM_MNEMONIC"));
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.weightx = 1.0D;
		constraints.weighty = 1.0D;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.gridwidth = GridBagConstraints.RELATIVE;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(0,15,0,10);
		((GridBagLayout)characteristicsPanel.getLayout()).setConstraints(m_CustomRadioButton, constraints);
		characteristicsPanel.add(m_CustomRadioButton);

		// Continue Segment Size combo box
		populateSegmentSizesComboBox();
		// populateSegmentSizesComboBox just ran, so m_SegmentSizes is loaded before
		// setSegmentSizeAndReadAhead searches it below.
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.weightx = 1.0D;
		constraints.weighty = 1.0D;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.insets = new Insets(0,15,5,200);
		((GridBagLayout)characteristicsPanel.getLayout()).setConstraints(m_SegmentSizeComboBox, constraints);
		characteristicsPanel.add(m_SegmentSizeComboBox);

		// init values
		m_FileSystemRadioButton.setSelected(true);
		m_DatabaseRadioButton.setSelected(false);
		m_MultimediaRadioButton.setSelected(false);
		m_CustomRadioButton.setSelected(false);

		// Loads the file-system hint (id 3) so the fields show its values; it must follow
		// populateSegmentSizesComboBox because it matches against m_SegmentSizes.
		setSegmentSizeAndReadAhead(3);

		characteristicsButtonGroup.add(m_FileSystemRadioButton);
		characteristicsButtonGroup.add(m_DatabaseRadioButton);
		characteristicsButtonGroup.add(m_MultimediaRadioButton);
		characteristicsButtonGroup.add(m_CustomRadioButton);

		m_FileSystemRadioButton.addActionListener(this);
		m_DatabaseRadioButton.addActionListener(this);
		m_MultimediaRadioButton.addActionListener(this);
		m_CustomRadioButton.addActionListener(this);

		// Set the next component for each to appropriate component
		m_DatabaseRadioButton.setNextFocusableComponent(m_MultimediaRadioButton);
		// Explicit focus order lets Tab go from Custom through the read-ahead and segment-size
		// fields to the slot A owner button.
		m_CustomRadioButton.setNextFocusableComponent(m_ReadAheadSpinBox);
		m_SegmentSizeComboBox.setNextFocusableComponent(m_SlotARadioButton);
		m_ReadAheadSpinBox.setNextFocusableComponent(m_SegmentSizeComboBox);

		// Preferred Controller Owner Panel
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.weightx = 1.0D;
		constraints.weighty = 0.0D;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.insets = new Insets(10,15,0,10);
		((GridBagLayout)centerPanel.getLayout()).setConstraints(southPanel, constraints);
		centerPanel.add(southPanel);

		// Preferred owner border
		preferredOwnerPanel.setBorder(new TitledBorder(
										BorderFactory.createEtchedBorder(),
										Resource.getString("CREATE_VOLUME_VOLUME_PREFERRED_BORDER")));

		// Button A
		m_SlotARadioButton.setText(Resource.getString("CREATE_VOLUME_SLOT_A_BUTTON"));
		m_SlotARadioButton.setMnemonic(Resource.getChar("CREATE_VOLUME_SLOT_A_MNEMONIC"));
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.weightx = 1.0D;
		constraints.weighty = 0.0D;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(0,15,0,10);
		((GridBagLayout)preferredOwnerPanel.getLayout()).setConstraints(m_SlotARadioButton, constraints);
		preferredOwnerPanel.add(m_SlotARadioButton);

		// Button B
		m_SlotBRadioButton.setText(Resource.getString("CREATE_VOLUME_SLOT_B_BUTTON"));
		m_SlotBRadioButton.setMnemonic(Resource.getChar("CREATE_VOLUME_SLOT_B_MNEMONIC"));
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.weightx = 1.0D;
		constraints.weighty = 0.0D;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.insets = new Insets(0,15,0,10);
		((GridBagLayout)preferredOwnerPanel.getLayout()).setConstraints(m_SlotBRadioButton, constraints);
		preferredOwnerPanel.add(m_SlotBRadioButton);

		// Preferred owner panel
		constraints.gridx = GridBagConstraints.RELATIVE;
		// The owner panel gets 0.9 of the spare width and the mapping panel 0.1 of it.
		constraints.weightx = 0.9D;
		constraints.weighty = 1.0D;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.gridwidth = GridBagConstraints.RELATIVE;
		constraints.insets = new Insets(0,0,0,0);
		((GridBagLayout)southPanel.getLayout()).setConstraints(preferredOwnerPanel, constraints);
		southPanel.add(preferredOwnerPanel);

		// Volume Mapping
		volumeMappingPanel.setBorder(new TitledBorder(
									BorderFactory.createEtchedBorder(),
									Resource.getString("CREATE_VOLUME_VOLUME_MAPPING_BORDER")));

		// Automatic mapping button
		m_AutomaticMappingRadioButton.setText(Resource.getString("CREATE_VOLUME_AUTOMATIC_BUTTON"));
		m_AutomaticMappingRadioButton.setMnemonic(Resource.getChar("CREATE_VOLUME_AUTOMATIC_MNEMONIC"));
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.weightx = 1.0D;
		constraints.weighty = 0.0D;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(0,15,0,10);
		((GridBagLayout)volumeMappingPanel.getLayout()).setConstraints(m_AutomaticMappingRadioButton, constraints);
		volumeMappingPanel.add(m_AutomaticMappingRadioButton);

		// Map Later button
		m_MapLaterRadioButton.setText(Resource.getString("CREATE_VOLUME_MAP_LATER_BUTTON"));
		m_MapLaterRadioButton.setMnemonic(Resource.getChar("CREATE_VOLUME_MAP_LATER_MNEMONIC"));
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.weightx = 1.0D;
		constraints.weighty = 0.0D;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.insets = new Insets(0,15,0,10);
		((GridBagLayout)volumeMappingPanel.getLayout()).setConstraints(m_MapLaterRadioButton, constraints);
		volumeMappingPanel.add(m_MapLaterRadioButton);

		// Volume Mapping
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.weightx = 0.1D;
		constraints.weighty = 1.0D;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.insets = new Insets(0,10,0,0);
		((GridBagLayout)southPanel.getLayout()).setConstraints(volumeMappingPanel, constraints);
		southPanel.add(volumeMappingPanel);

		// Set up the preferred controller buttons for controllers
		m_SlotARadioButton.setEnabled(false);
		// Both owner buttons start disabled; the loop below enables a slot only when a controller
		// with status value 1 has that slot name.
		m_SlotBRadioButton.setEnabled(false);

		// Create and populate the group for preferred owner
		ownershipButtonGroup.add(m_SlotARadioButton);
		ownershipButtonGroup.add(m_SlotBRadioButton);

		// Set up the preferred controller buttons for controllers
		for (int i = 0; i < controllerInfo.length; i++)
		{
			// Here controllers are matched by slot name "A" or "B", while gatherVolumeParameters
			// picks the controller by physical slot number 1 or 2.
			if (controllerInfo[i].getStatus().getValue() == 1)
			{
				if (controllerInfo[i].getControllerSlotName().equals("A"))
					m_SlotARadioButton.setEnabled(true);
				else if (controllerInfo[i].getControllerSlotName().equals("B"))
					m_SlotBRadioButton.setEnabled(true);
			}
		}

		// Without a partitions feature the volume is mapped automatically; with one, map later is
		// preselected. initWizard also disables map later when no such feature exists.
		if (!m_StorageArrayInfo.isAnyPartitionsFeatureEnabled())
		{
			m_AutomaticMappingRadioButton.setSelected(true);
		}
		else
		{
			m_MapLaterRadioButton.setSelected(true);
		}
		mappingButtonGroup.add(m_AutomaticMappingRadioButton);
		mappingButtonGroup.add(m_MapLaterRadioButton);

		addCard(m_CustomizeParametersCard, CUSTOMIZE_PARAMETERS_CARD, "create_vol_wiz_adv_param");
	}

	/**
	 * Builds the first card: intro text, a free-capacity radio button above a single-selection
	 * list of free extents, and an unconfigured-capacity radio button below it.
	 */
	private void createSelectFreeSpaceCard()
	{
		JLabel freeSpaceLabel = new JLabel();
		TextAreaNoFocus textArea = new TextAreaNoFocus();
		GridBagConstraints constraints = new GridBagConstraints();
		JPanel centerPanel = new JPanel(new GridBagLayout());
		ButtonGroup buttonGroup = new ButtonGroup();
		JLabel iconLabel = new JLabel();

		m_StorageArrayInfo.getFreeExtentInfos();

		m_SelectFreeSpaceCard.setLayout(new BorderLayout());

		iconLabel.setIcon(Resource.getIcon(this.getClass(), "CREATE_VOLUME_INTRO_CARD_ICON"));
		m_SelectFreeSpaceCard.add(iconLabel, BorderLayout.WEST);

		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		textArea.setEditable(false);
		textArea.setBackground(centerPanel.getBackground());
		textArea.setFont(iconLabel.getFont());

		textArea.setText(Resource.getString("CREATE_VOLUME_FIRST_CARD_INTRO_TEXT"));
		textArea.setDisabledTextColor(new Color(0));
		textArea.setEnabled(false);

		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.weightx = 1.0D;
		constraints.weighty = 0.0D;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(10,15,0,15);
		((GridBagLayout)centerPanel.getLayout()).setConstraints(textArea, constraints);
		centerPanel.add(textArea);

		// Create the appropriate header text
		freeSpaceLabel.setText(Resource.getString("CREATE_VOLUME_INTRO_CARD_CAPACITY_LABEL"));
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.weightx = 1.0D;
		constraints.weighty = 0.0D;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(30,15,0,15);
		((GridBagLayout)centerPanel.getLayout()).setConstraints(freeSpaceLabel, constraints);
		centerPanel.add(freeSpaceLabel);


		m_FreeCapacityRadioButton.setText(Resource.getString("FREE_CAPACITY_RADIO_BUTTON"));
		m_FreeCapacityRadioButton.setMnemonic(Resource.getChar("FREE_CAPACITY_RADIO_BUTTON_MNEMONIC"));
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.weightx = 1.0D;
		constraints.weighty = 0.0D;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(0,15,0,15);
		((GridBagLayout)centerPanel.getLayout()).setConstraints(m_FreeCapacityRadioButton, constraints);
		centerPanel.add(m_FreeCapacityRadioButton);
		m_FreeCapacityRadioButton.addActionListener(this);

		// List box to allow selection of free capacity
		m_FreeExtentJList = new JList(m_FreeExtentsForJList);
		// The renderer reads row text from m_FreeExtentsForJList by index, so it and this list
		// share that one model.
		m_FreeExtentJList.setCellRenderer(new SelectFreeCapListRenderer(this));
		// Selection changes go to valueChanged, which recomputes the candidate and Next state
		// through updateSelectFreeSpaceCard.
		m_FreeExtentJList.addListSelectionListener(this);
		m_FreeExtentJList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		JScrollPane scrollPane = new JScrollPane(m_FreeExtentJList);
		scrollPane.setBorder(BorderFactory.createEtchedBorder());
		scrollPane.setSize(new Dimension(100,90));

		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.weightx = 1.0D;
		constraints.weighty = 1.0D;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(0,35,0,15);
		// Added with constraints passed directly to add, which has the same effect as the
		// setConstraints calls used elsewhere.
		centerPanel.add(scrollPane, constraints);

		// Unconfigured Unassigned button
		m_UnConfiguredRadioButton.setText(Resource.getString("UNCONFIGURED_RADIO_BUTTON"));
		m_UnConfiguredRadioButton.setMnemonic(Resource.getChar("UNCONFIGURED_RADIO_BUTTON_MNEMONIC"));
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.weightx = 1.0D;
		constraints.weighty = 0.0D;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(3,15,0,15);
		centerPanel.add(m_UnConfiguredRadioButton, constraints);
		m_UnConfiguredRadioButton.addActionListener(this);

		// One group makes the free-capacity and unconfigured choices mutually exclusive.
		buttonGroup.add(m_FreeCapacityRadioButton);
		buttonGroup.add(m_UnConfiguredRadioButton);

		m_SelectFreeSpaceCard.add(centerPanel, BorderLayout.CENTER);

		addCard(m_SelectFreeSpaceCard, SELECT_FREE_SPACE_CARD, "create_vol_wiz_intro");
	}

	/**
	 * Builds the third card: RAID level and maximum-capacity labels (filled per candidate in
	 * showingCard), a capacity spinner with a units box, the name field and the
	 * recommended-or-customize choice.
	 */
	private void createVolumeParametersCard()
	{
		JLabel volumeLabel = new JLabel();
		GridBagConstraints constraints = new GridBagConstraints();
		Container northPanel = new JPanel(new GridBagLayout());
		JPanel centerPanel = new JPanel(new GridBagLayout());
		ButtonGroup buttonGroup = new ButtonGroup();
		JLabel iconLabel = new JLabel();
		JLabel newCapacityLabel = new JLabel();
		JLabel customizeLabel = new JLabel();

		m_VolumeParametersCard.setLayout(new BorderLayout());

		m_VolumeParametersCard.add(northPanel, BorderLayout.NORTH);

		iconLabel.setIcon(Resource.getIcon(this.getClass(), "CREATE_VOLUME_PARAMETERS_CARD_ICON"));
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.weightx = 1.0D;
		constraints.weighty = 1.0D;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.gridwidth = GridBagConstraints.RELATIVE;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(10,15,0,10);
		((GridBagLayout)northPanel.getLayout()).setConstraints(iconLabel, constraints);
		northPanel.add(iconLabel);

		TextAreaNoFocus textArea = new TextAreaNoFocus();
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		textArea.setEditable(false);
		textArea.setFont(iconLabel.getFont());
		textArea.setBackground(centerPanel.getBackground());

		textArea.setText(Resource.getString("CREATE_VOLUME_THIRD_CARD_INTRO_TEXT"));
		textArea.setDisabledTextColor(new Color(0));
		textArea.setEnabled(false);

		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.weightx = 1.0D;
		constraints.weighty = 1.0D;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.insets = new Insets(10,15,0,10);
		((GridBagLayout)northPanel.getLayout()).setConstraints(textArea, constraints);
		northPanel.add(textArea);

		m_VolumeParametersCard.add(centerPanel, BorderLayout.CENTER);

		// set the volume group RAID level
		m_VolumeGroupRaidLevel.setText(Resource.getString("CREATE_VOLUME_GROUP_RAID"));
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.weightx = 1.0D;
		constraints.weighty = 0.0D;
		constraints.insets = new Insets(10,15,0,15);
		// Reuses the constraints left from the text area plus these overrides, so gridwidth is
		// still REMAINDER and the label gets a row of its own.
		centerPanel.add(m_VolumeGroupRaidLevel, constraints);


		// Maximum Capacity
		m_MaximumCapacityLabel.setText(Resource.getString("CREATE_VOLUME_MAX_CAPACITY"));
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.weightx = 1.0D;
		constraints.weighty = 0.0D;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(3,15,15,15);
		((GridBagLayout)centerPanel.getLayout()).setConstraints(m_MaximumCapacityLabel, constraints);
		centerPanel.add(m_MaximumCapacityLabel);

		newCapacityLabel.setText(Resource.getString("CREATE_VOLUME_NEW_VOLUME_CAPACITY"));
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.weightx = 1.0D;
		constraints.weighty = 0.0D;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(10,15,0,15);
		((GridBagLayout)centerPanel.getLayout()).setConstraints(newCapacityLabel, constraints);
		centerPanel.add(newCapacityLabel);

		// The SpinBox needs both a minimum and a maximum size
		m_CapacitySpinBox.setPreferredSize(new Dimension(100, 23));
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.weightx = 1.0D;
		constraints.weighty = 0.0D;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.gridwidth = GridBagConstraints.RELATIVE;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(5,15,0,15);
		((GridBagLayout)centerPanel.getLayout()).setConstraints(m_CapacitySpinBox, constraints);
		centerPanel.add(m_CapacitySpinBox);

		m_CapacityUnitsComboBox = new CapacityUnitsJComboBox();
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.weightx = 1.0D;
		constraints.weighty = 0.0D;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(5,15,0,300);
		((GridBagLayout)centerPanel.getLayout()).setConstraints(m_CapacityUnitsComboBox, constraints);
		centerPanel.add(m_CapacityUnitsComboBox);

		// Volume name length label
		volumeLabel.setText(Resource.getString("CREATE_VOLUME_MAX_NAME_LENGTH"));
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.weightx = 1.0D;
		constraints.weighty = 0.0D;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(15,15,0,15);
		((GridBagLayout)centerPanel.getLayout()).setConstraints(volumeLabel, constraints);
		centerPanel.add(volumeLabel);

		// Volume Name

		m_VolumeNameField.setDocument(new FixedLengthDocument(30));
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.weightx = 1.0D;
		constraints.weighty = 0.0D;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(0,15,0,300);
		((GridBagLayout)centerPanel.getLayout()).setConstraints(m_VolumeNameField, constraints);
		centerPanel.add(m_VolumeNameField);

		customizeLabel.setText(Resource.getString("CREATE_VOLUME_RECOMMENDED_CUSTOMIZE_LABEL"));
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.weightx = 1.0D;
		constraints.weighty = 0.0D;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(20,15,0,15);
		((GridBagLayout)centerPanel.getLayout()).setConstraints(customizeLabel, constraints);
		centerPanel.add(customizeLabel);

		m_RecommendedRadioButton.setText(Resource.getString("CREATE_VOLUME_RECOMMENDED_SETTINGS"));
		m_RecommendedRadioButton.setMnemonic(Resource.getChar("CREATE_VOLUME_RECOMMENDED_SETTINGS_MNEMONIC"));
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.weightx = 1.0D;
		constraints.weighty = 0.0D;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(0,15,0,15);
		((GridBagLayout)centerPanel.getLayout()).setConstraints(m_RecommendedRadioButton, constraints);
		centerPanel.add(m_RecommendedRadioButton);

		m_CustomizeRadioButton.setText(Resource.getString("CREATE_VOLUME_CUSTOMIZE_SETTINGS"));
		m_CustomizeRadioButton.setMnemonic(Resource.getChar("CREATE_VOLUME_CUSTOMIZE_SETTINGS_MNEMONIC"));
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.weightx = 1.0D;
		constraints.weighty = 0.0D;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(0,15,0,15);
		((GridBagLayout)centerPanel.getLayout()).setConstraints(m_CustomizeRadioButton, constraints);
		centerPanel.add(m_CustomizeRadioButton);

		// Recommended is the default, so showingCard turns Next into Finish when this card
		// appears.
		m_RecommendedRadioButton.setSelected(true);
		m_CustomizeRadioButton.setSelected(false);

		buttonGroup.add(m_RecommendedRadioButton);
		buttonGroup.add(m_CustomizeRadioButton);

		// Add listeners
		m_CapacityUnitsComboBox.addItemListener(this);

		// These buttons drive the next-card target and the Next/Finish label through
		// actionPerformed.
		m_RecommendedRadioButton.addActionListener(this);
		m_CustomizeRadioButton.addActionListener(this);

		addCard(m_VolumeParametersCard, VOLUME_PARAMETERS_CARD, "create_vol_wiz_volparam");
	}

	/**
	 * Completion callback for the background tasks. The busy window is closed first, then
	 * m_CurrentTask picks the follow-up step.
	 */
	public void done()
	{
		closeBusyWindow();

		switch (m_CurrentTask)
		{
			// After creation, the array data decides which result dialog to show.
			case TASK_CREATE_VOLUME:
			{
				launchSuccessDialog();
				break;
			}

			// Candidates are loaded, so the cards can now be initialized and the wizard shown.
			case TASK_GET_VOLUME_CANDIDATES:
			{
				showWizard();
				break;
			}

			// A reload resets the cards and returns to the first card.
			case TASK_RELOAD_VOLUME_CANDIDATES:
			{
				// 	initialize the wizard components
				reSelectSelectFreeSpaceCard();
				break;
			}

			case TASK_NO_TASK:
			default:
			{
				break;
			}
		}
	}

//-----------------------------------------------------------------------------
	/**
		Gather the volume creation parameters from the wizard
	 */
	private void gatherVolumeParameters()
	{
		// Starts with the first controller and replaces it with the one in physical slot 1 or 2
		// that matches the chosen owner button; if none matches, the first controller stays.
		ControllerInfo[] controllersInfo = m_StorageArrayInfo.getControllerInfos();
		m_ControllerInfo = controllersInfo[0];

		for (int i=0; i<controllersInfo.length; i++)
		{
			if (m_SlotARadioButton.isSelected() &&
			    controllersInfo[i].getPhysicalLocation().getSlot() == 1)
			{
				m_ControllerInfo = controllersInfo[i];
				break;
			}

			if (m_SlotBRadioButton.isSelected() &&
			    controllersInfo[i].getPhysicalLocation().getSlot() == 2)
			{
				m_ControllerInfo = controllersInfo[i];
				break;
			}
		}

		// Check value returned just in case
		int segmentSize = m_SegmentSizeComboBox.getSelectedIndex();
		// Falls back to the first supported size when nothing is selected; for example, an index
		// of -1 yields m_SegmentSizes[0].
		if (segmentSize != -1 && segmentSize < m_SegmentSizes.length)
			m_SegmentSize = m_SegmentSizes[segmentSize];
		else
			m_SegmentSize = m_SegmentSizes[0];

		// Multiplies the spinner value by the divisor for the chosen unit; for example, 2.5 with a
		// divisor of 1024 gives 2560.0, and the long cast truncates any fraction toward zero.
		m_Capacity = (long) (m_CapacitySpinBox.getValue() *
						CapacityConverter.SUPPORTED_CAPACITY_UNITS_DIVISORS[
															m_CapacityUnitsComboBox.getUnit()]);

		//Calculate read ahead multiplier
		if ((m_ReadAheadSpinBox.getValue() >= READ_AHEAD_MINIMUM) &&
			(m_ReadAheadSpinBox.getValue() <= READ_AHEAD_MAXIMUM) )
			m_ReadAhead = m_ReadAheadSpinBox.getValue();
		else
			m_ReadAhead = 0;

	}

	/**
	 * Tries names 1, 2, 3 and so on, keeping the first that matches no volume or snapshot label.
	 * For example, with volumes named 1 and 2 and a snapshot named 3, the field gets 4.
	 */
	private void generateUniqueVolumeName()
	{
		int i, count = 0;
		VolumeInfo volumeInfo[] = m_StorageArrayInfo.getVolumeInfos();
		SnapshotVolumeInfo[] snapshots = m_StorageArrayInfo.getSnapshotVolumeInfos();
		boolean unique = false;
		String tmpName = null;

		while(!unique)
		{
			unique = true;
			tmpName = Integer.toString(++count);

			// Putting unique in the loop condition stops the scan at the first clash, and the
			// snapshot loop is skipped once a volume has clashed.
			for(i=0; unique && i<volumeInfo.length; i++)
			{
				if(tmpName.equals(volumeInfo[i].getUserAssignedLabel()))
					unique = false;
			}

			for(i=0; unique && i<snapshots.length; i++)
			{
				if(tmpName.equals(snapshots[i].getUserAssignedLabel()))
					unique = false;
			}
		}

		m_VolumeNameField.setText(tmpName);
	}

	/**
	 * Reports a failed task in a message box. The box is owned by the wizard when it is showing,
	 * otherwise by the parent, since during candidate loading the wizard is not yet visible.
	 */
	public void handleException(Exception e)
	{
		closeBusyWindow();

		Window parent = null;
		if (this.isVisible())
		{
			parent = this;
		}
		else
		{
			parent = m_Parent;
		}

		String errorMessage = null;
		// Management failures are turned into text through their return code; any other exception
		// shows its toString.
		if(e instanceof ManagementOperationFailedException)
			errorMessage = SamResource.getErrorString(((ManagementOperationFailedException)e).getJALReturnCode());
		else
			errorMessage = e.toString();

		// A failure while loading candidates gets an extra hint appended, and its message box also
		// gets a CloseVolumeWizardListener.
		if(m_CurrentTask == TASK_GET_VOLUME_CANDIDATES)
			errorMessage += Resource.getString("GET_BY_DRIVE_COUNT_VOLUME_CANDIDATES_ILLEGAL_PARAMETER_MESSAGE");

		MessageBox errorMessageBox = new MessageBox(parent,
								  SamResource.getGlobalString("ERROR"),
								  errorMessage,
								  18,
								  4,
								  10,
								  true);

		if(m_CurrentTask == TASK_GET_VOLUME_CANDIDATES)
			errorMessageBox.addWindowListener(new CloseVolumeWizardListener(this));

		errorMessageBox.setVisible(true);
	}

	/**
	 * Applies the choice made after a successful creation. The defaults are dropped first, so a
	 * later pass does not preselect the drives or extent used for the volume just created.
	 */
	final void handleSuccessSelection(int selection)
	{
		// user may want to create more volumes and we have to reset the variables
		m_DefaultDriveInfo = null;
		m_DefaultFreeExtent = null;

		switch (selection)
		{
			// Code 1 ends with the plain volume-created message.
			case 1:
			{
				showFinalMessage(false);
				break;
			}

			// Code 2 returns to the parameters card with the largest free candidate in the new
			// volume's group.
			case 2:
			{
				reSelectVolumeParametersCard();
				break;
			}

			// Code 3 resets every card from current data and backs onto the first card.
			case 3:
			{
				// create another volume
				//try to keep drive selections to be same as the last change
				//so,reset the whole wizard
				initWizard();
				updateSpinBox();

				// Setting the back target and calling onBack jumps straight to the first card from
				// whichever card is showing.
				setBackCard(SELECT_FREE_SPACE_CARD);
				onBack();
				break;
			}

			default:
			{
				break;
			}
		}
	}

	/**
	 * Resets the first card from current data. It rebuilds the list, then picks a preset by
	 * priority: a default free extent, then default drives, then unconfigured capacity when the
	 * flag is set, otherwise free capacity with its first row. It finishes by naming the volume
	 * and choosing an owner controller.
	 */
	private void initWizard()
	{
		populateFreeExtentsForJList();

		m_UnConfiguredRadioButton.setEnabled(m_StorageArrayInfo.containsFreeDrives());

		// An empty list stays disabled, so the free-capacity branch below selects no row and
		// updateSelectFreeSpaceCard leaves Next disabled.
		if (m_FreeExtentsForJList.size() > 0)
		{
			m_FreeExtentJList.clearSelection();
			m_FreeExtentJList.setEnabled(true);
		}

		else
			m_FreeExtentJList.setEnabled(false);

		// If the default extent has no row in the list, selectFreeExtentInJList changes nothing
		// and the radio buttons keep their previous state.
		if (m_DefaultFreeExtent != null)
		{
			selectFreeExtentInJList(m_DefaultFreeExtent.getReference());
		}

		// At least one free drive has been selected
		else if (m_DefaultDriveInfo != null)
		{
			// Default drives force the unconfigured path and enable Next directly, even when the
			// array reported no free drives.
			m_UnConfiguredRadioButton.setEnabled(true);
			m_UnConfiguredRadioButton.setSelected(true);
			m_FreeCapacityRadioButton.setSelected(false);
			m_FreeExtentJList.setEnabled(false);

			m_NextFinishButton.setEnabled(true);
			m_NextFinishButton.requestFocus();
		}

		else if (m_SelectUnconfiguredCapacity)
		{
			m_UnConfiguredRadioButton.setSelected(true);
			m_FreeCapacityRadioButton.setSelected(false);
			m_FreeExtentJList.setEnabled(false);
		}

		else
		{
			// Ensure that free capacity selection is made
			m_FreeCapacityRadioButton.setSelected(true);

			if(m_FreeExtentJList.isEnabled())
				m_FreeExtentJList.setSelectedIndex(0);

			m_UnConfiguredRadioButton.setSelected(false);
		}

		generateUniqueVolumeName();
		updateSelectFreeSpaceCard();

		// Map later is available only when a partitions feature is enabled.
		m_MapLaterRadioButton.setEnabled(m_StorageArrayInfo.isAnyPartitionsFeatureEnabled());

		selectDefaultOwningController();
	}

/**
	ItemListener handler. Used for CapacityUnitsComboBox
*/
	public void itemStateChanged(ItemEvent e)
	{
		// A combo box fires this for both the deselected and the selected item, so updateSpinBox
		// may run twice per change; it depends only on the current unit, so the result is the
		// same.
		if (e.getSource() == m_CapacityUnitsComboBox)
			updateSpinBox();
	}

/**
	Pops up the volume created successful dialog box
*/
	private void launchSuccessDialog()
	{
		boolean primeInvolved = false;
		boolean llsInvolved = false;
		int i;

		String volumeName = m_VolumeNameField.getText().trim();

		VolumeInfo volumeInfos[] = m_StorageArrayInfo.getVolumeInfos();

		VolumeGroupInfo volumeGroupInfo = null;

		FreeExtentInfo freeExtents[] = m_StorageArrayInfo.getFreeExtentInfos();

		boolean freeSpaceLeft = m_StorageArrayInfo.containsFreeDrives();

		for (i=0; i<volumeInfos.length; i++)
		{
			if (volumeName.equals(volumeInfos[i].getUserAssignedLabel()))
			{
				volumeGroupInfo = volumeInfos[i].getVolumeGroupInfo();
				primeInvolved = volumeGroupInfo.getContainsFreeExtents();
				break;
			}
		}

		// The dialog flag is freeSpaceLeft || llsInvolved, so other groups only need checking when
		// no free drives remain.
		if(!freeSpaceLeft && volumeGroupInfo != null)
		{
			for(i=0; i<freeExtents.length; i++)
				if(volumeGroupInfo.getSequenceNum() != freeExtents[i].getVolumeGroupInfo().getSequenceNum())
				{
					llsInvolved = true;
					break;
				}
		}

		//remember for next volume creation
		m_SelectUnconfiguredCapacity = freeSpaceLeft;

		// The volume group has no free extents left and no remaining unconfigured drives
		// or free extents exist; no wizard will be launched, just a informative dialog
		if (!primeInvolved && !freeSpaceLeft && !llsInvolved)
		{
			showFinalMessage(true);
		}
		else
		{
			// The dialog is told whether the same group still has room and whether room exists
			// anywhere else.
			m_SuccessfulDialog =
				new SuccessfulDialog( this, primeInvolved, (freeSpaceLeft || llsInvolved) );

			m_SuccessfulDialog.addWindowListener (new SuccessfulDialogListener(this));

			m_SuccessfulDialog.setVisible(true);
		}
	}

/**
	Process the Finish button. Initiate the volume creation process.
*/
	protected void onFinish()
	{
		m_CurrentTask = TASK_CREATE_VOLUME;

		gatherVolumeParameters();
		showBusyWindow(this);

		new CreateVolumeTask(this, this).start();
	}

/**
	For the <Next>/<Finish> button. If the focus is on the <Next> button, the panel value
	determines whether <Next> changes to <Finish>
*/
	protected void onNextFinish()
	{
		// After the base class moves on, Next stays enabled only while a candidate is chosen.
		super.onNextFinish();

		m_NextFinishButton.setEnabled(m_VolumeCandidate != null);
	}

	/**
	 * Rebuilds the list model from the candidate array, one row per candidate, and disables the
	 * free-capacity button when there are no rows.
	 */
	private void populateFreeExtentsForJList()
	{
		m_FreeExtentsForJList.removeAllElements();

		for(int i = 0; i < m_FreeExtentVolumeCandidateInfos.length; i++)
			m_FreeExtentsForJList.addElement(new FreeCapacity(m_FreeExtentVolumeCandidateInfos[i]));

		if (m_FreeExtentsForJList.getSize() > 0)
			m_FreeCapacityRadioButton.setEnabled(true);
		else
			m_FreeCapacityRadioButton.setEnabled(false);
	}

/**
	Populates the combo box with Segment Sizes
*/
	private void populateSegmentSizesComboBox()
	{
		Object[] messageArgument = new Object[1];
		m_SegmentSizeComboBox.removeAllItems();
		m_SegmentSizes = m_StorageArrayInfo.getFeatureParameters().getSupportedSegSizes();
		int numStandardSegSizes = m_StorageArrayInfo.getFeatureParameters().getNumStandardSegSizes();

		// Integer division of each size by SEGMENT_SIZE_DIVISOR; for example, 131072 shows as 128.
		for (int i = 0; i < numStandardSegSizes; i++)
			{
			//Get measurement
			messageArgument[0] =
				Integer.toString( m_SegmentSizes[i] / SEGMENT_SIZE_DIVISOR);
			//Get string from message format
			String testString = MessageFormat.format(
				Resource.getString("CREATE_VOLUME_SEGMENT_SIZE_BOX"), messageArgument);
			//Add to box
			m_SegmentSizeComboBox.addItem(testString);
			}

		m_SegmentSizeComboBox.setEnabled(false);
	}

	private void reSelectSelectFreeSpaceCard()
	{
		//try to keep drive selections to be same as the last change
		//so,reset the whole wizard
		initWizard();
		updateSpinBox();

		setBackCard(SELECT_FREE_SPACE_CARD);
		// Same jump as in handleSuccessSelection: setting the back target to the first card and
		// calling onBack shows it directly.
		onBack();
	}

	/**
	 * Finds the just-created volume by name. If its group still has free extents, it picks that
	 * group's candidate with the largest usable size, selects its row and returns to the
	 * parameters card. With no match it returns early, leaving the current card showing and
	 * m_VolumeCandidate null.
	 */
	private void reSelectVolumeParametersCard()
	{
		long size = 0;
		VolumeGroupInfo volumeGroupInfo = null;
		String volumeName = m_VolumeNameField.getText().trim();
		VolumeInfo volumeInfos[] = m_StorageArrayInfo.getVolumeInfos();
		boolean containsFreeExtents = false;

		VolumeCandidateInfo vcInfo = null;

		populateFreeExtentsForJList();

		// Cleared first so an old candidate cannot survive when no match is found below.
		m_VolumeCandidate = null;

		for (int i=0; i<volumeInfos.length; i++)
		{
			if (volumeName.equals(volumeInfos[i].getUserAssignedLabel())) 
			{
				volumeGroupInfo = volumeInfos[i].getVolumeGroupInfo();
				containsFreeExtents = volumeGroupInfo.getContainsFreeExtents();
				break;
			}
		}

		// Groups are matched by sequence number. The strict greater-than keeps the first of
		// equally sized candidates, and a usable size of 0 never wins because size starts at 0.
		if (!(volumeGroupInfo == null || !containsFreeExtents))
			for (int j=0; j<m_FreeExtentVolumeCandidateInfos.length; j++)
			{
				vcInfo = m_FreeExtentVolumeCandidateInfos[j];

				int tempVolGrpId = vcInfo.getFreeExtentInfo().getVolumeGroupInfo().getSequenceNum();
				if (volumeGroupInfo.getSequenceNum() == tempVolGrpId)
					if (vcInfo.getUsableSize() > size)
					{
						m_VolumeCandidate = vcInfo;
						size = vcInfo.getUsableSize();
					}
			}
		// No matching volume candidate found
		if(m_VolumeCandidate == null)
			return;

		// The cast holds because the candidate was taken from m_FreeExtentVolumeCandidateInfos
		// above.
		selectFreeExtentInJList(
			((VolumeCandidateInfo)m_VolumeCandidate).getFreeExtentInfo().getReference());

		m_MapLaterRadioButton.setEnabled(m_StorageArrayInfo.isAnyPartitionsFeatureEnabled());

		generateUniqueVolumeName();

		// 	initialize the wizard components
		if(m_VolumeCandidate == null)
		{
			reSelectSelectFreeSpaceCard();
			return;
		}

		selectDefaultOwningController();

		updateSpinBox();

		// Jumping back to the parameters card makes showingCard refresh its maximum and RAID
		// labels for the reselected candidate.
		setBackCard(VOLUME_PARAMETERS_CARD);
		onBack();
	}

	/**
	 * Restores the customize card whenever Customize is chosen: the file-system preset with locked
	 * fields, owner buttons re-enabled from current controller status, a default owner, and
	 * mapping chosen by the partitions feature.
	 */
	private void resetCustomizeParametersCard()
	{
		// Get the list of controlers for this array
		ControllerInfo[] controllerInfo = m_StorageArrayInfo.getControllerInfos();

		// init values
		m_FileSystemRadioButton.setSelected(true);
		m_DatabaseRadioButton.setSelected(false);
		m_MultimediaRadioButton.setSelected(false);
		m_CustomRadioButton.setSelected(false);

		m_ReadAheadSpinBox.setEnabled(false);

		// Repopulating also disables the segment box again, matching the locked preset.
		populateSegmentSizesComboBox();
		setSegmentSizeAndReadAhead(3);

		m_SlotARadioButton.setEnabled(false);
		m_SlotBRadioButton.setEnabled(false);

		// Set up the preferred owner buttons for controllers
		for (int i = 0; i < controllerInfo.length; i++)
		{
			if (controllerInfo[i].getStatus().getValue() == 1)
			{
				if (controllerInfo[i].getControllerSlotName().equals("A"))
					m_SlotARadioButton.setEnabled(true);
				else if (controllerInfo[i].getControllerSlotName().equals("B"))
					m_SlotBRadioButton.setEnabled(true);
			}
		}

		selectDefaultOwningController();

		if (m_StorageArrayInfo.isAnyPartitionsFeatureEnabled())
		{
			m_MapLaterRadioButton.setSelected(true);
		}
		else
		{
			m_AutomaticMappingRadioButton.setSelected(true);
		}
	}

	/**
	 * With both owners available, counts existing volumes by their preferred controller's slot
	 * (slot 1 for A, any other known slot for B) and picks the less used side, A on a tie. For
	 * example, 3 on slot 1 and 2 elsewhere selects B. With one owner enabled it picks that one;
	 * otherwise A.
	 */
	private void selectDefaultOwningController()
	{
		if (m_SlotARadioButton.isEnabled() && m_SlotBRadioButton.isEnabled())
		{
			int slotACount = 0 , slotBCount = 0;
			VolumeInfo volumeInfos[] = m_StorageArrayInfo.getVolumeInfos();

			for (int j=0; j<volumeInfos.length; j++)
				if(volumeInfos[j].getPreferredManagerInfo()!= null && volumeInfos[j].getPreferredManagerInfo().getPhysicalLocation() != null)
				{
					if (volumeInfos[j].getPreferredManagerInfo().getPhysicalLocation().getSlot() == 1)
						slotACount++;
					else
						slotBCount++;
				}

			// Assign the least used controller by default
			if (slotACount > slotBCount)
				m_SlotBRadioButton.setSelected(true);
			else
				m_SlotARadioButton.setSelected(true);
		}
		else if (m_SlotBRadioButton.isEnabled())
			m_SlotBRadioButton.setSelected(true);
		else
			m_SlotARadioButton.setSelected(true);
	}

	/**
	 * Finds the row whose extent reference equals the given one, switches to free capacity, and
	 * selects and scrolls to that row. If the selection changes, the list fires valueChanged,
	 * which updates the candidate; with no matching row nothing changes.
	 */
	private void selectFreeExtentInJList(ManagementObjectReference freeExtentRef)
	{
		for (int i = 0; i < m_FreeExtentsForJList.size(); i++)
		{
			if (freeExtentRef.equals(((FreeCapacity)m_FreeExtentsForJList.elementAt(i)).mi_FreeExtent.getReference()))
			{
				m_FreeCapacityRadioButton.setSelected(true);
				m_UnConfiguredRadioButton.setSelected(false);
				m_FreeExtentJList.setEnabled(true);
				m_FreeExtentJList.setSelectedIndex(i);
				m_FreeExtentJList.ensureIndexIsVisible(i);
				return;
			}
		}
	}

	/**
	 * Takes read-ahead and segment size from the array's usage hint with the given id, then
	 * selects the combo entry with that size. If no hint matches, the previous values stay; if the
	 * size is not among the supported sizes, the combo selection is left as it was.
	 */
	private void setSegmentSizeAndReadAhead(int usageHintId)
	{
		VolumeUsageHint[] volumeUsageHintInfo = m_StorageArrayInfo.getUsageHints();

		//Loop through usage hint flags to find relavent parameter choices
		//Set accordingly
		for (int i = 0; i < volumeUsageHintInfo.length; i++)
			{
			if (volumeUsageHintInfo[i].getUsageHint().getValue() == usageHintId)
				{
				m_ReadAhead = volumeUsageHintInfo[i].getReadAhead();
				m_ReadAheadSpinBox.setPosition(m_ReadAhead);

				m_SegmentSize = volumeUsageHintInfo[i].getSegmentSize();
				break;
				}
			}
		// Find the appropriate selection for the segment number combo box.
		for (int j = 0; j < m_SegmentSizes.length; j++)
			{
			if (m_SegmentSize == m_SegmentSizes[j])
				{
				m_SegmentSizeComboBox.setSelectedIndex(j);
				return;
				}
			}
	}

//-----------------------------------------------------------------------------
	/**
		Show the window by first obtaining information from array
	*/
	public void setVisible(boolean isVisible)
	{
		if ( isVisible )
		{
			// Show the busy window while the volume candidates are loaded
			showBusyWindow(m_Parent);

			m_CurrentTask = TASK_GET_VOLUME_CANDIDATES;

			new GetVolumeCandidatesTask(this, this).start();
		}
		else
		{
			super.setVisible(false);
		}
	}


	/**
	 * Reuses an existing busy window; the parent given only matters when a new one has to be
	 * created.
	 */
	private void showBusyWindow(Window parent)
	{
		if ( m_BusyWindow == null )
			m_BusyWindow = new BusyWindow(parent);

		m_BusyWindow.setVisible(true);
		m_BusyWindow.toFront();
	}

	/**
	 * Shows the final message; the box gets a CloseVolumeWizardListener.
	 */
	private void showFinalMessage(boolean noSpaceLeft)
	{
		String message = "";

    	if (noSpaceLeft)
			message += Resource.getString("VOLUME_CREATED_NO_SPACE_LEFT");
    	else
    		message += Resource.getString("VOLUME_CREATED_MESSAGE");

		MessageBox warningBox = new MessageBox(this,
						Resource.getString("VOLUME_CREATED_TITLE"),
						message,
						3,
						4,
						10,
						true);


		warningBox.addWindowListener(new CloseVolumeWizardListener(this));

		warningBox.setVisible(true);
	}


//-----------------------------------------------------------------------------
/**
	If user hasn't seen the host dialog pop-up before, bring it up first.
*/

	private void showWizard()
	{
		boolean showDialog = false;

		// Check if this wizard has been run before
		Object hostTypePref = ((PreferenceStoreProvider)m_Parent).getPreferenceStore().get(
										"zaltevo.v0800api05.sam.volume.CreateVolumeWizard_HOST_DIALOG");
		if(hostTypePref == null || ((hostTypePref != null) && ((Boolean)hostTypePref).booleanValue()))
		{
			showDialog = true;
		}

		// initialize the wizard card components
		initWizard();

		// If the wizard is already visible, only the card state is refreshed.
		if(!isVisible())
		{
			if(hostTypePref == null)
			{
				((PreferenceStoreProvider)m_Parent).getPreferenceStore().put(
									"zaltevo.v0800api05.sam.volume.CreateVolumeWizard_HOST_DIALOG", new Boolean(true));
			}

			// super.setVisible is called because this class's own setVisible(true) would start
			// another loading task instead of showing the dialog.
			super.setVisible(true);

			if(showDialog)
			{
				DefaultHostTypeDialog dialog =
					new DefaultHostTypeDialog(this, m_Parent, m_Facade, m_StorageArrayInfo, m_HelpBroker, true);

				dialog.setVisible(true);
			}
		}
	}

/**
	Closes the wizard; the wizard's closures in this package call it.
*/
	protected void closeWindow()
	{
		super.closeWindow();
	}

/**
	Determine the next card in the wizard, based on the settings of the component on the
	specified card
*/
	protected void showedCard(String cardName)
	{
		if (cardName.equals(SELECT_FREE_SPACE_CARD))
		{
			if (m_UnConfiguredRadioButton.isSelected())
				setNextCard(CREATE_VOLUME_GROUP_CARD);

			else
			{
				setNextCard(VOLUME_PARAMETERS_CARD);
			}
		}

		else if (cardName.equals(CREATE_VOLUME_GROUP_CARD))
			setNextCard(VOLUME_PARAMETERS_CARD);

		else if (cardName.equals(VOLUME_PARAMETERS_CARD))
		{
			if (m_RecommendedRadioButton.isSelected())
				setNextCard(VOLUME_PARAMETERS_CARD);	// We never show Customize card if <Next> is 
				// clicked from the volume parameters card.
				// Just in case the user clicks Next==>Back==>Customize
			else
				setNextCard(CUSTOMIZE_PARAMETERS_CARD);
		}

		else if (cardName.equals(CUSTOMIZE_PARAMETERS_CARD))
			setNextCard(CUSTOMIZE_PARAMETERS_CARD);
	}

/**
	Initializes the appropriate card's components
*/
	protected void showingCard(String cardName)
	{
		Object[] messageArgument = new Object[1];

		m_NextFinishButton.setEnabled(true);
		changeFinishToNext();

		if (cardName.equals(SELECT_FREE_SPACE_CARD))
		{
			setTitle(Resource.getString("CREATE_VOLUME_FIRST_CARD_TITLE"));

			// Next needs one of the two capacity choices to be selected.
			m_NextFinishButton.setEnabled(	m_UnConfiguredRadioButton.isSelected()
											|| m_FreeCapacityRadioButton.isSelected());
		}

		else if (cardName.equals(CREATE_VOLUME_GROUP_CARD))
		{
			setTitle(Resource.getString("CREATE_VOLUME_SECOND_CARD_TITLE"));

			setBackCard(SELECT_FREE_SPACE_CARD);

			// Takes whatever candidate the panel holds now; on the first visit the panel is
			// populated afterwards, so Next may start disabled until a selection arrives through
			// valueChanged.
			m_VolumeCandidate = m_VolumeCandidatePanel.getVolumeCandidate();

			updateSpinBox();

			// If available drive are selected
			m_NextFinishButton.setEnabled(m_VolumeCandidate != null);

			// Populate the table with new volume candidates the first time here
			if (m_GetVolumeCandidates)
			{
				// The caller's default drives are handed to the panel before populateTables runs.
				m_VolumeCandidatePanel.setUserDefinedDrives(m_DefaultDriveInfo);
				m_VolumeCandidatePanel.populateTables();
				// Don't get new volume candidates when the user returns to this card
				m_GetVolumeCandidates = false;
			}
		}

		else if (cardName.equals(VOLUME_PARAMETERS_CARD))
		{
			setTitle(Resource.getString("CREATE_VOLUME_THIRD_CARD_TITLE"));

			if(m_RecommendedRadioButton.isSelected())
			{
  	 	 		changeNextToFinish();
			}

			// Back returns to the drive card only on the unconfigured path; otherwise it goes to
			// the first card.
			if (m_UnConfiguredRadioButton.isSelected())
				setBackCard(CREATE_VOLUME_GROUP_CARD);
			else
				setBackCard(SELECT_FREE_SPACE_CARD);

			// Set the maximum size
			messageArgument[0] = CapacityConverter.convertToGBString(m_VolumeCandidate.getUsableSize());
			m_MaximumCapacityLabel.setText( MessageFormat.format(
				Resource.getString("CREATE_VOLUME_MAX_CAPACITY"), messageArgument) );

			//Set the volume group RAID level
			messageArgument[0] = new Integer(m_VolumeCandidate.getRaidLevel().getValue());
			m_VolumeGroupRaidLevel.setText( MessageFormat.format(
				Resource.getString("CREATE_VOLUME_GROUP_RAID"), messageArgument) );

		}

		else if (cardName.equals(CUSTOMIZE_PARAMETERS_CARD))
		{
			setTitle(Resource.getString("CREATE_VOLUME_FOURTH_CARD_TITLE"));

			// Set the volume name
			messageArgument[0] = m_VolumeNameField.getText().trim();
			m_VolumeNameLabel.setText( MessageFormat.format(
				Resource.getString("CREATE_VOLUME_VOLUME_NAME"), messageArgument) );

			// Set the capacity
			messageArgument[0] = CapacityConverter.convertToGBString(m_CapacitySpinBox.getValue() *
					CapacityConverter.SUPPORTED_CAPACITY_UNITS_DIVISORS[m_CapacityUnitsComboBox.getUnit()]);
			// The displayed capacity is the spinner value times the unit divisor, the same product
			// gatherVolumeParameters stores.
			m_VolumeCapacityLabel.setText( MessageFormat.format(
				Resource.getString("CREATE_VOLUME_VOLUME_CAPACITY"), messageArgument) );

			// Necessary for back button
			setBackCard(VOLUME_PARAMETERS_CARD);
		}
	}

	/**
	 * Derives Next and m_VolumeCandidate from the first card. A selected list row gives that row's
	 * candidate; unconfigured gives a null candidate and an empty, disabled list; anything else
	 * disables Next. The spinner is refreshed last from the resulting candidate.
	 */
	private void updateSelectFreeSpaceCard()
	{
		// Both isEnabled checks matter: a selected button that was disabled because its list or
		// drives ran out does not count as a choice.
		if ((m_FreeCapacityRadioButton.isEnabled() && m_FreeCapacityRadioButton.isSelected()) &&
			m_FreeExtentJList.getSelectedIndex() != -1)
		{
			// A Free capacity selection has been made
			m_NextFinishButton.setEnabled(true);

			m_VolumeCandidate =
				((FreeCapacity)m_FreeExtentsForJList.elementAt(m_FreeExtentJList.getSelectedIndex())).mi_VolumeCandidateInfo;
		}

		else if ((m_UnConfiguredRadioButton.isEnabled() && m_UnConfiguredRadioButton.isSelected()))
		{
			// No Free capacity selection made
			m_NextFinishButton.requestFocus();
			m_NextFinishButton.setEnabled(true);

			// For unconfigured capacity volume candidate is null
			m_VolumeCandidate = null;

			// selects nothing on list
			m_FreeExtentJList.clearSelection();
			m_FreeExtentJList.setEnabled(false);
		}

		else
		{
			// No radio button selected
			m_NextFinishButton.setEnabled(false);

			m_VolumeCandidate = null;
			m_FreeExtentJList.clearSelection();
			m_FreeExtentJList.setEnabled(false);
		}

		updateSpinBox();
	}

/**
	Updates the Capacity DecimalSpinner based on the
	volume candidate and selected units.
*/
	private void updateSpinBox()
	{
		//reset if no volume candidate is given
		if(m_VolumeCandidate == null)
		{
			m_CapacitySpinBox.setMinimum(0);
			m_CapacitySpinBox.setPosition(0);
		}
		else
		{
			long usableSize = m_VolumeCandidate.getUsableSize();
			m_CapacitySpinBox.getValue();

			//measure the size as same unit as capacity size box
			double measuredSize = (double) CapacityConverter.convertToUnit(usableSize, m_CapacityUnitsComboBox.getUnit());

			m_CapacitySpinBox.setMaximum(measuredSize);

			// Sizes below the smallest non-zero step reset the spinner to zero
			if(measuredSize < NON_ZERO_MINIMUM)
			{
				m_CapacitySpinBox.setMinimum(0);
				m_CapacitySpinBox.setPosition(0);
			}
			else
			{
				m_CapacitySpinBox.setMinimum(NON_ZERO_MINIMUM);
				m_CapacitySpinBox.setPosition(measuredSize);
			}

		}
		
		// Revalidation lets the layout pick up any size change caused by the new range or value.
		m_CapacitySpinBox.revalidate();
	}

	/**
	 * Handles both the drive panel and the free-capacity list. Panel changes update the candidate,
	 * spinner and Next directly; list changes go through updateSelectFreeSpaceCard.
	 */
	public void valueChanged(ListSelectionEvent e)
	{
		Object eventSource = e.getSource();

		if (eventSource == m_VolumeCandidatePanel)
		{
			m_VolumeCandidate = m_VolumeCandidatePanel.getVolumeCandidate();
			updateSpinBox();

			m_NextFinishButton.setEnabled(m_VolumeCandidate != null);
			return;
		}

		if (eventSource == m_FreeExtentJList)
		{
			updateSelectFreeSpaceCard();
			return;
		}
	}

/**
	Renderer for Free capacity list
*/
	static class SelectFreeCapListRenderer extends DefaultListCellRenderer
	{
		/**
		 * Holds the wizard because this nested class is static and reads the row text from the
		 * wizard's list model.
		 */
		private final CreateVolumeWizard wizard;
		private Icon mi_LabelIcon;

		SelectFreeCapListRenderer(CreateVolumeWizard wizard)
		{
			this.wizard = wizard;
			// The icon is loaded once and shared by every row.
			mi_LabelIcon = Resource.getIcon(this.getClass(), "ICON_FREE_CAPACITY_LVIEW");
		}

/**
	Obtains the free capacity detail for this row, places it within the current label, and sets
	the icon for the label
*/
		public Component getListCellRendererComponent(JList list, Object value, int index,
			boolean isSelected, boolean cellHasFocus)
		{
			// Get the basics from the default renderer
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

			// Every row gets the same icon; the text is replaced by the row's prebuilt display
			// string, and an index outside the model keeps the default renderer's text.
			setIcon(mi_LabelIcon);

			// Make sure the index is within the bounds of the list, then add the current free
			// capacity details into the label
			if (index > -1 && index < wizard.m_FreeExtentsForJList.size())
				setText(((FreeCapacity)wizard.m_FreeExtentsForJList.elementAt(index)).mi_DisplayString);

			return this;
		}
	}

/**
	Class used to display the free capacity details within the JList, and still store details
	for the selected capacity
*/
	class FreeCapacity
	{
		/**
		 * The extent and candidate behind one row; the display string is built once in the
		 * constructor and not refreshed afterwards.
		 */
		FreeExtentInfo mi_FreeExtent;
		String mi_DisplayString;

		/**
		 * Boundary between MB and GB display; 1024*1024*1024 = 1073741824, which still fits in an
		 * int.
		 */
		static final int ONE_GIGA_BYTE = 1024 * 1024 * 1024;

		Object[] mi_ThreeArguments = new Object[3];

		VolumeCandidateInfo	mi_VolumeCandidateInfo;

	/**
		public constructor
	*/
		public FreeCapacity(VolumeCandidateInfo volCandInfo)
		{
			// Free extent info is pulled from volume candidate info
			mi_VolumeCandidateInfo = volCandInfo;
			mi_FreeExtent = mi_VolumeCandidateInfo.getFreeExtentInfo();

			String key; // Resource key of the display text
			VolumeGroup volumeGroup = mi_FreeExtent.getVolumeGroupInfo();
			// The extent's raw capacity picks the format. For example, 536870912 is below the
			// boundary and uses the MB pattern, while 2147483648 uses the GB pattern.
			long freeCapacity = mi_FreeExtent.getRawCapacity();

			// If the free extent is less than a GB we'll display it in megabytes, else we display in GB
			if (freeCapacity < ONE_GIGA_BYTE)
			{
				mi_ThreeArguments[0] =
					CapacityConverter.convertToString( freeCapacity, 0);
				key = "CREATE_VOLUME_FREE_EXTENT_MB";
			}
			else
			{
				mi_ThreeArguments[0] = CapacityConverter.convertToGBString( freeCapacity );
				key = "CREATE_VOLUME_FREE_EXTENT_GB";
			}

			// The second and third pattern arguments are the group's sequence number and RAID
			// level value.
			mi_ThreeArguments[1] =
				Integer.toString(volumeGroup.getSequenceNum());

			mi_ThreeArguments[2] =
				Integer.toString(volumeGroup.getRaidLevel().getValue());

			// The size-dependent pattern is filled with capacity, group number and RAID level.
			mi_DisplayString =
					MessageFormat.format(Resource.getString(key), mi_ThreeArguments);
		}
	}
}
