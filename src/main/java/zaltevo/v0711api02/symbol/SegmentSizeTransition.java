/*
 * Wraps an int segment-size transition code that is sent as one XDR int. SEG_TRANSITION_HALF and
 * SEG_TRANSITION_DOUBLE name the known codes, but no method checks the value, and the default
 * constructor leaves 0, which matches neither.
 */
package zaltevo.v0711api02.symbol;

import zaltevo.v0711api02.jrpc.RPCError;
import zaltevo.v0711api02.jrpc.XDRInputStream;
import zaltevo.v0711api02.jrpc.XDROutputStream;
import zaltevo.v0711api02.jrpc.XDRType;

public class SegmentSizeTransition 
	implements 
		XDRType, 
		SYMbolAPIConstants  {

	public static final int SEG_TRANSITION_HALF = 1;
	public static final int SEG_TRANSITION_DOUBLE = 2;
	private int value;

	public SegmentSizeTransition() {
	}

	public SegmentSizeTransition(SegmentSizeTransition ssTrans) {
		this.value = ssTrans.value;
	}
	
	public SegmentSizeTransition(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
	
	public void setValue(int value) {
		this.value = value;
	}
	
	public void xdrDecode(XDRInputStream xdr)
	throws RPCError {
		value = xdr.getInt();
	}

	public void xdrEncode(XDROutputStream xdr)
	throws RPCError {
		xdr.putInt(value);
	}
}
