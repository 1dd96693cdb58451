package zaltevo.v0711api02.symbol;

import zaltevo.v0711api02.jrpc.RPCError;
import zaltevo.v0711api02.jrpc.XDRInputStream;
import zaltevo.v0711api02.jrpc.XDROutputStream;
import zaltevo.v0711api02.jrpc.XDRType;

public class RepositoryUtilization implements XDRType,
		SYMbolAPIConstants {

	private SnapshotRef snapRef;

	private long repositoryUsage;

	public RepositoryUtilization() {
		snapRef = new SnapshotRef();
	}

	public RepositoryUtilization(RepositoryUtilization ref) {
		this.snapRef = ref.snapRef;
		this.repositoryUsage = ref.repositoryUsage;
	}

	public long getRepositoryUsage() {
		return repositoryUsage;
	}

	public SnapshotRef getSnapRef() {
		return snapRef;
	}

	public void setRepositoryUsage(long newValue) {
		repositoryUsage = newValue;
	}

	public void setSnapRef(SnapshotRef newValue) {
		snapRef = newValue;
	}

	public void xdrDecode(XDRInputStream xdr) throws RPCError {
		snapRef.xdrDecode(xdr);
		repositoryUsage = xdr.getLong();
	}

	public void xdrEncode(XDROutputStream xdr) throws RPCError {
		snapRef.xdrEncode(xdr);
		xdr.putLong(repositoryUsage);
	}
}
