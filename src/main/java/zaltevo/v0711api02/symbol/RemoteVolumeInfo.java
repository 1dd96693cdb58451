package zaltevo.v0711api02.symbol;

import zaltevo.v0711api02.jrpc.RPCError;
import zaltevo.v0711api02.jrpc.XDRInputStream;
import zaltevo.v0711api02.jrpc.XDROutputStream;
import zaltevo.v0711api02.jrpc.XDRType;

public class RemoteVolumeInfo implements XDRType,
		SYMbolAPIConstants {

	private RemoteVolumeState remoteVolState;

	private long remoteVolCapacity;

	public RemoteVolumeInfo() {
		remoteVolState = new RemoteVolumeState();
	}

	public RemoteVolumeInfo(RemoteVolumeInfo ref) {
		this.remoteVolState = ref.remoteVolState;
		this.remoteVolCapacity = ref.remoteVolCapacity;
	}

	public long getRemoteVolCapacity() {
		return remoteVolCapacity;
	}

	public RemoteVolumeState getRemoteVolState() {
		return remoteVolState;
	}

	public void setRemoteVolCapacity(long newValue) {
		remoteVolCapacity = newValue;
	}

	public void setRemoteVolState(RemoteVolumeState newValue) {
		remoteVolState = newValue;
	}

	public void xdrDecode(XDRInputStream xdr) throws RPCError {
		remoteVolState.xdrDecode(xdr);
		remoteVolCapacity = xdr.getLong();
	}

	public void xdrEncode(XDROutputStream xdr) throws RPCError {
		remoteVolState.xdrEncode(xdr);
		xdr.putLong(remoteVolCapacity);
	}
}
