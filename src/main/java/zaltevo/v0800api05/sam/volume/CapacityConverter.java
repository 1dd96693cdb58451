package zaltevo.v0800api05.sam.volume;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 *  An object which handles the conversion of capacities to and
 *  from displayable units.
 */
public class CapacityConverter
{
    /**
     *  The maximum number of decimal digits to retain for the
     *  string representation of capacity.
     */
    private static final int MAX_DECIMAL_DIGITS = 3;


    /**
     *  A symbol denoting the "MB" unit.
     */
    public static final int UNIT_MB = 0;


    /**
     *  A symbol denoting the "GB" unit.
     */
    public static final int UNIT_GB = 1;


    /**
     *  A symbol denoting the "TB" unit.
     */
    public static final int UNIT_TB = 2;


    /**
     *  A list of supported unit definitions for capacity.
     */
    public static final String[] SUPPORTED_CAPACITY_UNITS =
    {
        Resource.getString( "CAPACITY_UNITS_MB" ),
        Resource.getString( "CAPACITY_UNITS_GB" ),
        Resource.getString( "CAPACITY_UNITS_TB" )
    };


    /**
     *  A list of divisors with which capacity is divided to
     *  represent in the corresponding supported capacity unit as defined
     *  above.
     */
    public static final long[] SUPPORTED_CAPACITY_UNITS_DIVISORS =
    {
        1024 * 1024,
        1024 * 1024 * 1024,
        1024L * 1024 * 1024 * 1024
    };


    /**
     *  The default display units for capacity. This must be one of the
     *  definitions in SUPPORTED_CAPACITY_UNITS above.
     */
    public static final String DEFAULT_CAPACITY_UNITS =
        SUPPORTED_CAPACITY_UNITS[ 1 ];


    /**
     *  Converts a capacity value in the given units to a round up
     *  capacity in bytes.
     *
     *  @param   capacity   The candidate capacity.
     *  @param   units      The unit symbol for the argument in capacity.
     *
     *  @return  long       The candidate capacity in bytes.
     */
    public static long convertFromCapacityUnits(
        double capacity,
        int units )
    {
        //  round up to whole bytes
        return ( long )Math.ceil( capacity *
            SUPPORTED_CAPACITY_UNITS_DIVISORS[ units ] );
    }


    /**
     *  Converts the passed in capacity from bytes to GB.
     *
     *  @param  capacity    The candidate capacity in bytes.
     *
     *  @return String      The candidate capacity in GB.
     */
    public static String convertToGBString(
        double capacity )
    {
        return convertToString( capacity, UNIT_GB );
    }


    /**
     *  Converts the passed in capacity from bytes to the symbolic units
     *  provided. This is an absolute conversion, based on the divisors
     *  for the symbolic units.
     *
     *  @param  capacity    The capacity in bytes.
     *  @param  units       The units to convert to (see UNIT_*).
     *
     *  @return String      The capacity in the specified units.
     */
    public static String convertToString(
        double capacity,
        int units )
    {
        String capStr = null;
        // units must be one of UNIT_* (0 to 2), or the array lookup throws
        // ArrayIndexOutOfBoundsException. The TB divisor is 1024^4 = 1099511627776, which needs
        // the long literal because it overflows int.
        double divisor = SUPPORTED_CAPACITY_UNITS_DIVISORS[ units ];

        // Get the default number format for this locale and change to
        // necessary parameters.
        DecimalFormat format = ( DecimalFormat )NumberFormat.getInstance();
        // Setting both the minimum and maximum forces exactly three decimals, so 1610612736 bytes
        // in GB (1.5) shows as "1.500". DecimalFormat rounds half-even by default.
        format.setMinimumFractionDigits( MAX_DECIMAL_DIGITS );
        format.setMaximumFractionDigits( MAX_DECIMAL_DIGITS );

        // The division is done in double and does no rounding of its own; zero bytes formats as
        // "0.000".
        capacity = capacity / divisor;
        // The separators come from the default locale, so the result is for display and may not
        // parse back as a plain double.
        capStr = format.format( capacity );

        return capStr;
    }


    /**
     *  Converts the passed in capacity from bytes to the symbolic units
     *  provided. This is an absolute conversion, based on the divisors
     *  for the symbolic units.
     *
     *  @param  capacity    The capacity in bytes.
     *  @param  units       The units to convert to (see UNIT_*).
     *
     *  @return double      The converted capacity.
     */
    public static double convertToUnit( double capacity, int units )
    {
        // This is the same division as convertToString without formatting or rounding, so
        // 536870912 bytes to UNIT_GB gives 0.5.
        return capacity / SUPPORTED_CAPACITY_UNITS_DIVISORS[ units ];
    }


    /**
     *  Returns a string representation of the passed in capacity
     *  unit symbolic value.
     *
     *  @param  unit    The symbolic value of the unit.
     *
     *  @return String  The representation of the unit.
     */
    public static String getCapacityUnitsAsString( int unit )
    {
        // unit is used directly as an index and must be a UNIT_* value.
        return SUPPORTED_CAPACITY_UNITS[ unit ];
    }


    /**
     *  Returns a string representation of the "GB" capacity unit symbolic
     *  value.
     *
     *  @return String      The representation of the "GB" capacity unit.
     */
    public static String getGBCapacityUnitAsString()
    {
        return SUPPORTED_CAPACITY_UNITS[ UNIT_GB ];
    }


}
