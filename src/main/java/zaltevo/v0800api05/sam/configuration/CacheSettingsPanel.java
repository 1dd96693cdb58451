/*
 * Builds a Swing panel with checkboxes for read caching, write caching, write-cache mirroring and
 * caching without batteries, plus a spin box for a multiplier, and reports the user's choices
 * through getters that read the widgets directly. The constructor stores the incoming values in
 * fields and then calls buildPanel, which lays out each row through addJCheckBox, shows a marker
 * icon beside each feature flagged as not active, and shows the legend only when at least one
 * marker is visible. The write-cache checkbox drives the enabled state of the mirroring and
 * no-battery checkboxes through actionPerformed. updateValues and initializeValues later push new
 * values into the same widgets.
 */
package zaltevo.v0800api05.sam.configuration;

import zaltevo.v0711api02.sam.SpinBox;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

// ============================================================================
//    This class handles the configuration of the Cache Settings.
//
// ============================================================================
public class CacheSettingsPanel extends JPanel implements ActionListener  {

    // Initialization settings for the Cache Settings panel
    private static final boolean INIT_BOOL               = false;
    /**
     * Together with INIT_BOOL and INIT_VAL, these are the values initializeValues passes to
     * updateValues: every checkbox cleared, the multiplier set to 0, and every not-active flag
     * false, so no marker icon and no legend are shown.
     */
    private static final boolean INIT_ACTIVE            = false;
    private static final int     INIT_VAL            = 0;

    // Flags for the settings
    private boolean		m_ReadCacheEnabled;
    /**
     * These flags hold the values last passed to the constructor or to updateValues, not what the
     * user has since ticked, so the public getters read the checkboxes instead of these fields.
     */
    private boolean		m_WriteCacheEnabled;
    private boolean             m_WriteCacheMirroring;
    private boolean             m_WriteCacheNoBattery;
    private boolean             m_ReadCacheNotActive;
    private boolean             m_WriteCacheNotActive;
    private boolean             m_MirrorNotActive;

    /**
     * m_MaxMultiplier is read only while building, where it becomes the spin box's upper bound and
     * the number shown in the label text; updateValues does not change it.
     */
    private int 		m_Multiplier;
    private int 		m_MaxMultiplier;

    // Labels & buttons for the Cache Properties panel.
    private JCheckBox 		m_ReadCacheCBox;
    private JCheckBox 		m_WriteCacheCBox;
    private JCheckBox 		m_WriteCacheMirroringCBox;
    private JCheckBox 		m_WriteCacheNoBatteryCBox;


    private JLabel 		m_LegendLabel;
    /**
     * Marker icons that sit to the right of the read, write and mirroring checkboxes; the
     * no-battery row has no marker.
     */
    private JLabel 		m_ReadCacheNotActiveIcon;
    private JLabel 		m_WriteCacheNotActiveIcon;
    private JLabel 		m_MirrorNotActiveIcon;

    /**
     * Created at the end of buildPanel, so getMultiplier and updateValues only work after
     * construction has finished.
     */
    private SpinBox		m_MultiplierSpinBox;

    // =======================================================================
    //     The constructor for the CacheSettingsPanel.
    // =======================================================================
    public CacheSettingsPanel (
        boolean readCacheEnabled,
        boolean writeCacheEnabled,
        boolean writeCacheMirroring,
        boolean writeCacheNoBattery,
        int multiplier,
        int maxMultiplier,
        boolean readCacheNotActive,
        boolean writeCacheNotActive,
        boolean mirrorNotActive) {
		
        // These assignments must come before buildPanel, because buildPanel reads these fields to
        // set the initial selections, the icon visibility and the spin box range.
        m_ReadCacheEnabled          = readCacheEnabled;
        m_WriteCacheEnabled         = writeCacheEnabled;
        m_WriteCacheMirroring       = writeCacheMirroring;
        m_WriteCacheNoBattery       = writeCacheNoBattery;
        m_ReadCacheNotActive        = readCacheNotActive;
        m_WriteCacheNotActive       = writeCacheNotActive;
        m_MirrorNotActive           = mirrorNotActive;
        m_Multiplier                = multiplier;
        m_MaxMultiplier             = maxMultiplier;

        // Create the Cache Panel
        buildPanel();
    }
	
    // =======================================================================
    //     method handles ActionEvents
    // =======================================================================
    public void actionPerformed(ActionEvent e) {
        // update the state of the mirroring checkbox based on actions by the user
        // Specifically, if the user disables write caching, disable the mirroring checkbox.
        // If the user enables write caching, enable the mirroring checkbox.
        m_WriteCacheMirroringCBox.setEnabled(m_WriteCacheCBox.isSelected());
        // This is registered only on the write-cache checkbox, so both dependent checkboxes are
        // enabled exactly when write caching is ticked. Their selection is kept when they are
        // disabled, so the getters can still return true for a greyed-out box.
        m_WriteCacheNoBatteryCBox.setEnabled(m_WriteCacheCBox.isSelected());
    }

    // =========================================================================
    //     This module adds a checkbox to a panel with the specified parameters.
    // =========================================================================
    private JCheckBox addJCheckBox(String string, boolean bool, JLabel iconLabel, boolean top_space) {
        // The checkbox and its optional icon go in their own GridBagLayout sub-panel, which forms
        // one full-width row of this panel; the new checkbox is returned so the caller can keep it
        // and set its mnemonic. The cast to GridBagLayout at the end needs buildPanel to have set
        // this panel's layout first.
        GridBagConstraints c = new GridBagConstraints();
        // Create a panel for the checkbox within the panel
        Container thisPanel=new JPanel(new GridBagLayout());

        // add labels/icons to the panels
        JCheckBox cbox    = new JCheckBox(Resource.getString(string), bool);

        // Create constraints so that they stretch across this panel
        c = new GridBagConstraints();
        c.gridx      = GridBagConstraints.RELATIVE;
        c.weightx    = 0.01;
        c.weighty    = 0.0;
        c.fill       = GridBagConstraints.HORIZONTAL;
        // RELATIVE width leaves the last cell of the sub-panel's row for the icon. The icon's
        // weight of 1.0 against the checkbox's 0.01 means the icon column takes nearly all extra
        // width, which keeps the checkbox pressed to the left.
        c.gridwidth  = GridBagConstraints.RELATIVE;
        ((GridBagLayout)thisPanel.getLayout()).setConstraints(cbox,c);
        thisPanel.add(cbox);

        // Add the Legend Label to the right of the checkbox.
        if (iconLabel != null) {
            iconLabel.setIcon (Resource.getIcon(getClass(), "ICON_VOL_PROP_LEGEND"));
            // Create constraints so that it's ragged right.
            c = new GridBagConstraints();
            c.gridx    = GridBagConstraints.RELATIVE;
            c.weightx  = 1.0;
            c.weighty  = 0.0;
            c.fill     = GridBagConstraints.HORIZONTAL;
            c.anchor   = GridBagConstraints.WEST;
            c.gridwidth = GridBagConstraints.REMAINDER;
            ((GridBagLayout)thisPanel.getLayout()).setConstraints(iconLabel,c);
            thisPanel.add(iconLabel);
            // The icon starts hidden; buildPanel and updateValues show it according to the
            // matching not-active flag.
            iconLabel.setVisible(false);
        }

        // Create constraints so that the subpanel stretches across the panel.
        c = new GridBagConstraints();
        c.gridx      = GridBagConstraints.RELATIVE;
        c.weightx    = 0.01;
        c.weighty    = 0.0;
        c.fill       = GridBagConstraints.HORIZONTAL;
        c.gridwidth  = GridBagConstraints.REMAINDER;
        // Insets are top, left, bottom, right. Only the first row asks for the extra space, so it
        // gets a 13-pixel gap above it while later rows are 1 pixel apart, and every row is
        // indented 20 pixels on both sides.
        if (top_space)
          c.insets   = new Insets (13, 20, 1, 20);
        else
          c.insets   = new Insets (1, 20, 1, 20);
        ((GridBagLayout)this.getLayout()).setConstraints(thisPanel,c);
        this.add(thisPanel);
        return (cbox);
    }


    // =========================================================================
    //     This module builds a panel for the Cache Settings.
    // =========================================================================
    private void buildPanel () {

        // One slot for MessageFormat, filled later with the maximum multiplier.
        Object[] argStart = new Object[1];

        GridBagConstraints	c = new GridBagConstraints();
        // Create the Cache Settings Panel
        GridBagLayout 	gbl = new GridBagLayout();
        // This must come before the first addJCheckBox call, which casts this panel's layout to
        // GridBagLayout.
        this.setLayout(gbl);

        /////
        // Read Cache Settings
        /////
        m_ReadCacheNotActiveIcon = new JLabel();
        // Each REMAINDER row is placed below the previous one, so the order of these calls sets
        // the order of the rows: read, write, mirroring, no battery, then the legend and the
        // multiplier row.
        m_ReadCacheCBox=addJCheckBox ("VOLUME_CACHE_ENABLE_READ", m_ReadCacheEnabled, m_ReadCacheNotActiveIcon, true);
        m_ReadCacheCBox.setMnemonic (Resource.getChar("VOLUME_CACHE_ENABLE_READ_MNEMONIC"));

        /////
        // Write Cache Settings
        /////
        m_WriteCacheNotActiveIcon = new JLabel();
        m_WriteCacheCBox=addJCheckBox ("VOLUME_CACHE_ENABLE_WRITE", m_WriteCacheEnabled, m_WriteCacheNotActiveIcon, false);
        m_WriteCacheCBox.setMnemonic (Resource.getChar("VOLUME_CACHE_ENABLE_WRITE_MNEMONIC"));

        /////
        // Cache Mirror Settings
        /////
        m_MirrorNotActiveIcon = new JLabel();
        // The mirroring and no-battery checkboxes are enabled or disabled from the write-cache
        // checkbox once all rows exist.
        m_WriteCacheMirroringCBox=addJCheckBox ("VOLUME_CACHE_WITH_MIRRORING", m_WriteCacheMirroring, m_MirrorNotActiveIcon, false);
        m_WriteCacheMirroringCBox.setMnemonic (Resource.getChar("VOLUME_CACHE_WITH_MIRRORING_MNEMONIC"));

        /////
        // Cache No Battery Settings
        /////
        m_WriteCacheNoBatteryCBox=addJCheckBox ("VOLUME_CACHE_WITHOUT_BATTERIES", m_WriteCacheNoBattery, null, false);
        m_WriteCacheNoBatteryCBox.setMnemonic (Resource.getChar("VOLUME_CACHE_NO_BATTERIES_MNEMONIC"));
        /////
        // Legend Information
        /////

        // Create Legend label.
        m_LegendLabel = new JLabel (Resource.getString("VOLUME_PROP_LEGEND"));
        m_LegendLabel.setIcon(Resource.getIcon(getClass(), "ICON_VOL_PROP_LEGEND"));
        // Hidden until the not-active flags below have been checked.
        m_LegendLabel.setVisible(false);

        // Create constraints so that the legend stretches across the panel
        // and is ragged right.
        c = new GridBagConstraints();
        c.gridx      = GridBagConstraints.RELATIVE;
        c.weightx    = 0.01;
        c.weighty    = 0.0;
        c.anchor     = GridBagConstraints.WEST;
        c.fill       = GridBagConstraints.HORIZONTAL;
        c.gridwidth  = GridBagConstraints.REMAINDER;
        c.insets     = new Insets (1, 20, 1, 20);
        gbl.setConstraints(m_LegendLabel,c);
        this.add(m_LegendLabel);

        /////
        // Automatically disable unsupported features
        /////

        if (m_ReadCacheNotActive == true)
	    m_ReadCacheNotActiveIcon.setVisible(true);
        else
	    m_ReadCacheNotActiveIcon.setVisible(false);

        // Each marker icon shows exactly when its not-active flag is true. For example, write true
        // and the others false shows only the write-cache marker, and the legend below becomes
        // visible.
        if (m_WriteCacheNotActive == true)
	    m_WriteCacheNotActiveIcon.setVisible(true);
        else
	    m_WriteCacheNotActiveIcon.setVisible(false);

        if (m_MirrorNotActive == true)
	    m_MirrorNotActiveIcon.setVisible(true);
        else
	    m_MirrorNotActiveIcon.setVisible(false);

        // Remove the Legend if not needed.
        if ((m_ReadCacheNotActive == true) ||
            (m_WriteCacheNotActive == true) ||
            (m_MirrorNotActive == true))
            m_LegendLabel.setVisible(true);
        else
            m_LegendLabel.setVisible(false);

        // Make sure the Mirroring checkbox is of the correct state.
        m_WriteCacheMirroringCBox.setEnabled (m_WriteCacheCBox.isSelected());
        // The listener is attached only at the end of buildPanel, and setting the initial
        // selection fires no action, so the dependent checkboxes need their starting enabled state
        // set here by hand.
        m_WriteCacheNoBatteryCBox.setEnabled (m_WriteCacheCBox.isSelected());

        // Create the SpinBox for the multiplier.
        m_MultiplierSpinBox = new SpinBox ();
        // The allowed range is 0 to the given maximum with a step of 1, and at most 5 characters
        // can be typed.
        m_MultiplierSpinBox.setMinimum(0);
        m_MultiplierSpinBox.setMaximum(m_MaxMultiplier);
        m_MultiplierSpinBox.setPosition(m_Multiplier);
        m_MultiplierSpinBox.setIncrement(1);
        m_MultiplierSpinBox.setMaximumLength(5);

        // Add the multiplier Spin box setting.
        c              = new GridBagConstraints();
        c.gridx        = GridBagConstraints.RELATIVE;
        c.weightx      = 0.0;
        c.weighty      = 0.0;
        c.fill         = GridBagConstraints.NONE;
        c.anchor       = GridBagConstraints.WEST;
        // RELATIVE width leaves the rest of the row for the label added next, so the spin box and
        // its label share one line.
        c.gridwidth    = GridBagConstraints.RELATIVE;
        c.insets	   = new Insets (15, 20, 13, 0);
        gbl.setConstraints(m_MultiplierSpinBox, c);
        this.add(m_MultiplierSpinBox);

        // Add the multiplier Label.
        argStart[0] = Integer.toString(m_MaxMultiplier);
        // The maximum is passed as a String, so MessageFormat inserts its digits unchanged; for a
        // maximum of 16 the placeholder becomes "16".
        JLabel multLabel = new JLabel (MessageFormat.format(Resource.getString("VOLUME_PROP_CACHE_MULTIPLIER"), argStart));
        c              = new GridBagConstraints();
        c.gridx        = GridBagConstraints.RELATIVE;
        c.weightx      = 0.01;
        c.weighty      = 0.0;
        c.anchor       = GridBagConstraints.WEST;
        c.fill         = GridBagConstraints.HORIZONTAL;
        c.gridwidth    = GridBagConstraints.REMAINDER;
        c.insets	   = new Insets (15, 5, 13, 20);
        gbl.setConstraints(multLabel, c);
        this.add(multLabel);

        // Add listener for the disabling of the mirroring checkbox.
        m_WriteCacheCBox.addActionListener (this);
    }

    // =======================================================================
    public int getMultiplier () {
        // Reads the spin box's current value, so it reflects user edits rather than m_Multiplier.
        int i =  m_MultiplierSpinBox.getValue();
        return i;
    }
    // =======================================================================
    public boolean getReadCacheEnabled () {
        return (m_ReadCacheCBox.isSelected());
    }

    // =======================================================================
    public boolean getWriteCacheEnabled () {
        return (m_WriteCacheCBox.isSelected());
    }

    // =======================================================================
    public boolean getWriteCacheMirroringEnabled () {
        return (m_WriteCacheMirroringCBox.isSelected());
    }

    // =======================================================================
    public boolean getWriteCacheNoBatteryEnabled () {
        return (m_WriteCacheNoBatteryCBox.isSelected());
    }

    // =======================================================================
    //     Resets the panel to its initial values.
    // =======================================================================
    public void initializeValues () {
	
        // The four booleans clear the checkboxes, the multiplier goes to 0, and the three
        // INIT_ACTIVE values are stored as the not-active flags, hiding every marker and the
        // legend.
        updateValues (INIT_BOOL,INIT_BOOL, INIT_BOOL, INIT_BOOL, INIT_VAL,
                INIT_ACTIVE, INIT_ACTIVE, INIT_ACTIVE );
    }
    // =======================================================================
    //    Updates the stored and displayed settings.
    // =======================================================================
    public void updateValues (boolean readCacheEnabled,
                              boolean writeCacheEnabled,
                              boolean writeCacheMirroring,
                              boolean writeCacheNoBattery,
                              int     multValue,
                              boolean readActive,
                              boolean writeActive,
                              boolean mirroringActive ) {

        // Update member values
        m_ReadCacheEnabled = readCacheEnabled;
        // The three flags passed as readActive, writeActive and mirroringActive are stored as the
        // not-active flags, so passing true shows the matching marker icon.
        m_WriteCacheEnabled = writeCacheEnabled;
        m_WriteCacheMirroring = writeCacheMirroring;
        m_WriteCacheNoBattery = writeCacheNoBattery;
        m_ReadCacheNotActive = readActive;
        m_WriteCacheNotActive = writeActive;
        m_MirrorNotActive = mirroringActive;
        m_Multiplier = multValue;

        // Update displayed values
        m_ReadCacheCBox.setSelected (m_ReadCacheEnabled);

        // Simulate a button click for the write cache so that the action listener is called.
        if (m_WriteCacheEnabled != m_WriteCacheCBox.isSelected())
            m_WriteCacheCBox.doClick();

        // These are set after the write-cache click, so the dependent checkboxes already have
        // their new enabled state; their selection is applied even if they have just been
        // disabled.
        m_WriteCacheMirroringCBox.setSelected (m_WriteCacheMirroring);
        m_WriteCacheNoBatteryCBox.setSelected (m_WriteCacheNoBattery);

        // The multiplier is set on the spin box, whose range still comes from the maximum given at
        // construction.
        m_MultiplierSpinBox.setPosition(m_Multiplier);

        // Repeats the marker and legend logic from buildPanel so the display matches the newly
        // stored flags.
        if (m_ReadCacheNotActive == true)
            m_ReadCacheNotActiveIcon.setVisible(true);
        else
            m_ReadCacheNotActiveIcon.setVisible(false);

        if (m_WriteCacheNotActive == true)
            m_WriteCacheNotActiveIcon.setVisible(true);
        else
            m_WriteCacheNotActiveIcon.setVisible(false);

        if (m_MirrorNotActive == true)
            m_MirrorNotActiveIcon.setVisible(true);
        else
            m_MirrorNotActiveIcon.setVisible(false);

        // Remove the Legend if not needed.
        if ((m_ReadCacheNotActive == true) ||
            (m_WriteCacheNotActive == true) ||
            (m_MirrorNotActive == true))
            m_LegendLabel.setVisible(true);
        else
            m_LegendLabel.setVisible(false);
    }
}
