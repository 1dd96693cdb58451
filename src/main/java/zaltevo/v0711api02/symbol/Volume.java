package zaltevo.v0711api02.symbol;

import zaltevo.v0711api02.jrpc.RPCError;
import zaltevo.v0711api02.jrpc.XDRInputStream;
import zaltevo.v0711api02.jrpc.XDROutputStream;
import zaltevo.v0711api02.jrpc.XDRType;

public class Volume implements XDRType,
		SYMbolAPIConstants {

	private VolumeRef volumeRef;

	private VolumeGroupRef volumeGroupRef;

	private UserAssignedLabel label;

	private long capacity;

	private long sectorOffset;

	private RAIDLevel raidLevel;

	private int segmentSize;

	private ControllerRef currentManager;

	private ControllerRef preferredManager;

	private VolumeStatus status;

	private boolean offline;

	private int volumeHandle;

	private byte[] worldWideName;

	private VolumeCache cache;

	private VolumeMediaScanParams mediaScan;

	private int reconPriority;

	private VolumePerms perms;

	private VolumeAction action;

	private boolean extremeProtection;

	public Volume() {
		volumeRef = new VolumeRef();
		volumeGroupRef = new VolumeGroupRef();
		label = new UserAssignedLabel();
		raidLevel = new RAIDLevel();
		currentManager = new ControllerRef();
		preferredManager = new ControllerRef();
		status = new VolumeStatus();
		cache = new VolumeCache();
		mediaScan = new VolumeMediaScanParams();
		perms = new VolumePerms();
		action = new VolumeAction();
	}

	public Volume(Volume ref) {
		this.extremeProtection = ref.extremeProtection;
		this.volumeRef = ref.volumeRef;
		this.volumeGroupRef = ref.volumeGroupRef;
		this.label = ref.label;
		this.capacity = ref.capacity;
		this.sectorOffset = ref.sectorOffset;
		this.raidLevel = ref.raidLevel;
		this.segmentSize = ref.segmentSize;
		this.currentManager = ref.currentManager;
		this.preferredManager = ref.preferredManager;
		this.status = ref.status;
		this.offline = ref.offline;
		this.volumeHandle = ref.volumeHandle;
		this.worldWideName = ref.worldWideName;
		this.cache = ref.cache;
		this.mediaScan = ref.mediaScan;
		this.reconPriority = ref.reconPriority;
		this.perms = ref.perms;
		this.action = ref.action;
	}

	public VolumeAction getAction() {
		return action;
	}

	public VolumeCache getCache() {
		return cache;
	}

	public long getCapacity() {
		return capacity;
	}

	public ControllerRef getCurrentManager() {
		return currentManager;
	}

	public UserAssignedLabel getLabel() {
		return label;
	}

	public VolumeMediaScanParams getMediaScan() {
		return mediaScan;
	}

	public boolean getOffline() {
		return offline;
	}

	public VolumePerms getPerms() {
		return perms;
	}

	public ControllerRef getPreferredManager() {
		return preferredManager;
	}

	public RAIDLevel getRaidLevel() {
		return raidLevel;
	}

	public int getReconPriority() {
		return reconPriority;
	}

	public long getSectorOffset() {
		return sectorOffset;
	}

	public int getSegmentSize() {
		return segmentSize;
	}

	public VolumeStatus getStatus() {
		return status;
	}

	public VolumeGroupRef getVolumeGroupRef() {
		return volumeGroupRef;
	}

	public int getVolumeHandle() {
		return volumeHandle;
	}

	public VolumeRef getVolumeRef() {
		return volumeRef;
	}

	public byte[] getWorldWideName() {
		return worldWideName;
	}

	public void setAction(VolumeAction newValue) {
		action = newValue;
	}

	public void setCache(VolumeCache newValue) {
		cache = newValue;
	}

	public void setCapacity(long newValue) {
		capacity = newValue;
	}

	public void setCurrentManager(ControllerRef newValue) {
		currentManager = newValue;
	}

	public void setLabel(UserAssignedLabel newValue) {
		label = newValue;
	}

	public void setMediaScan(VolumeMediaScanParams newValue) {
		mediaScan = newValue;
	}

	public void setOffline(boolean newValue) {
		offline = newValue;
	}

	public void setPerms(VolumePerms newValue) {
		perms = newValue;
	}

	public void setPreferredManager(ControllerRef newValue) {
		preferredManager = newValue;
	}

	public void setRaidLevel(RAIDLevel newValue) {
		raidLevel = newValue;
	}

	public void setReconPriority(int newValue) {
		reconPriority = newValue;
	}

	public void setSectorOffset(long newValue) {
		sectorOffset = newValue;
	}

	public void setSegmentSize(int newValue) {
		segmentSize = newValue;
	}

	public void setStatus(VolumeStatus newValue) {
		status = newValue;
	}

	public void setVolumeGroupRef(VolumeGroupRef newValue) {
		volumeGroupRef = newValue;
	}

	public void setVolumeHandle(int newValue) {
		volumeHandle = newValue;
	}

	public void setVolumeRef(VolumeRef newValue) {
		volumeRef = newValue;
	}

	public void setWorldWideName(byte[] newValue) {
		worldWideName = newValue;
	}

	public boolean getExtremeProtection() {
		return extremeProtection;
	}

	public void setExtremeProtection(boolean newValue) {
		extremeProtection = newValue;
	}

	public void xdrDecode(XDRInputStream xdr) throws RPCError {
		volumeRef.xdrDecode(xdr);
		volumeGroupRef.xdrDecode(xdr);
		label.xdrDecode(xdr);
		capacity = xdr.getLong();
		sectorOffset = xdr.getLong();
		raidLevel.xdrDecode(xdr);
		segmentSize = xdr.getInt();
		currentManager.xdrDecode(xdr);
		preferredManager.xdrDecode(xdr);
		status.xdrDecode(xdr);
		offline = xdr.getBoolean();
		volumeHandle = xdr.getInt();
		worldWideName = xdr.getVariableOpaque();
		cache.xdrDecode(xdr);
		mediaScan.xdrDecode(xdr);
		reconPriority = xdr.getInt();
		perms.xdrDecode(xdr);
		action.xdrDecode(xdr);
			extremeProtection = xdr.getBoolean();
	}

	public void xdrEncode(XDROutputStream xdr) throws RPCError {
		volumeRef.xdrEncode(xdr);
		volumeGroupRef.xdrEncode(xdr);
		label.xdrEncode(xdr);
		xdr.putLong(capacity);
		xdr.putLong(sectorOffset);
		raidLevel.xdrEncode(xdr);
		xdr.putInt(segmentSize);
		currentManager.xdrEncode(xdr);
		preferredManager.xdrEncode(xdr);
		status.xdrEncode(xdr);
		xdr.putBoolean(offline);
		xdr.putInt(volumeHandle);
		xdr.putVariableOpaque(worldWideName);
		cache.xdrEncode(xdr);
		mediaScan.xdrEncode(xdr);
		xdr.putInt(reconPriority);
		perms.xdrEncode(xdr);
		action.xdrEncode(xdr);
			xdr.putBoolean(extremeProtection);
	}
}
