package zaltevo.v0711api02.symbol;

import zaltevo.v0711api02.jrpc.RPCError;
import zaltevo.v0711api02.jrpc.XDRInputStream;
import zaltevo.v0711api02.jrpc.XDROutputStream;
import zaltevo.v0711api02.jrpc.XDRType;

public class AccessVolume implements XDRType,
		SYMbolAPIConstants {

	private boolean enabled;

	private int lun;

	private AccessVolumeRef accessVolumeRef;

	public AccessVolume() {
		accessVolumeRef = new AccessVolumeRef();
	}

	public AccessVolume(AccessVolume ref) {
		this.enabled = ref.enabled;
		this.lun = ref.lun;
		this.accessVolumeRef = ref.accessVolumeRef;
	}

	public AccessVolumeRef getAccessVolumeRef() {
		return accessVolumeRef;
	}

	public boolean getEnabled() {
		return enabled;
	}

	public int getLun() {
		return lun;
	}

	public void setAccessVolumeRef(AccessVolumeRef newValue) {
		accessVolumeRef = newValue;
	}

	public void setEnabled(boolean newValue) {
		enabled = newValue;
	}

	public void setLun(int newValue) {
		lun = newValue;
	}

	public void xdrDecode(XDRInputStream xdr) throws RPCError {
		accessVolumeRef.xdrDecode(xdr);
		enabled = xdr.getBoolean();
		lun = xdr.getInt();
	}

	public void xdrEncode(XDROutputStream xdr) throws RPCError {
		accessVolumeRef.xdrEncode(xdr);
		xdr.putBoolean(enabled);
		xdr.putInt(lun);
	}
}
