/*
 * Pairs an item reference with its container reference. Encoding and decoding delegate to each
 * SYMbolRef in turn, item first, so the pair takes 24 bytes on the wire.
 */
package zaltevo.v0711api02.symbol;

import zaltevo.v0711api02.jrpc.RPCError;
import zaltevo.v0711api02.jrpc.XDRInputStream;
import zaltevo.v0711api02.jrpc.XDROutputStream;
import zaltevo.v0711api02.jrpc.XDRType;

public class SYMbolRefPair implements XDRType, SYMbolAPIConstants {
	private SYMbolRef itemRef;
	private SYMbolRef containerRef;

	public SYMbolRefPair() {
		itemRef = new SYMbolRef();
		containerRef = new SYMbolRef();
	}

	/**
	 * Shares the two SYMbolRef objects with ref instead of copying them, so decoding into one pair
	 * also changes the other.
	 */
	public SYMbolRefPair(SYMbolRefPair ref) {
		this.itemRef = ref.itemRef;
		this.containerRef = ref.containerRef;
	}

	public SYMbolRef getContainerRef() {
		return containerRef;
	}

	public SYMbolRef getItemRef() {
		return itemRef;
	}

	public void setContainerRef(SYMbolRef newValue) {
		containerRef = newValue;
	}

	public void setItemRef(SYMbolRef newValue) {
		itemRef = newValue;
	}

	public void xdrDecode(XDRInputStream xdr) throws RPCError {
		itemRef.xdrDecode(xdr);
		containerRef.xdrDecode(xdr);
	}

	public void xdrEncode(XDROutputStream xdr) throws RPCError {
	    itemRef.xdrEncode(xdr);
		containerRef.xdrEncode(xdr);
	}
}
