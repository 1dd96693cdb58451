package zaltevo.v0711api02.symbol;

import zaltevo.v0711api02.jrpc.RPCError;
import zaltevo.v0711api02.jrpc.XDRInputStream;
import zaltevo.v0711api02.jrpc.XDROutputStream;
import zaltevo.v0711api02.jrpc.XDRType;

public class SFPTypeInfo implements XDRType,
		SYMbolAPIConstants {

	private SFPConnectType sfpConnectType;

	private SFPLinkLengthType sfpLinkLType;

	private SFPSpeed sfpSpeed;

	private SFPTransmissionMedia sfpTransmissionMedia;

	private SFP_TRANSMITTER_TYPE sfpTransmitterType;

	private String vendorName;

	private byte[] vendorOUI;

	private String vendorPN;

	private String vendorRev;

	private String vendorSN;

	private long manufacturerDate;

	public SFPTypeInfo() {
		sfpConnectType = new SFPConnectType();
		sfpLinkLType = new SFPLinkLengthType();
		sfpSpeed = new SFPSpeed();
		sfpTransmissionMedia = new SFPTransmissionMedia();
		sfpTransmitterType = new SFP_TRANSMITTER_TYPE();
	}

	public SFPTypeInfo(SFPTypeInfo ref) {
		this.sfpConnectType = ref.sfpConnectType;
		this.sfpLinkLType = ref.sfpLinkLType;
		this.sfpSpeed = ref.sfpSpeed;
		this.sfpTransmissionMedia = ref.sfpTransmissionMedia;
		this.sfpTransmitterType = ref.sfpTransmitterType;
		this.vendorName = ref.vendorName;
		this.vendorOUI = ref.vendorOUI;
		this.vendorPN = ref.vendorPN;
		this.vendorRev = ref.vendorRev;
		this.vendorSN = ref.vendorSN;
		this.manufacturerDate = ref.manufacturerDate;
	}

	public long getManufacturerDate() {
		return manufacturerDate;
	}

	public SFPConnectType getSfpConnectType() {
		return sfpConnectType;
	}

	public SFPLinkLengthType getSfpLinkLType() {
		return sfpLinkLType;
	}

	public SFPSpeed getSfpSpeed() {
		return sfpSpeed;
	}

	public SFPTransmissionMedia getSfpTransmissionMedia() {
		return sfpTransmissionMedia;
	}

	public SFP_TRANSMITTER_TYPE getSfpTransmitterType() {
		return sfpTransmitterType;
	}

	public String getVendorName() {
		return vendorName;
	}

	public byte[] getVendorOUI() {
		return vendorOUI;
	}

	public String getVendorPN() {
		return vendorPN;
	}

	public String getVendorRev() {
		return vendorRev;
	}

	public String getVendorSN() {
		return vendorSN;
	}

	public void setManufacturerDate(long newValue) {
		manufacturerDate = newValue;
	}

	public void setSfpConnectType(SFPConnectType newValue) {
		sfpConnectType = newValue;
	}

	public void setSfpLinkLType(SFPLinkLengthType newValue) {
		sfpLinkLType = newValue;
	}

	public void setSfpSpeed(SFPSpeed newValue) {
		sfpSpeed = newValue;
	}

	public void setSfpTransmissionMedia(SFPTransmissionMedia newValue) {
		sfpTransmissionMedia = newValue;
	}

	public void setSfpTransmitterType(SFP_TRANSMITTER_TYPE newValue) {
		sfpTransmitterType = newValue;
	}

	public void setVendorName(String newValue) {
		vendorName = newValue;
	}

	public void setVendorOUI(byte[] newValue) {
		vendorOUI = newValue;
	}

	public void setVendorPN(String newValue) {
		vendorPN = newValue;
	}

	public void setVendorRev(String newValue) {
		vendorRev = newValue;
	}

	public void setVendorSN(String newValue) {
		vendorSN = newValue;
	}

	public void xdrDecode(XDRInputStream xdr) throws RPCError {
		sfpConnectType.xdrDecode(xdr);
		sfpLinkLType.xdrDecode(xdr);
		sfpSpeed.xdrDecode(xdr);
		sfpTransmissionMedia.xdrDecode(xdr);
		sfpTransmitterType.xdrDecode(xdr);
		vendorName = xdr.getString();
		vendorOUI = xdr.getVariableOpaque();
		vendorPN = xdr.getString();
		vendorRev = xdr.getString();
		vendorSN = xdr.getString();
		manufacturerDate = xdr.getLong();
	}

	public void xdrEncode(XDROutputStream xdr) throws RPCError {
		sfpConnectType.xdrEncode(xdr);
		sfpLinkLType.xdrEncode(xdr);
		sfpSpeed.xdrEncode(xdr);
		sfpTransmissionMedia.xdrEncode(xdr);
		sfpTransmitterType.xdrEncode(xdr);
		xdr.putString(vendorName);
		xdr.putVariableOpaque(vendorOUI);
		xdr.putString(vendorPN);
		xdr.putString(vendorRev);
		xdr.putString(vendorSN);
		xdr.putLong(manufacturerDate);
	}
}
