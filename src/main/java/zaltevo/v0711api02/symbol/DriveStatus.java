package zaltevo.v0711api02.symbol;

import zaltevo.v0711api02.jrpc.RPCError;
import zaltevo.v0711api02.jrpc.XDRInputStream;
import zaltevo.v0711api02.jrpc.XDROutputStream;
import zaltevo.v0711api02.jrpc.XDRType;

public class DriveStatus implements XDRType,
		SYMbolAPIConstants {

	public static final int DRIVE_STATUS_OPTIMAL = 1;

	public static final int DRIVE_STATUS_FAILED = 2;

	private int value;

	public DriveStatus() {
	}

	public DriveStatus(DriveStatus ref) {
		this.value = ref.value;
	}

	public DriveStatus(int newValue) {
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
