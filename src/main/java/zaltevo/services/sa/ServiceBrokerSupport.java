package zaltevo.services.sa;

/**
 * Implemented by a storage-array coupler (<code>DeviceCoupler</code>) that
 * takes part in the service broker.
 *
 * @see zaltevo.services.sa.ServiceBroker
 */
public interface ServiceBrokerSupport
{
	/**
	 * Gets the identifier (world wide name) of the coupler's storage array.
	 *
	 * @return the identifier
	 */
	byte[] getDeviceID();

	/**
	 * Gets the name of the coupler's storage array.
	 *
	 * @return the name
	 */
	String getDeviceName();

	/**
	 * Gives the coupler the broker, so it can publish its services.
	 *
	 * @param broker the service broker
	 */
	void initializeServices(ServiceBroker broker);
}
