package zaltevo.v0711api02.symbol;

import zaltevo.v0711api02.jrpc.RPCError;
import zaltevo.v0711api02.jrpc.XDRInputStream;
import zaltevo.v0711api02.jrpc.XDROutputStream;
import zaltevo.v0711api02.jrpc.XDRType;

public class CandidateSelectionType implements XDRType,
		SYMbolAPIConstants {

	public static final int CANDIDATE_FREE_EXTENT = 0;
	public static final int CANDIDATE_DRIVE_COUNT = 1;
	public static final int CANDIDATE_MANUAL = 2;

	private int value;

	public CandidateSelectionType() {
	}

	public CandidateSelectionType(CandidateSelectionType ref) {
		this.value = ref.value;
	}

	public CandidateSelectionType(int newValue) {
		value = newValue;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int newValue) {
		value = newValue;
	}

	public void xdrDecode(XDRInputStream xdr) throws RPCError {
		value = xdr.getInt();
	}

	public void xdrEncode(XDROutputStream xdr) throws RPCError {
		xdr.putInt(value);
	}
}
