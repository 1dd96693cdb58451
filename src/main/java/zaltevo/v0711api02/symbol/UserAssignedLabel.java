package zaltevo.v0711api02.symbol;

import zaltevo.v0711api02.jrpc.RPCError;
import zaltevo.v0711api02.jrpc.XDRInputStream;
import zaltevo.v0711api02.jrpc.XDROutputStream;
import zaltevo.v0711api02.jrpc.XDRType;

public class UserAssignedLabel implements XDRType,
		SYMbolAPIConstants {

	private byte[] value;

	public UserAssignedLabel() {
	}

	public UserAssignedLabel(UserAssignedLabel ref) {
		this.value = ref.value;
	}

	public byte[] getValue() {
		return value;
	}

	public void setValue(byte[] newValue) {
		value = newValue;
	}

	public void xdrDecode(XDRInputStream xdr) throws RPCError {
		value = xdr.getVariableOpaque();
	}

	public void xdrEncode(XDROutputStream xdr) throws RPCError {
		xdr.putVariableOpaque(value);
	}
}
