package zaltevo.v0711api02.symbol;

import zaltevo.v0711api02.jrpc.RPCError;
import zaltevo.v0711api02.jrpc.XDRInputStream;
import zaltevo.v0711api02.jrpc.XDROutputStream;
import zaltevo.v0711api02.jrpc.XDRType;

public class NetInterfaceTypeData implements XDRType,
		SYMbolAPIConstants {

	private NetInterfaceType interfaceType;

	private EthernetInterface ethernet;

	public NetInterfaceTypeData() {
		interfaceType = new NetInterfaceType();
		ethernet = new EthernetInterface();
	}

	public NetInterfaceTypeData(NetInterfaceTypeData ref) {
		this.interfaceType = ref.interfaceType;
		this.ethernet = ref.ethernet;
	}

	public EthernetInterface getEthernet() {
		return ethernet;
	}

	public NetInterfaceType getInterfaceType() {
		return interfaceType;
	}

	public void setEthernet(EthernetInterface newValue) {
		ethernet = newValue;
	}

	public void setInterfaceType(NetInterfaceType newValue) {
		interfaceType = newValue;
	}

	public void xdrDecode(XDRInputStream xdr) throws RPCError {
		interfaceType.xdrDecode(xdr);
		ethernet.xdrDecode(xdr);
	}

	public void xdrEncode(XDROutputStream xdr) throws RPCError {
		interfaceType.xdrEncode(xdr);
		ethernet.xdrEncode(xdr);
	}
}
