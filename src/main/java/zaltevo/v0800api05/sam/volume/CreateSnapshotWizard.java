/*
 * Runs a multi-card wizard dialog that creates a snapshot volume and its repository for one base
 * volume. Showing the dialog does not display it at once: it starts a background task that loads
 * volume candidates behind a busy window. Completion then runs done(), which sorts the array's
 * free extents into same-group and other-group lists, picks a default candidate, builds the cards
 * and shows the wizard. Radio buttons, lists, spinners and name fields feed shared fields such as
 * m_VolCandidate, m_RepositoryCapacity, the names and the policy flags, and the label updaters
 * read them back. showedCard and showingCard chain the cards by setting next and back targets from
 * m_AdvancedPath and m_CreateNewVolumeGroup. Finish hands the collected values to a background
 * task that calls the facade's createSnapshot.
 */
package zaltevo.v0800api05.sam.volume;

import zaltevo.trace.Trace;
import zaltevo.dmv.util.BusyWindow;
import zaltevo.v0711api02.sam.FixedLengthDocument;
import zaltevo.v0711api02.sam.MessageBox;
import zaltevo.v0711api02.sam.SamResource;
import zaltevo.v0711api02.sam.SpinBox;
import zaltevo.v0820api07.sam.jal.FreeExtentInfo;
import zaltevo.v0820api07.sam.jal.ManagementObjectReference;
import zaltevo.v0820api07.sam.jal.ManagementOperationFailedException;
import zaltevo.v0820api07.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0820api07.sam.jal.StorageArrayFacade;
import zaltevo.v0820api07.sam.jal.StorageArrayInfo;
import zaltevo.v0820api07.sam.jal.VolumeCandidateInfo;
import zaltevo.v0820api07.sam.jal.VolumeInfo;
import zaltevo.v0711api02.sam.util.BackgroundTask;
import zaltevo.v0711api02.sam.util.BackgroundTaskComplete;
import zaltevo.v0800api05.sam.util.SamUtilities;
import zaltevo.v0800api05.sam.util.TextAreaNoFocus;
import zaltevo.v0800api05.sam.util.WizardDialog;
import zaltevo.v0711api02.symbol.FreeExtentRef;
import zaltevo.v0711api02.symbol.RepositoryFullPolicy;
import zaltevo.v0711api02.symbol.VolumeCandidate;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.Vector;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.BadLocationException;

/**
 * The wizard is its own listener for every role it declares. It handles radio buttons and name
 * fields through ActionListener, both spinners through ChangeListener, and the two free-capacity
 * lists and the new-group candidate panel through ListSelectionListener. As BackgroundTaskComplete
 * it is passed to the candidate-loading task started in getFEVolCandidateInfos.
 */
public class CreateSnapshotWizard extends WizardDialog implements ActionListener, ChangeListener, ListSelectionListener, BackgroundTaskComplete
{
  /**
   * Turns a whole percentage into a fraction. With 25 percent and a base capacity of 400,000
   * units, 25 * .01 * 400,000 gives m_RepositoryCapacity = 100,000.
   */
  private static final double PERCENTAGE_FACTOR = .01;
  /**
   * Used in the other direction by updateRepositoryCapPercentageMax, to express a candidate's
   * usable size as a whole percentage of the base capacity.
   */
  private static final int PERCENTAGE_MULTIPLY = 100;
  private static final int REP_CAPACITY_PERCENTAGE_MIN = 1;
  /**
   * Ceiling for the repository spinner. updateRepositoryCapPercentageMax applies it only when the
   * selected candidate could hold more than this percentage; otherwise it uses the candidate's
   * own, smaller percentage.
   */
  private static final int REP_CAPACITY_PERCENTAGE_MAX = 120;
  private static final int THRESHOLD_WARN_PERCENTAGE_MIN = 1;
  private static final int THRESHOLD_WARN_PERCENTAGE_MAX = 100;
  /**
   * Three characters are enough to show the largest spinner value, 120.
   */
  private static final int SPINBOX_MAX_CHARACTERS = 3;
  private static final int SPINBOX_WIDTH = 60;
  private static final int COMPONENT_SPACING_4 = 4;
  private static final int COMPONENT_SPACING_8 = 8;
  private static final int COMPONENT_SPACING_16 = 16;

  /**
   * These are resource keys. The localized strings they resolve to are the real card identifiers,
   * passed to addCard, setNextCard and setBackCard and compared in showedCard and showingCard, so
   * each key must resolve to a distinct string.
   */
  private static final String INTRODUCTION = "SS_CARD_1_NAME";
  private static final String SPECIFY_NAMES = "SS_CARD_2_NAME";
  private static final String ALLOCATE_CAPACITY = "SS_CARD_3_NAME";
  private static final String SPECIFY_REPOSITORY_CAPACITY =
    "SS_CARD_4_NAME";
  private static final String SPECIFY_VOLUME_PARAMS = "SS_CARD_5_NAME";
  private static final String FINAL_PREVIEW = "SS_CARD_6_NAME";
  private static final String SPECIFY_VOLUME_GROUP_PARAMS =
    "SS_CARD_7_NAME";

  /**
   * Replaced in the constructor by the array's minimum repository size. buildFreeCapacityVectors
   * uses it as a lower bound for extents, and showWizard prints it in the no-free-capacity
   * message.
   */
  private double MIN_REPOSITORY_SIZE = 8388608;

  /**
   * Selects the route through the cards. The advanced route is names, allocation, capacity,
   * parameters, preview. The simple route is names, capacity, preview.
   */
  private boolean m_AdvancedPath = false;
  private boolean m_PartitionMapping = false;
  /**
   * onFinish turns this flag into one of two RepositoryFullPolicy values. It is kept in step with
   * the two policy radio buttons.
   */
  private boolean m_FailSnapshot = true; //Default is Fail Snapshot
  /**
   * True when the unconfigured-capacity option is chosen. The candidate then comes from
   * m_VolumeCandidateJPanel, and the volume group card is inserted before the capacity card.
   */
  private boolean m_CreateNewVolumeGroup = false;
  /**
   * Set by initializeComponents when the array reports free drives. done() builds the volume group
   * card only when this is true, and the option enables the unconfigured-capacity radio button.
   */
  private boolean m_UnconfiguredCapacity = false;
  private int m_ThresholdWarning = SamUtilities
    .getDefaultWarningThresholdPercent();
  /**
   * onFinish passes both extent values to the creation task unchanged: the start begins at 0 and
   * the size is set to the base capacity in the constructor.
   */
  private long m_ExtentStart = 0;
  private long m_ExtentSize;

  private JTextField m_SnapshotVolumeNameJTextField = new JTextField();
  private JTextField m_RepositoryNameJTextField = new JTextField();

  /**
   * Hold the trimmed text of the two name fields. initializeComponents fills them with defaults,
   * createSecondCard copies them into the fields, and updateSnapshotVolumeNameLabel and
   * updateRepositoryVolumeNameLabel refresh them from the fields.
   */
  private String m_SnapshotVolumeName = "";
  private String m_RepositoryName = "";

  /**
   * Both lists display RepositoryVolumeCandidate entries from m_SameVGFreeCap and
   * m_OtherVGFreeCap, drawn by SelectFreeCapListRenderer.
   */
  private JList m_SameVolGroupJList = new JList();
  private JList m_OtherVolGroupJList = new JList();

  /**
   * Both spinners are created here. Their ranges and listeners are set later: the threshold
   * spinner in createFifthCard, and the repository spinner in initializeComponents and
   * updateRepositoryCapPercentageMax.
   */
  private SpinBox m_ThresholdWarningPercentageSpinner = new SpinBox();
  private SpinBox m_RepositoryCapacityPercentageSpinner = new SpinBox();

  private int m_RepositoryCapacityPercentage = SamUtilities
    .getDefaultRepositorySizePercent();

  /**
   * Repository size in the same units as the base capacity. It is a double, so it is truncated to
   * long wherever it is displayed or sent. initializeComponents replaces the initial 1 before any
   * card reads it.
   */
  private double m_RepositoryCapacity = 1;

  /**
   * Both fields store localized card names. m_ShowingCard is what onNextFinish tests to decide
   * whether the names card is on screen.
   */
  private String m_LastCardShown = Resource.getString(INTRODUCTION);
  private String m_ShowingCard = Resource.getString(INTRODUCTION);

  /**
   * The vectors are filled by buildFreeCapacityVectors, which appends, and are handed directly to
   * the two lists through setListData.
   */
  private Vector m_SameVGFreeCap = new Vector();
  private Vector m_OtherVGFreeCap = new Vector();

  /**
   * Kept as a field, unlike the advanced description, because initializeComponents enables it
   * together with the Simple radio button.
   */
  private TextAreaNoFocus m_SimpleTextArea = new TextAreaNoFocus();

  //Labels
  private JLabel m_RepositoryNameLabel = new JLabel();
  private JLabel m_RepositoryCapacityLabel = new JLabel();
  private JLabel m_RepositoryCapLocLabel = new JLabel();
  private JLabel m_FreeCapacityRemainingLabel = new JLabel();
  private JLabel m_SnapshotNameLabel = new JLabel();
  private JLabel m_MappingLabel = new JLabel();
  private JLabel m_FinalRepositoryNameLabel = new JLabel();
  private JLabel m_FinalRepositoryCapacityLabel = new JLabel();
  private JLabel m_CapacityUsedFromLabel = new JLabel();
  private JLabel m_ThresholdWarningLabel = new JLabel();
  private JLabel m_RepositoryFullLabel = new JLabel();

  //RadioButtons
  private JRadioButton m_SimpleJRadioButton = new JRadioButton();
  private JRadioButton m_AdvancedJRadioButton = new JRadioButton();
  private JRadioButton m_SameFreeCapacityJRadioButton = new JRadioButton();
  private JRadioButton m_UnconfiguredCapacityJRadioButton = new JRadioButton();
  private JRadioButton m_OtherFreeCapacityJRadioButton = new JRadioButton();
  private JRadioButton m_AutomaticMappingJRadioButton = new JRadioButton();
  private JRadioButton m_PartitionMappingJRadioButton = new JRadioButton();
  private JRadioButton m_FailSnapshotJRadioButton = new JRadioButton();
  private JRadioButton m_FailBaseJRadioButton = new JRadioButton();
  /**
   * Created only in createSixthCard, so it is non-null only when unconfigured capacity exists.
   */
  private VolumeCandidatePanel m_VolumeCandidateJPanel = null;

  private VolumeInfo m_BaseVolume;
  private int m_BaseVolGroupSeqNum;
  /**
   * Package-private so that the nested task and the renderer can reach the facade and the array
   * info.
   */
  StorageArrayFacade m_Facade;
  StorageArrayInfo m_StorageArrayInfo;
  private FreeExtentInfo[] m_FreeExtents = null;
  /**
   * The candidate the repository will be built on. It is changed by the placement radio buttons,
   * the list selections, the new-group panel, showedCard and onFinish, and every capacity label
   * reads it.
   */
  private VolumeCandidate m_VolCandidate = null;
  /**
   * getVolumeCandidateInfo searches this array while buildFreeCapacityVectors runs, so it must
   * hold the loaded candidates before done() is called.
   */
  VolumeCandidateInfo[] m_FEVolCandidateInfos = null;
  private CapacityConverter m_CapacityConverter = new CapacityConverter();
  /**
   * One shared five-slot argument array for MessageFormat. The label builders, the list renderer
   * and the dialogs all overwrite it, and most of them reset the unused slots to null before
   * formatting.
   */
  private Object[] m_MessageParameters = new Object[5];
  private String m_FormattedCapacity;

  private BusyWindow m_BusyWindow;
  private HelpBroker m_HelpBroker;
  private Window m_Parent;

  /**
   * Stores its inputs and reads the array's minimum repository size, but builds no UI. The cards
   * are built only after setVisible(true) has loaded the candidates and done() runs.
   */
  public CreateSnapshotWizard(Window parent, StorageArrayFacade facade,
    VolumeInfo baseVolume, HelpBroker help)
  {
    super(parent, Resource.getString("CREATE_SNAPSHOT_TITLE"), help,
      Resource.getString("SNAPSHOT_INITIAL_HELP_TOPIC"));

    Trace
      .println(63,
        "CreateSnapshot: Base Volume: "
          + baseVolume.getUserAssignedLabel());

    m_Parent = parent;
    m_Facade = facade;
    // Read once and kept. All later free-extent, volume and snapshot lookups go through this
    // snapshot of the array state.
    m_StorageArrayInfo = m_Facade.getStorageArrayInfo();

    MIN_REPOSITORY_SIZE =
      m_StorageArrayInfo.getFeatureParameters().getMinRepositorySize();

    m_BaseVolume = baseVolume;
    m_BaseVolGroupSeqNum = m_BaseVolume.getVolumeGroupInfo().getSequenceNum();

    // The extent size handed to createSnapshot is the full base capacity.
    m_ExtentSize = baseVolume.getCapacity();

    m_HelpBroker = help;
  }

  /**
   * Gives code elsewhere in the package the candidate array. It returns the wizard's own array
   * reference, not a copy.
   */
  static VolumeCandidateInfo[] freeExtentCandidatesOf(CreateSnapshotWizard wizard)
  {
    return wizard.m_FEVolCandidateInfos;
  }

  /**
   * Dispatches on the event source. Each branch updates the state flag belonging to one control
   * and refreshes the labels that show it.
   */
  public void actionPerformed(ActionEvent e)
  {
    Object object = e.getSource();

    // Simple and Advanced differ only in m_AdvancedPath and in whether the three advanced preview
    // labels are visible. Both point Next at the names card.
    if (object == m_SimpleJRadioButton)
    {
      m_AdvancedPath = false;
      m_MappingLabel.setVisible(false);
      m_ThresholdWarningLabel.setVisible(false);
      m_RepositoryFullLabel.setVisible(false);
      setNextCard(Resource.getString(SPECIFY_NAMES));
    }
    else if (object == m_AdvancedJRadioButton)
    {
      m_AdvancedPath = true;
      m_MappingLabel.setVisible(true);
      m_ThresholdWarningLabel.setVisible(true);
      m_RepositoryFullLabel.setVisible(true);
      setNextCard(Resource.getString(SPECIFY_NAMES));
    }
    else if (object == m_SnapshotVolumeNameJTextField)
    {
      updateSnapshotVolumeNameLabel();
    }
    else if (object == m_RepositoryNameJTextField)
    {
      updateRepositoryVolumeNameLabel();
    }
    else if (object == m_SameFreeCapacityJRadioButton)
    {
      m_CreateNewVolumeGroup = false;
      m_SameVolGroupJList.setEnabled(true);
      m_OtherVolGroupJList.clearSelection();
      m_OtherVolGroupJList.setEnabled(false);
      m_VolCandidate =
        getPreferredFreeExtentInfo(m_SameVGFreeCap)
          .getVolumeCandidate();
      m_SameVolGroupJList
        .setSelectedIndex(getDefaultVolCandidateJListIndex(m_SameVGFreeCap));
      // The capacity labels and the spinner maximum all read m_VolCandidate, so they are refreshed
      // only when a candidate was found.
      if (m_VolCandidate != null)
      {
        updateCapacityUsedFromLabel();
        updateFreeCapacityLocLabel();
        updateFreeCapacityRemainingLabel();
        updateRepositoryCapPercentageMax();
      }
    }
    else if (object == m_OtherFreeCapacityJRadioButton)
    {
      // Mirrors the same-group branch with the roles of the two lists swapped.
      m_CreateNewVolumeGroup = false;
      m_OtherVolGroupJList.setEnabled(true);
      m_SameVolGroupJList.clearSelection();
      m_SameVolGroupJList.setEnabled(false);
      m_VolCandidate =
        getPreferredFreeExtentInfo(m_OtherVGFreeCap)
          .getVolumeCandidate();
      m_OtherVolGroupJList
        .setSelectedIndex(getDefaultVolCandidateJListIndex(m_OtherVGFreeCap));
      if (m_VolCandidate != null)
      {
        updateCapacityUsedFromLabel();
        updateFreeCapacityLocLabel();
        updateFreeCapacityRemainingLabel();
        updateRepositoryCapPercentageMax();
      }
    }
    else if (object == m_UnconfiguredCapacityJRadioButton)
    {
      // With unconfigured capacity the candidate is cleared here. It is set again from
      // m_VolumeCandidateJPanel by showedCard, valueChanged or onFinish.
      m_CreateNewVolumeGroup = true;
      m_VolCandidate = null;
      m_SameVolGroupJList.clearSelection();
      m_SameVolGroupJList.setEnabled(false);
      m_OtherVolGroupJList.clearSelection();
      m_OtherVolGroupJList.setEnabled(false);
    }
    else if (object == m_AutomaticMappingJRadioButton)
    {
      // The mapping text is built as a fixed prefix plus the chosen mode. revalidate makes the
      // label resize if the new text is longer.
      m_PartitionMapping = false;
      m_MappingLabel.setText(Resource
        .getString("SS_CARD_6_SNAPSHOT_MAPPING")
        + Resource.getString("SS_CARD_6_SNAPSHOT_AUTO_MAPPING"));
      m_MappingLabel.revalidate();
    }
    else if (object == m_PartitionMappingJRadioButton)
    {
      m_PartitionMapping = true;
      m_MappingLabel.setText(Resource
        .getString("SS_CARD_6_SNAPSHOT_MAPPING")
        + Resource.getString("SS_CARD_6_SNAPSHOT_PARTITION_MAPPING"));
      m_MappingLabel.revalidate();
    }
    else if (object == m_FailSnapshotJRadioButton)
    {
      // Same pattern for the repository-full policy: the flag drives onFinish, and the text drives
      // the preview label.
      m_FailSnapshot = true;
      m_RepositoryFullLabel.setText(Resource
        .getString("SS_CARD_6_REPOSITORY_FULL_POLICY")
        + Resource.getString("SS_CARD_6_FAIL_SNAPSHOT"));
      m_RepositoryFullLabel.revalidate();
    }
    else if (object == m_FailBaseJRadioButton)
    {
      m_FailSnapshot = false;
      m_RepositoryFullLabel.setText(Resource
        .getString("SS_CARD_6_REPOSITORY_FULL_POLICY")
        + Resource.getString("SS_CARD_6_FAIL_BASE"));
      m_RepositoryFullLabel.revalidate();
    }
  }

  /**
   * Splits the array's free extents into same-group and other-group vectors. Each extent kept is
   * wrapped with its matching loaded candidate, which may be null. The vectors are appended to,
   * not cleared.
   */
  private void buildFreeCapacityVectors()
  {
    String baseVolGrpRef = null;

    m_FreeExtents = m_StorageArrayInfo.getFreeExtentInfos();

    Trace.println(63, "CreateSnapshot: Found "
      + m_FreeExtents.length + " Free Extents");

    for (int i = 0; i < m_FreeExtents.length; i++)
    {
      // An extent qualifies when its raw capacity is at least MIN_REPOSITORY_SIZE and at least 1
      // percent of the base capacity. With a base of 200,000 units the second test needs 2,000, so
      // a 1,500-unit extent is dropped even if it passes the first test.
      if (MIN_REPOSITORY_SIZE <= m_FreeExtents[i].getRawCapacity()
        && m_FreeExtents[i].getRawCapacity() >= m_BaseVolume.getCapacity()
          * PERCENTAGE_FACTOR)
      {
        // Grouping compares volume group references, not sequence numbers.
        if (m_FreeExtents[i].getVolumeGroupInfo().getReference().equals(
          m_BaseVolume.getVolumeGroupInfo().getReference()))
        {
          RepositoryVolumeCandidate freeExt =
            new RepositoryVolumeCandidate(m_FreeExtents[i]);
          // getVolumeCandidateInfo returns null when no loaded candidate shares this extent's
          // reference. Such entries stay in the list but are drawn disabled and are skipped when
          // choosing defaults.
          freeExt.setVolumeCandidate(getVolumeCandidateInfo(m_FreeExtents[i]));
          m_SameVGFreeCap.addElement(freeExt);
          Trace.println(63, "CreateSnapshot: "
            + "Adding Same Group Free Extents: "
            + m_FreeExtents[i].getRawCapacity());
        }
        else
        {
          RepositoryVolumeCandidate freeExt =
            new RepositoryVolumeCandidate(m_FreeExtents[i]);
          freeExt.setVolumeCandidate(getVolumeCandidateInfo(m_FreeExtents[i]));
          m_OtherVGFreeCap.addElement(freeExt);
          Trace.println(63, "CreateSnapshot: "
            + "Adding Other Group Free Extents: "
            + m_FreeExtents[i].getRawCapacity());
        }
      }
    }
  }

  /**
   * Closes the busy window by posting a WINDOW_CLOSING event instead of disposing it directly.
   * Clearing the field makes later calls do nothing, so both completion paths can call this.
   */
  private void closeBusyWindow()
  {
    if (m_BusyWindow != null)
    {
      m_BusyWindow.dispatchEvent(new WindowEvent(m_BusyWindow,
        WindowEvent.WINDOW_CLOSING));
      m_BusyWindow = null;
    }
  }

  // Advanced Repository Parameters
  private void createFifthCard()
  {
    // Builds the advanced parameters card: mapping choice, warning-threshold spinner and
    // repository-full policy. It runs after initializeComponents, so its mapping default overrides
    // the automatic-mapping selection made there.
    JPanel fifthCard = new JPanel();
    JPanel snapshotPanel = new JPanel();
    JPanel repositoryPanel = new JPanel();

    JLabel advancedJLabel =
      new JLabel(Resource.getString("SS_CARD_5_ADVANCED_PARAM_LABEL"));
    JLabel snapshotJLabel =
      new JLabel(Resource.getString("SS_CARD_5_MAPPING_PARAM_LABEL"));
    JLabel warnThresholdJLabel =
      new JLabel(Resource.getString("SS_CARD_5_THRESHOLD_WARN_PARAM_LABEL"));
    JLabel repFullLabel =
      new JLabel(Resource.getString("SS_CARD_5_REPOSITORY_FULL_PARAM_LABEL"));

    JLabel percentFullJLabel =
      new JLabel(Resource.getString("SS_CARD_5_PERCENT_FULL_LABEL"));

    ButtonGroup mappingButtonGroup = new ButtonGroup();
    ButtonGroup fullPolicyButtonGroup = new ButtonGroup();

    Container spinnerContainer = new Box(BoxLayout.X_AXIS);

    fifthCard.setLayout(new java.awt.BorderLayout());
    snapshotPanel.setLayout(new BoxLayout(snapshotPanel, BoxLayout.Y_AXIS));
    repositoryPanel.setLayout(new BoxLayout(repositoryPanel, BoxLayout.Y_AXIS));

    mappingButtonGroup.add(m_AutomaticMappingJRadioButton);
    mappingButtonGroup.add(m_PartitionMappingJRadioButton);
    fullPolicyButtonGroup.add(m_FailSnapshotJRadioButton);
    fullPolicyButtonGroup.add(m_FailBaseJRadioButton);

    m_AutomaticMappingJRadioButton.addActionListener(this);
    m_PartitionMappingJRadioButton.addActionListener(this);
    m_FailSnapshotJRadioButton.addActionListener(this);
    m_FailBaseJRadioButton.addActionListener(this);

    m_AutomaticMappingJRadioButton.setMnemonic(Resource
      .getChar("RADIOBUTTON_AUTOMATIC_MAPPING_MNEMONIC"));
    m_PartitionMappingJRadioButton.setMnemonic(Resource
      .getChar("RADIOBUTTON_PARTITION_MAPPING_MNEMONIC"));
    m_FailSnapshotJRadioButton.setMnemonic(Resource
      .getChar("RADIOBUTTON_FAIL_SNAPSHOT_MNEMONIC"));
    m_FailBaseJRadioButton.setMnemonic(Resource
      .getChar("RADIOBUTTON_FAIL_BASE_MNEMONIC"));

    // When any partitions feature is enabled, partition mapping becomes the selected default.
    // Otherwise that option is disabled and automatic mapping stays selected.
    if (m_Facade.getStorageArrayInfo().isAnyPartitionsFeatureEnabled())
    {
      m_PartitionMappingJRadioButton.setSelected(true);
      m_PartitionMapping = true;
    }
    else
    {
      m_PartitionMapping = false;
      m_PartitionMappingJRadioButton.setEnabled(false);
    }

    //*************Snapshot Parameter Panel*************
    snapshotPanel.setBorder(BorderFactory.createTitledBorder(Resource
      .getString("SS_CARD_5_SNAPSHOT_PARAMETERS_PANEL_TITLE")));

    //Mapping Label
    Container horizontalContainer = new Box(BoxLayout.X_AXIS);
    horizontalContainer.add(snapshotJLabel);
    horizontalContainer.add(Box.createHorizontalGlue());
    snapshotPanel.add(horizontalContainer);

    //Automatic Mapping Button
    horizontalContainer = new Box(BoxLayout.X_AXIS);
    horizontalContainer.add(m_AutomaticMappingJRadioButton);
    horizontalContainer.add(Box.createHorizontalGlue());
    snapshotPanel.add(horizontalContainer);

    //Partition Mapping Button
    horizontalContainer = new Box(BoxLayout.X_AXIS);
    horizontalContainer.add(m_PartitionMappingJRadioButton);
    horizontalContainer.add(Box.createHorizontalGlue());
    snapshotPanel.add(horizontalContainer);

    snapshotPanel.add(Box.createVerticalStrut(COMPONENT_SPACING_8));

    //*************Repository Parameters Panel*************

    //Initialize Spinner
    m_ThresholdWarningPercentageSpinner
      .setMinimum(THRESHOLD_WARN_PERCENTAGE_MIN);
    // The threshold spinner ranges from 1 to 100, and typing is disabled, so its value changes
    // only through its arrow controls. It starts at the default warning threshold, and the
    // listener added below copies changes into m_ThresholdWarning.
    m_ThresholdWarningPercentageSpinner
      .setMaximum(THRESHOLD_WARN_PERCENTAGE_MAX);
    m_ThresholdWarningPercentageSpinner
      .setMaximumLength(SPINBOX_MAX_CHARACTERS);
    m_ThresholdWarningPercentageSpinner.setValueTextFieldEnabled(false);
    m_ThresholdWarningPercentageSpinner.setPosition(m_ThresholdWarning);
    // The width is pinned to SPINBOX_WIDTH with the natural height kept. Setting minimum,
    // preferred and maximum to one size stops the BoxLayout from stretching the spinner.
    m_ThresholdWarningPercentageSpinner.setMinimumSize(new Dimension(
      SPINBOX_WIDTH, m_ThresholdWarningPercentageSpinner.getMinimumSize().height));
    m_ThresholdWarningPercentageSpinner
      .setPreferredSize(m_ThresholdWarningPercentageSpinner.getMinimumSize());
    m_ThresholdWarningPercentageSpinner
      .setMaximumSize(m_ThresholdWarningPercentageSpinner.getPreferredSize());
    m_ThresholdWarningPercentageSpinner.addChangeListener(this);

    spinnerContainer.add(m_ThresholdWarningPercentageSpinner);
    spinnerContainer.add(Box.createHorizontalStrut(COMPONENT_SPACING_4));
    spinnerContainer.add(percentFullJLabel);

    repositoryPanel.setBorder(BorderFactory.createTitledBorder(Resource
      .getString("SS_CARD_5_REPOSITORY_PARAMETERS_PANEL_TITLE")));

    //Threshold Warning Label
    horizontalContainer = new Box(BoxLayout.X_AXIS);
    horizontalContainer.add(warnThresholdJLabel);
    horizontalContainer.add(Box.createHorizontalGlue());
    repositoryPanel.add(horizontalContainer);
    //Space after warning label
    repositoryPanel.add(Box.createVerticalStrut(COMPONENT_SPACING_4));

    //Spinner and value
    horizontalContainer = new Box(BoxLayout.X_AXIS);
    horizontalContainer.add(spinnerContainer);
    horizontalContainer.add(Box.createHorizontalGlue());
    repositoryPanel.add(horizontalContainer);

    repositoryPanel.add(Box.createVerticalStrut(COMPONENT_SPACING_16));

    //Repository Full Policy Label
    horizontalContainer = new Box(BoxLayout.X_AXIS);
    horizontalContainer.add(repFullLabel);
    horizontalContainer.add(Box.createHorizontalGlue());
    repositoryPanel.add(horizontalContainer);

    //Fail Snapshot Button
    horizontalContainer = new Box(BoxLayout.X_AXIS);
    horizontalContainer.add(m_FailSnapshotJRadioButton);
    horizontalContainer.add(Box.createHorizontalGlue());
    repositoryPanel.add(horizontalContainer);

    //Fail Base Button
    horizontalContainer = new Box(BoxLayout.X_AXIS);
    horizontalContainer.add(m_FailBaseJRadioButton);
    horizontalContainer.add(Box.createHorizontalGlue());
    repositoryPanel.add(horizontalContainer);
    //Space at end of repository panel
    repositoryPanel.add(Box.createVerticalStrut(COMPONENT_SPACING_8));

    //**************Advanced Component Container*************
    horizontalContainer = new Box(BoxLayout.X_AXIS);
    horizontalContainer.add(advancedJLabel);
    horizontalContainer.add(Box.createHorizontalGlue());

    Container verticalContainer = new Box(BoxLayout.Y_AXIS);
    verticalContainer.add(horizontalContainer);
    verticalContainer.add(Box.createVerticalStrut(COMPONENT_SPACING_4));
    verticalContainer.add(snapshotPanel);
    verticalContainer.add(Box.createVerticalStrut(COMPONENT_SPACING_4));
    verticalContainer.add(repositoryPanel);
    verticalContainer.add(Box.createVerticalStrut(COMPONENT_SPACING_4));

    fifthCard.add(verticalContainer, java.awt.BorderLayout.NORTH);
    addCard(fifthCard, Resource.getString(SPECIFY_VOLUME_PARAMS), Resource
      .getString("SS_CARD_5_HELP_TOPIC"));
  }

  // Final Preview Card - Snapshot/Repository Params and Mapping
  private void createFinalCard()
  {
    // Builds the preview card from the state at build time. The shared m_ labels on it are kept
    // current afterwards by the update methods, while the local labels keep the text set here.
    JPanel card6 = new JPanel();
    TextAreaNoFocus snapshotWizardPreviewTextJTextArea =
      new TextAreaNoFocus();
    JLabel finalSnapshotNameJLabel = new JLabel();
    JLabel finalRepositoryNameJLabel = new JLabel();
    JLabel finalSnapshotCapacityLabel = new JLabel();

    Container vertContainer = new Box(BoxLayout.Y_AXIS);

    card6.setLayout(new java.awt.BorderLayout());

    snapshotWizardPreviewTextJTextArea
      .setText(Resource.getString("SS_CARD_6_INTRO_TEXT"));

    snapshotWizardPreviewTextJTextArea.setBackground(card6.getBackground());
    snapshotWizardPreviewTextJTextArea.setLineWrap(true);
    snapshotWizardPreviewTextJTextArea.setWrapStyleWord(true);
    snapshotWizardPreviewTextJTextArea.setSelectionColor(new Color(0));
    snapshotWizardPreviewTextJTextArea.setDisabledTextColor(new Color(0));
    snapshotWizardPreviewTextJTextArea.setFont(new Font("SansSerif",
      Font.PLAIN, 12));
    snapshotWizardPreviewTextJTextArea.setEditable(false);
    snapshotWizardPreviewTextJTextArea.setEnabled(false);
    snapshotWizardPreviewTextJTextArea.setAlignmentX(Component.LEFT_ALIGNMENT);

    finalSnapshotNameJLabel.setText(Resource
      .getString("SS_CARD_6_SNAPSHOT_ICON_LABEL"));
    finalSnapshotNameJLabel.setIcon(SamResource
      .getGlobalIcon("ICON_SNAPSHOT_GENERIC"));
    finalRepositoryNameJLabel.setText(Resource
      .getString("SS_CARD_6_REPOSITORY_ICON_LABEL"));
    finalRepositoryNameJLabel.setIcon(SamResource
      .getGlobalIcon("ICON_REPOSITORY_GENERIC"));

    m_SnapshotNameLabel.setText(Resource
      .getString("SS_CARD_6_SNAPSHOT_NAME")
      + m_SnapshotVolumeName);

    // The snapshot is shown with the base volume's capacity, formatted in GB with a space before
    // the unit.
    m_FormattedCapacity =
      CapacityConverter.convertToGBString(m_BaseVolume.getCapacity());
    m_MessageParameters[0] = m_FormattedCapacity;
    m_MessageParameters[1] = Resource.getString("SPACE");
    m_MessageParameters[2] = CapacityConverter.getGBCapacityUnitAsString();
    m_MessageParameters[3] = null;
    m_MessageParameters[4] = null;

    finalSnapshotCapacityLabel.setText(MessageFormat.format(Resource
      .getString("SS_CARD_6_SNAPSHOT_CAPACITY"), m_MessageParameters));

    //Mapping text, updated when the mapping radio buttons change
    if (m_PartitionMapping)
    {
      m_MappingLabel.setText(Resource.getString("SS_CARD_6_SNAPSHOT_MAPPING")
        + Resource.getString("SS_CARD_6_SNAPSHOT_PARTITION_MAPPING"));
    }
    else
    {
      m_MappingLabel.setText(Resource.getString("SS_CARD_6_SNAPSHOT_MAPPING")
        + Resource.getString("SS_CARD_6_SNAPSHOT_AUTO_MAPPING"));
    }

    m_FinalRepositoryNameLabel.setText(Resource
      .getString("SS_CARD_6_REPOSITORY_NAME")
      + m_RepositoryName);
    // The repository capacity is truncated to long before formatting, and slot 3 adds the chosen
    // percentage.
    m_FormattedCapacity =
      CapacityConverter.convertToGBString((long) m_RepositoryCapacity);

    m_MessageParameters[0] = m_FormattedCapacity;
    m_MessageParameters[1] = Resource.getString("SPACE");
    m_MessageParameters[2] = CapacityConverter.getGBCapacityUnitAsString();
    m_MessageParameters[3] = new Integer(m_RepositoryCapacityPercentage);
    m_MessageParameters[4] = null;

    m_FinalRepositoryCapacityLabel.setText(MessageFormat.format(Resource
      .getString("SS_CARD_6_REPOSITORY_CAPACITY"), m_MessageParameters));

    // Fills m_CapacityUsedFromLabel. When there is no candidate and no new volume group, that
    // method leaves the label's text unchanged.
    updateCapacityUsedFromLabel();

    // The threshold template takes only slot 0, so the other four slots are cleared.
    m_MessageParameters[0] = new Integer(m_ThresholdWarning);
    m_MessageParameters[1] = null;
    m_MessageParameters[2] = null;
    m_MessageParameters[3] = null;
    m_MessageParameters[4] = null;

    m_ThresholdWarningLabel.setText(MessageFormat.format(Resource
      .getString("SS_CARD_6_REPOSITORY_THRESHOLD_WARNING_PERCENTAGE"),
      m_MessageParameters));

    if (m_FailSnapshot)
    {
      m_RepositoryFullLabel.setText(Resource
        .getString("SS_CARD_6_REPOSITORY_FULL_POLICY")
        + Resource.getString("SS_CARD_6_FAIL_SNAPSHOT"));
    }
    else
    {
      m_RepositoryFullLabel.setText(Resource
        .getString("SS_CARD_6_REPOSITORY_FULL_POLICY")
        + Resource.getString("SS_CARD_6_FAIL_BASE"));
    }

    vertContainer.add(snapshotWizardPreviewTextJTextArea);
    vertContainer.add(Box.createVerticalStrut(COMPONENT_SPACING_16));
    vertContainer.add(finalSnapshotNameJLabel);
    vertContainer.add(Box.createVerticalStrut(COMPONENT_SPACING_4));
    vertContainer.add(m_SnapshotNameLabel);
    vertContainer.add(finalSnapshotCapacityLabel);
    //Mapping and advanced labels stay hidden unless the advanced path is chosen
    m_MappingLabel.setVisible(false);
    vertContainer.add(m_MappingLabel);

    vertContainer.add(Box.createVerticalStrut(COMPONENT_SPACING_16));
    vertContainer.add(finalRepositoryNameJLabel);
    vertContainer.add(Box.createVerticalStrut(COMPONENT_SPACING_4));
    vertContainer.add(m_FinalRepositoryNameLabel);
    vertContainer.add(m_FinalRepositoryCapacityLabel);
    vertContainer.add(m_CapacityUsedFromLabel);
    m_ThresholdWarningLabel.setVisible(false);
    m_RepositoryFullLabel.setVisible(false);
    vertContainer.add(m_ThresholdWarningLabel);
    vertContainer.add(m_RepositoryFullLabel);

    card6.add(vertContainer, java.awt.BorderLayout.NORTH);
    addCard(card6, Resource.getString(FINAL_PREVIEW), Resource
      .getString("SS_CARD_6_HELP_TOPIC"));
  }

  // Introductory Card
  /******************************************************************************
   * Creates the first card to be used in the wizard.
   ******************************************************************************/
  private void createFirstCard()
  {
    // Builds the introduction card: an icon on the left, and summary text above the Simple and
    // Advanced choices. Their enabled and selected states were already set by
    // initializeComponents.
    JPanel card1 = new JPanel();
    JPanel iconPanel = new JPanel();
    JPanel textPanel = new JPanel();
    JPanel ButtonPanel = new JPanel();
    TextAreaNoFocus taskSummaryTextJTextArea = new TextAreaNoFocus();
    TextAreaNoFocus advancedTextJTextArea = new TextAreaNoFocus();
    ButtonGroup buttonPanelGroup = new ButtonGroup();
    JLabel wizardIconLabel = new javax.swing.JLabel();

    card1.setLayout(new java.awt.BorderLayout());

    /******************************************************************************
     * taskSummaryTextJTextArea - This is the introductory summary text.
     ******************************************************************************/
    taskSummaryTextJTextArea.setLineWrap(true);
    taskSummaryTextJTextArea.setWrapStyleWord(true);
    taskSummaryTextJTextArea.setSelectionColor(new Color(0));
    taskSummaryTextJTextArea.setDisabledTextColor(new Color(0));
    taskSummaryTextJTextArea.setBackground(card1.getBackground());
    taskSummaryTextJTextArea.setFont(new Font("SansSerif", Font.PLAIN, 12));
    taskSummaryTextJTextArea.setEditable(false);
    taskSummaryTextJTextArea.setEnabled(false);
    taskSummaryTextJTextArea.setText(Resource.getString("SS_CARD_1_INTRO_TEXT"));

    wizardIconLabel.setText("");
    wizardIconLabel.setIcon(Resource.getIcon(getClass(),"ICON_SNAPSHOT_WIZARD"));

    iconPanel.setBorder(BorderFactory.createEmptyBorder(30, 0, 0, 10));
    iconPanel.add(wizardIconLabel);

    textPanel.setLayout(new java.awt.BorderLayout());
    textPanel.add(taskSummaryTextJTextArea, java.awt.BorderLayout.NORTH);

    /******************************************************************************
     * Allocation Type Buttons - Simple/Advanced Pathway
     ******************************************************************************/
    m_SimpleJRadioButton.addActionListener(this);
    m_AdvancedJRadioButton.addActionListener(this);

    m_SimpleJRadioButton.setMnemonic(Resource
      .getChar("RADIOBUTTON_SIMPLE_MNEMONIC"));
    m_AdvancedJRadioButton.setMnemonic(Resource
      .getChar("RADIOBUTTON_ADVANCED_MNEMONIC"));

    buttonPanelGroup.add(m_SimpleJRadioButton);
    buttonPanelGroup.add(m_AdvancedJRadioButton);

    // A one-column grid stacks each radio button directly above its description.
    ButtonPanel.setLayout(new java.awt.GridLayout(0, 1));
    ButtonPanel.add(m_SimpleJRadioButton);
    m_SimpleTextArea.setText(Resource.getString("RADIOBUTTON_SIMPLE_TEXT"));

    m_SimpleTextArea.setBackground(card1.getBackground());
    m_SimpleTextArea.setLineWrap(true);
    m_SimpleTextArea.setWrapStyleWord(true);
    m_SimpleTextArea.setSelectionColor(new Color(0));
    m_SimpleTextArea.setFont(new Font("SansSerif", Font.PLAIN, 12));
    m_SimpleTextArea.setEditable(false);
    ButtonPanel.add(m_SimpleTextArea);

    ButtonPanel.add(m_AdvancedJRadioButton);

    advancedTextJTextArea.setText(Resource
      .getString("RADIOBUTTON_ADVANCED_TEXT"));

    advancedTextJTextArea.setBackground(card1.getBackground());
    advancedTextJTextArea.setLineWrap(true);
    advancedTextJTextArea.setWrapStyleWord(true);
    advancedTextJTextArea.setSelectionColor(new Color(0));
    advancedTextJTextArea.setFont(new Font("SansSerif", Font.PLAIN, 12));
    advancedTextJTextArea.setEditable(false);

    ButtonPanel.add(advancedTextJTextArea);

    textPanel.add(ButtonPanel, java.awt.BorderLayout.CENTER);
    card1.add(iconPanel, java.awt.BorderLayout.WEST);
    card1.add(textPanel, java.awt.BorderLayout.CENTER);

    addCard(card1, Resource.getString(INTRODUCTION), Resource
      .getString("SS_CARD_1_HELP_TOPIC"));
  }

  // Repository and Snapshot Capacity Specification Card
  private void createFourthCard()
  {
    // Builds the repository capacity card: base and snapshot capacity, where the free capacity
    // comes from, the percentage spinner with the resulting size, and what would remain. Only the
    // m_ labels here are updated later.
    JPanel fourthCard = new JPanel();
    JPanel capacityPanel = new JPanel();
    JPanel contentJPanel = new JPanel();

    JLabel baseCapacityJLabel = new JLabel();
    JLabel snapshotCapacityJLabel = new JLabel();
    JLabel percentJLabel = new JLabel();

    TextAreaNoFocus repositoryCardIntroTextJTextArea =
      new TextAreaNoFocus();

    Container percentContainer = new Box(BoxLayout.X_AXIS);

    fourthCard.setLayout(new java.awt.BorderLayout());
    contentJPanel.setLayout(new BoxLayout(contentJPanel, BoxLayout.Y_AXIS));

    /******************************************************************************
     * repositoryCardIntroTextJTextArea - This is the introductory text.
     ******************************************************************************/
    repositoryCardIntroTextJTextArea.setText(Resource
      .getString("SS_CARD_4_INTRO_TEXT"));

    repositoryCardIntroTextJTextArea.setBackground(fourthCard.getBackground());
    repositoryCardIntroTextJTextArea.setLineWrap(true);
    repositoryCardIntroTextJTextArea.setWrapStyleWord(true);
    repositoryCardIntroTextJTextArea.setSelectionColor(new Color(0));
    repositoryCardIntroTextJTextArea.setDisabledTextColor(new Color(0));
    repositoryCardIntroTextJTextArea.setFont(new Font("SansSerif", Font.PLAIN,
      12));
    repositoryCardIntroTextJTextArea.setEditable(false);
    repositoryCardIntroTextJTextArea.setEnabled(false);
    repositoryCardIntroTextJTextArea
      .setAlignmentX(Component.LEFT_ALIGNMENT);

    // Same fixed-size treatment as the threshold spinner. The range was set in
    // initializeComponents, and the maximum may be lowered by updateRepositoryCapPercentageMax.
    m_RepositoryCapacityPercentageSpinner.setMinimumSize(new Dimension(
      SPINBOX_WIDTH, m_RepositoryCapacityPercentageSpinner.getMinimumSize().height));
    m_RepositoryCapacityPercentageSpinner
      .setPreferredSize(m_RepositoryCapacityPercentageSpinner
        .getMinimumSize());
    m_RepositoryCapacityPercentageSpinner
      .setMaximumSize(m_RepositoryCapacityPercentageSpinner
        .getPreferredSize());

    //Base Volume Capacity
    m_FormattedCapacity =
      CapacityConverter.convertToGBString(m_BaseVolume.getCapacity());
    m_MessageParameters[0] = m_FormattedCapacity;
    m_MessageParameters[1] = Resource.getString("SPACE");
    m_MessageParameters[2] = CapacityConverter.getGBCapacityUnitAsString();
    m_MessageParameters[3] = null;
    m_MessageParameters[4] = null;
    baseCapacityJLabel.setText(MessageFormat.format(Resource
      .getString("SS_CARD_X_BASE_VOL_CAPACITY"), m_MessageParameters));

    //Snapshot Capacity
    snapshotCapacityJLabel.setText(MessageFormat.format(Resource
      .getString("SS_CARD_4_SNAPSHOT_VOL_CAPACITY"), m_MessageParameters));

    //Free Capacity at location
    if (m_VolCandidate == null)
    {
      // Without a candidate the location label shows 0 and group number 1.
      m_FormattedCapacity = "0";
    }
    else
    {
      m_FormattedCapacity =
        CapacityConverter.convertToGBString(m_VolCandidate.getUsableSize());
    }

    m_MessageParameters[0] = m_FormattedCapacity;
    m_MessageParameters[1] = Resource.getString("SPACE");
    m_MessageParameters[2] = CapacityConverter.getGBCapacityUnitAsString();

    if (m_VolCandidate == null)
    {
      m_MessageParameters[3] = new Integer(1);
    }
    else
    {
      // The group sequence number comes from getVolCandidateSeqNum, which looks the candidate's
      // free extent up in m_FreeExtents.
      m_MessageParameters[3] =
        new Integer(getVolCandidateSeqNum(m_VolCandidate.getFreeExtentRef()));
    }

    m_MessageParameters[4] = null;
    m_RepositoryCapLocLabel.setText(MessageFormat.format(Resource
      .getString("SS_CARD_4_FREE_CAPACITY_USED"), m_MessageParameters));

    //Repository Capacity at location
    m_FormattedCapacity =
      CapacityConverter.convertToGBString((long) m_RepositoryCapacity);

    m_MessageParameters[0] = m_FormattedCapacity;
    m_MessageParameters[1] = Resource.getString("SPACE");
    m_MessageParameters[2] = CapacityConverter.getGBCapacityUnitAsString();
    m_MessageParameters[3] = null;
    m_MessageParameters[4] = null;

    m_RepositoryCapacityLabel.setText(MessageFormat.format(Resource
      .getString("SS_CARD_X_REPOSITORY_VOL_CAPACITY"), m_MessageParameters));

    //Percent label shown beside the spinner
    percentJLabel.setText(Resource.getString("SS_CARD_4_REPOSITORY_PERCENT_LABEL"));

    //Free Capacity Remaining after reserving repository space
    if (m_VolCandidate == null)
    {
      m_FormattedCapacity = "0";
    }
    else
    {
      // The remainder is usable size minus repository size, truncated to long. For example, 5,000
      // usable and 1,200 for the repository shows 3,800.
      m_FormattedCapacity =
        CapacityConverter.convertToGBString((long) (m_VolCandidate
          .getUsableSize() - m_RepositoryCapacity));
    }

    m_MessageParameters[0] = m_FormattedCapacity;
    m_MessageParameters[1] = Resource.getString("SPACE");
    m_MessageParameters[2] = CapacityConverter.getGBCapacityUnitAsString();
    m_MessageParameters[3] = null;
    m_MessageParameters[4] = null;

    m_FreeCapacityRemainingLabel.setText(MessageFormat.format(Resource
      .getString("SS_CARD_X_FREE_CAPACITY_LEFT"), m_MessageParameters));

    capacityPanel.setBorder(BorderFactory.createTitledBorder(Resource
      .getString("SS_CARD_4_CAPACITY_PANEL_TITLE")));
    capacityPanel.setLayout(new BoxLayout(capacityPanel, BoxLayout.Y_AXIS));

    //Base Capacity Label
    Container horizontalContainer = new Box(BoxLayout.X_AXIS);
    horizontalContainer.add(baseCapacityJLabel);
    horizontalContainer.add(Box.createHorizontalGlue());
    capacityPanel.add(horizontalContainer);

    //Snapshot Capacity Label
    horizontalContainer = new Box(BoxLayout.X_AXIS);
    horizontalContainer.add(snapshotCapacityJLabel);
    horizontalContainer.add(Box.createHorizontalGlue());
    capacityPanel.add(horizontalContainer);

    //Location of Free Capacity for Repository Label
    horizontalContainer = new Box(BoxLayout.X_AXIS);
    horizontalContainer.add(m_RepositoryCapLocLabel);
    horizontalContainer.add(Box.createHorizontalGlue());
    capacityPanel.add(horizontalContainer);
    //Space between capacity labels and percent panel
    capacityPanel.add(Box.createVerticalStrut(COMPONENT_SPACING_8));

    //Percent panel - RepositoryCapacity Spinner and % Label
    percentContainer.add(m_RepositoryCapacityPercentageSpinner);
    percentContainer.add(Box.createHorizontalStrut(COMPONENT_SPACING_8));
    percentContainer.add(percentJLabel);

    //**************Held Objects*******************
    //Repository Intro Text
    horizontalContainer = new Box(BoxLayout.X_AXIS);
    horizontalContainer.add(repositoryCardIntroTextJTextArea);
    horizontalContainer.add(Box.createHorizontalGlue());
    contentJPanel.add(horizontalContainer);
    contentJPanel.add(Box.createVerticalStrut(COMPONENT_SPACING_16));

    //Capacity Panel - includes allocation labels
    horizontalContainer = new Box(BoxLayout.X_AXIS);
    horizontalContainer.add(capacityPanel);
    contentJPanel.add(horizontalContainer);
    contentJPanel.add(Box.createVerticalStrut(COMPONENT_SPACING_16));
    //Repository Capacity
    horizontalContainer = new Box(BoxLayout.X_AXIS);
    horizontalContainer.add(m_RepositoryCapacityLabel);
    horizontalContainer.add(Box.createHorizontalGlue());
    contentJPanel.add(horizontalContainer);
    contentJPanel.add(Box.createVerticalStrut(COMPONENT_SPACING_4));
    horizontalContainer = new Box(BoxLayout.X_AXIS);
    horizontalContainer.add(percentContainer);
    horizontalContainer.add(Box.createHorizontalGlue());
    contentJPanel.add(horizontalContainer);
    //Free Capacity Remaining Label
    contentJPanel.add(Box.createVerticalStrut(COMPONENT_SPACING_4));
    horizontalContainer = new Box(BoxLayout.X_AXIS);
    horizontalContainer.add(m_FreeCapacityRemainingLabel);
    horizontalContainer.add(Box.createHorizontalGlue());
    contentJPanel.add(horizontalContainer);

    fourthCard.add(contentJPanel, java.awt.BorderLayout.NORTH);
    addCard(fourthCard, Resource.getString(SPECIFY_REPOSITORY_CAPACITY),
      Resource.getString("SS_CARD_4_HELP_TOPIC"));
  }

  // Snapshot and Repository Naming
  /******************************************************************************
   * Creates the second card to be used in the wizard.
   ******************************************************************************/
  private void createSecondCard()
  {
    // Builds the names card. Each field is limited to 30 characters by FixedLengthDocument, a
    // document listener enables Next/Finish only while both names are non-blank, and pressing
    // Enter refreshes the stored names.
    JPanel card2 = new JPanel();
    TextAreaNoFocus namingJTextArea = new TextAreaNoFocus();

    JLabel baseVolumeNameJLabel = new JLabel();
    JLabel mirrorVolumeNameJLabel =
      new JLabel(Resource.getString("SS_VOLUME_NAME_LABEL"));
    JLabel repositoryNameJLabel =
      new JLabel(Resource.getString("SS_REPOSITORY_NAME_LABEL"));

    Container vertContainer = new Box(BoxLayout.Y_AXIS);

    card2.setLayout(new java.awt.BorderLayout());

    //Snapshot volume name field
    m_SnapshotVolumeNameJTextField.setMargin(new Insets(5, 5, 5, 5));
    // The document is replaced before its listener is added. The listener belongs to the document,
    // so replacing the document afterwards would leave the field without it.
    m_SnapshotVolumeNameJTextField.setDocument(new FixedLengthDocument(30));
    m_SnapshotVolumeNameJTextField.getDocument().addDocumentListener(
      new NameDocumentListener());
    m_SnapshotVolumeNameJTextField.setAlignmentX(Component.LEFT_ALIGNMENT);
    m_SnapshotVolumeNameJTextField.setPreferredSize(new Dimension(235, 30));
    m_SnapshotVolumeNameJTextField
      .setMaximumSize(m_SnapshotVolumeNameJTextField.getPreferredSize());
    mirrorVolumeNameJLabel.setLabelFor(m_SnapshotVolumeNameJTextField);

    //Repository volume name field
    m_RepositoryNameJTextField.setMargin(new Insets(5, 5, 5, 5));
    m_RepositoryNameJTextField.setDocument(new FixedLengthDocument(30));
    m_RepositoryNameJTextField.getDocument().addDocumentListener(
      new NameDocumentListener());
    m_RepositoryNameJTextField.setAlignmentX(Component.LEFT_ALIGNMENT);
    m_RepositoryNameJTextField.setPreferredSize(new Dimension(235, 30));
    m_RepositoryNameJTextField
      .setMaximumSize(m_RepositoryNameJTextField.getPreferredSize());
    repositoryNameJLabel.setLabelFor(m_RepositoryNameJTextField);

    m_SnapshotVolumeNameJTextField.addActionListener(this);
    m_RepositoryNameJTextField.addActionListener(this);

    //Instruction text
    namingJTextArea.setLineWrap(true);
    namingJTextArea.setWrapStyleWord(true);
    namingJTextArea.setSelectionColor(new Color(0));
    namingJTextArea.setDisabledTextColor(new Color(0));
    namingJTextArea.setBackground(card2.getBackground());
    namingJTextArea.setFont(new Font("SansSerif", Font.PLAIN, 12));
    namingJTextArea.setEditable(false);
    namingJTextArea.setEnabled(false);
    namingJTextArea
      .setText(Resource.getString("SS_CARD_2_INSTRUCTION_TEXT"));
    namingJTextArea.setAlignmentX(Component.LEFT_ALIGNMENT);

    // Filling the fields after the listeners are attached runs checkLength for each insertion.
    // Next/Finish therefore ends up enabled only if both default names are non-blank.
    m_SnapshotVolumeNameJTextField.setText(m_SnapshotVolumeName);
    m_RepositoryNameJTextField.setText(m_RepositoryName);

    baseVolumeNameJLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
    mirrorVolumeNameJLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
    repositoryNameJLabel.setAlignmentX(Component.LEFT_ALIGNMENT);

    vertContainer.add(namingJTextArea);
    vertContainer.add(Box.createVerticalStrut(COMPONENT_SPACING_16));
    // Shows the base volume's label so the user can see which volume the snapshot belongs to.
    baseVolumeNameJLabel.setText(Resource
      .getString("SS_BASE_VOLUME_NAME_LABEL")
      + m_BaseVolume.getUserAssignedLabel());
    vertContainer.add(baseVolumeNameJLabel);
    vertContainer.add(Box.createVerticalStrut(COMPONENT_SPACING_16));
    vertContainer.add(mirrorVolumeNameJLabel);
    vertContainer.add(Box.createVerticalStrut(COMPONENT_SPACING_4));
    vertContainer.add(m_SnapshotVolumeNameJTextField);
    vertContainer.add(Box.createVerticalStrut(COMPONENT_SPACING_16));
    vertContainer.add(repositoryNameJLabel);
    vertContainer.add(Box.createVerticalStrut(COMPONENT_SPACING_4));
    vertContainer.add(m_RepositoryNameJTextField);

    card2.add(vertContainer, java.awt.BorderLayout.NORTH);
    addCard(card2, Resource.getString(SPECIFY_NAMES), Resource
      .getString("SS_CARD_2_HELP_TOPIC"));
  }

  // Volume Group Parameters for a new volume group
  private void createSixthCard()
  {
    // Builds the new volume group card. done() calls it only when unconfigured capacity exists.
    // The VolumeCandidatePanel receives the facade and this wizard, and the wizard is registered
    // for its selections so valueChanged can pick up the chosen candidate.
    JPanel card7 = new JPanel();
    TextAreaNoFocus volumeGroupIntroTextJTextArea = new TextAreaNoFocus();
    JPanel baseVolumePanel = new JPanel();
    JPanel volumeGroupPanel = new JPanel();

    JLabel baseVolumeCapacityJLabel = new JLabel();
    JLabel baseVolumeVolGroupJLabel = new JLabel();

    card7.setLayout(new java.awt.BorderLayout());
    baseVolumePanel.setLayout(new BoxLayout(baseVolumePanel, BoxLayout.Y_AXIS));
    volumeGroupPanel.setLayout(new BoxLayout(volumeGroupPanel, BoxLayout.Y_AXIS));

    m_VolumeCandidateJPanel = new VolumeCandidatePanel(m_Facade, this);
    m_VolumeCandidateJPanel.addListSelectionListener(this);

    //Introductory text
    volumeGroupIntroTextJTextArea.setText(Resource
      .getString("SS_CARD_7_INTRO_TEXT"));

    volumeGroupIntroTextJTextArea.setBackground(card7.getBackground());
    volumeGroupIntroTextJTextArea.setLineWrap(true);
    volumeGroupIntroTextJTextArea.setWrapStyleWord(true);
    volumeGroupIntroTextJTextArea.setSelectionColor(new Color(0));
    volumeGroupIntroTextJTextArea.setDisabledTextColor(new Color(0));
    volumeGroupIntroTextJTextArea.setFont(new Font("SansSerif", Font.PLAIN,
      12));
    volumeGroupIntroTextJTextArea.setEditable(false);
    volumeGroupIntroTextJTextArea.setEnabled(false);
    volumeGroupIntroTextJTextArea
      .setAlignmentX(Component.LEFT_ALIGNMENT);

    m_RepositoryNameLabel.setText(Resource.getString("SS_CARD_3_REPOSITORY_NAME")
      + m_RepositoryName);

    m_FormattedCapacity =
      CapacityConverter.convertToGBString(m_BaseVolume.getCapacity());
    m_MessageParameters[0] = m_FormattedCapacity;
    m_MessageParameters[1] = Resource.getString("SPACE");
    m_MessageParameters[2] = CapacityConverter.getGBCapacityUnitAsString();
    m_MessageParameters[3] = null;
    m_MessageParameters[4] = null;

    baseVolumeCapacityJLabel.setText(MessageFormat.format(Resource
      .getString("SS_CARD_X_BASE_VOL_CAPACITY"), m_MessageParameters));

    //Base Volume Group
    m_MessageParameters[0] = new Integer(m_BaseVolGroupSeqNum);
    // The base group's RAID level is shown as its numeric value next to the group's sequence
    // number.
    m_MessageParameters[1] =
      new Integer(m_BaseVolume.getVolumeGroupInfo().getRaidLevel().getValue());
    m_MessageParameters[2] = null;
    m_MessageParameters[3] = null;
    m_MessageParameters[4] = null;

    baseVolumeVolGroupJLabel.setText(MessageFormat.format(Resource
      .getString("SS_CARD_3_VOL_GROUP_OF_BASE_VOL"), m_MessageParameters));

    baseVolumePanel.setBorder(BorderFactory.createTitledBorder(Resource
      .getString("SS_CARD_3_VOLUME_INFO_PANEL_TITLE")));
    volumeGroupPanel.setBorder(BorderFactory.createTitledBorder(Resource
      .getString("SS_CARD_3_VOL_GROUP_PANEL_TITLE")));

    Container horizontalContainer = new Box(BoxLayout.X_AXIS);
    horizontalContainer.add(m_RepositoryNameLabel);
    horizontalContainer.add(Box.createHorizontalGlue());
    baseVolumePanel.add(horizontalContainer);

    horizontalContainer = new Box(BoxLayout.X_AXIS);
    horizontalContainer.add(baseVolumeCapacityJLabel);
    horizontalContainer.add(Box.createHorizontalGlue());
    baseVolumePanel.add(horizontalContainer);

    horizontalContainer = new Box(BoxLayout.X_AXIS);
    horizontalContainer.add(baseVolumeVolGroupJLabel);
    horizontalContainer.add(Box.createHorizontalGlue());
    baseVolumePanel.add(horizontalContainer);

    //Vertical Holder
    baseVolumePanel.add(Box.createVerticalStrut(COMPONENT_SPACING_8));

    horizontalContainer = new Box(BoxLayout.X_AXIS);
    horizontalContainer.add(volumeGroupIntroTextJTextArea);
    horizontalContainer.add(Box.createHorizontalGlue());

    Container vertContainer = new Box(BoxLayout.Y_AXIS);
    vertContainer.add(horizontalContainer);
    vertContainer.add(Box.createVerticalStrut(COMPONENT_SPACING_4));
    vertContainer.add(baseVolumePanel);
    vertContainer.add(Box.createVerticalStrut(COMPONENT_SPACING_4));
    card7.add(vertContainer, java.awt.BorderLayout.NORTH);

    volumeGroupPanel.add(m_VolumeCandidateJPanel);
    volumeGroupPanel.add(Box.createVerticalStrut(COMPONENT_SPACING_8));
    card7.add(volumeGroupPanel, java.awt.BorderLayout.CENTER);

    addCard(card7, Resource.getString(SPECIFY_VOLUME_GROUP_PARAMS),
      Resource.getString("SS_CARD_7_HELP_TOPIC"));
  }

  // Repository Placement
  /******************************************************************************
   * Creates the card to be used in the wizard for the user to choose where
   * to place the repository volume.
   ******************************************************************************/
  private void createThirdCard()
  {

    // Builds the placement card: three mutually exclusive sources (same group, other group,
    // unconfigured), with the two lists of free extents under their buttons. One renderer instance
    // draws both lists.
    JPanel card3a = new JPanel();
    JLabel introJLabel = new JLabel();
    JPanel baseVolumePanel = new JPanel();
    JPanel volumeGroupPanel = new JPanel();

    JLabel baseVolumeCapacityJLabel = new JLabel();
    JLabel baseVolumeVolGroupJLabel = new JLabel();

    SelectFreeCapListRenderer freeCapRenderer = new SelectFreeCapListRenderer(this);

    card3a.setLayout(new java.awt.BorderLayout());
    baseVolumePanel.setLayout(new BoxLayout(baseVolumePanel, BoxLayout.Y_AXIS));
    volumeGroupPanel.setLayout(new BoxLayout(volumeGroupPanel, BoxLayout.Y_AXIS));

    //Introductory text
    introJLabel
      .setText(Resource.getString("SS_CARD_3_INTRO_TEXT"));

    m_RepositoryNameLabel.setText(Resource
      .getString("SS_CARD_3_REPOSITORY_NAME")
      + m_RepositoryName);

    m_FormattedCapacity =
      CapacityConverter.convertToGBString(m_BaseVolume.getCapacity());
    m_MessageParameters[0] = m_FormattedCapacity;
    m_MessageParameters[1] = Resource.getString("SPACE");
    m_MessageParameters[2] = CapacityConverter.getGBCapacityUnitAsString();
    m_MessageParameters[3] = null;
    m_MessageParameters[4] = null;

    baseVolumeCapacityJLabel.setText(MessageFormat.format(Resource
      .getString("SS_CARD_X_BASE_VOL_CAPACITY"), m_MessageParameters));

    //Base Volume Group
    m_MessageParameters[0] = new Integer(m_BaseVolGroupSeqNum);
    m_MessageParameters[1] =
      new Integer(m_BaseVolume.getVolumeGroupInfo().getRaidLevel().getValue());
    m_MessageParameters[2] = null;
    m_MessageParameters[3] = null;
    m_MessageParameters[4] = null;

    baseVolumeVolGroupJLabel.setText(MessageFormat.format(Resource
      .getString("SS_CARD_3_VOL_GROUP_OF_BASE_VOL"), m_MessageParameters));

    m_SameVolGroupJList.setCellRenderer(freeCapRenderer);
    m_SameVolGroupJList.addListSelectionListener(this);
    // Single selection keeps exactly one extent per list as the possible candidate, which
    // valueChanged relies on.
    m_SameVolGroupJList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    m_OtherVolGroupJList.setCellRenderer(freeCapRenderer);
    m_OtherVolGroupJList.addListSelectionListener(this);
    m_OtherVolGroupJList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    m_SameFreeCapacityJRadioButton.addActionListener(this);
    m_OtherFreeCapacityJRadioButton.addActionListener(this);
    m_UnconfiguredCapacityJRadioButton.addActionListener(this);

    ButtonGroup buttonGroup = new ButtonGroup();
    buttonGroup.add(m_SameFreeCapacityJRadioButton);
    buttonGroup.add(m_OtherFreeCapacityJRadioButton);
    buttonGroup.add(m_UnconfiguredCapacityJRadioButton);

    m_SameFreeCapacityJRadioButton.setMnemonic(Resource
      .getChar("RAIDOBUTTON_SAME_GROUP_CAPACITY_MNEMONIC"));
    m_OtherFreeCapacityJRadioButton.setMnemonic(Resource
      .getChar("RAIDOBUTTON_OTHER_GROUP_CAPACITY_MNEMONIC"));
    m_UnconfiguredCapacityJRadioButton.setMnemonic(Resource
      .getChar("RAIDOBUTTON_UNCONFIGURED_CAPACITY_MNEMONIC"));

    //Base volume information panel
    baseVolumePanel.setBorder(BorderFactory.createTitledBorder(Resource
      .getString("SS_CARD_3_VOLUME_INFO_PANEL_TITLE")));
    Container horizontalContainer = new Box(BoxLayout.X_AXIS);

    horizontalContainer.add(m_RepositoryNameLabel);
    horizontalContainer.add(Box.createHorizontalGlue());
    baseVolumePanel.add(horizontalContainer);

    horizontalContainer = new Box(BoxLayout.X_AXIS);
    horizontalContainer.add(baseVolumeCapacityJLabel);
    horizontalContainer.add(Box.createHorizontalGlue());
    baseVolumePanel.add(horizontalContainer);

    horizontalContainer = new Box(BoxLayout.X_AXIS);
    horizontalContainer.add(baseVolumeVolGroupJLabel);
    horizontalContainer.add(Box.createHorizontalGlue());
    baseVolumePanel.add(horizontalContainer);

    //Vertical Holder
    baseVolumePanel.add(Box.createVerticalStrut(COMPONENT_SPACING_8));

    //Repository allocation panel
    volumeGroupPanel.setBorder(BorderFactory.createTitledBorder(Resource
      .getString("SS_CARD_3_REPOSITORY_ALLOCATION_PANEL_TITLE")));
    volumeGroupPanel.add(m_SameFreeCapacityJRadioButton);
    volumeGroupPanel.add(new JScrollPane(m_SameVolGroupJList));
    volumeGroupPanel.add(m_OtherFreeCapacityJRadioButton);
    volumeGroupPanel.add(new JScrollPane(m_OtherVolGroupJList));
    volumeGroupPanel.add(m_UnconfiguredCapacityJRadioButton);

    volumeGroupPanel.add(Box.createVerticalStrut(COMPONENT_SPACING_8));

    horizontalContainer = new Box(BoxLayout.X_AXIS);
    horizontalContainer.add(introJLabel);
    horizontalContainer.add(Box.createHorizontalGlue());
    Container vertContainer = new Box(BoxLayout.Y_AXIS);
    vertContainer.add(horizontalContainer);
    vertContainer.add(baseVolumePanel);
    card3a.add(vertContainer, java.awt.BorderLayout.NORTH);

    card3a.add(volumeGroupPanel, java.awt.BorderLayout.CENTER);

    addCard(card3a, Resource.getString(ALLOCATE_CAPACITY), Resource
      .getString("SS_CARD_3_HELP_TOPIC"));
  }

  /******************************************************************************
   * Called when the volume candidate data has been loaded; builds the cards
   * and shows the wizard.
   ******************************************************************************/
  public void done()
  {
    // The order matters. initializeComponents fills the free-capacity vectors, the default
    // candidate, the names and the path flags that every card builder reads, and the preview card
    // is built last because it shows all of them. Only then is the busy window closed and the
    // wizard shown.
    initializeComponents();
    createFirstCard();
    createSecondCard();
    createThirdCard();
    createFourthCard();
    createFifthCard();
    if (m_UnconfiguredCapacity)
    {
      createSixthCard();
    }
    createFinalCard();
    // Points Next from the introduction card at the names card.
    setNextCard(Resource.getString(SPECIFY_NAMES));
    closeBusyWindow();
    showWizard();
  }

  /**
   * Returns the index of the element whose free extent has the same reference as the current
   * candidate's extent and which has a candidate, or -1. For example, if the candidate sits on the
   * extent in element 2, it returns 2. Requires m_VolCandidate to be non-null.
   */
  private int getDefaultVolCandidateJListIndex(Vector freeConfiguredCapacity)
  {
    int defIndex = -1;

    for (int i = 0; i < freeConfiguredCapacity.size(); i++)
    {
      if (m_StorageArrayInfo
        .getFreeExtentInfoFor(m_VolCandidate.getFreeExtentRef()).getReference()
        .equals(
          ((RepositoryVolumeCandidate) freeConfiguredCapacity.elementAt(i))
            .getFreeExtentInfo().getReference()))
      {
        if (((RepositoryVolumeCandidate) freeConfiguredCapacity.elementAt(i))
          .getVolumeCandidate() != null)
        {
          defIndex = i;
          break;
        }
      }
    }
    return defIndex;
  }

  /**
   * Shows the busy window over the original parent and starts the candidate-loading task with this
   * wizard as both of its arguments. The wizard's done and handleException both close the busy
   * window.
   */
  private void getFEVolCandidateInfos(Window parent)
  {
    showBusyWindow(parent);

    new GetSnapshotCandidatesTask(this, this).start();
  }

  /**
   * Returns the smallest free extent that can hold the repository on the base
   * volume's RAID level, falling back to the smallest free extent with a
   * volume candidate.
   *
   * @param freeExtentVector Vector - List of type RepositoryVolumeCandidate
   *
   * @return the preferred RepositoryVolumeCandidate -
   * will return null if no FreeExtents exist
   */
  private RepositoryVolumeCandidate getPreferredFreeExtentInfo(
    Vector freeExtentVector)
  {
    // Chooses a candidate in three stages and returns null only for an empty vector. With a
    // repository of 1,000 on base level L and extents A (3,000, level L), B (1,500, level L) and C
    // (1,200, another level), only A and B qualify, and B wins as the smaller one.
    RepositoryVolumeCandidate freeExt = null;
    Vector candidateFreeExtents = new Vector();
    FreeExtentInfo[] freeExtentInfo = null;

    if (freeExtentVector.isEmpty())
    {
      Trace.println(63,
        "CreateSnapshot: getPreferredFreeExtentInfo:"
          + " No Free Extents! - returning null");
      return freeExt;
    }
    // See if we can find anything of at least m_RepositoryCapacity on the base RAID level
    if (!freeExtentVector.isEmpty())
    {
      // Stage one keeps the extents whose raw capacity can hold the whole repository and whose
      // group has the base volume's RAID level value.
      for (int i = 0; i < freeExtentVector.size(); i++)
      {
        FreeExtentInfo feInfo =
          ((RepositoryVolumeCandidate) freeExtentVector.elementAt(i))
            .getFreeExtentInfo();
        if (feInfo.getRawCapacity() >= m_RepositoryCapacity
          && feInfo.getVolumeGroupInfo().getRaidLevel().getValue() == m_BaseVolume
            .getVolumeGroupInfo().getRaidLevel().getValue())
        {
          candidateFreeExtents.addElement(freeExtentVector.elementAt(i));
        }
      }

      // Now check and see if we found anything
      if (!candidateFreeExtents.isEmpty())
      {
        // Starts with the first qualifying extent even if it has no candidate. A later extent
        // replaces it only if it is no larger and has a candidate, so ties go to the later
        // element.
        freeExt = (RepositoryVolumeCandidate) candidateFreeExtents.firstElement();
        for (int i = 1; i < candidateFreeExtents.size(); i++)
        {
          if (((RepositoryVolumeCandidate) candidateFreeExtents.elementAt(i))
            .getFreeExtentInfo().getRawCapacity() <= freeExt.getFreeExtentInfo()
            .getRawCapacity()
            && ((RepositoryVolumeCandidate) candidateFreeExtents.elementAt(i))
              .getVolumeCandidate() != null)
          {
            freeExt = (RepositoryVolumeCandidate) candidateFreeExtents.elementAt(i);
          }
        }
      }
      // If no candidates were found find the next best thing.
      else
      {
        // Stage two applies the same smallest-with-candidate rule across every extent in the
        // vector, ignoring size and RAID level.
        freeExt = (RepositoryVolumeCandidate) freeExtentVector.firstElement();
        for (int i = 1; i < freeExtentVector.size(); i++)
        {
          if (((RepositoryVolumeCandidate) freeExtentVector.elementAt(i))
            .getFreeExtentInfo().getRawCapacity() <= freeExt.getFreeExtentInfo()
            .getRawCapacity()
            && ((RepositoryVolumeCandidate) freeExtentVector.elementAt(i))
              .getVolumeCandidate() != null)
          {
            freeExt = (RepositoryVolumeCandidate) freeExtentVector.elementAt(i);
          }
        }
      }

    }

    // Last ditch effort to get something that validates
    if (freeExt.getVolumeCandidate() == null)
    {
      // Stage three runs if the chosen extent still has no candidate: the first extent in vector
      // order that has one is taken. If none has a candidate, the extent without one is returned.
      for (int i = 0; i < freeExtentVector.size(); i++)
      {
        if (((RepositoryVolumeCandidate) freeExtentVector.elementAt(i))
          .getVolumeCandidate() != null)
        {
          freeExt = (RepositoryVolumeCandidate) freeExtentVector.elementAt(i);
          break;
        }
      }

    }

    if (freeExt != null)
    {
      Trace.println(63, "CreateSnapshot: "
        + "getPreferredFreeExtentInfo: Returning Free Extent: "
        + freeExt.getFreeExtentInfo().getRawCapacity());
    }

    return freeExt;
  }

  /**
   * Maps a free extent reference to the sequence number of its volume group. It resolves the
   * reference through the array info, then scans m_FreeExtents for that reference, returning -1
   * when nothing matches. m_FreeExtents must already be loaded by buildFreeCapacityVectors.
   */
  private int getVolCandidateSeqNum(FreeExtentRef freeExtentRef)
  {
    int volGroupSeqNo = -1;
    FreeExtentInfo freeExtentInfo = null;
    ManagementObjectReference freeExtentRefKey =
      m_StorageArrayInfo.getFreeExtentInfoFor(freeExtentRef).getReference();

    for (int i = 0; i < m_FreeExtents.length; i++)
    {
      if (m_FreeExtents[i].getReference().equals(freeExtentRefKey))
      {
        volGroupSeqNo = m_FreeExtents[i].getVolumeGroupInfo().getSequenceNum();
        break;
      }
    }

    return volGroupSeqNo;
  }

  /**
   * Linear search of the loaded candidate infos for the first one whose free extent has the same
   * reference. It returns null when none matches.
   */
  private VolumeCandidateInfo getVolumeCandidateInfo(
    FreeExtentInfo freeExtentInfo)
  {
    VolumeCandidateInfo volumeCandidateInfo = null;

    for (int i = 0; i < m_FEVolCandidateInfos.length; i++)
    {
      if (m_FEVolCandidateInfos[i].getFreeExtentInfo().getReference().equals(
        freeExtentInfo.getReference()))
      {
        volumeCandidateInfo = m_FEVolCandidateInfos[i];
        Trace.println(63,
          "Snapshot: getVolumeCandidateInfo: Found VolumeCandidateInfo"
            + " for FreeExtents: " + volumeCandidateInfo.getUsableSize());
        break;
      }
    }

    return volumeCandidateInfo;
  }

  /******************************************************************************
   * Called when loading the volume candidate data fails. Shows the error
   * to the user.
   ******************************************************************************/
  public void handleException(Exception e)
  {
    // Reports a failure to load candidates. The wizard is not yet visible at that point, so the
    // error box is parented to the original window. Management failures are shown through their
    // return-code text, and other exceptions through toString.
    closeBusyWindow();
    final Window parent = isVisible() ? (Window) this : m_Parent;
    String errorMsg = null;

    if (e instanceof ManagementOperationFailedException)
    {
      errorMsg =
        SamResource
          .getErrorString(((ManagementOperationFailedException) e)
            .getJALReturnCode());
    }
    else
    {
      errorMsg = e.toString();
    }

    MessageBox mb =
      new MessageBox(parent, SamResource.getGlobalString("ERROR"),
        errorMsg, 18, 4, 10, true);
    // A CloseSnapshotWizardListener is attached, so closing the error box is tied to closing the
    // wizard.
    mb.addWindowListener(new CloseSnapshotWizardListener(this));
    mb.setVisible(true);
  }

  /******************************************************************************
   * Initialize the various user interfaces.
   ******************************************************************************/
  private void initializeComponents()
  {
    // Prepares the wizard's state before any card exists. It sets up the repository spinner and
    // default capacity, disables every choice, finds a default candidate, enables the choices that
    // have capacity behind them, and picks the default route and default names.
    FreeExtentInfo freeExtentInfo = null;
    RepositoryVolumeCandidate freeExt = null;
    boolean sameVGHasCandidate = false;
    boolean otherVGHasCandidate = false;
    int defaultVolCandidateJListIndex = -1;

    // Only the starting position, minimum and text entry are set here. The maximum comes from
    // updateRepositoryCapPercentageMax once a candidate is known.
    m_RepositoryCapacityPercentageSpinner
      .setPosition(m_RepositoryCapacityPercentage);
    m_RepositoryCapacityPercentageSpinner.setMinimum(REP_CAPACITY_PERCENTAGE_MIN);
    m_RepositoryCapacityPercentageSpinner
      .setMaximumLength(SPINBOX_MAX_CHARACTERS);
    m_RepositoryCapacityPercentageSpinner.setValueTextFieldEnabled(false);
    m_RepositoryCapacityPercentageSpinner.addChangeListener(this);
    // Computed before the candidate search below, because getPreferredFreeExtentInfo compares
    // extent sizes against it. A default of 20 percent on 500,000 units gives 100,000.
    m_RepositoryCapacity =
      ((double) m_RepositoryCapacityPercentage) * PERCENTAGE_FACTOR
        * m_BaseVolume.getCapacity();

    //Radio button texts
    m_SimpleJRadioButton.setText(Resource.getString("RADIOBUTTON_SIMPLE"));

    m_AdvancedJRadioButton.setText(Resource.getString("RADIOBUTTON_ADVANCED"));

    m_SameFreeCapacityJRadioButton.setText(Resource.getString("RAIDOBUTTON_SAME_GROUP_CAPACITY"));

    m_UnconfiguredCapacityJRadioButton.setText(Resource.getString("RAIDOBUTTON_UNCONFIGURED_CAPACITY"));

    m_OtherFreeCapacityJRadioButton.setText(Resource.getString("RAIDOBUTTON_OTHER_GROUP_CAPACITY"));

    m_AutomaticMappingJRadioButton.setText(Resource.getString("RADIOBUTTON_AUTOMATIC_MAPPING"));

    m_PartitionMappingJRadioButton.setText(Resource.getString("RADIOBUTTON_PARTITION_MAPPING"));

    m_FailSnapshotJRadioButton.setText(Resource.getString("RADIOBUTTON_FAIL_SNAPSHOT"));

    m_FailBaseJRadioButton.setText(Resource.getString("RADIOBUTTON_FAIL_BASE"));

    m_AutomaticMappingJRadioButton.setSelected(true);
    m_FailSnapshotJRadioButton.setSelected(true);

    m_SimpleJRadioButton.setSelected(false);
    m_SimpleJRadioButton.setEnabled(false);

    m_AdvancedJRadioButton.setSelected(false);
    m_AdvancedJRadioButton.setEnabled(false);

    m_SameFreeCapacityJRadioButton.setEnabled(false);
    m_SameVolGroupJList.setEnabled(false);

    m_OtherFreeCapacityJRadioButton.setEnabled(false);
    m_OtherVolGroupJList.setEnabled(false);

    m_UnconfiguredCapacityJRadioButton.setEnabled(false);

    m_SimpleTextArea.setEnabled(false);

    if (m_StorageArrayInfo.containsFreeDrives())
    {
      m_UnconfiguredCapacity = true;
    }

    // Builds the vectors of extents before they are searched for a candidate and handed to the
    // lists.
    buildFreeCapacityVectors();

    // The same group is preferred. The other groups are searched only when the same group yields
    // no candidate.
    freeExt = getPreferredFreeExtentInfo(m_SameVGFreeCap);
    if (freeExt != null)
    {
      m_VolCandidate = freeExt.getVolumeCandidate();
    }
    if (m_VolCandidate == null)
    {
      freeExt = getPreferredFreeExtentInfo(m_OtherVGFreeCap);
      if (freeExt != null)
      {
        m_VolCandidate = freeExt.getVolumeCandidate();
      }
    }
    if (m_VolCandidate != null)
    {
      Trace.println(63,
        "CreateSnapshot: initializeComponents: Volume Candidate Selection"
          + " Type: "
          + m_VolCandidate.getCandidateSelectionType().getValue());
    }

    m_SameVolGroupJList.setListData(m_SameVGFreeCap);
    m_OtherVolGroupJList.setListData(m_OtherVGFreeCap);

    // With a candidate, the spinner maximum is capped first. The candidate's row is then selected
    // in the same-group list, or, if it is not there, in the other-group list.
    if (m_VolCandidate != null)
    {
      updateRepositoryCapPercentageMax();
      defaultVolCandidateJListIndex =
        getDefaultVolCandidateJListIndex(m_SameVGFreeCap);
      if (defaultVolCandidateJListIndex != -1)
      {
        m_SameVolGroupJList.setSelectedIndex(defaultVolCandidateJListIndex);
      }
      else
      {
        m_OtherVolGroupJList.setSelectedIndex(getDefaultVolCandidateJListIndex(m_OtherVGFreeCap));
      }
    }

    /******************************************************************************
     * Enable the buttons for the capacity that has usable candidates
     ******************************************************************************/
    for (int i = 0; i < m_SameVGFreeCap.size(); i++)
    {
      if (((RepositoryVolumeCandidate) m_SameVGFreeCap.elementAt(i))
        .getVolumeCandidate() != null)
      {
        sameVGHasCandidate = true;
        break;
      }
    }
    for (int i = 0; i < m_OtherVGFreeCap.size(); i++)
    {
      if (((RepositoryVolumeCandidate) m_OtherVGFreeCap.elementAt(i))
        .getVolumeCandidate() != null)
      {
        otherVGHasCandidate = true;
        break;
      }
    }

    // Simple needs a same-group candidate. Advanced is enabled by any usable source: same group,
    // other group or unconfigured capacity.
    if (sameVGHasCandidate)
    {
      m_SimpleJRadioButton.setEnabled(true);
      m_SimpleJRadioButton.setSelected(true);
      m_SimpleTextArea.setEnabled(true);
      m_SameFreeCapacityJRadioButton.setEnabled(true);
      m_SameFreeCapacityJRadioButton.setSelected(true);
      m_SameVolGroupJList.setEnabled(true);
      m_AdvancedJRadioButton.setEnabled(true);
    }
    if (otherVGHasCandidate)
    {
      m_AdvancedJRadioButton.setEnabled(true);
      m_OtherFreeCapacityJRadioButton.setEnabled(true);
      m_OtherVolGroupJList.setEnabled(true);
    }
    if (m_UnconfiguredCapacity)
    {
      m_AdvancedJRadioButton.setEnabled(true);
      m_UnconfiguredCapacityJRadioButton.setEnabled(true);
    }

    // Default route. A same-group candidate gives the simple route. Otherwise other-group-only
    // capacity gives the advanced route on the other group, and unconfigured capacity gives the
    // advanced route on a new volume group. With no usable source nothing is preselected, and
    // showWizard reports the shortage.
    if (sameVGHasCandidate)
    {
      m_SimpleJRadioButton.setSelected(true);
      m_OtherVolGroupJList.clearSelection();
      m_OtherVolGroupJList.setEnabled(false);
    }
    else if (otherVGHasCandidate && !m_UnconfiguredCapacity)
    {
      m_AdvancedPath = true;
      m_OtherFreeCapacityJRadioButton.setSelected(true);
      m_AdvancedJRadioButton.setSelected(true);
    }
    else if (otherVGHasCandidate && m_UnconfiguredCapacity)
    {
      m_AdvancedPath = true;
      m_AdvancedJRadioButton.setSelected(true);
      m_UnconfiguredCapacityJRadioButton.setSelected(true);
      m_OtherVolGroupJList.clearSelection();
      m_OtherVolGroupJList.setEnabled(false);
      m_CreateNewVolumeGroup = true;
    }
    else if (!otherVGHasCandidate && m_UnconfiguredCapacity)
    {
      // With only unconfigured capacity the candidate is cleared, because it must come from the
      // new-group panel.
      m_AdvancedPath = true;
      m_AdvancedJRadioButton.setSelected(true);
      m_UnconfiguredCapacityJRadioButton.setSelected(true);
      m_VolCandidate = null;
      m_CreateNewVolumeGroup = true;
    }

    // The default names are set last. createSecondCard later copies them into the text fields.
    m_SnapshotVolumeName =
      SamUtilities.getDefaultSnapshotName(m_BaseVolume, m_StorageArrayInfo);
    m_RepositoryName =
      SamUtilities.getDefaultRepositoryName(m_BaseVolume, m_StorageArrayInfo);
  }

  /******************************************************************************
   * This is the method that will be called from WizardDialog when the Finish
   * button is pressed. This is where the snapshot and repository should be
   * created.
   ******************************************************************************/
  protected void onFinish()
  {
    // Runs on Finish. It shows the busy window, turns m_FailSnapshot into a policy code, takes the
    // new-group candidate from the panel when that route is chosen, and starts the creation task
    // only if a candidate exists.
    RepositoryFullPolicy repFullPolicy = new RepositoryFullPolicy();
    showBusyWindow(this);

    if (m_FailSnapshot)
    {
      // m_FailSnapshot selects one of two policy codes. The values are copied from the radio
      // choice, not computed.
      repFullPolicy.setValue(2);
    }
    else
    {
      repFullPolicy.setValue(1);
    }

    if (m_CreateNewVolumeGroup)
    {
      m_VolCandidate = m_VolumeCandidateJPanel.getVolumeCandidate();
    }

    // Every creation parameter is traced, then passed to CreateSnapshotVolumeTask. The repository
    // capacity is truncated to long, and CreateSnapshotVolumeComplete receives the outcome.
    if (m_VolCandidate != null)
    {
      //Trace the parameters
      Trace.println(63,
        "CreateSnapshot: Base: Name - " + m_BaseVolume.getUserAssignedLabel());
      Trace.println(63, "CreateSnapshot: Snapshot: Name - "
        + m_SnapshotVolumeName);
      Trace.println(63, "CreateSnapshot: Repository Data: Name - "
        + m_RepositoryName);
      Trace.println(63,
        "CreateSnapshot: Repository Data: Capacity - " + m_RepositoryCapacity);
      Trace.println(63,
        "CreateSnapshot: Repository Data: Warning Threshold - "
          + m_ThresholdWarning);
      Trace.println(63,
        "CreateSnapshot: Repository Data: Extent Start - " + m_ExtentStart);
      Trace.println(63,
        "CreateSnapshot: Repository Data: Extent Size - " + m_ExtentSize);
      Trace.println(63,
        "CreateSnapshot: Repository Data: RepositoryFullPolicy - "
          + repFullPolicy.getValue());
      Trace.println(63,
        "CreateSnapshot: Repository Data: Partition Mapping - "
          + m_PartitionMapping);

      // Trace the Volume Candidate Info
      Trace.println(63,
        "CreateSnapshot: Repository Data: Raid Level - "
          + m_VolCandidate.getRaidLevel().getValue());
      Trace.println(63,
        "CreateSnapshot: Repository Data: Channel Protection - "
          + m_VolCandidate.getChannelProtection());
      Trace.println(63,
        "CreateSnapshot: Repository Data: Raw Size "
          + m_VolCandidate.getRawSize());
      Trace.println(63,
        "CreateSnapshot: Repository Data: Usable Size "
          + m_VolCandidate.getUsableSize());
      Trace.println(63,
        "CreateSnapshot: Repository Data: Drive Count "
          + m_VolCandidate.getDriveCount());
      Trace.println(63,
        "CreateSnapshot: Repository Data: Volume Candidate Selection Type: "
          + m_VolCandidate.getCandidateSelectionType().getValue());

      (new CreateSnapshotVolumeTask(this,
        new CreateSnapshotVolumeComplete(), m_BaseVolume, m_VolCandidate,
        m_SnapshotVolumeName, m_RepositoryName, (long) m_RepositoryCapacity,
        m_ThresholdWarning, m_ExtentStart, m_ExtentSize,
        repFullPolicy, m_PartitionMapping)).start();
    }
  }

  /**
   * After the superclass step, disables Next/Finish in two cases. It disables it when the names
   * card shows a blank snapshot name, or on any card when the repository name is blank. Otherwise,
   * on the volume group card, it disables the button while there is no candidate.
   */
  protected void onNextFinish()
  {
    super.onNextFinish();
    if ((m_ShowingCard.equals(Resource.getString(SPECIFY_NAMES)) && m_SnapshotVolumeNameJTextField
      .getText().trim().length() == 0)
      || m_RepositoryNameJTextField.getText().trim().length() == 0)
    {
      m_NextFinishButton.setEnabled(false);
    }
    else
    {
      if (m_ShowingCard.equals(Resource.getString(SPECIFY_VOLUME_GROUP_PARAMS)))
      {
        if (m_VolCandidate == null)
        {
          m_NextFinishButton.setEnabled(false);
        }
      }
    }
  }

  /**
   * Lets NameDocumentListener toggle the button without reaching into the superclass field.
   */
  void setNextFinish(boolean nextFinish)
  {
    m_NextFinishButton.setEnabled(nextFinish);
  }

  public void setVisible(boolean b)
  {
    // The dialog size is fixed on every call.
    setSize(500, 480);

    //	Get Volume Candidate Vector
    if (b)
    {
      getFEVolCandidateInfos(m_Parent);
    }
    else
      super.setVisible(false);
  }

  // Busy Window
  private void showBusyWindow(Window windowOnwhichToShowTheBusyWindow)
  {
    // Only the latest busy window is kept in the field, so closeBusyWindow closes only that one.
    // toFront raises it above the window it covers.
    m_BusyWindow = new BusyWindow(windowOnwhichToShowTheBusyWindow);
    m_BusyWindow.setVisible(true);

    //Show the newly opened busy window on top
    m_BusyWindow.toFront();
  }

  /**
   * This method shows the Snapshot Wizard after all the processing has been completed.
   *
   * If there is no usable free or unconfigured capacity, an error message is
   * shown.
   */
  private void showWizard()
  {
    // Displays the wizard, then checks what capacity can be used and explains any shortage. It
    // always ends with an operating-system warning box, which is parented to the earlier box when
    // one was shown.
    MessageBox mb = null;

    boolean noSameCapacity = true;
    boolean noOtherCapacity = true;

    // super.setVisible is called directly, because this class's own setVisible(true) would start
    // another candidate load.
    if(!this.isVisible()) super.setVisible(true);

    for (int i = 0; i < m_SameVGFreeCap.size(); i++)
    {
      if (((RepositoryVolumeCandidate) m_SameVGFreeCap.elementAt(i))
        .getVolumeCandidate() != null)
      {
        noSameCapacity = false;
        break;
      }
    }
    for (int i = 0; i < m_OtherVGFreeCap.size(); i++)
    {
      if (((RepositoryVolumeCandidate) m_OtherVGFreeCap.elementAt(i))
        .getVolumeCandidate() != null)
      {
        noOtherCapacity = false;
        break;
      }
    }

    // The wizard can continue when either group has an extent with a candidate, or when
    // unconfigured capacity exists. Inside that case, a same-group list whose extents all lack
    // candidates gets one message, and an empty same-group list gets another naming the minimum
    // repository size.
    if ((!m_SameVGFreeCap.isEmpty() && noSameCapacity == false)
      || (!m_OtherVGFreeCap.isEmpty() && noOtherCapacity == false)
      || m_UnconfiguredCapacity)
    {
      if (!m_SameVGFreeCap.isEmpty() && noSameCapacity == true)
      {
        m_MessageParameters[0] = new Integer(m_BaseVolGroupSeqNum);
        m_MessageParameters[1] = null;
        m_MessageParameters[2] = null;
        m_MessageParameters[3] = null;
        m_MessageParameters[4] = null;

        mb =
          new MessageBox(this, Resource.getString("CREATE_SNAPSHOT_TITLE")
            + Resource.getString("SS_TITLE_DYNAMIC_BASE_VOL_GROUP"),
            MessageFormat.format(Resource
              .getString("SS_DYNAMIC_BASE_VOL_GROUP"), m_MessageParameters),
            2, 24, 10);
        mb.setHelpID(m_HelpBroker, Resource
          .getString("SS_DYNAMIC_DEGRADED_FREE_CAP_SAME_VG"));
        // A CloseSnapshotWizardUnlessYesListener is attached, so the answer in this box decides
        // whether the wizard stays open.
        mb.addWindowListener(new CloseSnapshotWizardUnlessYesListener(this));
        mb.setVisible(true);
      }
      else if (m_SameVGFreeCap.isEmpty())
      {
        m_MessageParameters[0] = new Integer(m_BaseVolGroupSeqNum);
        m_MessageParameters[1] =
          CapacityConverter.convertToString(MIN_REPOSITORY_SIZE, 1);
        m_MessageParameters[2] = Resource.getString("CAPACITY_UNITS_GB");
        m_MessageParameters[3] = null;
        m_MessageParameters[4] = null;

        mb =
          new MessageBox(this, Resource.getString("CREATE_SNAPSHOT_TITLE")
            + Resource.getString("SS_TITLE_NO_FREE_CAP_ON_VOL_GROUP"),
            MessageFormat.format(Resource
              .getString("SS_NO_FREE_CAPACITY_ON_SAME_VOL_GROUP"),
              m_MessageParameters), 2, 24,
            10);
        mb.setHelpID(m_HelpBroker, Resource
          .getString("SS_NO_FREE_CAPACITY_SAME_VG"));
        mb.addWindowListener(new CloseSnapshotWizardUnlessYesListener(this));
        mb.setVisible(true);
      }
    }
    else
    {
      // With no usable capacity at all, an error box is shown with a CloseSnapshotWizardListener
      // attached.
      mb =
        new MessageBox(this, Resource.getString("CREATE_SNAPSHOT_TITLE")
          + Resource.getString("SS_TITLE_NO_FREE_CAP_OR_UNCONFIGURED"),
          Resource.getString("SS_NO_FREE_OR_UNCONFIGURED_CAPACITY"),
          18, 4, 10);
      mb.setHelpID(m_HelpBroker, Resource.getString("SS_NO_FREE_CAPACITY_SAME_VG"));
      mb.addWindowListener(new CloseSnapshotWizardListener(this));
      mb.setVisible(true);
    }

    // The warning is always created. It is parented to the previous message box when there was
    // one, so it stacks above it.
    if (mb == null)
    {
      mb =
        new MessageBox(this, Resource.getString("CREATE_SNAPSHOT_TITLE")
          + Resource.getString("SS_TITLE_WARNING"), Resource
          .getString("SS_OS_WARNING"), 2, 5,
          10);
    }
    else
    {
      mb =
        new MessageBox(mb, Resource.getString("CREATE_SNAPSHOT_TITLE")
          + Resource.getString("SS_TITLE_WARNING"), Resource
          .getString("SS_OS_WARNING"), 2, 5,
          10);
    }
    mb.setHelpID(m_HelpBroker, Resource.getString("SS_OS_WARNING_HELP"));
    mb.setVisible(true);
  }

  /******************************************************************************
   * This is the method called when the user flips to a card in the wizard and
   * it makes that card visible.
   ******************************************************************************/
  protected void showedCard(String newCardName)
  {
    // Runs after a card appears and sets where Next leads. m_LastCardShown records the card name.
    m_LastCardShown = newCardName;

    if (newCardName.equals(Resource.getString(INTRODUCTION)))
    {
      setNextCard(Resource.getString(SPECIFY_NAMES));
    }
    else if (newCardName.equals(Resource.getString(SPECIFY_NAMES)))
    {
      // Leaving the names card first stores the trimmed names. If either name duplicates an
      // existing volume or snapshot, Next keeps pointing at the names card, so the user cannot
      // move on until it is changed.
      updateSnapshotVolumeNameLabel();
      updateRepositoryVolumeNameLabel();

      //Verify that names entered are valid
      if (verifyUserAssignedLabel(m_SnapshotVolumeName)
        || verifyUserAssignedLabel(m_RepositoryName))
      {
        setNextCard(Resource.getString(SPECIFY_NAMES));
      }
      else
      {
        if (m_AdvancedPath)
        {
          setNextCard(Resource.getString(ALLOCATE_CAPACITY));
        }
        else
        {
          setNextCard(Resource.getString(SPECIFY_REPOSITORY_CAPACITY));
        }
      }

      // The button is re-enabled here even if the document listener had just disabled it.
      if (!m_NextFinishButton.isEnabled())
      {
        m_NextFinishButton.setEnabled(true);
      }
    }
    else if (newCardName.equals(Resource.getString(ALLOCATE_CAPACITY)))
    {
      // For a new volume group the group card comes next, and the candidate is read from the
      // panel, possibly null.
      if (m_CreateNewVolumeGroup)
      {
        setNextCard(Resource.getString(SPECIFY_VOLUME_GROUP_PARAMS));
        m_VolCandidate = m_VolumeCandidateJPanel.getVolumeCandidate();
      }
      else
      {
        setNextCard(Resource.getString(SPECIFY_REPOSITORY_CAPACITY));
      }
    }
    else if (newCardName.equals(Resource.getString(SPECIFY_REPOSITORY_CAPACITY)))
    {
      // The advanced route goes through the parameters card before the preview. The simple route
      // goes straight to the preview.
      if (m_AdvancedPath)
      {
        setNextCard(Resource.getString(SPECIFY_VOLUME_PARAMS));
      }
      else
      {
        setNextCard(Resource.getString(FINAL_PREVIEW));
      }
    }
    else if (newCardName.equals(Resource.getString(SPECIFY_VOLUME_PARAMS)))
    {
      setNextCard(Resource.getString(FINAL_PREVIEW));
    }
    else if (newCardName.equals(Resource.getString(SPECIFY_VOLUME_GROUP_PARAMS)))
    {
      setNextCard(Resource.getString(SPECIFY_REPOSITORY_CAPACITY));
    }
  }

  /******************************************************************************
   * This is the method called when the user flips to a specific card in the
   * wizard and it allows the application to keep track of which wizard card
   * is currently active.
   ******************************************************************************/
  protected void showingCard(String cardToShowName)
  {
    // Runs before a card appears. It records the card for onNextFinish, re-enables Next/Finish and
    // sets the title and the Back target. The introduction card has no Back target.
    m_ShowingCard = cardToShowName;
    m_NextFinishButton.setEnabled(true);

    if (cardToShowName.equals(Resource.getString(INTRODUCTION)))
    {
      setTitle(Resource.getString("CREATE_SNAPSHOT_TITLE")
        + Resource.getString("SS_TITLE_INTRO"));
    }
    if (cardToShowName.equals(Resource.getString(SPECIFY_NAMES)))
    {
      setTitle(Resource.getString("CREATE_SNAPSHOT_TITLE")
        + Resource.getString("SS_TITLE_NAMES"));
      setBackCard(Resource.getString(INTRODUCTION));
    }
    else if (cardToShowName.equals(Resource.getString(ALLOCATE_CAPACITY)))
    {
      setTitle(Resource.getString("CREATE_SNAPSHOT_TITLE")
        + Resource.getString("SS_TITLE_ALLOCATE_CAP"));
      setBackCard(Resource.getString(SPECIFY_NAMES));
    }
    else if (cardToShowName.equals(Resource.getString((SPECIFY_REPOSITORY_CAPACITY))))
    {
      setTitle(Resource.getString("CREATE_SNAPSHOT_TITLE")
        + Resource.getString("SS_TITLE_REPOSITORY_CAP"));
      // Back from the capacity card depends on the route taken: the group card for a new volume
      // group, the allocation card for the advanced route, the names card otherwise.
      if (m_CreateNewVolumeGroup)
      {
        setBackCard(Resource.getString(SPECIFY_VOLUME_GROUP_PARAMS));
      }
      else if (m_AdvancedPath)
      {
        setBackCard(Resource.getString(ALLOCATE_CAPACITY));
      }
      else
      {
        setBackCard(Resource.getString(SPECIFY_NAMES));
      }
    }
    else if (cardToShowName.equals(Resource.getString(SPECIFY_VOLUME_PARAMS)))
    {
      setTitle(Resource.getString("CREATE_SNAPSHOT_TITLE")
        + Resource.getString("SS_TITLE_VOLUME_PARAM"));
      setBackCard(Resource.getString(SPECIFY_REPOSITORY_CAPACITY));
    }
    else if (cardToShowName.equals(Resource.getString(FINAL_PREVIEW)))
    {
      setTitle(Resource.getString("CREATE_SNAPSHOT_TITLE")
        + Resource.getString("SS_TITLE_PREVIEW"));
      // The advanced preview labels are made visible only when that route was taken.
      if (m_AdvancedPath)
      {
        m_MappingLabel.setVisible(true);
        m_ThresholdWarningLabel.setVisible(true);
        m_RepositoryFullLabel.setVisible(true);
        setBackCard(Resource.getString(SPECIFY_VOLUME_PARAMS));
      }
      else
      {
        setBackCard(Resource.getString(SPECIFY_REPOSITORY_CAPACITY));
      }
    }
    else if (cardToShowName.equals(Resource.getString(SPECIFY_VOLUME_GROUP_PARAMS)))
    {
      setTitle(Resource.getString("CREATE_SNAPSHOT_TITLE")
        + Resource.getString("SS_TITLE_VOL_GROUP_PARAM"));
      setBackCard(Resource.getString(ALLOCATE_CAPACITY));
      // On the group card Next needs a candidate. The panel defaults to the base volume's RAID
      // level before its tables are filled.
      m_NextFinishButton.setEnabled(m_VolCandidate != null);
      //Default the new volume group to the base volume's RAID level
      m_VolumeCandidateJPanel.overrideDefaultRAIDLevel(m_BaseVolume
        .getRaidLevel());
      m_VolumeCandidateJPanel.populateTables();
    }
  }

  /******************************************************************************
   * Update the text on the fields contained in the wizard.
   ******************************************************************************/
  public void stateChanged(ChangeEvent e)
  {
    // For the repository spinner it recomputes the capacity as a percentage of the base volume and
    // refreshes the capacity and remaining labels. For example, 30 percent of 400,000 gives
    // 120,000. For the threshold spinner it stores the value and refreshes its preview label.
    Object object = e.getSource();

    if (object == m_RepositoryCapacityPercentageSpinner)
    {
      m_RepositoryCapacityPercentage =
        m_RepositoryCapacityPercentageSpinner.getValue();
      m_RepositoryCapacity =
        ((double) m_RepositoryCapacityPercentage) * PERCENTAGE_FACTOR
          * m_BaseVolume.getCapacity();
      updateRepositoryCapacityValueLabel();
      updateFreeCapacityRemainingLabel();
    }
    else if (object == m_ThresholdWarningPercentageSpinner)
    {
      m_ThresholdWarning = m_ThresholdWarningPercentageSpinner.getValue();
      updateThresholdWarningLabel();
    }

  }

  /**
   * On the new-group route the text uses the new-group template. Otherwise the text is set only
   * with a candidate, adding its group sequence number in slot 3.
   */
  private void updateCapacityUsedFromLabel()
  {
    if (m_VolCandidate != null)
    {
      m_FormattedCapacity =
        CapacityConverter.convertToGBString(m_VolCandidate.getUsableSize());
    }
    else
    {
      m_FormattedCapacity = CapacityConverter.convertToGBString(1.0);
    }

    m_MessageParameters[0] = m_FormattedCapacity;
    m_MessageParameters[1] = Resource.getString("SPACE");
    m_MessageParameters[2] = CapacityConverter.getGBCapacityUnitAsString();
    m_MessageParameters[3] = null;
    m_MessageParameters[4] = null;

    if (m_CreateNewVolumeGroup)
    {
      m_CapacityUsedFromLabel.setText(MessageFormat.format(Resource
        .getString("SS_CARD_6_FREE_CAPACITY_USED_NEW_VG"),
        m_MessageParameters));
    }
    else
    {
      if (m_VolCandidate != null)
      {
        m_MessageParameters[3] =
          new Integer(getVolCandidateSeqNum(m_VolCandidate.getFreeExtentRef()));
        m_CapacityUsedFromLabel.setText(MessageFormat.format(Resource
          .getString("SS_CARD_6_FREE_CAPACITY_USED"), m_MessageParameters));
      }
    }
    m_CapacityUsedFromLabel.revalidate();
  }

  /**
   * Refreshes the location line on the capacity card from the candidate's usable size. It expects
   * m_VolCandidate to be non-null.
   */
  private void updateFreeCapacityLocLabel()
  {
    m_FormattedCapacity =
      CapacityConverter.convertToGBString(m_VolCandidate.getUsableSize());
    m_MessageParameters[0] = m_FormattedCapacity;
    m_MessageParameters[1] = Resource.getString("SPACE");
    m_MessageParameters[2] = CapacityConverter.getGBCapacityUnitAsString();
    m_MessageParameters[4] = null;

    if (m_CreateNewVolumeGroup)
    {
      m_MessageParameters[3] = null;
      m_RepositoryCapLocLabel.setText(MessageFormat.format(Resource
        .getString("SS_CARD_4_FREE_CAPACITY_USED_NEW_VG"),
        m_MessageParameters));
    }
    else
    {
      m_RepositoryCapLocLabel.setText(MessageFormat.format(Resource
        .getString("SS_CARD_4_FREE_CAPACITY_USED"), m_MessageParameters));
    }

    m_RepositoryCapLocLabel.revalidate();
  }

  /**
   * Usable size minus repository size, truncated to long, shown in GB. It expects m_VolCandidate
   * to be non-null.
   */
  private void updateFreeCapacityRemainingLabel()
  {
    m_FormattedCapacity =
      CapacityConverter
        .convertToGBString((long) (m_VolCandidate.getUsableSize() - m_RepositoryCapacity));
    m_MessageParameters[0] = m_FormattedCapacity;
    m_MessageParameters[1] = Resource.getString("SPACE");
    m_MessageParameters[2] = CapacityConverter.getGBCapacityUnitAsString();
    m_MessageParameters[3] = null;
    m_MessageParameters[4] = null;

    m_FreeCapacityRemainingLabel.setText(MessageFormat.format(Resource
      .getString("SS_CARD_X_FREE_CAPACITY_LEFT"), m_MessageParameters));
    m_FreeCapacityRemainingLabel.revalidate();
  }

  /**
   * Caps the spinner at the candidate's usable size as a whole percentage of the base, limited to
   * 120. It lowers the current value if that is now too high. Usable 150,000 on a base of 200,000
   * gives 75, so a value of 80 drops to 75; usable 300,000 gives 150, so the cap is 120.
   */
  private void updateRepositoryCapPercentageMax()
  {
    int percentage =
      (int) ((m_VolCandidate.getUsableSize() * PERCENTAGE_MULTIPLY) / m_BaseVolume
        .getCapacity());
    if (percentage < REP_CAPACITY_PERCENTAGE_MAX)
    {
      m_RepositoryCapacityPercentageSpinner.setMaximum(percentage);
    }
    else
    {
      m_RepositoryCapacityPercentageSpinner
        .setMaximum(REP_CAPACITY_PERCENTAGE_MAX);
    }
    if (m_RepositoryCapacityPercentageSpinner.getValue() > percentage)
    {
      m_RepositoryCapacityPercentageSpinner.setPosition(percentage);
    }
  }

  /**
   * Writes the repository size to both the capacity card label and the preview label. Only the
   * preview label also carries the percentage in slot 3.
   */
  private void updateRepositoryCapacityValueLabel()
  {

    m_FormattedCapacity =
      CapacityConverter.convertToGBString((long) m_RepositoryCapacity);
    m_MessageParameters[0] = m_FormattedCapacity;
    m_MessageParameters[1] = Resource.getString("SPACE");
    m_MessageParameters[2] = CapacityConverter.getGBCapacityUnitAsString();
    m_MessageParameters[3] = null;
    m_MessageParameters[4] = null;

    m_RepositoryCapacityLabel.setText(MessageFormat.format(Resource
      .getString("SS_CARD_X_REPOSITORY_VOL_CAPACITY"), m_MessageParameters));
    m_RepositoryCapacityLabel.revalidate();

    m_FormattedCapacity =
      CapacityConverter.convertToGBString((long) m_RepositoryCapacity);
    m_MessageParameters[0] = m_FormattedCapacity;
    m_MessageParameters[1] = Resource.getString("SPACE");
    m_MessageParameters[2] = CapacityConverter.getGBCapacityUnitAsString();
    m_MessageParameters[3] = new Integer(m_RepositoryCapacityPercentage);
    m_MessageParameters[4] = null;

    m_FinalRepositoryCapacityLabel.setText(MessageFormat.format(Resource
      .getString("SS_CARD_6_REPOSITORY_VOL_CAPACITY"), m_MessageParameters));
  }

  /**
   * The stored name is trimmed, so leading and trailing spaces never reach the duplicate check or
   * createSnapshot. Both labels showing the name are refreshed.
   */
  private void updateRepositoryVolumeNameLabel()
  {
    m_RepositoryName = m_RepositoryNameJTextField.getText().trim();

    m_RepositoryNameLabel.setText(Resource.getString("SS_CARD_3_REPOSITORY_NAME")
      + m_RepositoryName);
    m_RepositoryNameLabel.revalidate();

    m_FinalRepositoryNameLabel.setText(Resource
      .getString("SS_CARD_6_REPOSITORY_NAME")
      + m_RepositoryName);
    m_FinalRepositoryNameLabel.revalidate();
  }

  /**
   * Same as the repository name, for the snapshot name and its preview label.
   */
  private void updateSnapshotVolumeNameLabel()
  {
    m_SnapshotVolumeName = m_SnapshotVolumeNameJTextField.getText().trim();

    m_SnapshotNameLabel.setText(Resource
      .getString("SS_CARD_6_SNAPSHOT_NAME")
      + m_SnapshotVolumeName);

    m_SnapshotNameLabel.revalidate();
  }

  /**
   * Only slot 0 is used, so the remaining slots are cleared before formatting.
   */
  private void updateThresholdWarningLabel()
  {
    m_MessageParameters[0] = new Integer(m_ThresholdWarning);
    m_MessageParameters[1] = null;
    m_MessageParameters[2] = null;
    m_MessageParameters[3] = null;
    m_MessageParameters[4] = null;

    m_ThresholdWarningLabel.setText(MessageFormat.format(Resource
      .getString("SS_CARD_6_THRESHOLD_WARNING_PERCENTAGE"),
      m_MessageParameters));
    m_ThresholdWarningLabel.revalidate();
  }

  /******************************************************************************
   * This method records the free capacity the user selects.
   ******************************************************************************/
  public void valueChanged(ListSelectionEvent e)
  {
    // A row without a candidate cannot stay selected. The selection is cleared and the default row
    // selected instead, which fires this method again.
    Object object = e.getSource();

    //Get Free Extent
    if (object == m_SameVolGroupJList)
    {
      if (m_SameVolGroupJList.getSelectedIndex() != -1)
      {
        if (((RepositoryVolumeCandidate) m_SameVolGroupJList.getSelectedValue())
          .getVolumeCandidate() != null)
        {
          m_VolCandidate =
            ((RepositoryVolumeCandidate) m_SameVolGroupJList.getSelectedValue())
              .getVolumeCandidate();
        }
        else
        {
          m_SameVolGroupJList.clearSelection();
          m_SameVolGroupJList
            .setSelectedIndex(getDefaultVolCandidateJListIndex(m_SameVGFreeCap));
        }
      }
    }
    else if (object == m_OtherVolGroupJList)
    {
      if (m_OtherVolGroupJList.getSelectedIndex() != -1)
      {
        if (((RepositoryVolumeCandidate) m_OtherVolGroupJList.getSelectedValue())
          .getVolumeCandidate() != null)
        {
          m_VolCandidate =
            ((RepositoryVolumeCandidate) m_OtherVolGroupJList.getSelectedValue())
              .getVolumeCandidate();
        }
        else
        {
          m_OtherVolGroupJList.clearSelection();
          m_OtherVolGroupJList
            .setSelectedIndex(getDefaultVolCandidateJListIndex(m_OtherVGFreeCap));
        }
      }
    }
    else if (object == m_VolumeCandidateJPanel)
    {
      // For the new-group route the panel's choice becomes the candidate, and Next/Finish follows
      // whether one exists.
      if (m_CreateNewVolumeGroup)
      {
        m_VolCandidate = m_VolumeCandidateJPanel.getVolumeCandidate();
        // Unconfigured capacity was chosen; Next is enabled only once a
        // candidate is selected
        m_NextFinishButton.setEnabled(m_VolCandidate != null);
      }
    }

    // Any change that left a candidate refreshes the three capacity labels and re-caps the
    // spinner.
    if (m_VolCandidate != null)
    {
      updateCapacityUsedFromLabel();
      updateFreeCapacityLocLabel();
      updateFreeCapacityRemainingLabel();
      updateRepositoryCapPercentageMax();

    }

  }

  /**
   * This method checks whether the user entered name already exists.
   * It returns True if the name is found, else false
   *
   * @param labelToCheck String to check if it is a duplicate
   *
   * @return boolean value, true if the labelToCheck matches an existing name,
   * else false
   */
  private boolean verifyUserAssignedLabel(String labelToCheck)
  {
    // Existing volumes are checked first, then snapshot volumes, using exact, case-sensitive
    // equality. On a match it shows an error naming the duplicate and moves focus to whichever
    // field holds that name, testing the snapshot field first.
    VolumeInfo[] volumeInfos = null;
    SnapshotVolumeInfo[] snapshotVolumeInfos = null;
    boolean retVal = false;
    String matchingname = "";

    volumeInfos = m_StorageArrayInfo.getVolumeInfos();
    for (int i = 0; i < volumeInfos.length; i++)
    {
      if (labelToCheck.equals(volumeInfos[i].getUserAssignedLabel()))
      {
        retVal = true;
        matchingname = volumeInfos[i].getUserAssignedLabel();
        break;
      }
    }

    if (!retVal)
    {
      snapshotVolumeInfos = m_StorageArrayInfo.getSnapshotVolumeInfos();
      for (int i = 0; i < snapshotVolumeInfos.length; i++)
      {
        if (labelToCheck.equals(snapshotVolumeInfos[i].getUserAssignedLabel()))
        {
          retVal = true;
          matchingname = snapshotVolumeInfos[i].getUserAssignedLabel();
          break;
        }
      }
    }

    if (retVal)
    {
      m_MessageParameters[1] = null;
      m_MessageParameters[2] = null;
      m_MessageParameters[3] = null;
      m_MessageParameters[4] = null;

      m_MessageParameters[0] = matchingname;

      MessageBox mb =
        new MessageBox(this, Resource
          .getString("SS_DUPLICATE_VOLUME_NAME_TITLE"), MessageFormat.format(
          Resource.getString("SS_DUPLICATE_VOLUME_NAME"),
          m_MessageParameters), 18, 4, 10);
      mb.setVisible(true);
    }

    if (matchingname.equals(m_SnapshotVolumeName))
    {
      m_SnapshotVolumeNameJTextField.requestFocus();
    }
    else
    {
      if (matchingname.equals(m_RepositoryName))
      {
        m_RepositoryNameJTextField.requestFocus();
      }
    }

    return retVal;
  }

  /**
   * Renders the free capacity entries of the list boxes; entries without a
   * volume candidate are shown disabled.
   */
  static class SelectFreeCapListRenderer extends DefaultListCellRenderer
  {
    private Icon m_FreeCapLabelIcon;
    private final CreateSnapshotWizard wizard;

    /**
     * The free-capacity icon is loaded once and reused for every cell.
     */
    SelectFreeCapListRenderer(CreateSnapshotWizard wizard)
    {
      this.wizard = wizard;
      // Image icon that represents chunk of Free Capacity to be used to display in list box
      m_FreeCapLabelIcon = Resource.getIcon(getClass(), "ICON_FREE_CAPACITY_LVIEW");
    }

    /**
     * return a list cell renderer implementation of the component.
     *
     * @param list List to be considered for cell renderer
     * @param value Item that is selected from the list
     * @param index Index value of the entry that is selected
     * @param isSelected Selected or not
     * @param cellHasFocus Whether the cell has focus
     *
     * @return List cell renderer implementation that is used for the interactive component used to select items from the list.
     */
    public Component getListCellRendererComponent(JList list, Object value,
      int index, boolean isSelected, boolean cellHasFocus)
    {
      // The superclass call sets the colors and the enabled state from the list on each call, so a
      // cell disabled for an earlier row does not stay disabled.
      super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

      setIcon(m_FreeCapLabelIcon);

      // Writes into the wizard's shared formatting fields. This is safe only because rendering and
      // the wizard's own formatting run on one thread. The text carries raw capacity, group
      // sequence number and RAID level value.
      wizard.m_FormattedCapacity =
        CapacityConverter
          .convertToGBString(((RepositoryVolumeCandidate) value)
            .getFreeExtentInfo().getRawCapacity());
      wizard.m_MessageParameters[0] = wizard.m_FormattedCapacity;
      wizard.m_MessageParameters[1] = Resource.getString("SPACE");
      wizard.m_MessageParameters[2] = CapacityConverter.getGBCapacityUnitAsString();
      wizard.m_MessageParameters[3] =
        new Integer(((RepositoryVolumeCandidate) value).getFreeExtentInfo()
          .getVolumeGroupInfo().getSequenceNum());
      wizard.m_MessageParameters[4] =
        new Integer(((RepositoryVolumeCandidate) value).getFreeExtentInfo()
          .getVolumeGroupInfo().getRaidLevel().getValue());
      setText(MessageFormat.format(Resource
        .getString("SS_CARD_3_JLIST_REPOSITORY_INFO"),
        wizard.m_MessageParameters));

      // Rows without a candidate are drawn disabled, matching the rule in valueChanged that such
      // rows cannot stay selected.
      if (((RepositoryVolumeCandidate) value).getVolumeCandidate() == null)
      {
        setEnabled(false);
      }

      return this;
    }

  }

  /******************************************************************************
   * Background task that creates the snapshot volume.
   ******************************************************************************/
  private static class CreateSnapshotVolumeTask extends BackgroundTask
  {
    /**
     * The class is static, so it holds the wizard reference explicitly in order to reach m_Facade.
     */
    private final CreateSnapshotWizard wizard;
    BackgroundTask m_BackgroundTask;
    VolumeInfo m_BaseVolumeInfo;
    VolumeCandidate m_RepositoryCandidate;
    String m_SnapshotVolumeName;
    String m_RepositoryVolumeName;
    long m_RepositoryCapacity;
    int m_ThresholdWarning;
    long m_ExtentStart;
    long m_ExtentSize;
    RepositoryFullPolicy m_RepositoryFullPolicy;
    boolean m_Mapping;

    /**
     * Captures every creation parameter at construction, so later changes in the wizard do not
     * alter what performOp sends.
     */
    public CreateSnapshotVolumeTask(CreateSnapshotWizard wizard, BackgroundTaskComplete completer,
      VolumeInfo baseVolumeInfo, VolumeCandidate sourceCandidate,
      String snapshotVolName, String respositoryVolName, long capacity,
      int thresholdWarning, long extentStart, long extentSize,
      RepositoryFullPolicy repositoryFullPolicy, boolean mapping)
    {
      // The completer passed here is the object told about success or failure.
      super(completer);

      this.wizard = wizard;
      m_BaseVolumeInfo = baseVolumeInfo;
      m_RepositoryCandidate = sourceCandidate;
      m_SnapshotVolumeName = snapshotVolName;
      m_RepositoryVolumeName = respositoryVolName;
      m_RepositoryCapacity = capacity;

      m_ThresholdWarning = thresholdWarning;

      m_ExtentStart = extentStart;
      m_ExtentSize = extentSize;

      m_RepositoryFullPolicy = repositoryFullPolicy;
      m_Mapping = mapping;
    }

    /**
     * Makes one facade call with the captured values. A ManagementOperationFailedException
     * propagates out of this method.
     */
    public void performOp() throws ManagementOperationFailedException
    {
      Trace.println(63,
        "CreateSnapshotWizard: Create Snapshot Volume");
      wizard.m_Facade.createSnapshot(m_BaseVolumeInfo, m_RepositoryCandidate,
        m_SnapshotVolumeName, m_RepositoryVolumeName,
        m_RepositoryCapacity, m_ThresholdWarning, m_ExtentStart,
        m_ExtentSize, m_RepositoryFullPolicy, m_Mapping);
    }

  }

  /******************************************************************************
   * Class that handles the complete cycle when the snapshot is created or
   * something goes wrong during the creation.
   ******************************************************************************/
  class CreateSnapshotVolumeComplete implements BackgroundTaskComplete
  {
    final CreateSnapshotWizard wizard = CreateSnapshotWizard.this;

    /**
     * On success the busy window is closed and a success box is shown. A
     * CloseSnapshotWizardAfterCreateListener is attached to it.
     */
    public void done()
    {
      closeBusyWindow();
      MessageBox mb =
        new MessageBox(CreateSnapshotWizard.this, Resource
          .getString("CREATE_SNAPSHOT_TITLE")
          + Resource.getString("SS_TITLE_CREATE_SUCCESS"),
          Resource.getString("SNAPSHOT_CREATED_SUCCESS"),
          3, 4, 10);
      mb.addWindowListener(new CloseSnapshotWizardAfterCreateListener(this));
      mb.setVisible(true);
    }

    /**
     * Failure text comes from the return code for management failures, and from toString
     * otherwise. The box has no parent window and gets the same after-create listener as the
     * success path.
     */
    public void handleException(Exception anException)
    {
      closeBusyWindow();
      String errorMsg = null;
      if (anException instanceof ManagementOperationFailedException)
      {
        errorMsg =
          SamResource
            .getErrorString(((ManagementOperationFailedException) anException)
              .getJALReturnCode());
      }
      else
      {
        errorMsg = anException.toString();
      }
      MessageBox mb =
        new MessageBox(null, Resource.getString("CREATE_SNAPSHOT_MOFE"),
          errorMsg, 18, 4, 10);
      mb.addWindowListener(new CloseSnapshotWizardAfterCreateListener(this));
      mb.setVisible(true);
    }
  }

  /******************************************************************************
   * Document listener that disables Next/Finish while either name is blank.
   ******************************************************************************/
  class NameDocumentListener implements DocumentListener
  {

    /**
     * Attribute changes do not alter the text, so only insertions and removals re-check the names.
     */
    public void changedUpdate(DocumentEvent e)
    {
    }

    /**
     * A name counts as blank when it is empty or made only of space characters; tabs count as
     * text. For example, "  " is blank and " a" is not. If either name is blank, Next/Finish is
     * disabled.
     */
    private void checkLength()
    {
      boolean isSnapshotBlank = true;
      boolean isRepositoryBlank = true;
      String snapshotString = null;
      String repositoryString = null;
      int snapshotLength =
        m_SnapshotVolumeNameJTextField.getDocument().getLength();
      int repositoryLength =
        m_RepositoryNameJTextField.getDocument().getLength();

      try
      {
        // Both documents are read in full, from offset 0 to their current length.
        snapshotString =
          m_SnapshotVolumeNameJTextField.getDocument().getText(0, snapshotLength);
        repositoryString =
          m_RepositoryNameJTextField.getDocument().getText(0, repositoryLength);
      }
      catch (BadLocationException exception)
      {
        Trace
          .println(63,
            "CreateSnapshotWizard: checkLength-bad location excep.");
      }

      // check to see if only blanks are present
      for (int z = 0; z < snapshotString.length(); z++)
      {
        if (snapshotString.charAt(z) != ' ')
        {
          isSnapshotBlank = false;
          break;
        }
      }

      // check to see if only blanks are present
      for (int z = 0; z < repositoryString.length(); z++)
      {
        if (repositoryString.charAt(z) != ' ')
        {
          isRepositoryBlank = false;
          break;
        }
      }

      // if a name is blank with only blanks, then we disable next finish
      if (isSnapshotBlank || isRepositoryBlank)
      {
        setNextFinish(false);
      }
      else
      {
        setNextFinish(true);
      }

    }

    public void insertUpdate(DocumentEvent e)
    {
      checkLength();
    }

    public void removeUpdate(DocumentEvent e)
    {
      checkLength();
    }
  }

  /**
   * Pairs a free extent with its matching loaded candidate, which stays null when none was found.
   * The lists, the renderer and the default-selection code all branch on that null.
   */
  class RepositoryVolumeCandidate
  {
    FreeExtentInfo m_FreeExtentInfo = null;
    VolumeCandidate m_VolumeCandidate = null;

    /**
     * The candidate is not passed here. buildFreeCapacityVectors sets it right after construction.
     */
    public RepositoryVolumeCandidate(FreeExtentInfo freeExtentInfo)
    {
      m_FreeExtentInfo = freeExtentInfo;
    }

    public FreeExtentInfo getFreeExtentInfo()
    {
      return m_FreeExtentInfo;
    }

    public VolumeCandidate getVolumeCandidate()
    {
      return m_VolumeCandidate;
    }

    public void setVolumeCandidate(VolumeCandidate volCandidate)
    {
      m_VolumeCandidate = volCandidate;
    }

  }

}
