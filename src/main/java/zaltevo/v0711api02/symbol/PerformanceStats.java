package zaltevo.v0711api02.symbol;

import zaltevo.v0711api02.jrpc.RPCError;
import zaltevo.v0711api02.jrpc.XDRInputStream;
import zaltevo.v0711api02.jrpc.XDROutputStream;
import zaltevo.v0711api02.jrpc.XDRType;

/**
 * The requests a controller has served, or that named a volume, since the
 * array started.
 */
public class PerformanceStats implements XDRType, SYMbolAPIConstants {

	private SYMbolRef objectRef = new SYMbolRef();

	private long requests;

	public PerformanceStats() {
	}

	public SYMbolRef getObjectRef() {
		return objectRef;
	}

	public long getRequests() {
		return requests;
	}

	public void setObjectRef(SYMbolRef newValue) {
		objectRef = newValue;
	}

	public void setRequests(long newValue) {
		requests = newValue;
	}

	public void xdrDecode(XDRInputStream xdr) throws RPCError {
		objectRef.xdrDecode(xdr);
		requests = xdr.getLong();
	}

	public void xdrEncode(XDROutputStream xdr) throws RPCError {
		objectRef.xdrEncode(xdr);
		xdr.putLong(requests);
	}
}
