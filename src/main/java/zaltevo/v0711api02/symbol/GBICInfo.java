package zaltevo.v0711api02.symbol;

import zaltevo.v0711api02.jrpc.RPCError;
import zaltevo.v0711api02.jrpc.XDRInputStream;
import zaltevo.v0711api02.jrpc.XDROutputStream;
import zaltevo.v0711api02.jrpc.XDRType;

public class GBICInfo implements XDRType,
		SYMbolAPIConstants {

	private GBICPort gbicPort;

	private GBICType gbicType;

	private GBICParentData parentData;

	public GBICInfo() {
		gbicPort = new GBICPort();
		gbicType = new GBICType();
		parentData = new GBICParentData();
	}

	public GBICInfo(GBICInfo ref) {
		this.gbicPort = ref.gbicPort;
		this.gbicType = ref.gbicType;
		this.parentData = ref.parentData;
	}

	public GBICPort getGbicPort() {
		return gbicPort;
	}

	public GBICType getGbicType() {
		return gbicType;
	}

	public GBICParentData getParentData() {
		return parentData;
	}

	public void setGbicPort(GBICPort newValue) {
		gbicPort = newValue;
	}

	public void setGbicType(GBICType newValue) {
		gbicType = newValue;
	}

	public void setParentData(GBICParentData newValue) {
		parentData = newValue;
	}

	public void xdrDecode(XDRInputStream xdr) throws RPCError {
		gbicPort.xdrDecode(xdr);
		gbicType.xdrDecode(xdr);
		parentData.xdrDecode(xdr);
	}

	public void xdrEncode(XDROutputStream xdr) throws RPCError {
		gbicPort.xdrEncode(xdr);
		gbicType.xdrEncode(xdr);
		parentData.xdrEncode(xdr);
	}
}
