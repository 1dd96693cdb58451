package zaltevo.shared;

/**
 * Thrown when a coupler cannot be set up for its device.
 *
 * @see zaltevo.shared.DeviceCoupler
 * @see zaltevo.shared.sd.SDDeviceCoupler
 */
public class DeviceCouplerCreationException extends Exception
{
	/**
	 * Creates the exception.
	 *
	 * @param message the reason the coupler could not be set up
	 */
	public DeviceCouplerCreationException(String message)
	{
		super(message);
	}
}
