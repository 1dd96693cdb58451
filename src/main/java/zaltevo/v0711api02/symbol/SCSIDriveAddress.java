package zaltevo.v0711api02.symbol;

import zaltevo.v0711api02.jrpc.RPCError;
import zaltevo.v0711api02.jrpc.XDRInputStream;
import zaltevo.v0711api02.jrpc.XDROutputStream;
import zaltevo.v0711api02.jrpc.XDRType;

public class SCSIDriveAddress implements XDRType,
		SYMbolAPIConstants {

	private int channel;

	private int id;

	public SCSIDriveAddress() {
	}

	public SCSIDriveAddress(SCSIDriveAddress ref) {
		this.channel = ref.channel;
		this.id = ref.id;
	}

	public int getChannel() {
		return channel;
	}

	public int getId() {
		return id;
	}

	public void setChannel(int newValue) {
		channel = newValue;
	}

	public void setId(int newValue) {
		id = newValue;
	}

	public void xdrDecode(XDRInputStream xdr) throws RPCError {
		channel = xdr.getInt();
		id = xdr.getInt();
	}

	public void xdrEncode(XDROutputStream xdr) throws RPCError {
		xdr.putInt(channel);
		xdr.putInt(id);
	}
}
