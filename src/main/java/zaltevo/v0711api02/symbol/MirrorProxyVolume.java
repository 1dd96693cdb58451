package zaltevo.v0711api02.symbol;

import zaltevo.v0711api02.jrpc.RPCError;
import zaltevo.v0711api02.jrpc.XDRInputStream;
import zaltevo.v0711api02.jrpc.XDROutputStream;
import zaltevo.v0711api02.jrpc.XDRType;

public class MirrorProxyVolume implements XDRType,
		SYMbolAPIConstants {

	private MirrorProxyRef mirrorProxyRef;

	private VolumeRef baseVolume;

	private MirrorProxyRole localRole;

	private MirrorStatus localMirrorStatus;

	private MirrorPriority localPriority;

	private MirrorPriority peerPriority;

	private byte[] remoteSAID;

	private String remoteUserLabel;

	private RemoteVolumeInfo remoteVolumeInfo;

	private byte[] remoteVolWWN;

	private long usableCapacity;

	public MirrorProxyVolume() {
		mirrorProxyRef = new MirrorProxyRef();
		baseVolume = new VolumeRef();
		localRole = new MirrorProxyRole();
		localMirrorStatus = new MirrorStatus();
		localPriority = new MirrorPriority();
		peerPriority = new MirrorPriority();
		remoteVolumeInfo = new RemoteVolumeInfo();
	}

	public MirrorProxyVolume(MirrorProxyVolume ref) {
		this.mirrorProxyRef = ref.mirrorProxyRef;
		this.baseVolume = ref.baseVolume;
		this.localRole = ref.localRole;
		this.localMirrorStatus = ref.localMirrorStatus;
		this.localPriority = ref.localPriority;
		this.peerPriority = ref.peerPriority;
		this.remoteSAID = ref.remoteSAID;
		this.remoteUserLabel = ref.remoteUserLabel;
		this.remoteVolumeInfo = ref.remoteVolumeInfo;
		this.remoteVolWWN = ref.remoteVolWWN;
		this.usableCapacity = ref.usableCapacity;
	}

	public VolumeRef getBaseVolume() {
		return baseVolume;
	}

	public MirrorStatus getLocalMirrorStatus() {
		return localMirrorStatus;
	}

	public MirrorPriority getLocalPriority() {
		return localPriority;
	}

	public MirrorProxyRole getLocalRole() {
		return localRole;
	}

	public MirrorProxyRef getMirrorProxyRef() {
		return mirrorProxyRef;
	}

	public MirrorPriority getPeerPriority() {
		return peerPriority;
	}

	public byte[] getRemoteSAID() {
		return remoteSAID;
	}

	public String getRemoteUserLabel() {
		return remoteUserLabel;
	}

	public RemoteVolumeInfo getRemoteVolumeInfo() {
		return remoteVolumeInfo;
	}

	public byte[] getRemoteVolWWN() {
		return remoteVolWWN;
	}

	public long getUsableCapacity() {
		return usableCapacity;
	}

	public void setBaseVolume(VolumeRef newValue) {
		baseVolume = newValue;
	}

	public void setLocalMirrorStatus(MirrorStatus newValue) {
		localMirrorStatus = newValue;
	}

	public void setLocalPriority(MirrorPriority newValue) {
		localPriority = newValue;
	}

	public void setLocalRole(MirrorProxyRole newValue) {
		localRole = newValue;
	}

	public void setMirrorProxyRef(MirrorProxyRef newValue) {
		mirrorProxyRef = newValue;
	}

	public void setPeerPriority(MirrorPriority newValue) {
		peerPriority = newValue;
	}

	public void setRemoteSAID(byte[] newValue) {
		remoteSAID = newValue;
	}

	public void setRemoteUserLabel(String newValue) {
		remoteUserLabel = newValue;
	}

	public void setRemoteVolumeInfo(RemoteVolumeInfo newValue) {
		remoteVolumeInfo = newValue;
	}

	public void setRemoteVolWWN(byte[] newValue) {
		remoteVolWWN = newValue;
	}

	public void setUsableCapacity(long newValue) {
		usableCapacity = newValue;
	}

	public void xdrDecode(XDRInputStream xdr) throws RPCError {
		mirrorProxyRef.xdrDecode(xdr);
		baseVolume.xdrDecode(xdr);
		localRole.xdrDecode(xdr);
		localMirrorStatus.xdrDecode(xdr);
		localPriority.xdrDecode(xdr);
		peerPriority.xdrDecode(xdr);
		remoteSAID = xdr.getVariableOpaque();
		remoteUserLabel = xdr.getString();
		remoteVolumeInfo.xdrDecode(xdr);
		remoteVolWWN = xdr.getVariableOpaque();
		usableCapacity = xdr.getLong();
	}

	public void xdrEncode(XDROutputStream xdr) throws RPCError {
		mirrorProxyRef.xdrEncode(xdr);
		baseVolume.xdrEncode(xdr);
		localRole.xdrEncode(xdr);
		localMirrorStatus.xdrEncode(xdr);
		localPriority.xdrEncode(xdr);
		peerPriority.xdrEncode(xdr);
		xdr.putVariableOpaque(remoteSAID);
		xdr.putString(remoteUserLabel);
		remoteVolumeInfo.xdrEncode(xdr);
		xdr.putVariableOpaque(remoteVolWWN);
		xdr.putLong(usableCapacity);
	}
}
