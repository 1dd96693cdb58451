package zaltevo.v0711api02.symbol;

import zaltevo.v0711api02.jrpc.RPCError;
import zaltevo.v0711api02.jrpc.XDRInputStream;
import zaltevo.v0711api02.jrpc.XDROutputStream;
import zaltevo.v0711api02.jrpc.XDRType;

public class Tray implements XDRType,
		SYMbolAPIConstants {

	private TrayRef trayRef;

	private int trayId;

	private int numDriveSlots;

	private int numControllerSlots;

	private TrayType type;

	public Tray() {
		type = new TrayType();
		trayRef = new TrayRef();
	}

	public Tray(Tray ref) {
		this.type = ref.type;
		this.trayRef = ref.trayRef;
		this.trayId = ref.trayId;
		this.numDriveSlots = ref.numDriveSlots;
		this.numControllerSlots = ref.numControllerSlots;
	}

	public int getNumControllerSlots() {
		return numControllerSlots;
	}

	public int getNumDriveSlots() {
		return numDriveSlots;
	}

	public int getTrayId() {
		return trayId;
	}

	public TrayRef getTrayRef() {
		return trayRef;
	}

	public void setNumControllerSlots(int newValue) {
		numControllerSlots = newValue;
	}

	public void setNumDriveSlots(int newValue) {
		numDriveSlots = newValue;
	}

	public void setTrayId(int newValue) {
		trayId = newValue;
	}

	public void setTrayRef(TrayRef newValue) {
		trayRef = newValue;
	}

	public TrayType getType() {
		return type;
	}

	public void setType(TrayType newValue) {
		type = newValue;
	}

	public void xdrDecode(XDRInputStream xdr) throws RPCError {
		trayRef.xdrDecode(xdr);
		trayId = xdr.getInt();
		numDriveSlots = xdr.getInt();
		numControllerSlots = xdr.getInt();
			type.xdrDecode(xdr);
	}

	public void xdrEncode(XDROutputStream xdr) throws RPCError {
		trayRef.xdrEncode(xdr);
		xdr.putInt(trayId);
		xdr.putInt(numDriveSlots);
		xdr.putInt(numControllerSlots);
			type.xdrEncode(xdr);
	}
}
