package zaltevo.v0711api02.symbol;

import zaltevo.v0711api02.jrpc.RPCError;
import zaltevo.v0711api02.jrpc.XDRInputStream;
import zaltevo.v0711api02.jrpc.XDROutputStream;
import zaltevo.v0711api02.jrpc.XDRType;

public class ESMInfo implements XDRType,
		SYMbolAPIConstants {

	private InterfaceSpeed currentSpeed;

	private InterfaceSpeed maxSpeed;

	private String manufacturer;

	private long manufacturerDate;

	private boolean nonRedundantAccess;

	private String partNumber;

	private String productID;

	private String serialNumber;

	private String softwareVersion;

	public ESMInfo() {
		currentSpeed = new InterfaceSpeed();
		maxSpeed = new InterfaceSpeed();
	}

	public ESMInfo(ESMInfo ref) {
		this.currentSpeed = ref.currentSpeed;
		this.maxSpeed = ref.maxSpeed;
		this.manufacturer = ref.manufacturer;
		this.manufacturerDate = ref.manufacturerDate;
		this.nonRedundantAccess = ref.nonRedundantAccess;
		this.partNumber = ref.partNumber;
		this.productID = ref.productID;
		this.serialNumber = ref.serialNumber;
		this.softwareVersion = ref.softwareVersion;
	}

	public InterfaceSpeed getCurrentSpeed() {
		return currentSpeed;
	}

	public String getManufacturer() {
		return manufacturer;
	}

	public long getManufacturerDate() {
		return manufacturerDate;
	}

	public InterfaceSpeed getMaxSpeed() {
		return maxSpeed;
	}

	public boolean getNonRedundantAccess() {
		return nonRedundantAccess;
	}

	public String getPartNumber() {
		return partNumber;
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

	public void setCurrentSpeed(InterfaceSpeed newValue) {
		currentSpeed = newValue;
	}

	public void setManufacturer(String newValue) {
		manufacturer = newValue;
	}

	public void setManufacturerDate(long newValue) {
		manufacturerDate = newValue;
	}

	public void setMaxSpeed(InterfaceSpeed newValue) {
		maxSpeed = newValue;
	}

	public void setNonRedundantAccess(boolean newValue) {
		nonRedundantAccess = newValue;
	}

	public void setPartNumber(String newValue) {
		partNumber = newValue;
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

	public void xdrDecode(XDRInputStream xdr) throws RPCError {
		currentSpeed.xdrDecode(xdr);
		maxSpeed.xdrDecode(xdr);
		manufacturer = xdr.getString();
		manufacturerDate = xdr.getLong();
		nonRedundantAccess = xdr.getBoolean();
		partNumber = xdr.getString();
		productID = xdr.getString();
		serialNumber = xdr.getString();
		softwareVersion = xdr.getString();
	}

	public void xdrEncode(XDROutputStream xdr) throws RPCError {
		currentSpeed.xdrEncode(xdr);
		maxSpeed.xdrEncode(xdr);
		xdr.putString(manufacturer);
		xdr.putLong(manufacturerDate);
		xdr.putBoolean(nonRedundantAccess);
		xdr.putString(partNumber);
		xdr.putString(productID);
		xdr.putString(serialNumber);
		xdr.putString(softwareVersion);
	}
}
