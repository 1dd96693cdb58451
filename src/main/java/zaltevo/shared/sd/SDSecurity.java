package zaltevo.shared.sd;

/**
 * This interface is used to make sure the proper permission will be retrieved to fully
 * access an SNMP storage array supported by SNMPD. It contains public methods to allow the
 * storage of security information.
 *
 * @see zaltevo.shared.sd.InfoRequestor
 */
public interface SDSecurity
{
	/**
	 * If the user is requesting a refresh for the read or write community
	 * names, they want the refresh to be forced. In other words, they
	 * request a refresh the user will definitely be told if the operation
	 * succeeded or failed.
	 */
	public static final int FORCE_REFRESH = 0;

	/**
	 * If the user is not requesting a refresh for the read or write community
	 * names, their only intent is to see the current value of the
	 * community names.
	 */
	public static final int NO_REFRESH = 1;

	/**
	 * If the user is requesting a refresh for the read or write community
	 * names, they want to be parties to checking and re-establishing the
	 * read or write community names if needed.
	 * In other words, we are going to check if the read or write community name values are valid
	 * first and then get read or write community names from the array only if needed, at the
	 * sole discretion of the coupler instance.
	 */
	public static final int AT_WILL_REFRESH = 2;

	/**
	 * Changes the read community name stored in this <code>SDSecurity</code>
	 *
	 * @param readCommunityName read community name of the storage array
	 *
	 * @see #getReadCommName()
	 */
	void setReadCommName(String readCommunityName);


	/**
	 * Gets the write community name from this <code>SDSecurity</code> and optionally get a new one
	 * directly from the array.
	 *
	 * @param refreshType flag for whether or not write community name should be refreshed
	 * will determine whether the returned write community should be obtained from the storage array or if
	 * it's okay to just get it from the <code>SDSecurity</code>
	 * @return the write community name requested
	 *
	 * @see #getReadCommName()
	 */
	String getWriteCommName(int refreshType);


	/**
	 * Sets the write community name stored in this <code>SDSecurity</code>
	 *
	 * @param writeCommunityName write community name to change to
	 *
	 * @see #getWriteCommName(int)
	 */
	void setWriteCommName(String writeCommunityName);

	/**
	 * Gets the read community name from this <code>SDSecurity</code>
	 *
	 * @return the read community name
	 *
	 * @see #getWriteCommName(int)
	 */
	public String getReadCommName();


	/**
	 * Sets the <code>InfoRequestor</code> to this <code>SDSecurity</code>
	 *
	 * @param requestor an object implementing the <code>InfoRequestor</code> interface
	 *
	 * @see zaltevo.shared.sd.InfoRequestor
	 */
	void setRequestor(InfoRequestor requestor);
}
