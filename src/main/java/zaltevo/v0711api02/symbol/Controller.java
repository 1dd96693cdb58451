package zaltevo.v0711api02.symbol;

import zaltevo.v0711api02.jrpc.RPCError;
import zaltevo.v0711api02.jrpc.XDRInputStream;
import zaltevo.v0711api02.jrpc.XDROutputStream;
import zaltevo.v0711api02.jrpc.XDRType;

import java.util.ArrayList;

public class Controller implements XDRType,
		SYMbolAPIConstants {

	private ControllerRef controllerRef;

	private Location physicalLocation;

	private ControllerStatus status;

	private boolean active;

	private boolean quiesced;

	private String appVersion;

	private String bootVersion;

	private NetInterfaceTypeData[] netInterfaces;

	private IOInterfaceTypeData[] driveInterfaces;

	private IOInterfaceTypeData[] hostInterfaces;

	private String boardID;

	private String productID;

	private String productRevLevel;

	private String manufacturer;

	private String serialNumber;

	private long manufacturerDate;

	private int cacheMemorySize;

	private int processorMemorySize;

	public Controller() {
		driveInterfaces = new IOInterfaceTypeData[0];
		hostInterfaces = new IOInterfaceTypeData[0];
		controllerRef = new ControllerRef();
		physicalLocation = new Location();
		status = new ControllerStatus();
	}

	public Controller(Controller ref) {
		this.boardID = ref.boardID;
		this.productID = ref.productID;
		this.productRevLevel = ref.productRevLevel;
		this.manufacturer = ref.manufacturer;
		this.serialNumber = ref.serialNumber;
		this.manufacturerDate = ref.manufacturerDate;
		this.cacheMemorySize = ref.cacheMemorySize;
		this.processorMemorySize = ref.processorMemorySize;
		this.driveInterfaces = ref.driveInterfaces;
		this.hostInterfaces = ref.hostInterfaces;
		this.controllerRef = ref.controllerRef;
		this.physicalLocation = ref.physicalLocation;
		this.status = ref.status;
		this.active = ref.active;
		this.quiesced = ref.quiesced;
		this.appVersion = ref.appVersion;
		this.bootVersion = ref.bootVersion;
		this.netInterfaces = ref.netInterfaces;
	}

	public boolean getActive() {
		return active;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public String getBootVersion() {
		return bootVersion;
	}

	public ControllerRef getControllerRef() {
		return controllerRef;
	}

	public NetInterfaceTypeData[] getNetInterfaces() {
		return netInterfaces;
	}

	public Location getPhysicalLocation() {
		return physicalLocation;
	}

	public boolean getQuiesced() {
		return quiesced;
	}

	public ControllerStatus getStatus() {
		return status;
	}

	public void setActive(boolean newValue) {
		active = newValue;
	}

	public void setAppVersion(String newValue) {
		appVersion = newValue;
	}

	public void setBootVersion(String newValue) {
		bootVersion = newValue;
	}

	public void setControllerRef(ControllerRef newValue) {
		controllerRef = newValue;
	}

	public void setNetInterfaces(NetInterfaceTypeData[] newValue) {
		netInterfaces = newValue;
	}

	public void setPhysicalLocation(Location newValue) {
		physicalLocation = newValue;
	}

	public void setQuiesced(boolean newValue) {
		quiesced = newValue;
	}

	public void setStatus(ControllerStatus newValue) {
		status = newValue;
	}

	public IOInterfaceTypeData[] getDriveInterfaces() {
		return driveInterfaces;
	}

	public void setDriveInterfaces(IOInterfaceTypeData[] newValue) {
		driveInterfaces = newValue;
	}

	public IOInterfaceTypeData[] getHostInterfaces() {
		return hostInterfaces;
	}

	public void setHostInterfaces(IOInterfaceTypeData[] newValue) {
		hostInterfaces = newValue;
	}

	public String getBoardID() {
		return boardID;
	}

	public void setBoardID(String newValue) {
		boardID = newValue;
	}

	public String getProductID() {
		return productID;
	}

	public void setProductID(String newValue) {
		productID = newValue;
	}

	public String getProductRevLevel() {
		return productRevLevel;
	}

	public void setProductRevLevel(String newValue) {
		productRevLevel = newValue;
	}

	public String getManufacturer() {
		return manufacturer;
	}

	public void setManufacturer(String newValue) {
		manufacturer = newValue;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String newValue) {
		serialNumber = newValue;
	}

	public long getManufacturerDate() {
		return manufacturerDate;
	}

	public void setManufacturerDate(long newValue) {
		manufacturerDate = newValue;
	}

	public int getCacheMemorySize() {
		return cacheMemorySize;
	}

	public void setCacheMemorySize(int newValue) {
		cacheMemorySize = newValue;
	}

	public int getProcessorMemorySize() {
		return processorMemorySize;
	}

	public void setProcessorMemorySize(int newValue) {
		processorMemorySize = newValue;
	}

	public void xdrDecode(XDRInputStream xdr) throws RPCError {
		int s;
		int len = 0;
		ArrayList list;
		controllerRef.xdrDecode(xdr);
		physicalLocation.xdrDecode(xdr);
		status.xdrDecode(xdr);
		active = xdr.getBoolean();
		quiesced = xdr.getBoolean();
		appVersion = xdr.getString();
		bootVersion = xdr.getString();

		len = checkLength(xdr.getInt());
		list = new ArrayList();
		for (s = 0; s < len; s++) {
			NetInterfaceTypeData item = new NetInterfaceTypeData();
			item.xdrDecode(xdr);
			list.add(item);
		}
		netInterfaces = (NetInterfaceTypeData[]) list.toArray(new NetInterfaceTypeData[list.size()]);
			len = checkLength(xdr.getInt());
		driveInterfaces = new IOInterfaceTypeData[len];
		for (s = 0; s < len; s++) {
			driveInterfaces[s] = new IOInterfaceTypeData();
			driveInterfaces[s].xdrDecode(xdr);
		}
		len = checkLength(xdr.getInt());
		hostInterfaces = new IOInterfaceTypeData[len];
		for (s = 0; s < len; s++) {
			hostInterfaces[s] = new IOInterfaceTypeData();
			hostInterfaces[s].xdrDecode(xdr);
		}
			boardID = xdr.getString();
		productID = xdr.getString();
		productRevLevel = xdr.getString();
		manufacturer = xdr.getString();
		serialNumber = xdr.getString();
		manufacturerDate = xdr.getLong();
		cacheMemorySize = xdr.getInt();
		processorMemorySize = xdr.getInt();
	}

	private static int checkLength(int len) throws RPCError {
		if (len < 0) {
			throw new RPCError("XDR_DECODE");
		}
		return len;
	}

	public void xdrEncode(XDROutputStream xdr) throws RPCError {
		int s;
		int len = 0;
		controllerRef.xdrEncode(xdr);
		physicalLocation.xdrEncode(xdr);
		status.xdrEncode(xdr);
		xdr.putBoolean(active);
		xdr.putBoolean(quiesced);
		xdr.putString(appVersion);
		xdr.putString(bootVersion);

		len = (netInterfaces == null) ? 0 : netInterfaces.length;
		xdr.putInt(len);
		for (s = 0; s < len; s++) {
			netInterfaces[s].xdrEncode(xdr);
		}
			xdr.putInt((driveInterfaces == null) ? 0 : driveInterfaces.length);
		for (int i = 0; driveInterfaces != null && i < driveInterfaces.length; i++) {
			driveInterfaces[i].xdrEncode(xdr);
		}
		xdr.putInt((hostInterfaces == null) ? 0 : hostInterfaces.length);
		for (int i = 0; hostInterfaces != null && i < hostInterfaces.length; i++) {
			hostInterfaces[i].xdrEncode(xdr);
		}
			xdr.putString(boardID);
		xdr.putString(productID);
		xdr.putString(productRevLevel);
		xdr.putString(manufacturer);
		xdr.putString(serialNumber);
		xdr.putLong(manufacturerDate);
		xdr.putInt(cacheMemorySize);
		xdr.putInt(processorMemorySize);
	}
}
