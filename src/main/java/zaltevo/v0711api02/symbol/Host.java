package zaltevo.v0711api02.symbol;

import zaltevo.v0711api02.jrpc.RPCError;
import zaltevo.v0711api02.jrpc.XDRInputStream;
import zaltevo.v0711api02.jrpc.XDROutputStream;
import zaltevo.v0711api02.jrpc.XDRType;

public class Host implements XDRType,
		SYMbolAPIConstants {

	private HostRef hostRef;

	private ClusterRef clusterRef;

	private UserAssignedLabel label;

	private boolean isSAControlled;

	public Host() {
		hostRef = new HostRef();
		clusterRef = new ClusterRef();
		label = new UserAssignedLabel();
	}

	public Host(Host ref) {
		this.hostRef = ref.hostRef;
		this.clusterRef = ref.clusterRef;
		this.label = ref.label;
		this.isSAControlled = ref.isSAControlled;
	}

	public ClusterRef getClusterRef() {
		return clusterRef;
	}

	public HostRef getHostRef() {
		return hostRef;
	}

	public boolean getIsSAControlled() {
		return isSAControlled;
	}

	public UserAssignedLabel getLabel() {
		return label;
	}

	public void setClusterRef(ClusterRef newValue) {
		clusterRef = newValue;
	}

	public void setHostRef(HostRef newValue) {
		hostRef = newValue;
	}

	public void setIsSAControlled(boolean newValue) {
		isSAControlled = newValue;
	}

	public void setLabel(UserAssignedLabel newValue) {
		label = newValue;
	}

	public void xdrDecode(XDRInputStream xdr) throws RPCError {
		hostRef.xdrDecode(xdr);
		clusterRef.xdrDecode(xdr);
		label.xdrDecode(xdr);
		isSAControlled = xdr.getBoolean();
	}

	public void xdrEncode(XDROutputStream xdr) throws RPCError {
		hostRef.xdrEncode(xdr);
		clusterRef.xdrEncode(xdr);
		label.xdrEncode(xdr);
		xdr.putBoolean(isSAControlled);
	}
}
