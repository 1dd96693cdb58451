package zaltevo.v0711api02.symbol;

import zaltevo.v0711api02.jrpc.RPCError;
import zaltevo.v0711api02.jrpc.XDRInputStream;
import zaltevo.v0711api02.jrpc.XDROutputStream;
import zaltevo.v0711api02.jrpc.XDRType;

public class VolumeCandidate implements XDRType,
		SYMbolAPIConstants {

	private RAIDLevel raidLevel;

	private long rawSize;

	private long usableSize;

	private int driveCount;

	private boolean channelProtection;

	private FreeExtentRef freeExtentRef;

	private DriveRefList driveRefList;

	private CandidateSelectionType candidateSelectionType;

	public VolumeCandidate() {
		raidLevel = new RAIDLevel();
		freeExtentRef = new FreeExtentRef();
		driveRefList = new DriveRefList();
		candidateSelectionType = new CandidateSelectionType();
	}

	public VolumeCandidate(VolumeCandidate ref) {
		this.raidLevel = ref.raidLevel;
		this.rawSize = ref.rawSize;
		this.usableSize = ref.usableSize;
		this.driveCount = ref.driveCount;
		this.channelProtection = ref.channelProtection;
		this.freeExtentRef = ref.freeExtentRef;
		this.driveRefList = ref.driveRefList;
		this.candidateSelectionType = ref.candidateSelectionType;
	}

	public CandidateSelectionType getCandidateSelectionType() {
		return candidateSelectionType;
	}

	public boolean getChannelProtection() {
		return channelProtection;
	}

	public int getDriveCount() {
		return driveCount;
	}

	public DriveRefList getDriveRefList() {
		return driveRefList;
	}

	public FreeExtentRef getFreeExtentRef() {
		return freeExtentRef;
	}

	public RAIDLevel getRaidLevel() {
		return raidLevel;
	}

	public long getRawSize() {
		return rawSize;
	}

	public long getUsableSize() {
		return usableSize;
	}

	public void setCandidateSelectionType(CandidateSelectionType newValue) {
		candidateSelectionType = newValue;
	}

	public void setChannelProtection(boolean newValue) {
		channelProtection = newValue;
	}

	public void setDriveCount(int newValue) {
		driveCount = newValue;
	}

	public void setDriveRefList(DriveRefList newValue) {
		driveRefList = newValue;
	}

	public void setFreeExtentRef(FreeExtentRef newValue) {
		freeExtentRef = newValue;
	}

	public void setRaidLevel(RAIDLevel newValue) {
		raidLevel = newValue;
	}

	public void setRawSize(long newValue) {
		rawSize = newValue;
	}

	public void setUsableSize(long newValue) {
		usableSize = newValue;
	}

	public void xdrDecode(XDRInputStream xdr) throws RPCError {
		raidLevel.xdrDecode(xdr);
		rawSize = xdr.getLong();
		usableSize = xdr.getLong();
		driveCount = xdr.getInt();
		channelProtection = xdr.getBoolean();
		freeExtentRef.xdrDecode(xdr);
		driveRefList.xdrDecode(xdr);
		candidateSelectionType.xdrDecode(xdr);
	}

	public void xdrEncode(XDROutputStream xdr) throws RPCError {
		raidLevel.xdrEncode(xdr);
		xdr.putLong(rawSize);
		xdr.putLong(usableSize);
		xdr.putInt(driveCount);
		xdr.putBoolean(channelProtection);
		freeExtentRef.xdrEncode(xdr);
		driveRefList.xdrEncode(xdr);
		candidateSelectionType.xdrEncode(xdr);
	}
}
