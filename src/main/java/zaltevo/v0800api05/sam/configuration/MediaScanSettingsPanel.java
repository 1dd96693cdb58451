/*
 * Builds the settings panel for background media scan: a check box for the scan itself, two
 * grouped radio buttons choosing scan with or without redundancy check, and a wrapped read-only
 * explanation text. The radio buttons are enabled only while the check box is ticked; the panel
 * listens to the check box and re-syncs them on each action. The getters read the widgets
 * directly, so they report what the user has set, not the values passed in. updateValues and
 * initializeValues load new values and use a programmatic click so the same listener keeps the
 * enable state in step.
 */
package zaltevo.v0800api05.sam.configuration;

import zaltevo.v0800api05.sam.util.TextAreaNoFocus;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class MediaScanSettingsPanel extends JPanel implements ActionListener
{
    public MediaScanSettingsPanel(boolean isMediaScanEnabled, boolean isRedundancyCheckEnabled, int samediascansetting)
    {
        m_MediaScanEnabled = isMediaScanEnabled;
        m_RedundancyCheckEnabled = isRedundancyCheckEnabled;
        m_SAMediaScanSetting = samediascansetting;
        buildPanel();
    }

    /**
     * Registered only on the media scan check box, so every event here means its state changed;
     * the radio buttons keep their selection while disabled.
     */
    public void actionPerformed(ActionEvent event)
    {
        m_WithRedundancyCheck.setEnabled(m_MediaScanCBox.isSelected());
        m_WithoutRedundancyCheck.setEnabled(m_MediaScanCBox.isSelected());
    }

    private void buildPanel()
    {
        GridBagLayout gridbag = new GridBagLayout();
        ButtonGroup group = new ButtonGroup();
        TextAreaNoFocus staticText = new TextAreaNoFocus();

        setLayout(gridbag);

        m_MediaScanCBox = new JCheckBox(Resource.getString("VOLUME_PROP_BACKGROUND_SCAN"), m_MediaScanEnabled);
        m_MediaScanCBox.setMnemonic(Resource.getChar("VOLUME_PROP_BACKGROUND_SCAN_MNEMONIC"));
        GridBagConstraints constraints = new GridBagConstraints();
        // Each component takes the rest of its row (gridwidth REMAINDER), so the check box, both
        // radio buttons and the text stack vertically.
        constraints.gridx = GridBagConstraints.RELATIVE;
        constraints.weightx = 0.010;
        constraints.weighty = 0.0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.insets = new Insets(13, 20, 1, 20);
        gridbag.setConstraints(m_MediaScanCBox, constraints);
        this.add(m_MediaScanCBox);

        m_WithRedundancyCheck = new JRadioButton(Resource.getString("VOLUME_PROP_WITH_CHECK"));
        m_WithRedundancyCheck.setMnemonic(Resource.getChar("VOLUME_PROP_WITH_CHECK_MNEMONIC"));
        constraints = new GridBagConstraints();
        constraints.gridx = GridBagConstraints.RELATIVE;
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;
        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        // The 40-pixel left inset indents the radio buttons under the check box; the without-check
        // button below reuses these same constraints.
        constraints.insets = new Insets(1, 40, 1, 20);
        gridbag.setConstraints(m_WithRedundancyCheck, constraints);
        this.add(m_WithRedundancyCheck);

        m_WithoutRedundancyCheck = new JRadioButton(Resource.getString("VOLUME_PROP_WITHOUT_CHECK"));
        m_WithoutRedundancyCheck.setMnemonic(Resource.getChar("VOLUME_PROP_WITHOUT_CHECK_MNEMONIC"));
        gridbag.setConstraints(m_WithoutRedundancyCheck, constraints);
        this.add(m_WithoutRedundancyCheck);

        // Exactly one radio button is selected before both join the group, so the group starts
        // with that choice.
        if (m_RedundancyCheckEnabled)
        {
            m_WithRedundancyCheck.setSelected(true);
        }
        else
        {
            m_WithoutRedundancyCheck.setSelected(true);
        }

        //--- Now create the button group and add the radio buttons
        group.add(m_WithRedundancyCheck);
        group.add(m_WithoutRedundancyCheck);

        //--- The radio buttons are enabled only while media scan is selected
        m_WithRedundancyCheck.setEnabled(m_MediaScanCBox.isSelected());
        m_WithoutRedundancyCheck.setEnabled(m_MediaScanCBox.isSelected());

        //--- Now add a listener to the media scan check box so that the
        //--- radio buttons reflect the correct enabled state
        m_MediaScanCBox.addActionListener(this);

        //--- Build the static text string information
        constraints = new GridBagConstraints();
        constraints.gridx = GridBagConstraints.RELATIVE;
        constraints.weightx = 1.0;
        // The text is the only component with vertical weight and fill BOTH, so it takes any extra
        // space in the panel.
        constraints.weighty = 1.0;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.insets = new Insets(21, 20, 11, 20);
        gridbag.setConstraints(staticText, constraints);
        this.add(staticText);

        //--- Build the info string, with the extra text when the array media scan setting is 0
        String format1 = Resource.getString("VOLUME_PROP_STATIC_TEXT");
        if ( m_SAMediaScanSetting == 0 )
        {
            format1 = format1 + Resource.getString("VOLUME_PROP_STATIC_TEXT2");
        }

        staticText.setText(format1);
        staticText.setLineWrap(true);
        staticText.setWrapStyleWord(true);
        staticText.setEditable(false);
        staticText.setBackground(getBackground());
        staticText.setFont(m_MediaScanCBox.getFont());
        staticText.setSize(getPreferredSize());
        // Disabled and non-editable so it cannot be edited, while the black disabled text colour
        // and the panel's background make it read like a label.
        staticText.setDisabledTextColor(new Color(0x000000));
        staticText.setEnabled(false);
    }

    public boolean getMediaScanEnabled()
    {
        return m_MediaScanCBox.isSelected();
    }

    /**
     * Returns the with-check button's state even when the scan box is unticked, since the disabled
     * buttons keep their selection.
     */
    public boolean getRedundancyCheckEnabled()
    {
        return m_WithRedundancyCheck.isSelected();
    }

    public void initializeValues()
    {
        // Both values false: the without-check button is selected and the scan box ends up
        // unticked, which disables the radio buttons.
        updateValues(INIT_VALUE, INIT_VALUE);
    }

    public void updateValues(boolean isMediaScanEnabled, boolean isRedundancyCheckEnabled)
    {
        m_MediaScanEnabled = isMediaScanEnabled;
        m_RedundancyCheckEnabled = isRedundancyCheckEnabled;

        if (m_RedundancyCheckEnabled)
        {
            m_WithRedundancyCheck.setSelected(true);
        }
        else
        {
            m_WithoutRedundancyCheck.setSelected(true);
        }

        //--- Click the media scan box only when it doesn't match the value we're trying to set,
        //--- so that the listener also updates the radio buttons
        if (m_MediaScanEnabled != m_MediaScanCBox.isSelected())
        {
            // doClick toggles the box and fires its action listeners, so one click turns the
            // current state into the requested one and actionPerformed updates the radio buttons;
            // e.g. box ticked, false requested: the click unticks it and both radio buttons become
            // disabled.
            m_MediaScanCBox.doClick();
        }
    }

    private static final boolean INIT_VALUE = false;

    private boolean m_MediaScanEnabled;
    private boolean m_RedundancyCheckEnabled;
	/**
	 * Read only in buildPanel, to choose the explanation text.
	 */
	private int m_SAMediaScanSetting; 

    private JCheckBox m_MediaScanCBox;
    private JRadioButton m_WithRedundancyCheck;
    private JRadioButton m_WithoutRedundancyCheck;

}
