package zaltevo.v0711api02.symbol;

import zaltevo.v0711api02.jrpc.RPCError;
import zaltevo.v0711api02.jrpc.XDRInputStream;
import zaltevo.v0711api02.jrpc.XDROutputStream;
import zaltevo.v0711api02.jrpc.XDRType;

public class EthernetInterface implements XDRType,
		SYMbolAPIConstants {

	private String interfaceName;

	private int ip;

	public EthernetInterface() {
	}

	public EthernetInterface(EthernetInterface ref) {
		this.interfaceName = ref.interfaceName;
		this.ip = ref.ip;
	}

	public String getInterfaceName() {
		return interfaceName;
	}

	public int getIp() {
		return ip;
	}

	public void setInterfaceName(String newValue) {
		interfaceName = newValue;
	}

	public void setIp(int newValue) {
		ip = newValue;
	}

	public void xdrDecode(XDRInputStream xdr) throws RPCError {
		interfaceName = xdr.getString();
		ip = xdr.getInt();
	}

	public void xdrEncode(XDROutputStream xdr) throws RPCError {
		xdr.putString(interfaceName);
		xdr.putInt(ip);
	}
}
