package zaltevo.v0711api02.symbol;

import zaltevo.v0711api02.jrpc.RPCError;
import zaltevo.v0711api02.jrpc.XDRInputStream;
import zaltevo.v0711api02.jrpc.XDROutputStream;
import zaltevo.v0711api02.jrpc.XDRType;

public class TraySlot implements XDRType,
		SYMbolAPIConstants {

	private int tray;

	private int slot;

	public TraySlot() {
	}

	public int getSlot() {
		return slot;
	}

	public int getTray() {
		return tray;
	}

	public void setSlot(int newValue) {
		slot = newValue;
	}

	public void setTray(int newValue) {
		tray = newValue;
	}

	public void xdrDecode(XDRInputStream xdr) throws RPCError {
		tray = xdr.getInt();
		slot = xdr.getInt();
	}

	public void xdrEncode(XDROutputStream xdr) throws RPCError {
		xdr.putInt(tray);
		xdr.putInt(slot);
	}
}
