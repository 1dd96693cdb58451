package zaltevo.services.sa;

import zaltevo.shared.DeviceCoupler;

/**
 * The registry through which storage-array couplers publish named services
 * and find each other's. A coupler that implements
 * <code>ServiceBrokerSupport</code> gets it in <code>initializeServices</code>.
 *
 * @see zaltevo.services.sa.ServiceBrokerSupport
 */
public interface ServiceBroker
{
	/**
	 * Publishes a service of a coupler.
	 *
	 * @param serviceName the name of the service
	 * @param device the coupler offering it
	 * @param proxy the object carrying out the service
	 */
	void defineService(String serviceName, DeviceCoupler device, Object proxy);

	/**
	 * Gets a service a coupler published.
	 *
	 * @param serviceName the name of the service
	 * @param device the coupler
	 * @return the service object, or <code>null</code>
	 */
	Object getServiceForDevice(String serviceName, DeviceCoupler device);

	/**
	 * Gets the couplers that published a service.
	 *
	 * @param service the name of the service
	 * @return the couplers, an empty array if none
	 */
	DeviceCoupler[] devicesSupportingService(String service);

	/**
	 * Gets the identifier (world wide name) of a coupler's storage array.
	 *
	 * @param device the coupler
	 * @return the identifier, or <code>null</code> if the coupler has no services
	 */
	byte[] getDeviceIdentifier(DeviceCoupler device);

	/**
	 * Gets the name of a coupler's storage array.
	 *
	 * @param device the coupler
	 * @return the name, or <code>null</code> if the coupler has no services
	 */
	String getDeviceName(DeviceCoupler device);

	/**
	 * Gets the coupler of the storage array with a world wide name.
	 *
	 * @param wwn the world wide name
	 * @return the coupler, or <code>null</code>
	 */
	DeviceCoupler getDeviceWithWWN(byte[] wwn);
}
