package zaltevo.v0711api02.symbol;

import zaltevo.v0711api02.jrpc.RPCError;
import zaltevo.v0711api02.jrpc.XDRInputStream;
import zaltevo.v0711api02.jrpc.XDROutputStream;
import zaltevo.v0711api02.jrpc.XDRType;

public class VolumeGroup implements XDRType,
		SYMbolAPIConstants {

	private VolumeGroupRef volumeGroupRef;

	private int sequenceNum;

	private RAIDLevel raidLevel;

	private boolean offline;

	private UserAssignedLabel label;

	public VolumeGroup() {
		volumeGroupRef = new VolumeGroupRef();
		raidLevel = new RAIDLevel();
		label = new UserAssignedLabel();
	}

	public VolumeGroup(VolumeGroup ref) {
		this.volumeGroupRef = ref.volumeGroupRef;
		this.sequenceNum = ref.sequenceNum;
		this.raidLevel = ref.raidLevel;
		this.offline = ref.offline;
		this.label = ref.label;
	}

	public UserAssignedLabel getLabel() {
		return label;
	}

	public boolean getOffline() {
		return offline;
	}

	public RAIDLevel getRaidLevel() {
		return raidLevel;
	}

	public int getSequenceNum() {
		return sequenceNum;
	}

	public VolumeGroupRef getVolumeGroupRef() {
		return volumeGroupRef;
	}

	public void setLabel(UserAssignedLabel newValue) {
		label = newValue;
	}

	public void setOffline(boolean newValue) {
		offline = newValue;
	}

	public void setRaidLevel(RAIDLevel newValue) {
		raidLevel = newValue;
	}

	public void setSequenceNum(int newValue) {
		sequenceNum = newValue;
	}

	public void setVolumeGroupRef(VolumeGroupRef newValue) {
		volumeGroupRef = newValue;
	}

	public void xdrDecode(XDRInputStream xdr) throws RPCError {
		volumeGroupRef.xdrDecode(xdr);
		sequenceNum = xdr.getInt();
		raidLevel.xdrDecode(xdr);
		offline = xdr.getBoolean();
		label.xdrDecode(xdr);
	}

	public void xdrEncode(XDROutputStream xdr) throws RPCError {
		volumeGroupRef.xdrEncode(xdr);
		xdr.putInt(sequenceNum);
		raidLevel.xdrEncode(xdr);
		xdr.putBoolean(offline);
		label.xdrEncode(xdr);
	}
}
