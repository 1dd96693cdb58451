/*
 * Shows a modification priority as a five-position slider from 0 to MAX_VALUE whose position is
 * the inverse of the priority, position = MAX_VALUE minus priority, with only the ends labelled
 * slow and fast. updateValues applies the same inversion and initializeValues loads INIT_VALUE,
 * while getSliderValue returns the raw position.
 */
package zaltevo.v0800api05.sam.configuration;

import java.util.Dictionary;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;

public class ModificationPriorityPanel extends JPanel
{
    public ModificationPriorityPanel(int priorityValue)
    {
        m_Value = priorityValue;
        buildPanel();
    }

    private void buildPanel()
    {
        //--- the slider runs opposite to the priority value
        m_ReconRateSlider = new JSlider(JSlider.HORIZONTAL, 0, MAX_VALUE, (MAX_VALUE - m_Value));

        //---  set slider properties
        m_ReconRateSlider.setSnapToTicks(true);
        m_ReconRateSlider.setValueIsAdjusting(true);
        m_ReconRateSlider.setPaintTicks(true);
        m_ReconRateSlider.setMajorTickSpacing(1);
        m_ReconRateSlider.setPaintLabels(true);
        m_ReconRateSlider.setBackground(getBackground());

        Dictionary labels = m_ReconRateSlider.getLabelTable();
        // Only positions 0 and 4 get text; empty labels replace the numbers at 1 to 3.
        labels.put(new Integer(0), new JLabel(Resource.getString("VOLUME_PROP_SLOW")));
        labels.put(new Integer(1), new JLabel(""));
        labels.put(new Integer(2), new JLabel(""));
        labels.put(new Integer(3), new JLabel(""));
        labels.put(new Integer(4), new JLabel(Resource.getString("VOLUME_PROP_FAST")));
        m_ReconRateSlider.setLabelTable(labels);

        this.add(m_ReconRateSlider);
    }

    public int getSliderValue()
    {
        // Returns the position, not the priority; the priority is MAX_VALUE minus this value.
        return m_ReconRateSlider.getValue();
    }

    public void initializeValues()
    {
        updateValues(INIT_VALUE);
    }

    public void updateValues(int priorityValue)
    {
        m_Value = priorityValue;
        m_ReconRateSlider.setValue(MAX_VALUE - m_Value);
    }

    private static final int MAX_VALUE = 4;
    /**
     * INIT_VALUE equals MAX_VALUE, so initializeValues moves the knob to position 0, the slow end.
     */
    public static final int INIT_VALUE = MAX_VALUE;

    JSlider m_ReconRateSlider;
    int m_Value;
}
