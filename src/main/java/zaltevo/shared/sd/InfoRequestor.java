package zaltevo.shared.sd;

import java.util.List;

/**
 * This interface defines the method a DeviceCoupler must implement in order to
 * get information from the user. Methods of this interface will be passed
 * <code>List</code>s of <code>InfoItem</code>s. The DeviceCoupler should
 * allow the user to fill in the information for the InfoItems in the List and
 * return whether the information was entered or the user cancelled the
 * operation
 *
 * @see zaltevo.shared.sd.SDSecurity
 */
public interface InfoRequestor
{
	/** Was able to get information for all <code>InfoItem</code>s */
	public static final int SUCCESS = 0;

	/** Failed to get information for all <code>InfoItem</code>s */
	public static final int FAILURE = 1;

	/** User cancelled operation - some <code>InfoItem</code>s may not contain valid information */
	public static final int CANCEL  = 2;

	/** 
	 * Gets information from the user for the <code>List</code> of <code>InfoItem</code>s passed in. 
	 * <P>
	 * If <code>SUCCESS</code> is returned when this method returns, all the <code>InfoItems</code> in the
	 * passed <code>List</code> have been filled in with valid information. Otherwise, all the <code>InfoItems</code> in the
	 * <code>List</code> are to be left unchanged from the way they were passed in.
	 * 
	 * @param infoItems	list of <code>InfoItem</code>s to get information for.
	 * @param includeResetArray if <code>true</code> a <code>InfoItem</code> should be displayed
	 *                          which allows the user to indicate that they want to reset the contents
	 *                          of the array.
	 * @return <code>SUCCESS</code>, <code>FAILURE</code> or <code>CANCEL</code>
	 */
	public int getInfo(List infoItems, boolean includeResetArray);
}
