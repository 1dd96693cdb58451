package zaltevo.protocol.jsnmp;

import java.util.StringTokenizer;

/**
 * Holds an object identifier as an int array of arcs. Every constructor and mutator sets
 * m_Components and m_ComponentCount together, so the count always matches the array length; the
 * no-arg form leaves the array null with a count of 0.
 */
public class SnmpOid extends SnmpValue {
    /**
     * dot delimiter; used between integers in the oid string
     */
    protected static final String DOT_DELIMITER = ".";

    private static final String NO_SNMPOIDTABLE_ERR = "Could not resolve MIB name because no SnmpOidTable is avaiable";

    private static final String ARC_TOO_BIG = "No OID was found at the requested arc position";

    /**
     * Shared by every SnmpOid. Until setSnmpOidTable is called, a name in a constructor string or
     * in addToOid throws IllegalArgumentException, and resolveVarName throws SnmpStatusException.
     */
    private static SnmpOidTable m_SnmpOidTable = null;

    protected int m_ComponentCount = 0;

    protected int[] m_Components = null;

    public SnmpOid() {
    }

    /**
     * Builds the SnmpOid from four longs.
     * 
     * @param a First component.
     * @param b Second component.
     * @param c Third component.
     * @param d Fourth component.
     */
    public SnmpOid(long a, long b, long c, long d) {
        this.m_ComponentCount = 4;
        this.m_Components = new int[this.m_ComponentCount];

        // The cast keeps only the low 32 bits of each long, so 4294967295 is stored as -1.
        this.m_Components[0] = (int) a;
        this.m_Components[1] = (int) b;
        this.m_Components[2] = (int) c;
        this.m_Components[3] = (int) d;
    }

    /**
     * Standard constructor for the Oid.
     * 
     * @param str String oid.
     * @throws IllegalArgumentException
     */
    public SnmpOid(String str) throws IllegalArgumentException {
        this.m_Components = processOidString(str);
        this.m_ComponentCount = m_Components.length;
    }

    /**
     * Build an Snmp Oid from an array of int.
     * 
     * @param oid Array of int
     */
    public SnmpOid(int oid[]) {
        this.m_ComponentCount = oid.length;

        this.m_Components = new int[this.m_ComponentCount];
        // The caller's array is copied, so later changes to it do not alter this oid.
        System.arraycopy(oid, 0, this.m_Components, 0, this.m_ComponentCount);
    }

    /**
     * Method that allows the OID to be appended with a string representation of an additional OID. The addition can either
     * be an additional group of numbers or a MIB name.
     * 
     * @param str String that represents the additional Oid characteristics. This can either be a group of number or a MIB
     *            name.
     * @throws SnmpStatusException
     */
    public void addToOid(String str) throws SnmpStatusException {
        int[] newOidComponent = null;
        int[] temp = null;
        newOidComponent = processOidString(str);
        temp = this.m_Components;
        // processOidString runs before any field changes, so a bad string leaves the oid
        // untouched. For example, 1.3.6 plus "1.2" becomes 1.3.6.1.2.
        this.m_ComponentCount += newOidComponent.length;
        this.m_Components = new int[this.m_ComponentCount];
        System.arraycopy(temp, 0, this.m_Components, 0, temp.length);
        System.arraycopy(newOidComponent, 0, this.m_Components, temp.length, newOidComponent.length);
    }

    /**
     * Used for comparing two SnmpOids.
     * 
     * @param other Object to be compared.
     * @return 0 if both are the same, the difference of the first differing arcs, otherwise 1 or -1 depending on which
     *         Oid is longer
     */
    public int compareTo(SnmpOid other) {
        long[] otherData = other.longValue();
        int rtn = 0;
        int maxValue = other.getLength();
        int len = this.m_ComponentCount > maxValue ? maxValue : this.m_ComponentCount;

        for (int i = 0; i < len; i++) {
            if (this.m_Components[i] != otherData[i]) {
                rtn = this.m_Components[i] - (int) otherData[i];
                break;
            }
        }

        if (rtn == 0) {
            if (this.m_ComponentCount == maxValue) {
                rtn = 0;
            } else {
                rtn = this.m_ComponentCount > maxValue ? 1 : -1;
            }
        }

        return rtn;
    }

    /**
     * Decodes data received from a Snmp query.
     * 
     * @param bis BERInputStream that contains the ber encoded Snmp data.
     * @throws SnmpStatusException
     */
    public void decode(BERInputStream bis) throws SnmpStatusException {
        this.m_Components = bis.getOID();
        this.m_ComponentCount = this.m_Components.length;
    }

    /**
     * Encodes an SnmpOid.
     * 
     * @param bos The BEROutputStream that will be used to contain the ber encoded SnmpOid.
     * @throws SnmpStatusException
     */
    public void encode(BEROutputStream bos) throws SnmpStatusException {
        bos.putOid(this.m_Components);
    }

    public boolean equals(Object obj) {
        boolean rtn = false;
        if (obj instanceof SnmpOid) {
            // Equality is decided by the dotted text, so oids built from a name and from numbers
            // are equal when their arcs match.
            rtn = toString().equals(obj.toString());
        }
        return rtn;
    }

    /**
     * Get the number of arcs in the Oid.
     * 
     * @return int representation of the number of arcs in this Oid.
     */
    public int getLength() {
        return this.m_ComponentCount;
    }

    /**
     * Returns the OID value represented by the arc index position. An illegal index will throw an exception.
     * 
     * @param i Arc index used to find the OID value.
     * @return Returns the OID value represented by the arc index position. An illegal index will throw an exception.
     * @throws SnmpStatusException
     */
    public final long getOidArc(int i) throws SnmpStatusException {
        long rtn = 0;
        // Only the upper bound is checked. A negative index reaches the array access and throws
        // ArrayIndexOutOfBoundsException instead of SnmpStatusException.
        if (i < this.m_ComponentCount) {
            rtn = this.m_Components[i];
        } else {
            throw new SnmpStatusException(ARC_TOO_BIG);
        }
        return rtn;
    }

    /**
     * Used to get a reference to the m_SnmpOidTable object for this application. This value will only have to be set one
     * time to make it available to all Snmp classes.
     * 
     * @return Returns the SnmpOidTable object used for this application.
     */
    public static SnmpOidTable getSnmpOidTable() {
        return m_SnmpOidTable;
    }

    /**
     * Return the SnmpValue type as a String object.
     * 
     * @return String representation of the class type.
     */
    public String getTypeName() {
        return " Object Identifier ";
    }

    /**
     * The following method simply converts an OID represented by an int to an OID represented by a long.
     * 
     * @return This method will return an array of longs.
     */
    public long[] longValue() {
        long rtn[] = new long[this.m_ComponentCount];
        for (int i = 0; i < this.m_ComponentCount; i++) {
            rtn[i] = this.m_Components[i];
        }
        return rtn;
    }

    /**
     * This method will prossess a string and if it is a MIB name it will convert it to the numeric OID.
     * 
     * @param str This will be either a MIB name or a string representation of a OID.
     * @return The resultant int array OID.
     * @throws IllegalArgumentException
     */
    private int[] processOidString(String str) throws IllegalArgumentException {
        // StringTokenizer skips empty tokens, so "1..3" and ".1.3" both give 1.3. An empty or
        // all-dot string makes the first nextToken call throw NoSuchElementException.
        StringTokenizer st = new StringTokenizer(str, DOT_DELIMITER);
        int[] rslt = null;
        StringBuffer tmpStrBuff = null;
        boolean doResolveName = false;
        String namePart = null;
        String oidPart = null;
        int tmpArcIndex = 0;
        int[] tempArcs = null;
        int arcIndex = 0;
        String token = st.nextToken();

        try {
            // Only the first token may be a name. If it does not parse as an integer, it is
            // resolved through the table.
            tmpArcIndex = Integer.valueOf(token);
        } catch (NumberFormatException nfe) {
            doResolveName = true;
            namePart = token;
        }
        if (doResolveName) {
            if (null != m_SnmpOidTable) {
                try {
                    oidPart = m_SnmpOidTable.resolveVarName(namePart).getOID();
                    tmpStrBuff = new StringBuffer(oidPart);

                    while (st.hasMoreTokens()) {
                        token = st.nextToken();
                        tmpStrBuff.append(new StringBuffer(DOT_DELIMITER).append(token).toString());
                    }
                    // The combined string is parsed again, so a resolved oid that itself starts
                    // with a name is resolved in turn.
                    tempArcs = processOidString(tmpStrBuff.toString());
                    rslt = tempArcs;
                } catch (SnmpStatusException snmpex) {
                    throw new IllegalArgumentException();
                }
            } else {
                throw new IllegalArgumentException(NO_SNMPOIDTABLE_ERR);
            }
        } else {
            // countTokens counts only the tokens not yet read, so one is added for the first arc
            // already parsed.
            rslt = new int[st.countTokens() + 1];
            rslt[arcIndex] = tmpArcIndex;

            while (st.hasMoreTokens()) {
                token = st.nextToken();
                try {
                    arcIndex++;
                    // A name after the first position is rejected. Integer.valueOf also accepts a
                    // sign, so "1.-2" parses.
                    rslt[arcIndex] = Integer.valueOf(token);
                } catch (NumberFormatException nfe) {
                    throw new IllegalArgumentException();
                }
            }
        }

        return rslt;
    }

    /**
     * Used to resolve a MIB name into the equivilant numeric Oid.
     * 
     * @param str Name to resolve.
     * @return Returns the resolved object.
     * @throws SnmpStatusException
     */
    public String resolveVarName(String str) throws SnmpStatusException {
        String oidString = null;
        // Unlike the String constructor, a missing table is reported here as SnmpStatusException.
        if (null != m_SnmpOidTable) {
            SnmpOidRecord or = m_SnmpOidTable.resolveVarName(str);
            oidString = or.getOID();
        } else {
            throw new SnmpStatusException(NO_SNMPOIDTABLE_ERR);
        }
        return oidString;
    }

    /**
     * Used to set the SnmpOidTable that is to be used for SNMP communications. This will map the numeric OIDs to the
     * human readable MIB name.
     * 
     * @param snmpOidTable SnmpOidTable to use.
     */
    public static void setSnmpOidTable(SnmpOidTable snmpOidTable) {
        m_SnmpOidTable = snmpOidTable;
    }

    /**
     * Returns an ASN.1 string version of the SnmpOid.
     * 
     * @return ASN.1 string version of the SnmpOid.
     */
    public String toAsn1String() {
        return new StringBuffer(" Tag: ").append(getTypeName()).append(" Value: ").append(toString()).toString();
    }

    /**
     * Overridden from super.
     * 
     * @return String representation of this SnmpOid.
     */
    public String toString() {
        StringBuffer rsltBuff = new StringBuffer();
        int i = 0;

        // An oid with no arcs prints as an empty string.
        for (i = 0; i < m_ComponentCount; i++) {
            rsltBuff.append(this.m_Components[i]);
            if (i < m_ComponentCount - 1) {
                rsltBuff.append(DOT_DELIMITER);
            }
        }
        return rsltBuff.toString();
    }
}
