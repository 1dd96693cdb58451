package zaltevo.services.sd;

import zaltevo.shared.sd.SDDeviceCoupler;

/**
 * The registry through which SD (ContinuStor Director) couplers publish named
 * services and find each other's. A coupler that implements
 * <code>SDServiceBrokerSupport</code> gets it in <code>initializeServices</code>.
 *
 * @see zaltevo.services.sd.SDServiceBrokerSupport
 */
public interface SDServiceBroker
{
	/**
	 * Publishes a service of a coupler.
	 *
	 * @param serviceName the name of the service
	 * @param device the coupler offering it
	 * @param proxy the object carrying out the service
	 */
	void defineService(String serviceName, SDDeviceCoupler device, Object proxy);

	/**
	 * Gets a service a coupler published.
	 *
	 * @param service the name of the service
	 * @param dc the coupler
	 * @return the service object, or <code>null</code>
	 */
	Object getServiceForCsd(String service, SDDeviceCoupler dc);

	/**
	 * Gets the couplers that published a service.
	 *
	 * @param service the name of the service
	 * @return the couplers, an empty array if none
	 */
	SDDeviceCoupler[] csdsSupportingService(String service);

	/**
	 * Gets the identifier (world wide name) of a coupler's device.
	 *
	 * @param dc the coupler
	 * @return the identifier, or <code>null</code> if the coupler has no services
	 */
	byte[] getCsdIdentifier(SDDeviceCoupler dc);

	/**
	 * Gets the name of a coupler's device.
	 *
	 * @param dc the coupler
	 * @return the name, or <code>null</code> if the coupler has no services
	 */
	String getCsdName(SDDeviceCoupler dc);
}
