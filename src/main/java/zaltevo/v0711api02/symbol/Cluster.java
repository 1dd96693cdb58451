package zaltevo.v0711api02.symbol;

import zaltevo.v0711api02.jrpc.RPCError;
import zaltevo.v0711api02.jrpc.XDRInputStream;
import zaltevo.v0711api02.jrpc.XDROutputStream;
import zaltevo.v0711api02.jrpc.XDRType;

public class Cluster implements XDRType,
		SYMbolAPIConstants {

	private ClusterRef clusterRef;

	private UserAssignedLabel label;

	private boolean isSAControlled;

	public Cluster() {
		clusterRef = new ClusterRef();
		label = new UserAssignedLabel();
	}

	public Cluster(Cluster ref) {
		this.clusterRef = ref.clusterRef;
		this.label = ref.label;
		this.isSAControlled = ref.isSAControlled;
	}

	public ClusterRef getClusterRef() {
		return clusterRef;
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

	public void setIsSAControlled(boolean newValue) {
		isSAControlled = newValue;
	}

	public void setLabel(UserAssignedLabel newValue) {
		label = newValue;
	}

	public void xdrDecode(XDRInputStream xdr) throws RPCError {
		clusterRef.xdrDecode(xdr);
		label.xdrDecode(xdr);
		isSAControlled = xdr.getBoolean();
	}

	public void xdrEncode(XDROutputStream xdr) throws RPCError {
		clusterRef.xdrEncode(xdr);
		label.xdrEncode(xdr);
		xdr.putBoolean(isSAControlled);
	}
}
