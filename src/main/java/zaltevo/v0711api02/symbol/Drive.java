package zaltevo.v0711api02.symbol;

import zaltevo.v0711api02.jrpc.RPCError;
import zaltevo.v0711api02.jrpc.XDRInputStream;
import zaltevo.v0711api02.jrpc.XDROutputStream;
import zaltevo.v0711api02.jrpc.XDRType;

public class Drive implements XDRType,
		SYMbolAPIConstants {

	private DriveRef driveRef;

	private Location physicalLocation;

	private long rawCapacity;

	private long usableCapacity;

	private VolumeGroupRef currentVolumeGroupRef;

	private boolean available;

	private boolean hotSpare;

	private DriveStatus status;

	private DriveTypeData interfaceType;

	private boolean removed;

	private boolean offline;

	private boolean pfa;

	private boolean nonRedundantAccess;

	private boolean uncertified;

	private String productID;

	private String serialNumber;

	private String softwareVersion;

	private String manufacturer;

	private long manufacturerDate;

	private byte[] worldWideName;

	private InterfaceSpeed currentSpeed;

	private int volumeGroupIndex;

	private DriveRef sparedForDrive;

	public Drive() {
		currentSpeed = new InterfaceSpeed();
		sparedForDrive = new DriveRef();
		driveRef = new DriveRef();
		physicalLocation = new Location();
		currentVolumeGroupRef = new VolumeGroupRef();
		status = new DriveStatus();
		interfaceType = new DriveTypeData();
	}

	public Drive(Drive ref) {
		this.currentSpeed = ref.currentSpeed;
		this.volumeGroupIndex = ref.volumeGroupIndex;
		this.sparedForDrive = ref.sparedForDrive;
		this.driveRef = ref.driveRef;
		this.physicalLocation = ref.physicalLocation;
		this.rawCapacity = ref.rawCapacity;
		this.usableCapacity = ref.usableCapacity;
		this.currentVolumeGroupRef = ref.currentVolumeGroupRef;
		this.available = ref.available;
		this.hotSpare = ref.hotSpare;
		this.status = ref.status;
		this.interfaceType = ref.interfaceType;
		this.removed = ref.removed;
		this.offline = ref.offline;
		this.pfa = ref.pfa;
		this.nonRedundantAccess = ref.nonRedundantAccess;
		this.uncertified = ref.uncertified;
		this.productID = ref.productID;
		this.serialNumber = ref.serialNumber;
		this.softwareVersion = ref.softwareVersion;
		this.manufacturer = ref.manufacturer;
		this.manufacturerDate = ref.manufacturerDate;
		this.worldWideName = ref.worldWideName;
	}

	public boolean getAvailable() {
		return available;
	}

	public VolumeGroupRef getCurrentVolumeGroupRef() {
		return currentVolumeGroupRef;
	}

	public DriveRef getDriveRef() {
		return driveRef;
	}

	public boolean getHotSpare() {
		return hotSpare;
	}

	public boolean getRemoved() {
		return removed;
	}

	public boolean getOffline() {
		return offline;
	}

	public boolean getPfa() {
		return pfa;
	}

	public boolean getNonRedundantAccess() {
		return nonRedundantAccess;
	}

	public boolean getUncertified() {
		return uncertified;
	}

	public String getProductID() {
		return productID;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public String getSoftwareVersion() {
		return softwareVersion;
	}

	public String getManufacturer() {
		return manufacturer;
	}

	public long getManufacturerDate() {
		return manufacturerDate;
	}

	public byte[] getWorldWideName() {
		return worldWideName;
	}

	public DriveTypeData getInterfaceType() {
		return interfaceType;
	}

	public Location getPhysicalLocation() {
		return physicalLocation;
	}

	public long getRawCapacity() {
		return rawCapacity;
	}

	public DriveStatus getStatus() {
		return status;
	}

	public long getUsableCapacity() {
		return usableCapacity;
	}

	public void setAvailable(boolean newValue) {
		available = newValue;
	}

	public void setCurrentVolumeGroupRef(VolumeGroupRef newValue) {
		currentVolumeGroupRef = newValue;
	}

	public void setDriveRef(DriveRef newValue) {
		driveRef = newValue;
	}

	public void setHotSpare(boolean newValue) {
		hotSpare = newValue;
	}

	public void setRemoved(boolean newValue) {
		removed = newValue;
	}

	public void setOffline(boolean newValue) {
		offline = newValue;
	}

	public void setPfa(boolean newValue) {
		pfa = newValue;
	}

	public void setNonRedundantAccess(boolean newValue) {
		nonRedundantAccess = newValue;
	}

	public void setUncertified(boolean newValue) {
		uncertified = newValue;
	}

	public void setProductID(String newValue) {
		productID = newValue;
	}

	public void setSerialNumber(String newValue) {
		serialNumber = newValue;
	}

	public void setSoftwareVersion(String newValue) {
		softwareVersion = newValue;
	}

	public void setManufacturer(String newValue) {
		manufacturer = newValue;
	}

	public void setManufacturerDate(long newValue) {
		manufacturerDate = newValue;
	}

	public void setWorldWideName(byte[] newValue) {
		worldWideName = newValue;
	}

	public void setInterfaceType(DriveTypeData newValue) {
		interfaceType = newValue;
	}

	public void setPhysicalLocation(Location newValue) {
		physicalLocation = newValue;
	}

	public void setRawCapacity(long newValue) {
		rawCapacity = newValue;
	}

	public void setStatus(DriveStatus newValue) {
		status = newValue;
	}

	public void setUsableCapacity(long newValue) {
		usableCapacity = newValue;
	}

	public InterfaceSpeed getCurrentSpeed() {
		return currentSpeed;
	}

	public void setCurrentSpeed(InterfaceSpeed newValue) {
		currentSpeed = newValue;
	}

	public int getVolumeGroupIndex() {
		return volumeGroupIndex;
	}

	public void setVolumeGroupIndex(int newValue) {
		volumeGroupIndex = newValue;
	}

	public DriveRef getSparedForDrive() {
		return sparedForDrive;
	}

	public void setSparedForDrive(DriveRef newValue) {
		sparedForDrive = newValue;
	}

	public void xdrDecode(XDRInputStream xdr) throws RPCError {
		driveRef.xdrDecode(xdr);
		physicalLocation.xdrDecode(xdr);
		rawCapacity = xdr.getLong();
		usableCapacity = xdr.getLong();
		currentVolumeGroupRef.xdrDecode(xdr);
		available = xdr.getBoolean();
		hotSpare = xdr.getBoolean();
		status.xdrDecode(xdr);
		interfaceType.xdrDecode(xdr);
		removed = xdr.getBoolean();
		offline = xdr.getBoolean();
		pfa = xdr.getBoolean();
		nonRedundantAccess = xdr.getBoolean();
		uncertified = xdr.getBoolean();
		productID = xdr.getString();
		serialNumber = xdr.getString();
		softwareVersion = xdr.getString();
		manufacturer = xdr.getString();
		manufacturerDate = xdr.getLong();
		worldWideName = xdr.getVariableOpaque();
			currentSpeed.xdrDecode(xdr);
		volumeGroupIndex = xdr.getInt();
		sparedForDrive.xdrDecode(xdr);
	}

	public void xdrEncode(XDROutputStream xdr) throws RPCError {
		driveRef.xdrEncode(xdr);
		physicalLocation.xdrEncode(xdr);
		xdr.putLong(rawCapacity);
		xdr.putLong(usableCapacity);
		currentVolumeGroupRef.xdrEncode(xdr);
		xdr.putBoolean(available);
		xdr.putBoolean(hotSpare);
		status.xdrEncode(xdr);
		interfaceType.xdrEncode(xdr);
		xdr.putBoolean(removed);
		xdr.putBoolean(offline);
		xdr.putBoolean(pfa);
		xdr.putBoolean(nonRedundantAccess);
		xdr.putBoolean(uncertified);
		xdr.putString(productID);
		xdr.putString(serialNumber);
		xdr.putString(softwareVersion);
		xdr.putString(manufacturer);
		xdr.putLong(manufacturerDate);
		xdr.putVariableOpaque(worldWideName);
			currentSpeed.xdrEncode(xdr);
		xdr.putInt(volumeGroupIndex);
		sparedForDrive.xdrEncode(xdr);
	}
}
