package zaltevo.v0711api02.symbol;

import zaltevo.v0711api02.jrpc.RPCError;
import zaltevo.v0711api02.jrpc.XDRInputStream;
import zaltevo.v0711api02.jrpc.XDROutputStream;
import zaltevo.v0711api02.jrpc.XDRType;

public class DriveRefList implements XDRType,
		SYMbolAPIConstants {

	private DriveRef[] driveRef;

	public DriveRefList() {
		driveRef = new DriveRef[0];
	}

	public DriveRefList(DriveRefList ref) {
		this.driveRef = ref.driveRef;
	}

	public DriveRef[] getDriveRef() {
		return driveRef;
	}

	public void setDriveRef(DriveRef[] newValue) {
		driveRef = newValue;
	}

	public void xdrDecode(XDRInputStream xdr) throws RPCError {
		int len = xdr.getInt();
		if (len < 0) {
			throw new RPCError("XDR_DECODE");
		}
		driveRef = new DriveRef[len];
		for (int s = 0; s < len; s++) {
			driveRef[s] = new DriveRef();
			driveRef[s].xdrDecode(xdr);
		}
	}

	public void xdrEncode(XDROutputStream xdr) throws RPCError {
		int len = (driveRef == null) ? 0 : driveRef.length;
		xdr.putInt(len);
		for (int s = 0; s < len; s++) {
			driveRef[s].xdrEncode(xdr);
		}
	}
}
