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

	public Drive() {
		driveRef = new DriveRef();
		physicalLocation = new Location();
		currentVolumeGroupRef = new VolumeGroupRef();
		status = new DriveStatus();
	}

	public Drive(Drive ref) {
		this.driveRef = ref.driveRef;
		this.physicalLocation = ref.physicalLocation;
		this.rawCapacity = ref.rawCapacity;
		this.usableCapacity = ref.usableCapacity;
		this.currentVolumeGroupRef = ref.currentVolumeGroupRef;
		this.available = ref.available;
		this.hotSpare = ref.hotSpare;
		this.status = ref.status;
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

	public void xdrDecode(XDRInputStream xdr) throws RPCError {
		driveRef.xdrDecode(xdr);
		physicalLocation.xdrDecode(xdr);
		rawCapacity = xdr.getLong();
		usableCapacity = xdr.getLong();
		currentVolumeGroupRef.xdrDecode(xdr);
		available = xdr.getBoolean();
		hotSpare = xdr.getBoolean();
		status.xdrDecode(xdr);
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
	}
}
