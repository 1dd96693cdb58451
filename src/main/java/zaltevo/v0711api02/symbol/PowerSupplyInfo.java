package zaltevo.v0711api02.symbol;

import zaltevo.v0711api02.jrpc.RPCError;
import zaltevo.v0711api02.jrpc.XDRInputStream;
import zaltevo.v0711api02.jrpc.XDROutputStream;
import zaltevo.v0711api02.jrpc.XDRType;

public class PowerSupplyInfo implements XDRType,
		SYMbolAPIConstants {

	private long manufacturerDate;

	private String partNumber;

	private String serialNumber;

	private String vendorName;

	public PowerSupplyInfo() {
	}

	public PowerSupplyInfo(PowerSupplyInfo ref) {
		this.manufacturerDate = ref.manufacturerDate;
		this.partNumber = ref.partNumber;
		this.serialNumber = ref.serialNumber;
		this.vendorName = ref.vendorName;
	}

	public long getManufacturerDate() {
		return manufacturerDate;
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

	public void setManufacturerDate(long newValue) {
		manufacturerDate = newValue;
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
		manufacturerDate = xdr.getLong();
		partNumber = xdr.getString();
		serialNumber = xdr.getString();
		vendorName = xdr.getString();
	}

	public void xdrEncode(XDROutputStream xdr) throws RPCError {
		xdr.putLong(manufacturerDate);
		xdr.putString(partNumber);
		xdr.putString(serialNumber);
		xdr.putString(vendorName);
	}
}
