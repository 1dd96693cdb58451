package zaltevo.v0711api02.symbol;

import zaltevo.v0711api02.jrpc.RPCError;
import zaltevo.v0711api02.jrpc.XDRInputStream;
import zaltevo.v0711api02.jrpc.XDROutputStream;
import zaltevo.v0711api02.jrpc.XDRType;

public class Location implements XDRType,
		SYMbolAPIConstants {

	private TrayRef trayRef;

	private int slot;

	public Location() {
		trayRef = new TrayRef();
	}

	public Location(Location ref) {
		this.trayRef = ref.trayRef;
		this.slot = ref.slot;
	}

	public int getSlot() {
		return slot;
	}

	public TrayRef getTrayRef() {
		return trayRef;
	}

	public void setSlot(int newValue) {
		slot = newValue;
	}

	public void setTrayRef(TrayRef newValue) {
		trayRef = newValue;
	}

	public void xdrDecode(XDRInputStream xdr) throws RPCError {
		trayRef.xdrDecode(xdr);
		slot = xdr.getInt();
	}

	public void xdrEncode(XDROutputStream xdr) throws RPCError {
		trayRef.xdrEncode(xdr);
		xdr.putInt(slot);
	}
}
