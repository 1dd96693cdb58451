package zaltevo.v0711api02.symbol;

import zaltevo.v0711api02.jrpc.RPCError;
import zaltevo.v0711api02.jrpc.XDRInputStream;
import zaltevo.v0711api02.jrpc.XDROutputStream;
import zaltevo.v0711api02.jrpc.XDRType;

public class FibreDriveAddressInfo implements XDRType,
		SYMbolAPIConstants {

	private int channel;

	private int loopID;

	public FibreDriveAddressInfo() {
	}

	public FibreDriveAddressInfo(FibreDriveAddressInfo ref) {
		this.channel = ref.channel;
		this.loopID = ref.loopID;
	}

	public int getChannel() {
		return channel;
	}

	public int getLoopID() {
		return loopID;
	}

	public void setChannel(int newValue) {
		channel = newValue;
	}

	public void setLoopID(int newValue) {
		loopID = newValue;
	}

	public void xdrDecode(XDRInputStream xdr) throws RPCError {
		channel = xdr.getInt();
		loopID = xdr.getInt();
	}

	public void xdrEncode(XDROutputStream xdr) throws RPCError {
		xdr.putInt(channel);
		xdr.putInt(loopID);
	}
}
