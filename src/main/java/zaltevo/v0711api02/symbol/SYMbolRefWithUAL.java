/*
 * Combines a 12-byte reference with a user-assigned label. The reference is encoded first and the
 * label after it, and decoding reads them in the same order.
 */
package zaltevo.v0711api02.symbol;

import zaltevo.v0711api02.jrpc.RPCError;
import zaltevo.v0711api02.jrpc.XDRInputStream;
import zaltevo.v0711api02.jrpc.XDROutputStream;
import zaltevo.v0711api02.jrpc.XDRType;

public class SYMbolRefWithUAL implements XDRType,
		SYMbolAPIConstants {

	private SYMbolRef ref;

	private UserAssignedLabel label;

	public SYMbolRefWithUAL() {
		ref = new SYMbolRef();
		label = new UserAssignedLabel();
	}

	/**
	 * Shares the ref and label objects, so a later xdrDecode on either copy rewrites both.
	 */
	public SYMbolRefWithUAL(SYMbolRefWithUAL ref) {
		this.ref = ref.ref;
		this.label = ref.label;
	}

	public UserAssignedLabel getLabel() {
		return label;
	}

	public SYMbolRef getRef() {
		return ref;
	}

	public void setLabel(UserAssignedLabel newValue) {
		label = newValue;
	}

	public void setRef(SYMbolRef newValue) {
		ref = newValue;
	}

	public void xdrDecode(XDRInputStream xdr) throws RPCError {
		ref.xdrDecode(xdr);
		label.xdrDecode(xdr);
	}

	public void xdrEncode(XDROutputStream xdr) throws RPCError {
		ref.xdrEncode(xdr);
		label.xdrEncode(xdr);
	}
}
