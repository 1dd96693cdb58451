package zaltevo.v0711api02.symbol;

import zaltevo.v0711api02.jrpc.RPCError;
import zaltevo.v0711api02.jrpc.XDRInputStream;
import zaltevo.v0711api02.jrpc.XDROutputStream;
import zaltevo.v0711api02.jrpc.XDRType;

public class DriveTypeData implements XDRType,
		SYMbolAPIConstants {

	private DriveType driveType;

	private SCSIDriveAddress scsi;

	private FibreDriveAddressInfo[] fibre;

	public DriveTypeData() {
		driveType = new DriveType();
		scsi = new SCSIDriveAddress();
		fibre = new FibreDriveAddressInfo[0];
	}

	public DriveTypeData(DriveTypeData ref) {
		this.driveType = ref.driveType;
		this.scsi = ref.scsi;
		this.fibre = ref.fibre;
	}

	public DriveType getDriveType() {
		return driveType;
	}

	public FibreDriveAddressInfo[] getFibre() {
		return fibre;
	}

	public SCSIDriveAddress getScsi() {
		return scsi;
	}

	public void setDriveType(DriveType newValue) {
		driveType = newValue;
	}

	public void setFibre(FibreDriveAddressInfo[] newValue) {
		fibre = newValue;
	}

	public void setScsi(SCSIDriveAddress newValue) {
		scsi = newValue;
	}

	/** The SCSI address or the fibre addresses, as the drive type says. */
	public void xdrDecode(XDRInputStream xdr) throws RPCError {
		driveType.xdrDecode(xdr);
		if (driveType.getValue() == DriveType.DRIVE_TYPE_SCSI) {
			scsi.xdrDecode(xdr);
		} else if (driveType.getValue() == DriveType.DRIVE_TYPE_FIBRE) {
			int len = xdr.getInt();
			if (len < 0) {
				throw new RPCError("XDR_DECODE");
			}
			fibre = new FibreDriveAddressInfo[len];
			for (int s = 0; s < len; s++) {
				fibre[s] = new FibreDriveAddressInfo();
				fibre[s].xdrDecode(xdr);
			}
		}
	}

	public void xdrEncode(XDROutputStream xdr) throws RPCError {
		driveType.xdrEncode(xdr);
		if (driveType.getValue() == DriveType.DRIVE_TYPE_SCSI) {
			scsi.xdrEncode(xdr);
		} else if (driveType.getValue() == DriveType.DRIVE_TYPE_FIBRE) {
			int len = (fibre == null) ? 0 : fibre.length;
			xdr.putInt(len);
			for (int s = 0; s < len; s++) {
				fibre[s].xdrEncode(xdr);
			}
		}
	}
}
