package zaltevo.v0711api02.symbol;

import zaltevo.v0711api02.jrpc.RPCError;
import zaltevo.v0711api02.jrpc.XDRInputStream;
import zaltevo.v0711api02.jrpc.XDROutputStream;
import zaltevo.v0711api02.jrpc.XDRType;

public class MinihubInfo implements XDRType,
		SYMbolAPIConstants {

	private int channel;

	private InterfaceSpeed currentSpeed;

	private InterfaceSpeed maxSpeed;

	private InterfaceSpeed minihubSpeed;

	private MinihubTypeData minihubData;

	private long manufacturerDate;

	private String partNumber;

	private String serialNumber;

	private String vendorName;

	public MinihubInfo() {
		currentSpeed = new InterfaceSpeed();
		maxSpeed = new InterfaceSpeed();
		minihubSpeed = new InterfaceSpeed();
		minihubData = new MinihubTypeData();
	}

	public MinihubInfo(MinihubInfo ref) {
		this.channel = ref.channel;
		this.currentSpeed = ref.currentSpeed;
		this.maxSpeed = ref.maxSpeed;
		this.minihubSpeed = ref.minihubSpeed;
		this.minihubData = ref.minihubData;
		this.manufacturerDate = ref.manufacturerDate;
		this.partNumber = ref.partNumber;
		this.serialNumber = ref.serialNumber;
		this.vendorName = ref.vendorName;
	}

	public int getChannel() {
		return channel;
	}

	public InterfaceSpeed getCurrentSpeed() {
		return currentSpeed;
	}

	public long getManufacturerDate() {
		return manufacturerDate;
	}

	public InterfaceSpeed getMaxSpeed() {
		return maxSpeed;
	}

	public MinihubTypeData getMinihubData() {
		return minihubData;
	}

	public InterfaceSpeed getMinihubSpeed() {
		return minihubSpeed;
	}

	public String getPartNumber() {
		return partNumber;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public String getVendorName() {
		return vendorName;
	}

	public void setChannel(int newValue) {
		channel = newValue;
	}

	public void setCurrentSpeed(InterfaceSpeed newValue) {
		currentSpeed = newValue;
	}

	public void setManufacturerDate(long newValue) {
		manufacturerDate = newValue;
	}

	public void setMaxSpeed(InterfaceSpeed newValue) {
		maxSpeed = newValue;
	}

	public void setMinihubData(MinihubTypeData newValue) {
		minihubData = newValue;
	}

	public void setMinihubSpeed(InterfaceSpeed newValue) {
		minihubSpeed = newValue;
	}

	public void setPartNumber(String newValue) {
		partNumber = newValue;
	}

	public void setSerialNumber(String newValue) {
		serialNumber = newValue;
	}

	public void setVendorName(String newValue) {
		vendorName = newValue;
	}

	public void xdrDecode(XDRInputStream xdr) throws RPCError {
		channel = xdr.getInt();
		currentSpeed.xdrDecode(xdr);
		maxSpeed.xdrDecode(xdr);
		minihubSpeed.xdrDecode(xdr);
		minihubData.xdrDecode(xdr);
		manufacturerDate = xdr.getLong();
		partNumber = xdr.getString();
		serialNumber = xdr.getString();
		vendorName = xdr.getString();
	}

	public void xdrEncode(XDROutputStream xdr) throws RPCError {
		xdr.putInt(channel);
		currentSpeed.xdrEncode(xdr);
		maxSpeed.xdrEncode(xdr);
		minihubSpeed.xdrEncode(xdr);
		minihubData.xdrEncode(xdr);
		xdr.putLong(manufacturerDate);
		xdr.putString(partNumber);
		xdr.putString(serialNumber);
		xdr.putString(vendorName);
	}
}
