package zaltevo.v0711api02.symbol;

import zaltevo.v0711api02.jrpc.RPCError;
import zaltevo.v0711api02.jrpc.XDRInputStream;
import zaltevo.v0711api02.jrpc.XDROutputStream;
import zaltevo.v0711api02.jrpc.XDRType;

public class GhostVolume implements XDRType,
		SYMbolAPIConstants {

	private VolumeRef volumeRef;

	private UserAssignedLabel label;

	private long capacity;

	private byte[] worldWideName;

	public GhostVolume() {
		volumeRef = new VolumeRef();
		label = new UserAssignedLabel();
	}

	public GhostVolume(GhostVolume ref) {
		this.volumeRef = ref.volumeRef;
		this.label = ref.label;
		this.capacity = ref.capacity;
		this.worldWideName = ref.worldWideName;
	}

	public long getCapacity() {
		return capacity;
	}

	public UserAssignedLabel getLabel() {
		return label;
	}

	public VolumeRef getVolumeRef() {
		return volumeRef;
	}

	public byte[] getWorldWideName() {
		return worldWideName;
	}

	public void setCapacity(long newValue) {
		capacity = newValue;
	}

	public void setLabel(UserAssignedLabel newValue) {
		label = newValue;
	}

	public void setVolumeRef(VolumeRef newValue) {
		volumeRef = newValue;
	}

	public void setWorldWideName(byte[] newValue) {
		worldWideName = newValue;
	}

	public void xdrDecode(XDRInputStream xdr) throws RPCError {
		volumeRef.xdrDecode(xdr);
		label.xdrDecode(xdr);
		capacity = xdr.getLong();
		worldWideName = xdr.getVariableOpaque();
	}

	public void xdrEncode(XDROutputStream xdr) throws RPCError {
		volumeRef.xdrEncode(xdr);
		label.xdrEncode(xdr);
		xdr.putLong(capacity);
		xdr.putVariableOpaque(worldWideName);
	}
}
