/*
 * Lets a user map one volume, snapshot or the access volume to a client (the default group, a
 * cluster or a host) at a chosen LUN. Picking a client in the hosts combo runs ComboBoxListener,
 * which resolves m_SelectedClient, rebuilds the LUN combo without LUNs already used by that client
 * or its related cluster or hosts, and refills the volume table with entries still mappable there.
 * The table rows live in m_VolumeVector, which VolumeTableModel reads and VolumeTableListener
 * indexes, so the dialog and its inner classes share that vector and several flags. Those flags
 * control a DEFINE_MAPPING_HOSTCOMBO_TOPSTRING placeholder at combo index 0, used when the dialog
 * opens for a given volume or for undefined mappings. After each Add, done() reloads the array
 * info, rebinds m_Volume and m_SelectedClient to the fresh objects by reference, and rebuilds both
 * lists.
 */
package zaltevo.v0800api05.sam.mapping;

import zaltevo.v0711api02.sam.MessageBox;
import zaltevo.v0711api02.sam.SamResource;
import zaltevo.v0711api02.sam.mapping.MappingModalDialog;
import zaltevo.dmv.SortableJTable;
import zaltevo.dmv.SortableTableModel;
import zaltevo.v0820api07.sam.jal.AccessVolumeInfo;
import zaltevo.v0820api07.sam.jal.ClusterInfo;
import zaltevo.v0820api07.sam.jal.HostInfo;
import zaltevo.v0820api07.sam.jal.LunMappingInfo;
import zaltevo.v0820api07.sam.jal.ManagementObjectReference;
import zaltevo.v0820api07.sam.jal.ManagementOperationFailedException;
import zaltevo.v0820api07.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0820api07.sam.jal.StorageArrayFacade;
import zaltevo.v0820api07.sam.jal.StorageArrayInfo;
import zaltevo.v0820api07.sam.jal.VolumeInfo;
import zaltevo.v0800api05.sam.util.TextAreaNoFocus;
import zaltevo.v0711api02.symbol.Cluster;
import zaltevo.v0711api02.symbol.UnicodeTranslator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.Vector;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

/**
 *  This class is used to display the DefineMapping dialog which
 *  allows users to create a mapping between a volume
 *  and a host/host group.
 */
class DefineMappingDialog extends MappingModalDialog implements ActionListener
{

    /** Max rows (entries) displayed before scrolling is activated */
    static final int COMBOBOX_MAX_ROWS                 = 5;
    /** All volume permissions. */
    public final static int ALL_PERMISSIONS            = 15;

    /**
     * Source of fresh array data: populateHostList, findComboElement and done() read the
     * StorageArrayInfo from here instead of using m_StorageArrayInfo.
     */
    StorageArrayFacade m_Facade;
    /**
     * Array data behind all mapping, LUN and volume checks; done() replaces it with the facade's
     * current info after each mapping so newly created mappings are seen.
     */
    private StorageArrayInfo m_StorageArrayInfo;
    /**
     * Wraps m_VolumeModel in a SortableTableModel, so a view row must go through getTrueRowIndex
     * before it can index m_VolumeVector.
     */
    JTable m_VolumeTable;
    private VolumeTableModel m_VolumeModel;
    /**
     * Holds Integer LUNs from 0 up to the mappable count minus one, less those already in use for
     * the selected client; m_LunComboCount tracks how many remain.
     */
    JComboBox m_LunComboBox;
    private JButton m_CloseButton;
    private JButton m_AddButton;
    /**
     * Starts as the caller's choice and is then set from the hosts combo; holds m_DefaultCluster,
     * a ClusterInfo or a HostInfo, and the getValid* and setLun* methods branch on its type.
     */
    Object m_SelectedClient;
    /**
     * Supplies two headings; getValueAt fills column 0 with labels and column 1 with capacity
     * strings, and the constructor sizes the table from the text of the second heading.
     */
    private String [] m_ColumnHeadings = { Resource.getString("DEFINE_MAPPING_VOLUME_NAME_COLUMN"),
                                           Resource.getString("DEFINE_MAPPING_VOLUME_ID_COLUMN")
                                         };
    /**
     * Built on m_HostsVector in the order default group, sorted clusters, sorted hosts, with the
     * placeholder string inserted at index 0 in some modes.
     */
    private JComboBox m_HostsCombo;
    /**
     * Scratch array used by populateHostList so clusters and hosts can be sorted in place before
     * they are copied into m_HostsVector.
     */
    private Object[] m_HostsArray;
    private Vector m_HostsVector;
    /**
     * Locally built sentinel for the default group; it is compared by identity (==) throughout, so
     * it must never be replaced by another ClusterInfo.
     */
    ClusterInfo m_DefaultCluster;
    /**
     * Set by VolumeTableListener from the selected model row and cleared to null when no row is
     * selected; read from outside through selectedVolumeOf.
     */
    private Object m_SelectedVolume;
    /**
     * Must equal the LUN combo's item count before removeLunsFromLunComboBox runs, since that
     * method scans only this many items and lowers it on each removal.
     */
    int m_LunComboCount = 0;
    /**
     * Set when checkLunCombo or checkVolumesTable removes the selected client from the combo;
     * ComboBoxListener then moves the selection to index 0 and clears it.
     */
    boolean m_HostsComboDeleted = false;
    /**
     * m_TopStringAdded records that the placeholder was inserted; together with m_FirstComeIn it
     * makes the next combo event force index 0 once.
     */
    boolean m_TopStringAdded = false;
    boolean m_FirstComeIn = false;
    /**
     * Rows of the volume table in model order; may hold VolumeInfo, SnapshotVolumeInfo and
     * AccessVolumeInfo entries, with the access volume first when reloadChoices adds it.
     */
    Vector m_VolumeVector = new Vector();
    /**
     * Volume passed in by the caller, or null; done() swaps it for the refreshed object with the
     * same reference.
     */
    Object m_Volume;
    MessageBox m_LunErrorMessageBox = null;
    MessageBox m_VolumeErrorMessageBox = null;
    /**
     * One-shot flag: true when the dialog opens for a volume, and reloadChoices clears it and
     * returns at once, so the first reload leaves the table untouched.
     */
    boolean m_VolumeClient = false;
    /**
     * m_UndefinedMapping is the same kind of one-shot flag for undefined-mappings mode, while
     * m_IsUndefinedMapping stays true for the dialog's life and drives ComboBoxListener.
     */
    boolean m_UndefinedMapping = false;
    boolean m_IsUndefinedMapping = false;

    /**
     *  DefineMappingDialog constructor.
     *  This constructor sets up the DefineMappingDialog.
     *  @param window The window that is calling this dialog.
     *  @param storageArrayFacade Facade used to perform the storage array operations.
     *  @param storageArrayInfo The StorageArrayInfo object.
     *  @param selectedClient The client (host, cluster or default group)
     *         that the user had selected when the DefineMappingDialog was
     *         invoked (if any).
     *  @param volume The volume that the user had selected when the
     *         DefineMappingDialog was invoked (if any).
     *  @param helpBroker The help broker (may be null).
     */
    public DefineMappingDialog (Window window,
                         StorageArrayFacade storageArrayFacade,
                         StorageArrayInfo storageArrayInfo,
                         Object selectedClient,
                         Object volume,
                         HelpBroker helpBroker)
    {
        // Java requires the superclass constructor call to come first; fields such as
        // m_CloseAfterOperation used later are inherited from it.
        super(window, storageArrayInfo);       // Call parent constructor first

        // One-element argument array for MessageFormat, reused for the LUN label text.
        final Object[] args = new Object[1];
        // Starting dialog size in pixels; the packing step at the end only ever enlarges it.
        int width = 430;
        int height = 470;
        JPanel topPanel = new JPanel(new GridBagLayout());
        JPanel mainPanel = new JPanel(new GridBagLayout());
        Container bottomPanel = new JPanel(new FlowLayout());

        this.m_Facade = storageArrayFacade;
        this.m_StorageArrayInfo = storageArrayInfo;
        this.m_SelectedClient = selectedClient;
        this.m_Volume = volume;
        setTitle(Resource.getString("DEFINE_MAPPING_DIALOG_TITLE"));
        getContentPane().setLayout(new BorderLayout());
        GridBagConstraints gbc = new GridBagConstraints();

        // Help Keys

        if (helpBroker != null)
        {
            // Binds the help key on the root pane to the same help ID that the Help button uses.
            helpBroker.enableHelpKey(getRootPane(), "spwiz_add_mapping", null);
        }

        // Host information.
        JLabel hostsLabel = new JLabel(Resource.getString("CHANGE_MAPPING_CLIENT_COMBO_LABEL"));
        // The sentinel wraps an empty Cluster; its label is set, but ClientComboRenderer shows a
        // resource string for it instead.
        m_DefaultCluster = new ClusterInfo(new Cluster());
        m_DefaultCluster.getLabel().setValue(UnicodeTranslator.getBytes("Default Group"));
        // Must run before the combo is built, because the combo is constructed from the
        // m_HostsVector it fills.
        populateHostList();
        m_HostsCombo = new JComboBox(m_HostsVector);
        m_HostsCombo.setRenderer(new ClientComboRenderer(this));
        // With COMBOBOX_MAX_ROWS at 5, the hosts list shows four rows before scrolling.
        m_HostsCombo.setMaximumRowCount(COMBOBOX_MAX_ROWS-1);
        // Index 0 is the default group at this point; the selection is made before the item
        // listener is added, so it does not run ComboBoxListener.
        m_HostsCombo.setSelectedIndex(0);
        // From here on, each selection change or insertion into the hosts combo can run
        // ComboBoxListener, including those made later in this constructor.
        m_HostsCombo.addItemListener(new ComboBoxListener());

        // Get rid of your focus rectangle
        TextAreaNoFocus textArea = new TextAreaNoFocus();
        // The text area is disabled and not editable; the black selection and disabled text
        // colours (RGB 0) keep the disabled text readable.
        textArea.setLineWrap( true );
        textArea.setWrapStyleWord( true );
        textArea.setEnabled(false);
        textArea.setEditable(false);
        textArea.setSelectionColor( new Color( 0 ) );
        textArea.setDisabledTextColor( new Color( 0 ) );
        // Background and font copy the panel and combo so the text reads as a label.
        textArea.setBackground(mainPanel.getBackground());
        textArea.setFont(m_HostsCombo.getFont());
        textArea.setText(Resource.getString("DEFINE_MAPPING_DIALOG_TEXT"));

        // Build layout.
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(20, 20, 0, 20);
        // addGBC overwrites gridx, gridy, gridwidth and gridheight, so only weights, fill, anchor
        // and insets set above reach the layout.
        addGBC(textArea, topPanel, gbc, 0, 0, 1, 1);
        // The explanatory text sits in its own panel at the top of the dialog.
        getContentPane().add(topPanel, BorderLayout.NORTH);

        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(20, 20, 0, 20);
        addGBC(hostsLabel, mainPanel, gbc, 0, 0, 1, 1);

        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.anchor = GridBagConstraints.WEST;
        // The large right inset keeps the hosts combo narrow instead of stretching it across the
        // dialog.
        gbc.insets = new Insets(10, 20, 10, 200);
        addGBC(m_HostsCombo, mainPanel, gbc, 0, 1, 1, 1);

        // Lun information.
        args[0] = String.valueOf(storageArrayInfo.getFeatureParameters().getMappableLUNCount() - 1);

        // Build lun combo.
        JLabel lunLabel = new JLabel(MessageFormat.format(Resource.getString("DEFINE_MAPPING_LUN_LABEL"), args));
        // The label names the highest LUN: with a mappable count of 8, args[0] is "7" and the
        // combo below gets 0 to 7.
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.insets = new Insets(10, 20, 0, 20);
        addGBC(lunLabel, mainPanel, gbc, 0, 2, 1, 1);
        // Lun information.
        m_LunComboBox = new JComboBox();
        // Initial LUN list; setLunComboBoxValue rebuilds it from the same count whenever the
        // client changes.
        for (int i = 0; i < storageArrayInfo.getFeatureParameters().getMappableLUNCount(); i++)
        {
            m_LunComboBox.addItem(new Integer(i));
        }
        // Not editable, so every item stays an Integer that removeLunsFromLunComboBox can parse
        // back from its text.
        m_LunComboBox.setEditable(false);
        m_LunComboBox.setMaximumRowCount(COMBOBOX_MAX_ROWS);
        // Pressing Enter here starts a mapping just like the Add button.
        m_LunComboBox.addKeyListener(new EnterKeyListener(this));
        m_LunComboBox.setRenderer( new LunComboBoxListCellRenderer(this) );
        Dimension dim = new Dimension();
        // Adds 40 pixels to the preferred width, 20 on each side, so the right-aligned numbers
        // have room.
        dim.width = m_LunComboBox.getPreferredSize().width + 40;  // 20 pixels on left; 20 pixels on right
        dim.height = m_LunComboBox.getPreferredSize().height;
        m_LunComboBox.setPreferredSize(dim);
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        // A 300-pixel right inset keeps the LUN combo narrow.
        gbc.insets = new Insets(10, 20, 10, 300);
        addGBC(m_LunComboBox, mainPanel, gbc, 0, 3, 1, 1);

        // Table information.
        JLabel tableLabel = new JLabel(Resource.getString("DEFINE_MAPPING_TABLE_LABEL"));
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.insets = new Insets(10, 20, 0, 20);
        addGBC(tableLabel, mainPanel, gbc, 0, 4, 1, 1);
        // The model reads m_VolumeVector through the dialog reference; the sortable wrapper
        // reorders rows for display only.
        m_VolumeModel = new VolumeTableModel(this);
        m_VolumeTable = new SortableJTable(new SortableTableModel( m_VolumeModel ));
        m_VolumeTable.setRowSelectionAllowed(true);
        // Inherited helper; the hosts combo is also refocused after each Add.
        setInitialFocus(m_HostsCombo);
        // Renders the second heading with the cell renderer to measure its text, then sizes the
        // viewport to twice that width and six text rows high.
        Component header = m_VolumeTable.getCellRenderer(0, 0).getTableCellRendererComponent(m_VolumeTable,
                         m_ColumnHeadings[1], false, false, 0, 0);
        Dimension hsize = header.getPreferredSize();
        m_VolumeTable.setPreferredScrollableViewportSize(new Dimension(hsize.width * 2, hsize.height * 6));
        m_VolumeTable.setBackground(Color.white);
        m_VolumeTable.sizeColumnsToFit(1);
        m_VolumeTable.setShowGrid(false);
        // Only one row at a time, matching the single volume that a mapping takes.
        m_VolumeTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Keeps m_SelectedVolume and the Add button in step with the table selection.
        m_VolumeTable.getSelectionModel().addListSelectionListener(new VolumeTableListener());
        m_VolumeTable.addKeyListener(new EnterKeyListener(this));
        JPanel tablePanel = new JPanel();
        tablePanel.setLayout(new GridLayout());
        tablePanel.setBackground(m_VolumeTable.getBackground());
        JScrollPane scrollableTable = new JScrollPane(m_VolumeTable);
        tablePanel.add(scrollableTable);
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(10, 20, 30, 20);
        // weighty 1.0 gives the table all extra vertical space.
        addGBC(tablePanel, mainPanel, gbc, 0, 5, 1, 1);
        // add the main panel to the dialog
        getContentPane().add(mainPanel, BorderLayout.CENTER);

        // Lay out the buttons from left to right.
        m_AddButton = new JButton(Resource.getString("ADD"));
        m_AddButton.setMnemonic(Resource.getChar("ADD_MNEMONIC"));
        // The dialog itself handles Add and Close in actionPerformed; the Help button has no
        // action listener and relies on the help broker.
        m_AddButton.addActionListener(this);
        m_CloseButton = new JButton(Resource.getString("CLOSE"));
        m_CloseButton.setMnemonic(Resource.getChar("CLOSE_MNEMONIC"));
        m_CloseButton.addActionListener(this);
        JButton helpButton = new JButton(Resource.getString("HELP"));
        helpButton.setMnemonic(Resource.getChar("HELP_MNEMONIC"));
        bottomPanel.add(m_AddButton);
        bottomPanel.add(m_CloseButton);
        bottomPanel.add(helpButton);
        getContentPane().add(bottomPanel, BorderLayout.SOUTH);

        // Set up the help on the "Help" button.

        if (helpBroker != null)
        {
            // Help works on the button only when a broker was supplied; the help ID below is set
            // either way.
            helpBroker.enableHelpOnButton(helpButton, "spwiz_add_mapping", null);
        }

        CSH.setHelpIDString(helpButton, "spwiz_add_mapping");

        // Set up the focus traversal.
        m_HostsCombo.setNextFocusableComponent(m_LunComboBox);
        m_LunComboBox.setNextFocusableComponent(m_VolumeTable);
        m_VolumeTable.setNextFocusableComponent(m_AddButton);
        m_AddButton.setNextFocusableComponent(m_CloseButton);
        m_CloseButton.setNextFocusableComponent(helpButton);
        helpButton.setNextFocusableComponent(m_HostsCombo);

        // Set the Escape key.
        createEscapeListener(m_VolumeTable);

        // Selects the caller's client before any placeholder is inserted, which the index
        // arithmetic in findComboElement relies on; a changed selection runs ComboBoxListener.
        findComboElement();

        // Opened for a specific volume: the placeholder goes in at index 0, and m_FirstComeIn
        // makes the next combo event select it, so the user must pick a client.
        if (m_Volume != null)
        {
            m_VolumeClient = true;
            // insert the SELECT HOST message in host combo box
            if (!m_TopStringAdded)
            {
                m_TopStringAdded = true;
                m_FirstComeIn = true;
                m_HostsCombo.insertItemAt(Resource.getString("DEFINE_MAPPING_HOSTCOMBO_TOPSTRING"), 0);
            }
        }
        else if (MappingExecutor.m_UndefinedMappingsSelected)
        {
            // Undefined-mappings mode sets both flags; m_IsUndefinedMapping stays set, while
            // m_UndefinedMapping is consumed by the first reloadChoices.
            m_UndefinedMapping = true;
            m_IsUndefinedMapping = true;
            if (!m_TopStringAdded)
            {
                m_TopStringAdded = true;
                m_FirstComeIn = true;
                m_HostsCombo.insertItemAt(Resource.getString("DEFINE_MAPPING_HOSTCOMBO_TOPSTRING"), 0);
            }
        }
        else if (m_SelectedClient == null)
        {
            // The assignment just below replaces this value whatever branch ran.
            m_SelectedClient = m_DefaultCluster;
        }


        // Reads the client at the combo's selected index from m_HostsVector, so both must hold
        // entries at the same positions.
        m_SelectedClient = m_HostsVector.elementAt(m_HostsCombo.getSelectedIndex());
        // For the default group the LUN list is built here; a selection change made by
        // findComboElement has already had ComboBoxListener build it for a cluster or host.
        if (m_SelectedClient == m_DefaultCluster)
        {
            setLunComboBoxValue();
        }

        // Populate the volume table.
        if (!m_VolumeClient && !m_UndefinedMapping)
        {
            m_VolumeModel.removeVolumes();
        }
        // In volume or undefined-mappings mode this call only clears the matching one-shot flag
        // and returns.
        m_VolumeModel.reloadChoices(storageArrayInfo);

        // Adjust initial state of buttons based on values in combo boxes
        setEnabledButtons();

        // Pack and size the dialog.
        pack();
        // Grows the size only when the packed size is larger: a preferred width of 500 gives 520,
        // while 400 keeps 430.
        if (this.getPreferredSize().width > width)
        {
            width = this.getPreferredSize().width + 20;
        }
        if (this.getPreferredSize().height > height)
        {
            height = this.getPreferredSize().height + 20;
        }
        setSize(width, height);
        // The size is fixed after this point.
        setResizable(false);
    }


    /**
     * Static accessor for code outside the dialog; returns null when no table row is selected.
     */
    static Object selectedVolumeOf(DefineMappingDialog dialog)
    {
        return dialog.m_SelectedVolume;
    }


    /**
     * The Add button and EnterKeyListener run the same four steps.
     */
    public void actionPerformed(ActionEvent event)
    {
        Object source = event.getSource();
        if (source == m_AddButton)
        {
            // Clearing m_CloseAfterOperation makes done() refresh the dialog for another mapping
            // instead of skipping the refresh.
            m_CloseAfterOperation = false;
            // The busy window is shown before the mapping task starts.
            this.showBusyWindow();
            createMapping();
            setInitialFocus(m_HostsCombo);
        }
        else if (source == m_CloseButton)
        {
            // Sends WINDOW_CLOSING so Close goes through the same window-closing handling as the
            // title-bar close box.
            dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
        }
    }


    /**
     * Fills in position and span on the shared constraints object; other fields carry over between
     * calls, which is why the constructor resets weights and insets each time.
     */
    private void addGBC( Component c,
        JPanel panel,
        GridBagConstraints gbc,
        int x,
        int y,
        int width,
        int height )
    {
        gbc.gridx = x;
        gbc.gridy = y;
        gbc.gridwidth = width;
        gbc.gridheight = height;
        panel.add(c, gbc);
    }

    /**
     * Runs after the LUN list is filtered; when no LUN is free it shows an error and takes the
     * selected client out of the hosts combo.
     */
    private void checkLunCombo()
    {
        int i;
        m_LunComboCount = m_LunComboBox.getItemCount();
        if (m_LunComboCount == 0)
        {
            // Bring up an error message here saying that all the luns are taken up
            String message = Resource.getString("DEFINE_MAPPING_NO_LUNS_ERROR");
            m_LunErrorMessageBox = new MessageBox(this, SamResource.getGlobalString("ERROR"),
                                                  message, 2, 4, 10);
            m_LunErrorMessageBox.setVisible(true);
            // Placing the placeholder at index 0 shifts the selected client down by one: a client
            // at index 3 moves to 4, hence removeItemAt(indexNum + 1).
            int indexNum = m_HostsCombo.getSelectedIndex();
            m_HostsComboDeleted = true;
            // Item 0 is a ClusterInfo or HostInfo unless the placeholder was already inserted;
            // only the placeholder string matches here.
            if (!m_HostsCombo.getItemAt(i=0).equals(Resource.getString("DEFINE_MAPPING_HOSTCOMBO_TOPSTRING")))
            {
                m_TopStringAdded = true;
                m_FirstComeIn = true;
                m_HostsCombo.insertItemAt(Resource.getString("DEFINE_MAPPING_HOSTCOMBO_TOPSTRING"), i);
                m_HostsCombo.removeItemAt(indexNum+1);
            }
            else
            {
                // The placeholder is already at 0, so the client is still at its own index.
                m_HostsCombo.removeItemAt(indexNum);
            }
        }
        else
        {
            // Clears any earlier removal state once LUNs are available.
            m_HostsComboDeleted = false;
        }
    }

    /**
     * Returns true when any mapping in the array maps the given volume or snapshot; an empty array
     * gives false.
     */
    private boolean checkMappings(LunMappingInfo[] chosenMappings, Object volume)
    {
        int i = 0;
        VolumeInfo volumeInfo = null;
        SnapshotVolumeInfo snapInfo = null;
        int mappingType;
        boolean found = false;
        ManagementObjectReference volRef = null;

        // An AccessVolumeInfo, or any other type, leaves volRef null, and equals(null) returns
        // false, so such volumes never match.
        if (volume instanceof VolumeInfo)
        {
            volRef = ((VolumeInfo)volume).getReference();
        }
        else if (volume instanceof SnapshotVolumeInfo)
        {
            volRef = ((SnapshotVolumeInfo)volume).getReference();
        }
        // Stops at the first match; mappings of other types are not compared.
        for (i = 0; i < chosenMappings.length; i++)
        {
            mappingType = chosenMappings[i].getMappingType();
            // 1 = standard volume mapping
            if (mappingType == 1)
            {
                volumeInfo = chosenMappings[i].getVolumeInfo();
                if (volumeInfo.getReference().equals(volRef))
                {
                    found = true;
                    break;
                }
            }
            // 3 = snapshot volume mapping
            else if ( mappingType == 3 &&
                chosenMappings[i].getSnapshotVolumeInfo().getBaseVolumeInfo() instanceof VolumeInfo &&
                chosenMappings[i].getSnapshotVolumeInfo().getRepositoryVolumeInfo() instanceof VolumeInfo )
            {
                snapInfo = chosenMappings[i].getSnapshotVolumeInfo();
                if (snapInfo.getReference().equals(volRef))
                {
                    found = true;
                    break;
                }
            }
        }
        return found;
    }

    private boolean checkValidVolumesInDefaultGroup(Object volumeInfo)
    {
        int i = 0;
        // Checks the array's default-group mappings, used when the default group is the client.
        LunMappingInfo[] defaultGroupMappings = LunMappingInfo.getDefaultMappings(m_StorageArrayInfo);
        return checkMappings(defaultGroupMappings, volumeInfo);
    }

    private boolean checkValidVolumesInHGForHG(Object volumeInfo)
    {
        int i = 0;
        // Assumes m_SelectedClient is a ClusterInfo other than the sentinel, as getValidVolumes
        // and getValidSnapshots check before calling it.
        LunMappingInfo[] clusterMappings = ((ClusterInfo)m_SelectedClient).getMappings(m_StorageArrayInfo);
        return checkMappings(clusterMappings, volumeInfo);
    }

    /**
     * For a host client, checks whether the host's parent cluster already maps the volume; a host
     * with no cluster gives false.
     */
    private boolean checkValidVolumesInHGForHost(Object volumeInfo)
    {
        LunMappingInfo[] clusterMappings;
        boolean found = false;

        // Check volumes mapped to parent cluster.
        if (((HostInfo)m_SelectedClient).getClusterInfo() != null)
        {
            clusterMappings = ((HostInfo)m_SelectedClient).getClusterInfo().getMappings(m_StorageArrayInfo);
            found = checkMappings(clusterMappings, volumeInfo);
        }
        return found;
    }

    /**
     * For a cluster client, checks each child host's mappings and stops at the first host that
     * maps the volume; a cluster with no children gives false.
     */
    private boolean checkValidVolumesInHostForHG(Object volumeInfo)
    {
        LunMappingInfo[] hostMappings;
        boolean found = false;

        // Check volumes mapped to child hosts.
        for (int i = 0; i < ((ClusterInfo)m_SelectedClient).getChildCount(m_StorageArrayInfo); i++)
        {
            hostMappings = ((ClusterInfo)m_SelectedClient).getChild(m_StorageArrayInfo, i).getMappings(m_StorageArrayInfo);
            found = checkMappings(hostMappings, volumeInfo);
            if (found)
            {
                break;
            }
        }
        return found;
    }

    /**
     * For a host client, checks the host's own mappings.
     */
    private boolean checkValidVolumesInHostForHost(Object volumeInfo)
    {
        int i = 0;
        LunMappingInfo[] hostMappings = ((HostInfo)m_SelectedClient).getMappings(m_StorageArrayInfo);
        return checkMappings(hostMappings, volumeInfo);
    }

    /**
     * Called at the end of reloadChoices; when no rows remain it shows an error and takes the
     * selected client out of the hosts combo, with the same index shift as checkLunCombo.
     */
    private void checkVolumesTable()
    {
        int i = 0;
        if (m_VolumeTable.getRowCount() == 0)
        {
            String message;
            message = Resource.getString("DEFINE_MAPPING_NO_VOLUMES_ERROR");

            // Bring up an error message here saying that all the volumes are taken up
            m_VolumeErrorMessageBox = new MessageBox(this, SamResource.getGlobalString("ERROR"),
                                                  message, 2, 4, 10);
            m_VolumeErrorMessageBox.setVisible(true);
            int indexNum = m_HostsCombo.getSelectedIndex();
            m_HostsComboDeleted = true;
            // As in checkLunCombo, inserting the placeholder at 0 moves the selected client to
            // indexNum + 1.
            if (!m_HostsCombo.getItemAt(i=0).equals(Resource.getString("DEFINE_MAPPING_HOSTCOMBO_TOPSTRING")))
            {
                m_TopStringAdded = true;
                m_FirstComeIn = true;
                m_HostsCombo.insertItemAt(Resource.getString("DEFINE_MAPPING_HOSTCOMBO_TOPSTRING"), i);
                m_HostsCombo.removeItemAt(indexNum+1);
            }
            else
            {
                m_HostsCombo.removeItemAt(indexNum);
            }
            return;
        }
        // Reached only when the table has rows.
        m_HostsComboDeleted = false;
    }

    /**
     *  Create the new mapping.
     */
    public void createMapping()
    {
        // Start the thread.
        new CreateMappingTask(this, this).start();
    } // createMapping


    /**
     * Delegates to the superclass.
     */
    public void dispose()
    {
       super.dispose();
    }


    /**
     * Called after the mapping operation has finished; refreshes the
     * dialog contents unless the dialog is closing.
     */
    public void done()
    {
        // Reference of the client selected in the combo; stays null for the default group or the
        // placeholder.
        ManagementObjectReference refVal = null;

        // When the dialog is closing, only super.done() runs.
        if (!m_CloseAfterOperation)
        {
            // Fresh array info is needed so the new mapping drops out of the LUN and volume lists.
            m_StorageArrayInfo = m_Facade.getStorageArrayInfo();
            VolumeInfo[] volumes = m_StorageArrayInfo.getVolumeInfos();
            SnapshotVolumeInfo[] snaps = m_StorageArrayInfo.getSnapshotVolumeInfos();
            AccessVolumeInfo access = m_StorageArrayInfo.getAccessVolumeInfo();
            ManagementObjectReference reference;
            // Swaps m_Volume for the refreshed object with the same reference; with no match, the
            // old object stays.
            if (m_Volume instanceof VolumeInfo)
            {
                reference = ((VolumeInfo)m_Volume).getReference();
                for (int i = 0; i < volumes.length; i++)
                {
                    if (reference.equals(volumes[i].getReference()))
                    {
                        m_Volume = volumes[i];
                        break;
                    }
                }
            }
            else if (m_Volume instanceof SnapshotVolumeInfo)
            {
                reference = ((SnapshotVolumeInfo)m_Volume).getReference();
                for (int i = 0; i < snaps.length; i++)
                {
                    if (reference.equals(snaps[i].getReference()))
                    {
                        m_Volume = snaps[i];
                        break;
                    }
                }
            }
            else if (m_Volume instanceof AccessVolumeInfo)
            {
                // There is one access volume per array, so it is swapped without a reference
                // check.
                m_Volume = access;
            }

            // populateHostList assigns a new m_HostsVector; the loop below looks up the fresh
            // object whose reference equals the combo's current choice.
            populateHostList();

            // Populate the volume table.
            m_VolumeTable.clearSelection();
            // The default group and the placeholder both leave refVal null.
            if (m_HostsCombo.getSelectedItem() instanceof ClusterInfo)
            {
                if (m_HostsCombo.getSelectedItem() != m_DefaultCluster)
                {
                    refVal = ((ClusterInfo)m_HostsCombo.getSelectedItem()).getReference();
                }
            }
            else if (m_HostsCombo.getSelectedItem() instanceof HostInfo)
            {
                refVal = ((HostInfo)m_HostsCombo.getSelectedItem()).getReference();
            }
            // The default group sits at index 0, so m_SelectedClient starts as the default group
            // and stays so when nothing matches; with the placeholder selected, the result is the
            // default group.
            for (int i = 0; i < m_HostsVector.size(); i++)
            {
                if (m_HostsVector.elementAt(i) instanceof ClusterInfo)
                {
                    if (m_HostsVector.elementAt(i) == m_DefaultCluster)
                    {
                        m_SelectedClient = m_DefaultCluster;
                    }
                    else if (refVal != null)
                    {
                        if (refVal.equals(((ClusterInfo)m_HostsVector.elementAt(i)).getReference()))
                        {
                            m_SelectedClient = (ClusterInfo)m_HostsVector.elementAt(i);
                            break;
                        }
                    }
                }
                else if (m_HostsVector.elementAt(i) instanceof HostInfo)
                {
                    if (refVal != null)
                    {
                        if (refVal.equals(((HostInfo)m_HostsVector.elementAt(i)).getReference()))
                        {
                            m_SelectedClient = (HostInfo)m_HostsVector.elementAt(i);
                            break;
                        }
                    }
                }
            }
            // Rebuilds the LUN list so the LUN just used is no longer offered.
            setLunComboBoxValue();

            // Only the normal mode refills the table; the volume and undefined-mappings modes keep
            // their own table contents.
            if (!m_VolumeClient && !m_UndefinedMapping)
            {
                m_VolumeModel.removeVolumes();
                m_VolumeModel.reloadChoices(m_StorageArrayInfo);
            }
            setEnabledButtons();
        }
        // The superclass completion runs in both cases.
        super.done();
    }


    /**
     * Selects the initially selected client (cluster or host) in the hosts combo box.
     */
    private void findComboElement()
    {
        // With no client given, the default group at index 0 is selected.
        boolean found = false;
        if (m_SelectedClient == null)
        {
            m_HostsCombo.setSelectedIndex(0);
            return;
        }
        // Index 0 is the default group; clusters follow, then hosts.
        int startIndex = 1;
        ManagementObjectReference reference;
        int count;
        int clientType;
        if (m_SelectedClient instanceof ClusterInfo)
        {
            reference = ((ClusterInfo)m_SelectedClient).getReference();
            count = m_Facade.getStorageArrayInfo().getClusterInfos().length;
            clientType = 1;
        }
        else
        {
            reference = ((HostInfo)m_SelectedClient).getReference();
            // Hosts follow the clusters: with 2 clusters and 3 hosts, the search covers indexes 3
            // to 5.
            startIndex = m_Facade.getStorageArrayInfo().getClusterInfos().length + startIndex;
            count = m_Facade.getStorageArrayInfo().getHostInfos().length;
            clientType = 2;
        }
        // Casts each item in the range to the client's type; with no match the selection stays as
        // it was.
        for (int i = startIndex; i < count + startIndex; i++)
        {
            switch (clientType)
            {
                case 1:
                    if (reference.equals(((ClusterInfo)m_HostsCombo.getItemAt(i)).getReference()))
                    {
                        found = true;
                    }
                    break;
                case 2:
                    if (reference.equals(((HostInfo)m_HostsCombo.getItemAt(i)).getReference()))
                    {
                        found = true;
                    }
                    break;
                default:
                    break;
            }
            if (found)
            {
                m_HostsCombo.setSelectedIndex(i);
                return;
            }
        }
    }

    /**
     * Selects the row of the given volume in the volume table, if present.
     */
    private void findVolumeElement(Object volume)
    {
        // Selects the table row holding the given volume and scrolls it into view; an empty table
        // returns at once.
        boolean found = false;
        if (m_VolumeTable.getRowCount() == 0)
        {
            return;
        }
        ManagementObjectReference reference;
        if (volume instanceof VolumeInfo)
        {
            reference = ((VolumeInfo)volume).getReference();
        }
        else if (volume instanceof SnapshotVolumeInfo)
        {
            reference = ((SnapshotVolumeInfo)volume).getReference();
        }
        else
        {
            // Any type other than VolumeInfo or SnapshotVolumeInfo is cast to AccessVolumeInfo.
            reference = ((AccessVolumeInfo)volume).getReference();
        }
        int row;
        // Only VolumeInfo and SnapshotVolumeInfo rows are compared, so an access volume row is
        // never selected here.
        for (row = 0; row < m_VolumeVector.size(); row++)
        {
            if (m_VolumeVector.elementAt(row) instanceof VolumeInfo)
            {
                if (reference.equals(((VolumeInfo)m_VolumeVector.elementAt(row)).getReference()))
                {
                    found = true;
                    break;
                }
            }
            else if (m_VolumeVector.elementAt(row) instanceof SnapshotVolumeInfo
                && reference.equals(((SnapshotVolumeInfo)m_VolumeVector.elementAt(row)).getReference()))
            {
                found = true;
                break;
            }
        }
        if (found)
        {
            // row is an index into m_VolumeVector; the scroll targets column 1 of that row.
            m_VolumeTable.addRowSelectionInterval(row, row);
            m_VolumeTable.scrollRectToVisible(m_VolumeTable.getCellRect(row, 1, true));
        }
    }

    /**
     * Returns the snapshot volumes that can still be mapped to the selected client.
     */
    private Vector getValidSnapshots()
    {
        // Keeps snapshots that allow LUN mapping, are below the per-volume mapping limit, have
        // VolumeInfo base and repository volumes, and are not mapped to the selected client or a
        // related one.
        Vector validList = new Vector();
        SnapshotVolumeInfo[] snaps = m_StorageArrayInfo.getSnapshotVolumeInfos();
        // With a limit of 2, a snapshot that already has 2 mappings is skipped.
        int maxMappingsPerVolume = m_StorageArrayInfo.getFeatureParameters().getMaxMappingsPerVolume();
        for (int i = 0; i < snaps.length; i++)
        {
            if (snaps[i].getPerms().getMapToLUN() && snaps[i].getNumMappings() < maxMappingsPerVolume &&
                snaps[i].getBaseVolumeInfo() instanceof VolumeInfo && snaps[i].getRepositoryVolumeInfo() instanceof VolumeInfo)
            {
                // A host is checked against its own and its parent cluster's mappings.
                if (m_SelectedClient instanceof HostInfo)
                {
                    if (!checkValidVolumesInHostForHost(snaps[i]) && !checkValidVolumesInHGForHost(snaps[i]))
                    {
                        validList.addElement(snaps[i]);
                    }
                }
                else if (m_SelectedClient instanceof ClusterInfo)
                {
                    // The default group is checked only against default mappings; any other
                    // cluster against its own and its child hosts'.
                    if (m_SelectedClient == m_DefaultCluster)
                    {
                        if (!checkValidVolumesInDefaultGroup(snaps[i]))
                        {
                            validList.addElement(snaps[i]);
                        }
                    }
                    else if (!checkValidVolumesInHGForHG(snaps[i]) && !checkValidVolumesInHostForHG(snaps[i]))
                    {
                        validList.addElement(snaps[i]);
                    }
                }
            }
        }
        // When m_SelectedClient is neither HostInfo nor ClusterInfo the list is empty.
        return validList;
    }

    /**
     * Returns the volumes that can still be mapped to the selected client.
     */
    private Vector getValidVolumes()
    {
        // Same rules as getValidSnapshots, without the base and repository checks.
        Vector validList = new Vector();
        VolumeInfo[] volumes = m_StorageArrayInfo.getVolumeInfos();
        int maxMappingsPerVolume = m_StorageArrayInfo.getFeatureParameters().getMaxMappingsPerVolume();
        for (int i = 0; i < volumes.length; i++)
        {
            // Volumes without map permission or at the mapping limit are dropped before any client
            // check.
            if (volumes[i].getPerms().getMapToLUN() && volumes[i].getNumMappings() < maxMappingsPerVolume)
            {
                if (m_SelectedClient instanceof HostInfo)
                {
                    if (!checkValidVolumesInHostForHost(volumes[i]) && !checkValidVolumesInHGForHost(volumes[i]))
                    {
                        validList.addElement(volumes[i]);
                    }
                }
                else if (m_SelectedClient instanceof ClusterInfo)
                {
                    if (m_SelectedClient == m_DefaultCluster)
                    {
                        if (!checkValidVolumesInDefaultGroup(volumes[i]))
                        {
                            validList.addElement(volumes[i]);
                        }
                    }
                    else if (!checkValidVolumesInHGForHG(volumes[i]) && !checkValidVolumesInHostForHG(volumes[i]))
                    {
                        validList.addElement(volumes[i]);
                    }
                }
            }
        }
        // Caller appends these after the access volume and before the snapshots.
        return validList;
    }


    /**
     * Handle an exception.
     * On a failed operation with return code 65 the hosts combo box
     * is reset to its top string entry before the default handling.
     *
     * @param e The Exception that was thrown.
     */
    public void handleException(Exception e)
    {
        // Only a failed operation with return code 65 moves the combo to the placeholder,
        // inserting it first if absent; every exception then gets the superclass handling.
        if (e instanceof ManagementOperationFailedException && ((ManagementOperationFailedException)e).getJALReturnCode().getValue() == 65)
        {
            if (!m_HostsCombo.getItemAt(0).equals(Resource.getString("DEFINE_MAPPING_HOSTCOMBO_TOPSTRING")))
            {
                m_TopStringAdded = true;
                m_HostsCombo.insertItemAt(Resource.getString("DEFINE_MAPPING_HOSTCOMBO_TOPSTRING"), 0);
            }
            // Selecting index 0 runs ComboBoxListener, which empties the LUN list for the
            // placeholder.
            m_HostsCombo.setSelectedIndex(0);
        }
        super.handleException(e);
    }


    /**
     *  This method populates and sorts the list of hosts and groups that will be
     *  displayed in the hosts combo box and can be mapped to volumes.
     */
    private void populateHostList()
    {
        // Get the StorageArrayInfo.
        StorageArrayInfo storageArrayInfo = m_Facade.getStorageArrayInfo();

        // Build an array of the available hosts and groups that can be mapped.
        // The clusters and the hosts are sorted separately.
        m_HostsArray = new Object[storageArrayInfo.getClusterInfos().length
            + storageArrayInfo.getHostInfos().length + 1];

        // Capacity counts every cluster and host plus the default group.
        m_HostsVector = new Vector(storageArrayInfo.getClusterInfos().length
            + storageArrayInfo.getHostInfos().length + 1);

        // In all cases, the default group is always an option
        m_HostsArray[0] = m_DefaultCluster;
        // The default group is always first in both the array and the vector.
        m_HostsVector.insertElementAt(m_DefaultCluster, 0);

        // Put the clusters into the array after the default group
        for (int i = 0, j = 1; i < storageArrayInfo.getClusterInfos().length; i++)
        {
            // Clusters occupy array indexes 1 to the cluster count.
            m_HostsArray[i+j] = storageArrayInfo.getClusterInfos()[i];
        }

        // Sort the clusters, skipping the default group
        StringSorter.sortArraySubset(m_HostsArray, 1,
                    storageArrayInfo.getClusterInfos().length + 1,
                    new ClusterLabelComparer());

        // Finish putting data into the vector
        for (int i = 0; i < storageArrayInfo.getClusterInfos().length; i++)
        {
            // Copies the sorted clusters in order after the default group.
            m_HostsVector.addElement(m_HostsArray[i+1]);
        }


        // Put the hosts into the array after the clusters
        int myIndex0 = (storageArrayInfo.getClusterInfos().length + 1);
        // With 2 clusters, myIndex0 is 3 and hosts fill indexes 3 onward.
        for (int i = 0; i < storageArrayInfo.getHostInfos().length; i++)
        {
            // Hosts follow the clusters in the array.
            m_HostsArray[i+myIndex0] = storageArrayInfo.getHostInfos()[i];
        }

        // Sorts with bounds myIndex0 and myIndex0 plus the host count, so clusters and hosts are
        // never mixed.
        StringSorter.sortArraySubset(m_HostsArray, myIndex0,
                    storageArrayInfo.getHostInfos().length + myIndex0,
                    new HostLabelComparer());

        // Appends the sorted hosts after the clusters, giving the order findComboElement expects.
        for (int i = 0; i < storageArrayInfo.getHostInfos().length; i++)
        {
            m_HostsVector.addElement(m_HostsArray[i+myIndex0]);
        }
    }

    /**
     * Removes the LUN of chosenMappings[i] from the LUN combo if it is still listed: with items 0
     * to 7 and a mapping at LUN 3, LUN 3 goes and the count drops to 7.
     */
    private void removeLunsFromLunComboBox(final LunMappingInfo[] chosenMappings, int i)
    {
        String lunString;
        int j;
        int lun;
        for (j = 0; j < m_LunComboCount; j++)
        {
            // Items are Integers, so parsing their text gives the LUN back.
            lunString = m_LunComboBox.getItemAt(j).toString();
            lun = Integer.parseInt(lunString);
            if (lun == chosenMappings[i].getLun())
            {
                m_LunComboBox.removeItem(m_LunComboBox.getItemAt(j));
                m_LunComboCount--;
                // Removes only the first match; a LUN already removed by another mapping is left
                // as is.
                break;
            }
        }
    }

    // Turn enabling of buttons on/off as selections are made
    private void setEnabledButtons()
    {
        // Add is enabled only when a table row is selected, the hosts combo has a selection,
        // exactly one row is selected and the selection is not the placeholder.
        if ((m_VolumeTable.getSelectedRow() > -1) && (m_HostsCombo.getSelectedIndex() > -1))
        {
            // If more than one row is selected, we will disable the Add button
            if (m_VolumeTable.getSelectedRowCount() > 1)
            {
                m_AddButton.setEnabled(false);
            }
            else
            {
                // The placeholder is detected by comparing the item's text with the placeholder
                // resource string.
                if (m_HostsCombo.getSelectedItem().toString().equals(Resource.getString("DEFINE_MAPPING_HOSTCOMBO_TOPSTRING")))
                {
                    m_AddButton.setEnabled(false);
                }
                else
                {
                    m_AddButton.setEnabled(true);
                }
            }
        }
        else
        {
            m_AddButton.setEnabled(false);
        }
    }


    /**
     * Refills the LUN combo for m_SelectedClient, then drops LUNs already used by the client or
     * its related cluster or hosts.
     */
    private void setLunComboBoxValue()
    {
        m_LunComboBox.removeAllItems();
        // With the placeholder selected the LUN combo stays empty and no error is shown, since
        // checkLunCombo is not reached.
        if (m_HostsCombo.getSelectedItem().toString().equals(Resource.getString("DEFINE_MAPPING_HOSTCOMBO_TOPSTRING")))
        {
            return;
        }
        for (int i = 0; i < m_StorageArrayInfo.getFeatureParameters().getMappableLUNCount(); i++)
        {
            // Need to remove from luncombo box, any luns which were already chosen
            m_LunComboBox.addItem(new Integer(i));
        }
        // Resets the count that removeLunsFromLunComboBox relies on before any removal.
        m_LunComboCount = m_LunComboBox.getItemCount();
        if (m_SelectedClient instanceof ClusterInfo)
        {
            // The default group checks only default mappings; a cluster checks its own and its
            // child hosts' mappings.
            if (m_SelectedClient == m_DefaultCluster)
            {
                setLunValueForDefaultGroup();
            }
            else
            {
                setLunValueInHGForHG();
                setLunValueInHostsForHG();
            }
        }
        else if (m_SelectedClient instanceof HostInfo)
        {
            // A host checks its own mappings and, when it has one, its parent cluster's.
            setLunValueInHostForHost();
            if (((HostInfo)m_SelectedClient).getClusterInfo() != null)
            {
                setLunValueInHGForHost();
            }
        }
        // Shows the no-LUN error and takes the client out of the combo when nothing is left.
        checkLunCombo();
    }

    private void setLunValueForDefaultGroup()
    {
        // Each default-group mapping frees nothing and removes its LUN from the list.
        LunMappingInfo[] defaultGroupMappings = LunMappingInfo.getDefaultMappings(m_StorageArrayInfo);

        for (int i = 0; i < defaultGroupMappings.length; i++)
        {
            removeLunsFromLunComboBox(defaultGroupMappings, i);
        }
    }

    private void setLunValueInHGForHG()
    {
        // getMappings is called for the bound and again for each index.
        for (int i = 0; i < ((ClusterInfo)m_SelectedClient).getMappings(m_StorageArrayInfo).length; i++)
        {
            removeLunsFromLunComboBox(((ClusterInfo)m_SelectedClient).getMappings(m_StorageArrayInfo), i);
        }
    }

    private void setLunValueInHGForHost()
    {
        // Need to remove from luncombo box, any luns which were already chosen for parent cluster of host
        // Check luns mapped to parent cluster of host
        LunMappingInfo[] clusterMappings = ((HostInfo)m_SelectedClient).getClusterInfo().getMappings(m_StorageArrayInfo);
        for (int j = 0; j < clusterMappings.length; j++)
        {
            removeLunsFromLunComboBox(clusterMappings, j);
        }
    }

    private void setLunValueInHostForHost()
    {
        // Removes LUNs of the host's own mappings.
        for (int i = 0; i < ((HostInfo)m_SelectedClient).getMappings(m_StorageArrayInfo).length; i++)
        {
            removeLunsFromLunComboBox(((HostInfo)m_SelectedClient).getMappings(m_StorageArrayInfo), i);
        }
    }

    private void setLunValueInHostsForHG()
    {
        int i;
        // Walks every child host of the selected cluster and removes the LUNs of all their
        // mappings.
        for (i = 0; i < ((ClusterInfo)m_SelectedClient).getChildCount(m_StorageArrayInfo); i++)
        {
            // Need to remove from luncombo box, any luns which were already chosen for child hosts of the cluster
            // Check luns mapped to each child host
            LunMappingInfo[] hostMappings = ((ClusterInfo)m_SelectedClient).getChild(m_StorageArrayInfo, i).getMappings(m_StorageArrayInfo);
            for (int j = 0; j < hostMappings.length; j++)
            {
                removeLunsFromLunComboBox(hostMappings, j);
            }
        }
    }

// **************************Inner Class******************************
     /**
      *  The EnterKeyListener class is added to the lun combo box and
      *  the table in the DefineMappingDialog
      *  to enable the ENTER key to be a shortcut for the ADD button.
      *  Pressing the ENTER key is equivalent to clicking on the Add
      *  button.
      */
    static class EnterKeyListener extends KeyAdapter
    {
        /**
         * Shared with the Add button flow: the listener calls the dialog's own methods.
         */
        private final DefineMappingDialog dialog;
        EnterKeyListener(DefineMappingDialog theDialog)
        {
            dialog = theDialog;
        }

        public void keyPressed(KeyEvent e)
        {
            // Only Enter triggers the mapping; other keys pass through.
            if (e.getKeyCode() == KeyEvent.VK_ENTER)
            {
                // Same steps and order as the Add branch of actionPerformed.
                dialog.m_CloseAfterOperation = false;
                dialog.showBusyWindow();
                dialog.createMapping();
                dialog.setInitialFocus(dialog.m_HostsCombo);
            }
        }
    }
// **************************Inner Class******************************
    /**
     *  ClientComboRenderer is used to set custom labels for the hosts
     *  combo box on the DefineMappingDialog.
     */
    static class ClientComboRenderer extends DefaultListCellRenderer
    {
        /**
         * The dialog reference lets the renderer recognise the default-group sentinel by identity.
         */
        private final DefineMappingDialog dialog;
        ClientComboRenderer(DefineMappingDialog theDialog)
        {
            dialog = theDialog;
        }

        public Component getListCellRendererComponent( JList list, Object value,
        int index, boolean isSelected, boolean cellHasFocus)
        {
            final Object[] args = new Object[1];
            // The superclass sets colours and a default text; the branches below replace the text
            // for known client types.
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            if (value == dialog.m_DefaultCluster)
            {
                // The default group shows a resource string, not the label set on the sentinel.
                setText(Resource.getString("CLUSTER_COMBO_DEFAULT_CLUSTER"));
            }
            else if (value instanceof ClusterInfo)
            {
                args[0] = ((ClusterInfo)value).getClusterLabel();
                setText(MessageFormat.format(Resource.getString("CHANGE_MAPPING_CLIENT_CLUSTER"), args));
            }
            else if (value instanceof HostInfo)
            {
                args[0] = ((HostInfo)value).getHostLabel();
                setText(MessageFormat.format(Resource.getString("CHANGE_MAPPING_CLIENT_HOST"), args));
            }
            // Values of other types, such as the placeholder string, keep the text set by the
            // superclass.
            return this;
        }
    }
// **************************Inner Class******************************
    static class LunComboBoxListCellRenderer extends DefaultListCellRenderer
    {
        private final DefineMappingDialog dialog;
        LunComboBoxListCellRenderer(DefineMappingDialog theDialog)
        {
            dialog = theDialog;
        }

        /*
        * This is the only method defined by ListCellRenderer.
        * We just reconfigure the JLabel each time we're called.
        */
        public Component getListCellRendererComponent(
            JList list,
            Object value,            // value to display
            int index,               // cell index
            boolean isSelected,      // is the cell selected
            boolean cellHasFocus)    // the list and the cell have the focus
        {
            // Right-aligns the LUN numbers; everything else comes from the default renderer.
            JLabel result = (JLabel)super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            result.setHorizontalAlignment(JLabel.RIGHT);
            return result;
        }
    }
// **************************Inner Class******************************
    /**
     * Table model containing list of available volumes that can be mapped to hosts.
     */
    static class VolumeTableModel extends AbstractTableModel
    {
        /**
         * Reads all row data from the dialog's m_VolumeVector.
         */
        private final DefineMappingDialog dialog;
        VolumeTableModel(DefineMappingDialog theDialog)
        {
            dialog = theDialog;
        }

        /** Gets the number of columns in the table. */
        public int getColumnCount()
        {
            return(dialog.m_ColumnHeadings.length);
        }

        /** Gets the column name. */
        public String getColumnName(int column)
        {
            return(dialog.m_ColumnHeadings[column]);
        }

        /** Get the number of rows in the table. */
        public int getRowCount()
        {
            // Guards against a null vector, though the dialog creates it at construction.
            if (dialog.m_VolumeVector == null)
            {
                return(0);
            }
            return( dialog.m_VolumeVector.size() );
        }

        /** Gets the indicated value in the table */
        public Object getValueAt(int row, int column)
        {
            // Column 1 shows capacity: the volume's capacity, the snapshot's extent size when its
            // base is a VolumeInfo, otherwise an empty string.
            if (column == 1)
            {
                if (dialog.m_VolumeVector.elementAt(row) instanceof VolumeInfo)
                {
                    return( Resource.createCapacityString(
                        ((VolumeInfo)dialog.m_VolumeVector.elementAt(row)).getCapacity()));
                }
                else if (dialog.m_VolumeVector.elementAt(row) instanceof SnapshotVolumeInfo)
                {
                    if ( ((SnapshotVolumeInfo)dialog.m_VolumeVector.elementAt(row)).getBaseVolumeInfo() instanceof VolumeInfo)
                    {
                        return( Resource.createCapacityString(
                            ((SnapshotVolumeInfo)dialog.m_VolumeVector.elementAt(row)).getExtentSize()));
                    }
                    else
                    {
                        return( "" );
                    }
                }
                else if (dialog.m_VolumeVector.elementAt(row) instanceof AccessVolumeInfo)
                {
                    return ("");
                }
            }
            else
            {
                // Column 0 shows the user-assigned label, or the ACCESS_VOLUME resource text for
                // the access volume.
                if (dialog.m_VolumeVector.elementAt(row) instanceof VolumeInfo)
                {
                    return( ((VolumeInfo)dialog.m_VolumeVector.elementAt(row)).getUserAssignedLabel() );
                }
                else if (dialog.m_VolumeVector.elementAt(row) instanceof SnapshotVolumeInfo)
                {
                    return( ((SnapshotVolumeInfo)dialog.m_VolumeVector.elementAt(row)).getUserAssignedLabel() );
                }
                else if (dialog.m_VolumeVector.elementAt(row) instanceof AccessVolumeInfo)
                {
                    return (Resource.getString("ACCESS_VOLUME"));
                }
            }
            // Reached only for a row of some other type.
            return( null );
        }

        /**
         * Adds the access volume (if not yet mapped for the selected client)
         * and the valid volumes and snapshots to the table.
         *
         * @param storageArrayInfo The storage array info.
         */
        public void reloadChoices(StorageArrayInfo storageArrayInfo)
        {
            // Reads dialog.m_StorageArrayInfo and never uses its parameter.
            AccessVolumeInfo accessVolumeInfo = dialog.m_StorageArrayInfo.getAccessVolumeInfo();
            int trueRow = 0;
            int indexNum = 1;
            int selectedRow = dialog.m_VolumeTable.getSelectedRow();
            trueRow = ((SortableTableModel)dialog.m_VolumeTable.getModel()).getTrueRowIndex(selectedRow);
            boolean addAccess = true;
            // Each mode flag is consumed here: the first reload in that mode clears it and returns
            // without changing the table.
            if (dialog.m_VolumeClient)
            {
                dialog.m_VolumeClient = false;
                return;
            }
            else if (dialog.m_UndefinedMapping)
            {
                dialog.m_UndefinedMapping = false;
                return;
            }
            else if (dialog.m_HostsCombo.getSelectedItem().toString().equals(Resource.getString("DEFINE_MAPPING_HOSTCOMBO_TOPSTRING")))
            {
                if (dialog.m_Volume == null && !dialog.m_UndefinedMapping)
                {
                    dialog.m_VolumeModel.removeVolumes();
                }
                return;
            }
            // The access volume is offered unless hasUTMMapping is true for the host or its parent
            // cluster.
            if (dialog.m_SelectedClient instanceof HostInfo)
            {
                if (((HostInfo)dialog.m_SelectedClient).hasUTMMapping(dialog.m_StorageArrayInfo))
                {
                    addAccess = false;
                }
                else
                {
                    if (((HostInfo)dialog.m_SelectedClient).getClusterInfo() != null &&
                            ((HostInfo)dialog.m_SelectedClient).getClusterInfo().hasUTMMapping(dialog.m_StorageArrayInfo))
                    {
                        addAccess = false;
                    }
                }
            }
            else if (dialog.m_SelectedClient instanceof ClusterInfo)
            {
                // For the default group, any default mapping of type 2 hides the access volume.
                if (dialog.m_SelectedClient == dialog.m_DefaultCluster)
                {
                    LunMappingInfo[] defaultMappings = LunMappingInfo.getDefaultMappings(dialog.m_StorageArrayInfo);
                    for (int j = 0; j < defaultMappings.length; j++)
                    {
                        // 2 = access volume mapping
                        if (defaultMappings[j].getMappingType() == 2)
                        {
                            addAccess = false;
                            break;
                        }
                    }
                }
                else
                {
                    // For another cluster, hasUTMMapping on the cluster or on any child host hides
                    // the access volume.
                    if (((ClusterInfo)dialog.m_SelectedClient).hasUTMMapping(dialog.m_StorageArrayInfo))
                    {
                        addAccess = false;
                    }
                    else
                    {
                        for (int i = 0; i < ((ClusterInfo)dialog.m_SelectedClient).getChildCount(dialog.m_StorageArrayInfo); i++)
                        {
                            if (((ClusterInfo)dialog.m_SelectedClient).getChild(dialog.m_StorageArrayInfo, i).hasUTMMapping(dialog.m_StorageArrayInfo))
                            {
                                addAccess = false;
                                break;
                            }
                        }
                    }
                }
            }
            if (addAccess)
            {
                // Appended first, so the access volume, when offered, is the first row.
                dialog.m_VolumeVector.addElement(accessVolumeInfo);
            }

            // Rows are appended to whatever m_VolumeVector already holds, so callers clear it
            // first.
            Vector validVolumeList = dialog.getValidVolumes();
            for (int j = 0; j < validVolumeList.size(); j++)
            {
                dialog.m_VolumeVector.addElement((VolumeInfo)validVolumeList.elementAt(j));
            }
            Vector validSnapshotList = dialog.getValidSnapshots();
            for (int j = 0; j < validSnapshotList.size(); j++)
            {
                dialog.m_VolumeVector.addElement((SnapshotVolumeInfo)validSnapshotList.elementAt(j));
            }
            validVolumeList.clear();
            validSnapshotList.clear();
            // Tells the table to redraw all rows after the additions.
            this.fireTableDataChanged();
            // Shows the no-volumes error and takes the client out of the combo when the table is
            // empty.
            dialog.checkVolumesTable();
        } // reloadChoices


        public void removeVolumes()
        {
            // Empties the rows and notifies the table.
            dialog.m_VolumeVector.removeAllElements();
            this.fireTableDataChanged();
        }

        public void setVolume()
        {
            // Replaces all rows with the caller's volume only.
            dialog.m_VolumeVector.clear();
            dialog.m_VolumeVector.addElement(dialog.m_Volume);
            this.fireTableDataChanged();
        }

        public void setVolumeForIndividualUndefinedMapping()
        {
            // Shows only the caller's volume, selecting its row, when it can still be mapped; an
            // access volume is shown without checks.
            int maxMappingsPerVolume = dialog.m_StorageArrayInfo.getFeatureParameters().getMaxMappingsPerVolume();
            dialog.m_VolumeVector.clear();
            if (dialog.m_Volume instanceof VolumeInfo)
            {
                if (((VolumeInfo)dialog.m_Volume).getPerms().getMapToLUN() && ((VolumeInfo)dialog.m_Volume).getNumMappings() < maxMappingsPerVolume)
                {
                    // setVolume clears and refills the vector, then row 0 is selected.
                    dialog.m_VolumeModel.setVolume();
                    dialog.m_VolumeTable.addRowSelectionInterval(0, 0);
                    return;
                }
            }
            else if (dialog.m_Volume instanceof SnapshotVolumeInfo)
            {
                // Snapshots need map permission, room under the mapping limit and VolumeInfo base
                // and repository volumes.
                if (((SnapshotVolumeInfo)dialog.m_Volume).getPerms().getMapToLUN() && ((SnapshotVolumeInfo)dialog.m_Volume).getNumMappings() < maxMappingsPerVolume && ((SnapshotVolumeInfo)dialog.m_Volume).getBaseVolumeInfo() instanceof VolumeInfo && ((SnapshotVolumeInfo)dialog.m_Volume).getRepositoryVolumeInfo() instanceof VolumeInfo)
                {
                    dialog.m_VolumeModel.setVolume();
                    dialog.m_VolumeTable.addRowSelectionInterval(0, 0);
                    return;
                }
            }
            else if (dialog.m_Volume instanceof AccessVolumeInfo)
            {
                dialog.m_VolumeModel.setVolume();
                dialog.m_VolumeTable.addRowSelectionInterval(0, 0);
            }
        }

        public void setVolumeForUndefinedMappings()
        {
            // Lists every mappable volume and snapshot, whatever the client, and never the access
            // volume.
            VolumeInfo[] tmpVol = dialog.m_StorageArrayInfo.getVolumeInfos();
            SnapshotVolumeInfo[] tmpSnap = dialog.m_StorageArrayInfo.getSnapshotVolumeInfos();
            int maxMappingsPerVolume = dialog.m_StorageArrayInfo.getFeatureParameters().getMaxMappingsPerVolume();
            dialog.m_VolumeVector.clear();
            for (int i = 0; i < tmpVol.length; i++)
            {
                // Uses the same permission and limit rules as getValidVolumes, without client
                // checks.
                if (tmpVol[i].getPerms().getMapToLUN() && tmpVol[i].getNumMappings() < maxMappingsPerVolume)
                {
                    dialog.m_VolumeVector.addElement(tmpVol[i]);
                }
            }
            for (int i = 0; i < tmpSnap.length; i++)
            {
                // Same snapshot rules as getValidSnapshots, without client checks.
                if (tmpSnap[i].getPerms().getMapToLUN() && tmpSnap[i].getNumMappings() < maxMappingsPerVolume &&
                tmpSnap[i].getBaseVolumeInfo() instanceof VolumeInfo && tmpSnap[i].getRepositoryVolumeInfo() instanceof VolumeInfo)
                {
                    dialog.m_VolumeVector.addElement(tmpSnap[i]);
                }
            }
            // One notification after both loops.
            this.fireTableDataChanged();
        }

    }
// **************************Inner Class******************************
    /**
     * Listener for the table model containing list of available
     * Logical Volumes.
     */
    class VolumeTableListener implements ListSelectionListener
    {
        /**
         * Runs on each selection change; getSelectedRow gives a view row, which is translated to a
         * model row before reading m_VolumeVector.
         */
        public void valueChanged(ListSelectionEvent e)
        {
            int trueRow = 0;
            int selectedRow = m_VolumeTable.getSelectedRow();
            // An empty selection clears m_SelectedVolume and returns before setEnabledButtons
            // runs.
            if (selectedRow < 0)
            {
                m_SelectedVolume = null;
                return;
            }
            // The sortable model maps the view row back to the index in m_VolumeVector.
            trueRow = ((SortableTableModel)m_VolumeTable.getModel()).getTrueRowIndex(selectedRow);
            m_SelectedVolume = m_VolumeVector.elementAt(trueRow);

            // Keeps Add enabled only for a valid single selection.
            setEnabledButtons();
        }
    }
// **************************Inner Class******************************
    /**
     *  The ComboBoxListener class is added to the Hosts combo box
     *  It allows the logical volume table to be populated with volumes which have not
     *  been mapped to the specific host or cluster that is selected in this combo.
     */
    class ComboBoxListener implements ItemListener
    {
        /**
         * JComboBox reports a change as a DESELECTED and a SELECTED event, and this handler
         * ignores the state, so its work runs for both.
         */
        public void itemStateChanged(ItemEvent e)
        {
            ManagementObjectReference refValue = null;
            // The first event after the placeholder was inserted moves the selection to it once;
            // the nested setSelectedIndex runs this handler again.
            if (m_TopStringAdded && m_FirstComeIn)
            {
                m_FirstComeIn = false;
                m_HostsCombo.setSelectedIndex(0);
            }

            // First we need to reset the host combo box index position
            if (m_HostsComboDeleted)
            {
                m_HostsCombo.setSelectedIndex(0);
                m_HostsComboDeleted = false;
            }
            // See if user selected Default Group - if so, assign m_SelectedClient the value of m_DefaultCluster
            if (m_HostsCombo.getSelectedItem() == m_DefaultCluster)
            {
                m_SelectedClient = m_DefaultCluster;
            }
            else
            {
                // Not the default group: take the reference of the selected cluster or host
                if (m_HostsCombo.getSelectedItem() instanceof ClusterInfo)
                {
                    refValue = ((ClusterInfo)m_HostsCombo.getSelectedItem()).getReference();
                }
                else if (m_HostsCombo.getSelectedItem() instanceof HostInfo)
                {
                    refValue = ((HostInfo)m_HostsCombo.getSelectedItem()).getReference();
                }
            }
            // Index 0 is the default group, so m_SelectedClient falls back to it when nothing
            // matches: with the placeholder selected, refValue is null and the default group
            // results.
            for (int i = 0; i < m_HostsVector.size(); i++)
            {
                if (m_HostsVector.elementAt(i) == m_DefaultCluster)
                {
                    m_SelectedClient = m_DefaultCluster;
                }
                else if (m_HostsVector.elementAt(i) instanceof ClusterInfo)
                {
                    if (refValue != null)
                    {
                        if (refValue.equals(((ClusterInfo)m_HostsVector.elementAt(i)).getReference()))
                        {
                            m_SelectedClient = (ClusterInfo)m_HostsVector.elementAt(i);
                            break;
                        }
                    }
                }
                else if (m_HostsVector.elementAt(i) instanceof HostInfo)
                {
                    if (refValue != null)
                    {
                        if (refValue.equals(((HostInfo)m_HostsVector.elementAt(i)).getReference()))
                        {
                            m_SelectedClient = (HostInfo)m_HostsVector.elementAt(i);
                            break;
                        }
                    }
                }
            }
            // Rebuilds the LUN list for the newly resolved client, emptying it for the
            // placeholder.
            setLunComboBoxValue();

            // Now clear any selections and repopulate volume table
            m_VolumeTable.clearSelection();
            // Only the normal mode empties and refills the table here.
            if (!m_VolumeClient && !m_UndefinedMapping)
            {
                m_VolumeModel.removeVolumes();
                m_VolumeModel.reloadChoices(m_StorageArrayInfo);
            }
            // With a volume given, the placeholder shows that volume alone; a real client selects
            // it in the list if present.
            if (m_Volume != null)
            {
                if (m_HostsCombo.getSelectedItem() != null
                    && m_HostsCombo.getSelectedItem().toString().equals(Resource.getString("DEFINE_MAPPING_HOSTCOMBO_TOPSTRING")))
                {
                    m_VolumeModel.setVolumeForIndividualUndefinedMapping();
                }
                else
                {
                    findVolumeElement(m_Volume);
                }
            }
            // In undefined-mappings mode, the placeholder lists every mappable volume and
            // snapshot.
            if (m_IsUndefinedMapping)
            {
                if (m_HostsCombo.getSelectedItem() != null)
                {
                    if (m_HostsCombo.getSelectedItem().toString().equals(Resource.getString("DEFINE_MAPPING_HOSTCOMBO_TOPSTRING")))
                    {
                        m_VolumeModel.setVolumeForUndefinedMappings();
                    }
                }
            }
            // Adjust initial state of buttons based on values in combo boxes
            setEnabledButtons();
        }
    }
}
