package zaltevo.v0711api02.symbol;

import zaltevo.v0711api02.jrpc.RPCError;
import zaltevo.v0711api02.jrpc.XDRInputStream;
import zaltevo.v0711api02.jrpc.XDROutputStream;
import zaltevo.v0711api02.jrpc.XDRType;

public class SnapshotVolume implements XDRType,
		SYMbolAPIConstants {

	private SnapshotRef snapshotRef;

	private VolumeRef baseVolume;

	private VolumeRef repositoryVolume;

	private ControllerRef currentManager;

	private UserAssignedLabel label;

	private SnapshotStatus status;

	private VolumeAction action;

	private VolumePerms perms;

	private RepositoryFullPolicy repFullPolicy;

	private int fullWarnThreshold;

	private boolean repositoryFull;

	private boolean overWarnThreshold;

	private long snapshotTime;

	private long extentStart;

	private long extentSize;

	private int rollbackPriority;

	private byte[] worldWideName;

	public SnapshotVolume() {
		snapshotRef = new SnapshotRef();
		baseVolume = new VolumeRef();
		repositoryVolume = new VolumeRef();
		currentManager = new ControllerRef();
		label = new UserAssignedLabel();
		status = new SnapshotStatus();
		action = new VolumeAction();
		perms = new VolumePerms();
		repFullPolicy = new RepositoryFullPolicy();
	}

	public SnapshotVolume(SnapshotVolume ref) {
		this.snapshotRef = ref.snapshotRef;
		this.baseVolume = ref.baseVolume;
		this.repositoryVolume = ref.repositoryVolume;
		this.currentManager = ref.currentManager;
		this.label = ref.label;
		this.status = ref.status;
		this.action = ref.action;
		this.perms = ref.perms;
		this.repFullPolicy = ref.repFullPolicy;
		this.fullWarnThreshold = ref.fullWarnThreshold;
		this.repositoryFull = ref.repositoryFull;
		this.overWarnThreshold = ref.overWarnThreshold;
		this.snapshotTime = ref.snapshotTime;
		this.extentStart = ref.extentStart;
		this.extentSize = ref.extentSize;
		this.rollbackPriority = ref.rollbackPriority;
		this.worldWideName = ref.worldWideName;
	}

	public VolumeAction getAction() {
		return action;
	}

	public VolumeRef getBaseVolume() {
		return baseVolume;
	}

	public ControllerRef getCurrentManager() {
		return currentManager;
	}

	public long getExtentSize() {
		return extentSize;
	}

	public long getExtentStart() {
		return extentStart;
	}

	public int getFullWarnThreshold() {
		return fullWarnThreshold;
	}

	public UserAssignedLabel getLabel() {
		return label;
	}

	public boolean getOverWarnThreshold() {
		return overWarnThreshold;
	}

	public VolumePerms getPerms() {
		return perms;
	}

	public RepositoryFullPolicy getRepFullPolicy() {
		return repFullPolicy;
	}

	public boolean getRepositoryFull() {
		return repositoryFull;
	}

	public VolumeRef getRepositoryVolume() {
		return repositoryVolume;
	}

	public int getRollbackPriority() {
		return rollbackPriority;
	}

	public SnapshotRef getSnapshotRef() {
		return snapshotRef;
	}

	public long getSnapshotTime() {
		return snapshotTime;
	}

	public SnapshotStatus getStatus() {
		return status;
	}

	public byte[] getWorldWideName() {
		return worldWideName;
	}

	public void setAction(VolumeAction newValue) {
		action = newValue;
	}

	public void setBaseVolume(VolumeRef newValue) {
		baseVolume = newValue;
	}

	public void setCurrentManager(ControllerRef newValue) {
		currentManager = newValue;
	}

	public void setExtentSize(long newValue) {
		extentSize = newValue;
	}

	public void setExtentStart(long newValue) {
		extentStart = newValue;
	}

	public void setFullWarnThreshold(int newValue) {
		fullWarnThreshold = newValue;
	}

	public void setLabel(UserAssignedLabel newValue) {
		label = newValue;
	}

	public void setOverWarnThreshold(boolean newValue) {
		overWarnThreshold = newValue;
	}

	public void setPerms(VolumePerms newValue) {
		perms = newValue;
	}

	public void setRepFullPolicy(RepositoryFullPolicy newValue) {
		repFullPolicy = newValue;
	}

	public void setRepositoryFull(boolean newValue) {
		repositoryFull = newValue;
	}

	public void setRepositoryVolume(VolumeRef newValue) {
		repositoryVolume = newValue;
	}

	public void setRollbackPriority(int newValue) {
		rollbackPriority = newValue;
	}

	public void setSnapshotRef(SnapshotRef newValue) {
		snapshotRef = newValue;
	}

	public void setSnapshotTime(long newValue) {
		snapshotTime = newValue;
	}

	public void setStatus(SnapshotStatus newValue) {
		status = newValue;
	}

	public void setWorldWideName(byte[] newValue) {
		worldWideName = newValue;
	}

	public void xdrDecode(XDRInputStream xdr) throws RPCError {
		snapshotRef.xdrDecode(xdr);
		baseVolume.xdrDecode(xdr);
		repositoryVolume.xdrDecode(xdr);
		currentManager.xdrDecode(xdr);
		label.xdrDecode(xdr);
		status.xdrDecode(xdr);
		action.xdrDecode(xdr);
		perms.xdrDecode(xdr);
		repFullPolicy.xdrDecode(xdr);
		fullWarnThreshold = xdr.getInt();
		repositoryFull = xdr.getBoolean();
		overWarnThreshold = xdr.getBoolean();
		snapshotTime = xdr.getLong();
		extentStart = xdr.getLong();
		extentSize = xdr.getLong();
		rollbackPriority = xdr.getInt();
		worldWideName = xdr.getVariableOpaque();
	}

	public void xdrEncode(XDROutputStream xdr) throws RPCError {
		snapshotRef.xdrEncode(xdr);
		baseVolume.xdrEncode(xdr);
		repositoryVolume.xdrEncode(xdr);
		currentManager.xdrEncode(xdr);
		label.xdrEncode(xdr);
		status.xdrEncode(xdr);
		action.xdrEncode(xdr);
		perms.xdrEncode(xdr);
		repFullPolicy.xdrEncode(xdr);
		xdr.putInt(fullWarnThreshold);
		xdr.putBoolean(repositoryFull);
		xdr.putBoolean(overWarnThreshold);
		xdr.putLong(snapshotTime);
		xdr.putLong(extentStart);
		xdr.putLong(extentSize);
		xdr.putInt(rollbackPriority);
		xdr.putVariableOpaque(worldWideName);
	}
}
