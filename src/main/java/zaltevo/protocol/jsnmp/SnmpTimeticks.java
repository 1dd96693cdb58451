package zaltevo.protocol.jsnmp;

/**
 * Time in hundredths of a second, stored as an unsigned 32-bit value in an int.
 */
public class SnmpTimeticks extends SnmpUnsignedInt {

    private static final String DAYS = " day(s) ";

    private static final String TIME_DELIMITER = ":";

    /**
     * 100 hundredths times 60 times 60 times 24 gives 8640000. An hour is 360000 and a minute is
     * 6000.
     */
    private static final int HUNDREDTHS_SECONDS_IN_DAY = 8640000;

    private static final int HUNDREDTHS_SECONDS_IN_HOUR = 360000;

    private static final int HUNDREDTHS_SECONDS_IN_MIN = 6000;

    /**
     * Default constructor
     */
    public SnmpTimeticks() {
    }

    /**
     * Constructor that takes an int number.
     * 
     * @param n The int that represents the time in hundredths of a second.
     * @throws IllegalArgumentException
     */
    public SnmpTimeticks(int n) throws IllegalArgumentException {
        super(n);
    }

    /**
     * Constructor that takes a long number.
     * 
     * @param n The long that represents the time in hundredths of a second.
     * @throws IllegalArgumentException
     */
    public SnmpTimeticks(long n) throws IllegalArgumentException {
        super(n);
    }

    /**
     * Constructor that takes an Integer number.
     * 
     * @param i The Integer that represents the time in hundredths of a second.
     * @throws IllegalArgumentException
     */
    public SnmpTimeticks(Integer i) throws IllegalArgumentException {
        super(i);
    }

    /**
     * Constructor that takes a Long number.
     * 
     * @param l The long that represents the time in hundredths of a second.
     * @throws IllegalArgumentException
     */
    public SnmpTimeticks(Long l) throws IllegalArgumentException {
        super(l);
    }

    /**
     * Decodes the given input stream.
     * 
     * @param bis The input stream that is to be decoded into the SnmpTimeticts object.
     * @throws SnmpStatusException
     */
    public void decode(BERInputStream bis) throws SnmpStatusException {
        // The constructors' range check is skipped here, so values of 2^31 or more are held as
        // negative ints.
        m_Value = (int) bis.getInt();
    }

    /**
     * Converts this SnmpTimeticks into a ber-encoded set of bytes.
     * 
     * @param bos The BEROutputStream that will be used to encode the data.
     * @throws SnmpStatusException
     */
    public void encode(BEROutputStream bos) throws SnmpStatusException {
        bos.putTimeticks(m_Value);
    }

    /**
     * Variable name method called by super.
     * 
     * @return Returns the SnmpTimeticks type as a String object.
     */
    public String getTypeName() {
        return " Timeticks";
    }

    /**
     * Method to return a string with the ASN.1 data type and the value of the current SnmpTimeticks.
     * 
     * @return String containing the name of the current data type as well as the value of the current object.
     */
    public String toAsn1String() {
        return new StringBuffer(" Tag: ").append(getTypeName()).append(" Value: ").append(toString()).toString();
    }

    /**
     * Returns a string representation of the current value of this object.
     * 
     * @return String representing the current object.
     */
    public String toString() {
        String rtnStr = null;
        int numDays = 0;
        int numHrs = 0;
        int numMins = 0;
        int numSecs = 0;

        // The mask reads the stored int as unsigned. For example, -1 becomes 4294967295, which
        // prints as "497 day(s) 2:27:52".
        long ticks = m_Value & 0xFFFFFFFFL;
        numDays = (int) Math.floor(ticks / HUNDREDTHS_SECONDS_IN_DAY);
        // The long cast stops numDays times 8640000 from overflowing int, since 497 days already
        // exceeds Integer.MAX_VALUE.
        numHrs = (int) Math.floor((ticks - ((long) numDays * HUNDREDTHS_SECONDS_IN_DAY)) / HUNDREDTHS_SECONDS_IN_HOUR);
        numMins = (int) Math.floor((ticks - ((long) numDays * HUNDREDTHS_SECONDS_IN_DAY) - (numHrs * HUNDREDTHS_SECONDS_IN_HOUR)) / HUNDREDTHS_SECONDS_IN_MIN);
        numSecs = (int) Math.floor((ticks - ((long) numDays * HUNDREDTHS_SECONDS_IN_DAY) - (numHrs * HUNDREDTHS_SECONDS_IN_HOUR) - (numMins * HUNDREDTHS_SECONDS_IN_MIN)) / 100);
        // Fields are not zero-padded. For example, 8646100 ticks gives "1 day(s) 0:1:1".
        rtnStr = new StringBuffer(String.valueOf(numDays)).append(DAYS).append(numHrs).append(TIME_DELIMITER).append(numMins).append(TIME_DELIMITER).append(numSecs).toString();
        return rtnStr;
    }
}
