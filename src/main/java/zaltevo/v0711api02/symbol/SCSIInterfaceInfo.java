package zaltevo.v0711api02.symbol;

import zaltevo.v0711api02.jrpc.RPCError;
import zaltevo.v0711api02.jrpc.XDRInputStream;
import zaltevo.v0711api02.jrpc.XDROutputStream;
import zaltevo.v0711api02.jrpc.XDRType;

public class SCSIInterfaceInfo implements XDRType,
		SYMbolAPIConstants {

	private int channel;

	private int scsiID;

	public SCSIInterfaceInfo() {
	}

	public SCSIInterfaceInfo(SCSIInterfaceInfo ref) {
		this.channel = ref.channel;
		this.scsiID = ref.scsiID;
	}

	public int getChannel() {
		return channel;
	}

	public int getScsiID() {
		return scsiID;
	}

	public void setChannel(int newValue) {
		channel = newValue;
	}

	public void setScsiID(int newValue) {
		scsiID = newValue;
	}

	public void xdrDecode(XDRInputStream xdr) throws RPCError {
		channel = xdr.getInt();
		scsiID = xdr.getInt();
	}

	public void xdrEncode(XDROutputStream xdr) throws RPCError {
		xdr.putInt(channel);
		xdr.putInt(scsiID);
	}
}
