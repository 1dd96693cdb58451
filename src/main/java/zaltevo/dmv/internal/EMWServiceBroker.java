/*
 * Keeps a registry of services that device couplers publish, held in one dictionary that maps each
 * coupler to its own table of service name to proxy object. Two coupler families, DeviceCoupler
 * and SDDeviceCoupler, share that dictionary, and each has a parallel set of connect, define,
 * lookup and disconnect methods. A coupler is admitted only when its runtime class implements the
 * matching support interface. That check is done reflectively against a Class loaded on first use.
 * Lookups either scan every key for a service name or go straight to one coupler's table.
 */
package zaltevo.dmv.internal;

import zaltevo.services.sa.ServiceBroker;
import zaltevo.services.sa.ServiceBrokerSupport;
import zaltevo.services.sa.ServiceBrokerV2;
import zaltevo.services.sd.SDServiceBroker;
import zaltevo.services.sd.SDServiceBrokerSupport;
import zaltevo.shared.DeviceCoupler;
import zaltevo.shared.sd.SDDeviceCoupler;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class EMWServiceBroker implements ServiceBroker, SDServiceBroker, ServiceBrokerV2 {
	private NodeProvider m_NodeProvider;
	/**
	 * Keys are coupler objects of either family, and values are Hashtables from service name to
	 * proxy, so lookups depend on the couplers' equals and hashCode.
	 */
	private Hashtable m_ServiceDictionary;
	/**
	 * Loaded on first use by isCouplerSupported and then shared by every broker instance.
	 */
	private static Class serviceBrokerSupportClass;
    private static Class sdServiceBrokerSupportClass;
	
/**
 * EMWServiceBroker constructor.
 */
public EMWServiceBroker(NodeProvider NP) {
	m_NodeProvider = NP;
	m_ServiceDictionary = new Hashtable();
}

/**
 * Turns the checked ClassNotFoundException into NoClassDefFoundError, so a missing support
 * interface surfaces as an Error that callers need not declare.
 */
static Class classForName(String aClassName) {
	Class theClass = null;
	try {
		theClass = Class.forName(aClassName);
		}
	catch (ClassNotFoundException e) {
		throw new NoClassDefFoundError(e.getMessage());
	}
	return theClass;
}

public void connectCouplerServices(DeviceCoupler dc) {
	if (isCouplerSupported(dc)) {
		// The empty table is stored before initializeServices runs, so a service defined during
		// initialization finds an entry. Connecting an already connected coupler replaces its
		// table and discards the services it held.
		m_ServiceDictionary.put(dc,new Hashtable());
  		((ServiceBrokerSupport)dc).initializeServices(this);
	}
}
/**
 * @param dc zaltevo.shared.sd.SDDeviceCoupler
 */
public void connectCouplerServices(SDDeviceCoupler dc) {
	if (isCouplerSupported(dc)) {
		m_ServiceDictionary.put(dc,new Hashtable());
		((SDServiceBrokerSupport)dc).initializeServices(this);
	}
}
/**
 * @return zaltevo.shared.sd.SDDeviceCoupler[]
 * @param service java.lang.String
 */
public SDDeviceCoupler[] csdsSupportingService(String service) {
	Vector dVector = new Vector();
	Enumeration dEnum = null;
	SDDeviceCoupler dc = null;
	Object key = null;
	Hashtable sDict = null;
	
	dEnum = m_ServiceDictionary.keys();
	while (dEnum.hasMoreElements()) {
		key = dEnum.nextElement();
		// Only SD coupler keys are examined. The result is never null: when no coupler offers the
		// service, the array is empty.
		if (key instanceof SDDeviceCoupler) {
			dc = (SDDeviceCoupler) key;
			sDict = (Hashtable)m_ServiceDictionary.get(dc);
			if (sDict != null && sDict.containsKey(service))
				dVector.add(key);
		}
	}
	SDDeviceCoupler dca[] = new SDDeviceCoupler[dVector.size()];
	dVector.toArray(dca);
	return dca;
}
/**
 * This method allows a device coupler to publish a service.
 */
public void defineService(String serviceName, DeviceCoupler device, Object proxy) {
	Hashtable sDict = (Hashtable)m_ServiceDictionary.get(device);
	// An unknown device is connected on demand. If the coupler is unsupported, connecting stores
	// nothing, sDict stays null and the service is dropped without notice.
	if (sDict == null) {
		connectCouplerServices(device);
		sDict = (Hashtable)m_ServiceDictionary.get(device);
	}
	if(sDict != null)
		sDict.put(serviceName,proxy);
}
/**
 * @param serviceName java.lang.String
 * @param device zaltevo.shared.sd.SDDeviceCoupler
 * @param proxy java.lang.Object
 */
public void defineService(String serviceName, SDDeviceCoupler device, Object proxy) {
	Hashtable sDict = (Hashtable)m_ServiceDictionary.get(device);
	if (sDict == null) {
		connectCouplerServices(device);
		sDict = (Hashtable)m_ServiceDictionary.get(device);
	}
	if(sDict != null)
		sDict.put(serviceName,proxy);
}
/**
 * @return zaltevo.shared.DeviceCoupler[]
 * @param service java.lang.String
 */
public DeviceCoupler[] devicesSupportingService(String service) {
	Vector dVector = new Vector();
	Enumeration dEnum = null;
	DeviceCoupler dc = null;
	Object key = null;
	Hashtable sDict = null;
	
	dEnum = m_ServiceDictionary.keys();
	while (dEnum.hasMoreElements()) {
		key = dEnum.nextElement();
		if (key instanceof DeviceCoupler) {
			dc = (DeviceCoupler) key;
			sDict = (Hashtable)m_ServiceDictionary.get(dc);
			if (sDict != null && sDict.containsKey(service))
				dVector.add(key);
		}
	}
	DeviceCoupler dca[] = new DeviceCoupler[dVector.size()];
	dVector.toArray(dca);
	return dca;
}

public void disconnectCouplerServices(DeviceCoupler dc) {
	Hashtable sDict = (Hashtable)m_ServiceDictionary.get(dc);
	// Disconnecting a coupler that was never connected does nothing.
	if (sDict != null) {
		sDict.clear();
		m_ServiceDictionary.remove(dc);
	}
}
/**
 * @param dc zaltevo.shared.sd.SDDeviceCoupler
 */
public void disconnectCouplerServices(SDDeviceCoupler dc) {
	Hashtable sDict = (Hashtable)m_ServiceDictionary.get(dc);
	if (sDict != null) {
		sDict.clear();
		m_ServiceDictionary.remove(dc);
	}
}
/**
 * @return byte[]
 * @param dc zaltevo.shared.sd.SDDeviceCoupler
 */
public byte[] getCsdIdentifier(SDDeviceCoupler dc) {
	byte[] returnValue = null;
	if (isCouplerSupported(dc))
		returnValue = ((SDServiceBrokerSupport)dc).getDeviceID();
	
	return returnValue;
}
/**
 * @return java.lang.String
 * @param dc zaltevo.shared.sd.SDDeviceCoupler
 */
public String getCsdName(SDDeviceCoupler dc) {
	String returnValue = null;
	if (isCouplerSupported(dc))
		returnValue = ((SDServiceBrokerSupport)dc).getDeviceName();
	
	return returnValue;
}
/**
 * Returns a byte[] that represents the [deviceDescriptor].
 */
public byte[] getDeviceIdentifier(DeviceCoupler device) {
	ServiceBrokerSupport sbs = null;
	// Unsupported couplers yield null before any cast is attempted, so no ClassCastException can
	// arise here.
	if (isCouplerSupported(device))
		sbs = (ServiceBrokerSupport) device;
	else
		return null;
	return sbs.getDeviceID();
}
/**
 * @return java.lang.String
 * @param dc zaltevo.shared.DeviceCoupler
 */
public String getDeviceName(DeviceCoupler dc) {
	String returnValue = null;
	if (isCouplerSupported(dc))
		returnValue = ((ServiceBrokerSupport)dc).getDeviceName();
	
	return returnValue;
}

public DeviceCoupler getDeviceWithWWN(byte[] wwn) {
	Object key = null;
	Enumeration keys = null;
	
	keys = m_ServiceDictionary.keys();
	while (keys.hasMoreElements()) {
		// Returns the first DeviceCoupler key whose device ID matches wwn byte for byte. The order
		// follows Hashtable enumeration, so if two couplers share an ID, which one is returned is
		// not defined. It returns null when none matches.
		if ((key = keys.nextElement()) instanceof DeviceCoupler) {
			ServiceBrokerSupport  sbs = (ServiceBrokerSupport) key;
			if (InternalUtilities.areByteArraysEqual(wwn,sbs.getDeviceID()))
				return (DeviceCoupler) sbs;
		}
	}
	return null;
}
/**
 * @return java.lang.Object
 * @param service java.lang.String
 * @param dc zaltevo.shared.sd.SDDeviceCoupler
 */
public Object getServiceForCsd(String service, SDDeviceCoupler dc) {
	Object returnValue = null;
	Hashtable sDict = null;
	
	sDict = (Hashtable)m_ServiceDictionary.get(dc);
	if (sDict != null)
		returnValue = sDict.get(service); 
		
	return returnValue;
}

public Object getServiceForDevice(String serviceName, DeviceCoupler device) {
	Hashtable sDict = null;
	sDict = (Hashtable)m_ServiceDictionary.get(device);
	// Null covers both a coupler that is not connected and a service that was never defined, and
	// callers cannot tell these apart.
	if (sDict != null)
		return sDict.get(serviceName);
	return null;
}

public boolean isCouplerSupported(DeviceCoupler dc) {
	if (serviceBrokerSupportClass == null) 
		serviceBrokerSupportClass = classForName("zaltevo.services.sa.ServiceBrokerSupport");
	// The test uses dc's runtime class, so any subclass of a supporting class qualifies. A null dc
	// throws NullPointerException here.
	if (serviceBrokerSupportClass.isAssignableFrom(dc.getClass()))
		return true;
	else
		return false;
}
/**
 * @return boolean
 * @param dc zaltevo.shared.sd.SDDeviceCoupler
 */
public boolean isCouplerSupported(SDDeviceCoupler dc) {
	if (sdServiceBrokerSupportClass == null) 
		sdServiceBrokerSupportClass = classForName("zaltevo.services.sd.SDServiceBrokerSupport");
	if (sdServiceBrokerSupportClass.isAssignableFrom(dc.getClass()))
		return true;
	else
		return false;
}
}
