package zaltevo.v0711api02.symbol;

import zaltevo.v0711api02.jrpc.RPCError;
import zaltevo.v0711api02.jrpc.XDRInputStream;
import zaltevo.v0711api02.jrpc.XDROutputStream;
import zaltevo.v0711api02.jrpc.XDRType;

public class HostSpecificValues implements XDRType,
		SYMbolAPIConstants {

	private boolean autoLUNTransfer;

	public HostSpecificValues() {
	}

	public HostSpecificValues(HostSpecificValues ref) {
		this.autoLUNTransfer = ref.autoLUNTransfer;
	}

	public boolean getAutoLUNTransfer() {
		return autoLUNTransfer;
	}

	public void setAutoLUNTransfer(boolean newValue) {
		autoLUNTransfer = newValue;
	}

	public void xdrDecode(XDRInputStream xdr) throws RPCError {
		autoLUNTransfer = xdr.getBoolean();
	}

	public void xdrEncode(XDROutputStream xdr) throws RPCError {
		xdr.putBoolean(autoLUNTransfer);
	}
}
