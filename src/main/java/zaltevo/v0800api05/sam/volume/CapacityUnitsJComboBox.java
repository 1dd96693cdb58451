package zaltevo.v0800api05.sam.volume;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

/**
 *  GUI component capable of reflecting on CapacityConverter
 *  functionality to provide a custom component representing
 *  storage unit options.
 */
public class CapacityUnitsJComboBox extends JComboBox implements ItemListener
{

    /**
     *  The selected index into the field with respect to capacity
     *  units.
     */
    private int m_SelectedIndex = 0;


    /**
     *  Constructs a capacity units combo box, which defaults with
     *  GB capacity units selected.
     */
    public CapacityUnitsJComboBox()
    {
        super();

        // Items are added in array order, so a combo index equals the matching UNIT_* value and
        // divisor index; getUnit and getDivisor depend on this.
        for( int i = 0, n = CapacityConverter.SUPPORTED_CAPACITY_UNITS.length;
            i < n;
            i++ )
        {
            String unit = CapacityConverter.SUPPORTED_CAPACITY_UNITS[ i ];

            addItem( unit );

            // If two unit strings are equal, the last match becomes the default.
            if( unit.equals( CapacityConverter.DEFAULT_CAPACITY_UNITS ) )
            {
                m_SelectedIndex = i;
            }
        }

        //  select the default
        setSelectedIndex( m_SelectedIndex );

        //  listen for selection changes
        addItemListener( this );
    }


    /**
     *  Returns a string representation of the currently selected
     *  capacity units.
     *
     *  @return String      A string representation of the capacity units.
     */
    public String getCapacityUnitsAsString()
    {
        // getSelectedIndex can be -1 with no selection; this returns "" instead of throwing.
        return m_SelectedIndex > -1 &&
            m_SelectedIndex <
            CapacityConverter.SUPPORTED_CAPACITY_UNITS.length ?
                CapacityConverter.SUPPORTED_CAPACITY_UNITS[ m_SelectedIndex ] :
                "";
    }


    /**
     *  Returns the divisor to be used for dividing capacity (in bytes)
     *  when using the currently selected units.
     *
     *  @return long        The divisor.
     */
    public long getDivisor()
    {
        // With no valid selection, this returns 1, which leaves a byte count unchanged.
        return m_SelectedIndex > -1 &&
            m_SelectedIndex <
            CapacityConverter.SUPPORTED_CAPACITY_UNITS_DIVISORS.length ?
                CapacityConverter.SUPPORTED_CAPACITY_UNITS_DIVISORS[
                    m_SelectedIndex ] : 1;
    }


    /**
     *  Returns the selected units, expressed as symbolic capacity units
     *  as defined in the CapacityConverter class (see UNIT_*).
     *
     *  @return int         The selected units.
     */
    public int getUnit()
    {
        // This has no range guard and may return -1, which CapacityConverter methods reject.
        return m_SelectedIndex;
    }


    /**
     *  Called upon user selection of a capactiy unit.
     *
     *  @param  event       The ItemEvent representing, in part, the
     *                      user's selection.
     */
    public void itemStateChanged( ItemEvent event )
    {
        // The index is read from the box rather than the event, so it holds the new selection
        // after both the deselect and the select events.
        m_SelectedIndex = getSelectedIndex();
    }


}
