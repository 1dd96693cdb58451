package zaltevo.v0711api02.symbol;

import zaltevo.v0711api02.jrpc.RPCError;
import zaltevo.v0711api02.jrpc.XDRInputStream;
import zaltevo.v0711api02.jrpc.XDROutputStream;
import zaltevo.v0711api02.jrpc.XDRType;

public class SFPInfo implements XDRType,
		SYMbolAPIConstants {

	private SFPPort sfpPort;

	private SFPParentData parentData;

	private SFPTypeInfo sfpTypeInfo;

	public SFPInfo() {
		sfpPort = new SFPPort();
		parentData = new SFPParentData();
		sfpTypeInfo = new SFPTypeInfo();
	}

	public SFPInfo(SFPInfo ref) {
		this.sfpPort = ref.sfpPort;
		this.parentData = ref.parentData;
		this.sfpTypeInfo = ref.sfpTypeInfo;
	}

	public SFPParentData getParentData() {
		return parentData;
	}

	public SFPPort getSfpPort() {
		return sfpPort;
	}

	public SFPTypeInfo getSfpTypeInfo() {
		return sfpTypeInfo;
	}

	public void setParentData(SFPParentData newValue) {
		parentData = newValue;
	}

	public void setSfpPort(SFPPort newValue) {
		sfpPort = newValue;
	}

	public void setSfpTypeInfo(SFPTypeInfo newValue) {
		sfpTypeInfo = newValue;
	}

	public void xdrDecode(XDRInputStream xdr) throws RPCError {
		sfpPort.xdrDecode(xdr);
		parentData.xdrDecode(xdr);
		sfpTypeInfo.xdrDecode(xdr);
	}

	public void xdrEncode(XDROutputStream xdr) throws RPCError {
		sfpPort.xdrEncode(xdr);
		parentData.xdrEncode(xdr);
		sfpTypeInfo.xdrEncode(xdr);
	}
}
