package zaltevo.v0711api02.symbol;

import zaltevo.v0711api02.jrpc.RPCError;
import zaltevo.v0711api02.jrpc.XDRInputStream;
import zaltevo.v0711api02.jrpc.XDROutputStream;
import zaltevo.v0711api02.jrpc.XDRType;

public class VolumePerms implements XDRType,
		SYMbolAPIConstants {

	private boolean mapToLUN;

	public VolumePerms() {
	}

	public VolumePerms(VolumePerms ref) {
		this.mapToLUN = ref.mapToLUN;
	}

	public boolean getMapToLUN() {
		return mapToLUN;
	}

	public void setMapToLUN(boolean newValue) {
		mapToLUN = newValue;
	}

	public void xdrDecode(XDRInputStream xdr) throws RPCError {
		mapToLUN = xdr.getBoolean();
	}

	public void xdrEncode(XDROutputStream xdr) throws RPCError {
		xdr.putBoolean(mapToLUN);
	}
}
