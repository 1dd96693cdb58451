package zaltevo.v0711api02.jrpc;

/**
 * A value that is written and read in XDR (RFC 4506) form.
 */
public interface XDRType {

	void xdrEncode(XDROutputStream xdr) throws RPCError;

	void xdrDecode(XDRInputStream xdr) throws RPCError;
}
