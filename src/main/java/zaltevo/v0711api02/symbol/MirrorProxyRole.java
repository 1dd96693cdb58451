package zaltevo.v0711api02.symbol;

import zaltevo.v0711api02.jrpc.RPCError;
import zaltevo.v0711api02.jrpc.XDRInputStream;
import zaltevo.v0711api02.jrpc.XDROutputStream;
import zaltevo.v0711api02.jrpc.XDRType;

public class MirrorProxyRole implements XDRType,
		SYMbolAPIConstants {

	public static final int ROLE_PRIMARY = 0;
	public static final int ROLE_SECONDARY = 1;

	private int value;

	public MirrorProxyRole() {
	}

	public MirrorProxyRole(MirrorProxyRole ref) {
		this.value = ref.value;
	}

	public MirrorProxyRole(int newValue) {
		value = newValue;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int newValue) {
		value = newValue;
	}

	public void xdrDecode(XDRInputStream xdr) throws RPCError {
		value = xdr.getInt();
	}

	public void xdrEncode(XDROutputStream xdr) throws RPCError {
		xdr.putInt(value);
	}
}
