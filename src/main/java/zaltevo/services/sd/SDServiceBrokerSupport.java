package zaltevo.services.sd;

/**
 * Implemented by an SD coupler (<code>SDDeviceCoupler</code>) that takes part
 * in the service broker.
 *
 * @see zaltevo.services.sd.SDServiceBroker
 */
public interface SDServiceBrokerSupport
{
	/**
	 * Gets the identifier (world wide name) of the coupler's device.
	 *
	 * @return the identifier
	 */
	byte[] getDeviceID();

	/**
	 * Gets the name of the coupler's device.
	 *
	 * @return the name
	 */
	String getDeviceName();

	/**
	 * Gives the coupler the broker, so it can publish its services.
	 *
	 * @param broker the service broker
	 */
	void initializeServices(SDServiceBroker broker);
}
