package zaltevo.v0711api02.symbol;

import zaltevo.v0711api02.jrpc.RPCError;
import zaltevo.v0711api02.jrpc.XDRInputStream;
import zaltevo.v0711api02.jrpc.XDROutputStream;
import zaltevo.v0711api02.jrpc.XDRType;

public class SAIdentifier implements XDRType,
		SYMbolAPIConstants {

	private byte[] worldWideName;

	public SAIdentifier() {
	}

	public SAIdentifier(SAIdentifier ref) {
		this.worldWideName = ref.worldWideName;
	}

	public byte[] getWorldWideName() {
		return worldWideName;
	}

	public void setWorldWideName(byte[] newValue) {
		worldWideName = newValue;
	}

	public void xdrDecode(XDRInputStream xdr) throws RPCError {
		worldWideName = xdr.getVariableOpaque();
	}

	public void xdrEncode(XDROutputStream xdr) throws RPCError {
		xdr.putVariableOpaque(worldWideName);
	}
}
