/*
 * Builds a vertically stacked Swing panel that shows a repository's available and used capacity, a
 * spin box for the warning threshold percentage, and two radio buttons choosing what fails when
 * the repository is full. The package-private constructor does all the layout from the values
 * passed in. The spin box reports changes through stateChanged, which copies its value into a
 * field that getRepositoryPercentFull returns. getRepositoryFullPolicy turns the selected radio
 * button back into a new RepositoryFullPolicy.
 */
package zaltevo.v0800api05.sam.configuration;

import zaltevo.v0711api02.sam.SpinBox;
import zaltevo.v0800api05.sam.volume.CapacityConverter;
import zaltevo.v0711api02.symbol.RepositoryFullPolicy;

import java.awt.Dimension;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class CapacitySettingsPanel extends JPanel implements ChangeListener
{
    // fixed widths/heights/point sizes/etc...

    private static final int SPINBOX_WIDTH                 =  60;
    /**
     * The threshold spin box is fixed at 60 pixels wide and accepts at most three characters,
     * which is enough for the maximum of 100.
     */
    private static final int SPINBOX_MAX_CHARACTERS        =   3;

    private static final int THRESHOLD_WARN_PERCENTAGE_MIN =   1;
    private static final int THRESHOLD_WARN_PERCENTAGE_MAX = 100;

    private static final int COMPONENT_SPACING_4  =   4;
    private static final int COMPONENT_SPACING_8  =   8;
    private static final int COMPONENT_SPACING_16 =  16;

    // private panel members

    private JRadioButton m_FailSnapshotJRadioButton            = new JRadioButton();
    private JRadioButton m_FailBaseJRadioButton                = new JRadioButton();

    /**
     * Limited to 1 through 100 in the constructor; its changes reach m_ThresholdWarning only
     * through stateChanged.
     */
    private SpinBox      m_ThresholdWarningPercentageSpinner   = new SpinBox();

    private JLabel       m_ThresholdWarningLabel               = new JLabel();

    // private non-panel members

    private int          m_ThresholdWarning; 
    
    
    /**
     * Every row is a horizontal Box ending in glue, which pushes its content to the left inside
     * the vertical BoxLayout. Top to bottom, the panel shows available capacity, capacity used, a
     * 16-pixel gap, the threshold label and spin box, a 16-pixel gap, the repository-full label
     * and its two radio buttons, and an 8-pixel gap.
     */
    CapacitySettingsPanel(long availableCapacity, long usedCapacity, int lowCapacityThreshold, RepositoryFullPolicy fullPolicy)
    {
        // panel declarations

        JLabel            capacityLabel;
        JLabel            notificationLabel;
        JLabel            repositoryLabel;
        JLabel            thresholdLabel;

        CapacityConverter converter;

        JPanel            usedCapacityPanel;        
        Box               fullWarningPercentageBox;
        JLabel            extraLabel;

        Object[]          messageArguments;
        

        // sub-panels / components

        JPanel fullFailurePanel;
        
        // layout panel controls
        
        capacityLabel     = new JLabel();
        notificationLabel = new JLabel();
        repositoryLabel   = new JLabel();

        converter = new CapacityConverter();
        
        usedCapacityPanel          = new JPanel();
        fullWarningPercentageBox   = new Box(BoxLayout.X_AXIS);
        extraLabel                 = new JLabel(Resource.getString("SS_CARD_5_PERCENT_FULL_LABEL"));

        fullFailurePanel = new JPanel();
        
        thresholdLabel = new JLabel(Resource.getString("SS_CARD_5_THRESHOLD_WARN_PARAM_LABEL"));
        
        ButtonGroup buttonGroup = new ButtonGroup();
        Box        hbox;
        
        // panel parameters
        
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setBorder(BorderFactory.createEmptyBorder(15, 18, 10, 18));

        // capacity label and usage
        
        usedCapacityPanel.setLayout(new BoxLayout(usedCapacityPanel, BoxLayout.Y_AXIS));

        hbox = new Box(BoxLayout.X_AXIS);
        
        messageArguments    = new Object[1];
        // The available capacity is passed to CapacityConverter as a ready-made string, so
        // MessageFormat inserts it without applying its own number formatting.
        messageArguments[0] = CapacityConverter.convertToString(availableCapacity, 1);
        
        capacityLabel.setText(MessageFormat.format(Resource.getString("CAPACITY_AVAILABLE_CAPACITY"), messageArguments));

        hbox.add(capacityLabel);
        hbox.add(Box.createHorizontalGlue());

        usedCapacityPanel.add(hbox);
        usedCapacityPanel.add(Box.createVerticalStrut(COMPONENT_SPACING_4));

        hbox = new Box(BoxLayout.X_AXIS);

        messageArguments    = new Object[2];
        // The percentage is truncated, not rounded. For example, 250 used of 1000 available gives
        // 25.0 and the text "25", while 999 of 1000 gives 99.9 and the text "99".
        messageArguments[0] = Integer.toString((int)(((double)usedCapacity / (double)availableCapacity) * 100.0));
        messageArguments[1] = converter.convertToString(usedCapacity, 1);

        notificationLabel.setText(MessageFormat.format(Resource.getString("CAPACITY_CAPACITY_USED"), messageArguments));

        hbox.add(notificationLabel);
        hbox.add(Box.createHorizontalGlue());

        usedCapacityPanel.add(hbox);
        
        add(usedCapacityPanel);

        // add separator in between them

        add(Box.createVerticalStrut(COMPONENT_SPACING_16));
        
        // ++++++++++++++++++++++++++++++++++++++++++++
        
        m_FailSnapshotJRadioButton.setText(Resource.getString("RADIOBUTTON_FAIL_SNAPSHOT"));
        m_FailBaseJRadioButton.setText(Resource.getString("RADIOBUTTON_FAIL_BASE"));

        // The cached threshold starts at the caller's value, so getRepositoryPercentFull returns
        // it unchanged if the user never touches the spin box.
        m_ThresholdWarning = lowCapacityThreshold;

        fullFailurePanel.setLayout(new BoxLayout(fullFailurePanel, BoxLayout.Y_AXIS));

        // radio button group

        buttonGroup.add(m_FailSnapshotJRadioButton);
        buttonGroup.add(m_FailBaseJRadioButton);

        // set mnemonic

        m_FailSnapshotJRadioButton.setMnemonic(Resource.getChar("RADIOBUTTON_FAIL_SNAPSHOT_MNEMONIC"));
        m_FailBaseJRadioButton.setMnemonic(Resource.getChar("RADIOBUTTON_FAIL_BASE_MNEMONIC"));
        
        // full warning percentage layout

        m_ThresholdWarningPercentageSpinner.setMinimum(THRESHOLD_WARN_PERCENTAGE_MIN);
        m_ThresholdWarningPercentageSpinner.setMaximum(THRESHOLD_WARN_PERCENTAGE_MAX);
        m_ThresholdWarningPercentageSpinner.setMaximumLength(SPINBOX_MAX_CHARACTERS);
        // With the text field disabled, the value can change only through the spin box's step
        // controls.
        m_ThresholdWarningPercentageSpinner.setValueTextFieldEnabled(false);
        m_ThresholdWarningPercentageSpinner.setPosition(m_ThresholdWarning);
        // Setting the minimum, preferred and maximum sizes to the same 60-pixel width stops
        // BoxLayout from stretching the spin box across the row.
        m_ThresholdWarningPercentageSpinner.setMinimumSize(new Dimension(SPINBOX_WIDTH, m_ThresholdWarningPercentageSpinner.getMinimumSize().height));
        m_ThresholdWarningPercentageSpinner.setPreferredSize(m_ThresholdWarningPercentageSpinner.getMinimumSize());
        m_ThresholdWarningPercentageSpinner.setMaximumSize(m_ThresholdWarningPercentageSpinner.getPreferredSize());

        // Registered after setPosition, so setting the initial value does not go through
        // stateChanged.
        m_ThresholdWarningPercentageSpinner.addChangeListener(this);

        fullWarningPercentageBox.add(m_ThresholdWarningPercentageSpinner);
        fullWarningPercentageBox.add(Box.createHorizontalStrut(COMPONENT_SPACING_4));
        fullWarningPercentageBox.add(extraLabel);

        hbox = new Box(BoxLayout.X_AXIS);
        hbox.add(thresholdLabel);
        hbox.add(Box.createHorizontalGlue());

        fullFailurePanel.add(hbox);

        fullFailurePanel.add(Box.createVerticalStrut(COMPONENT_SPACING_4));

        hbox = new Box(BoxLayout.X_AXIS);
        hbox.add(fullWarningPercentageBox);
        hbox.add(Box.createHorizontalGlue());

        fullFailurePanel.add(hbox);

        fullFailurePanel.add(Box.createVerticalStrut(COMPONENT_SPACING_16));

        // selection layout
        
        repositoryLabel.setText(Resource.getString("SS_CARD_5_REPOSITORY_FULL_PARAM_LABEL"));

        hbox = new Box(BoxLayout.X_AXIS);
        hbox.add(repositoryLabel);
        hbox.add(Box.createHorizontalGlue());

        fullFailurePanel.add(hbox);

        hbox = new Box(BoxLayout.X_AXIS);
        hbox.add(m_FailSnapshotJRadioButton);
        hbox.add(Box.createHorizontalGlue());

        fullFailurePanel.add(hbox);
        
        hbox = new Box(BoxLayout.X_AXIS);
        hbox.add(m_FailBaseJRadioButton);
        hbox.add(Box.createHorizontalGlue());

        fullFailurePanel.add(hbox);
        
        fullFailurePanel.add(Box.createVerticalStrut(COMPONENT_SPACING_8));

        // check the appropriate button

        if (fullPolicy.getValue() == 2)
        {
            // Only a policy value of 2 selects the fail-snapshot button; any other value selects
            // the fail-base button. One button of the group is therefore always selected.
            m_FailSnapshotJRadioButton.setSelected(true);
        }
        else
        {
            m_FailBaseJRadioButton.setSelected(true);
        }

        // add the full failure panel to the layout !
        
        add(fullFailurePanel);

        // ++++++++++++++++++++++++++++++++++++++++++++

        // determine focus traversal keys

        m_ThresholdWarningPercentageSpinner.setNextFocusableComponent(m_FailSnapshotJRadioButton);

        // Keyboard focus moves from the spin box to the fail-snapshot button and then to the
        // fail-base button.
        m_FailSnapshotJRadioButton.setNextFocusableComponent(m_FailBaseJRadioButton);
    }

    public RepositoryFullPolicy getRepositoryFullPolicy()
    {
        // Maps the selected button back to a new policy object: fail-snapshot gives 2 and anything
        // else gives 1. A policy that came in with a value other than 1 or 2 is therefore returned
        // as 1.
        RepositoryFullPolicy result = new RepositoryFullPolicy();
        
        if (m_FailSnapshotJRadioButton.isSelected())
        {
            result.setValue(2);
        }
        else
        {
            result.setValue(1);
        }
        
        return result;
    }

    public int getRepositoryPercentFull()
    {
        // Returns the value cached by stateChanged, not a fresh read of the spin box.
        return m_ThresholdWarning;
    }

    public void stateChanged(ChangeEvent actionEvent)
    {
        // The source is checked so that a change event from any other component cannot overwrite
        // the stored threshold.
        if (actionEvent.getSource() == m_ThresholdWarningPercentageSpinner)
        {
            m_ThresholdWarning = m_ThresholdWarningPercentageSpinner.getValue();
        }
    }
}
