package zaltevo.v0711api02.symbol;

import zaltevo.v0711api02.jrpc.RPCError;
import zaltevo.v0711api02.jrpc.XDRInputStream;
import zaltevo.v0711api02.jrpc.XDROutputStream;
import zaltevo.v0711api02.jrpc.XDRType;

public class DriveType implements XDRType,
		SYMbolAPIConstants {

	public static final int DRIVE_TYPE_SCSI = 1;
	public static final int DRIVE_TYPE_FIBRE = 2;

	private int value;

	public DriveType() {
	}

	public DriveType(DriveType ref) {
		this.value = ref.value;
	}

	public DriveType(int newValue) {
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
