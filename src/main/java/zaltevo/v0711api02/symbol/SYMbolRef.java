/*
 * Carries a reference token that is 12 bytes (REF_BYTES) on the wire, read and written as
 * fixed-length opaque data with no length prefix.
 */
package zaltevo.v0711api02.symbol;

import zaltevo.v0711api02.jrpc.RPCError;
import zaltevo.v0711api02.jrpc.XDRInputStream;
import zaltevo.v0711api02.jrpc.XDROutputStream;
import zaltevo.v0711api02.jrpc.XDRType;

public class SYMbolRef implements XDRType, SYMbolAPIConstants {
	/**
	 * Null until it is set or decoded.
	 */
	private byte[] refToken;

	public SYMbolRef() {
	}

	public SYMbolRef(SYMbolRef ref) {
		this.refToken = ref.refToken;
	}

	public byte[] getRefToken() {
		return refToken;
	}

	public void setRefToken(byte[] newValue) {
		refToken = newValue;
	}

	public void xdrDecode(XDRInputStream xdr) throws RPCError {
	    refToken = xdr.getFixedOpaque(REF_BYTES);
	}

	public void xdrEncode(XDROutputStream xdr) throws RPCError {
		xdr.putFixedOpaque(refToken, REF_BYTES);
	}
}
