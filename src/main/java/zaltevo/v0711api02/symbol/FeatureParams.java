package zaltevo.v0711api02.symbol;

import zaltevo.v0711api02.jrpc.RPCError;
import zaltevo.v0711api02.jrpc.XDRInputStream;
import zaltevo.v0711api02.jrpc.XDROutputStream;
import zaltevo.v0711api02.jrpc.XDRType;

import java.util.ArrayList;

public class FeatureParams implements XDRType,
		SYMbolAPIConstants {

	private SegmentSizeTransition[] segTransitions;

	public FeatureParams() {
	}

	public FeatureParams(FeatureParams ref) {
		this.segTransitions = ref.segTransitions;
	}

	public SegmentSizeTransition[] getSegTransitions() {
		return segTransitions;
	}

	public void setSegTransitions(SegmentSizeTransition[] newValue) {
		segTransitions = newValue;
	}

	public void xdrDecode(XDRInputStream xdr) throws RPCError {
		int s;
		int len = 0;
		ArrayList list;

		len = checkLength(xdr.getInt());
		list = new ArrayList();
		for (s = 0; s < len; s++) {
			SegmentSizeTransition item = new SegmentSizeTransition();
			item.xdrDecode(xdr);
			list.add(item);
		}
		segTransitions = (SegmentSizeTransition[]) list.toArray(new SegmentSizeTransition[list.size()]);
	}

	private static int checkLength(int len) throws RPCError {
		if (len < 0) {
			throw new RPCError("XDR_DECODE");
		}
		return len;
	}

	public void xdrEncode(XDROutputStream xdr) throws RPCError {
		int s;
		int len = 0;

		len = (segTransitions == null) ? 0 : segTransitions.length;
		xdr.putInt(len);
		for (s = 0; s < len; s++) {
			segTransitions[s].xdrEncode(xdr);
		}
	}
}
