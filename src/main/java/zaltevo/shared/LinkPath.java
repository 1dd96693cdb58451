package zaltevo.shared;

import java.net.InetAddress;

/**
 * A network path from the management station to a device.
 *
 * @see zaltevo.shared.SALinkPath
 * @see zaltevo.shared.sd.SDLinkPath
 */
public interface LinkPath
{
	/** The path is up */
	static public final int LINKPATH_UP = 0;

	/** The path is down */
	static public final int LINKPATH_DOWN = 1;

	/** The path was not found again */
	static public final int LINKPATH_MISSED = 2;

	/**
	 * Gets the address the path leads to.
	 *
	 * @return the IP address
	 */
	InetAddress getIPAddress();

	/**
	 * Gets the status of the path.
	 *
	 * @return LINKPATH_UP, LINKPATH_DOWN or LINKPATH_MISSED
	 */
	int getLinkPathStatus();

	/**
	 * Sets the status of the path.
	 *
	 * @param status LINKPATH_UP, LINKPATH_DOWN or LINKPATH_MISSED
	 */
	void setLinkPathStatus(int status);
}
