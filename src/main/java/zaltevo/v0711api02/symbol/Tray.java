package zaltevo.v0711api02.symbol;

import zaltevo.v0711api02.jrpc.RPCError;
import zaltevo.v0711api02.jrpc.XDRInputStream;
import zaltevo.v0711api02.jrpc.XDROutputStream;
import zaltevo.v0711api02.jrpc.XDRType;

public class Tray implements XDRType,
		SYMbolAPIConstants {

	private TrayRef trayRef;

	private int trayId;

	private int numDriveSlots;

	private int numControllerSlots;

	private TrayType type;

	private boolean esmMiswire;

	private boolean esmVersionMismatch;

	private boolean trayIDMismatch;

	private boolean trayIDConflict;

	private boolean nonRedundantAccess;

	private InterfaceSpeed maxSpeed;

	private String partNumber;

	private String serialNumber;

	private String vendorName;

	private long manufacturerDate;

	public Tray() {
		maxSpeed = new InterfaceSpeed();
		type = new TrayType();
		trayRef = new TrayRef();
	}

	public Tray(Tray ref) {
		this.esmMiswire = ref.esmMiswire;
		this.esmVersionMismatch = ref.esmVersionMismatch;
		this.trayIDMismatch = ref.trayIDMismatch;
		this.trayIDConflict = ref.trayIDConflict;
		this.nonRedundantAccess = ref.nonRedundantAccess;
		this.maxSpeed = ref.maxSpeed;
		this.partNumber = ref.partNumber;
		this.serialNumber = ref.serialNumber;
		this.vendorName = ref.vendorName;
		this.manufacturerDate = ref.manufacturerDate;
		this.type = ref.type;
		this.trayRef = ref.trayRef;
		this.trayId = ref.trayId;
		this.numDriveSlots = ref.numDriveSlots;
		this.numControllerSlots = ref.numControllerSlots;
	}

	public int getNumControllerSlots() {
		return numControllerSlots;
	}

	public int getNumDriveSlots() {
		return numDriveSlots;
	}

	public int getTrayId() {
		return trayId;
	}

	public TrayRef getTrayRef() {
		return trayRef;
	}

	public void setNumControllerSlots(int newValue) {
		numControllerSlots = newValue;
	}

	public void setNumDriveSlots(int newValue) {
		numDriveSlots = newValue;
	}

	public void setTrayId(int newValue) {
		trayId = newValue;
	}

	public void setTrayRef(TrayRef newValue) {
		trayRef = newValue;
	}

	public TrayType getType() {
		return type;
	}

	public void setType(TrayType newValue) {
		type = newValue;
	}

	public boolean getEsmMiswire() {
		return esmMiswire;
	}

	public void setEsmMiswire(boolean newValue) {
		esmMiswire = newValue;
	}

	public boolean getEsmVersionMismatch() {
		return esmVersionMismatch;
	}

	public void setEsmVersionMismatch(boolean newValue) {
		esmVersionMismatch = newValue;
	}

	public boolean getTrayIDMismatch() {
		return trayIDMismatch;
	}

	public void setTrayIDMismatch(boolean newValue) {
		trayIDMismatch = newValue;
	}

	public boolean getTrayIDConflict() {
		return trayIDConflict;
	}

	public void setTrayIDConflict(boolean newValue) {
		trayIDConflict = newValue;
	}

	public boolean getNonRedundantAccess() {
		return nonRedundantAccess;
	}

	public void setNonRedundantAccess(boolean newValue) {
		nonRedundantAccess = newValue;
	}

	public InterfaceSpeed getMaxSpeed() {
		return maxSpeed;
	}

	public void setMaxSpeed(InterfaceSpeed newValue) {
		maxSpeed = newValue;
	}

	public String getPartNumber() {
		return partNumber;
	}

	public void setPartNumber(String newValue) {
		partNumber = newValue;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String newValue) {
		serialNumber = newValue;
	}

	public String getVendorName() {
		return vendorName;
	}

	public void setVendorName(String newValue) {
		vendorName = newValue;
	}

	public long getManufacturerDate() {
		return manufacturerDate;
	}

	public void setManufacturerDate(long newValue) {
		manufacturerDate = newValue;
	}

	public void xdrDecode(XDRInputStream xdr) throws RPCError {
		trayRef.xdrDecode(xdr);
		trayId = xdr.getInt();
		numDriveSlots = xdr.getInt();
		numControllerSlots = xdr.getInt();
			type.xdrDecode(xdr);
			esmMiswire = xdr.getBoolean();
		esmVersionMismatch = xdr.getBoolean();
		trayIDMismatch = xdr.getBoolean();
		trayIDConflict = xdr.getBoolean();
		nonRedundantAccess = xdr.getBoolean();
		maxSpeed.xdrDecode(xdr);
		partNumber = xdr.getString();
		serialNumber = xdr.getString();
		vendorName = xdr.getString();
		manufacturerDate = xdr.getLong();
	}

	public void xdrEncode(XDROutputStream xdr) throws RPCError {
		trayRef.xdrEncode(xdr);
		xdr.putInt(trayId);
		xdr.putInt(numDriveSlots);
		xdr.putInt(numControllerSlots);
			type.xdrEncode(xdr);
			xdr.putBoolean(esmMiswire);
		xdr.putBoolean(esmVersionMismatch);
		xdr.putBoolean(trayIDMismatch);
		xdr.putBoolean(trayIDConflict);
		xdr.putBoolean(nonRedundantAccess);
		maxSpeed.xdrEncode(xdr);
		xdr.putString(partNumber);
		xdr.putString(serialNumber);
		xdr.putString(vendorName);
		xdr.putLong(manufacturerDate);
	}
}
