package zaltevo.shared;

/**
 * A path to one controller of a storage array.
 *
 * @see zaltevo.shared.DeviceCoupler
 */
public interface SALinkPath extends LinkPath
{
	/**
	 * Gets the reference token of the controller the path leads to.
	 *
	 * @return the controller reference bytes
	 */
	byte[] getControllerRef();

	/**
	 * Gets the identifier (world wide name) of the storage array.
	 *
	 * @return the storage array id bytes
	 */
	byte[] getSAId();
}
