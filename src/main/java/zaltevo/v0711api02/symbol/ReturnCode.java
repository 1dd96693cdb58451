package zaltevo.v0711api02.symbol;

import zaltevo.v0711api02.jrpc.RPCError;
import zaltevo.v0711api02.jrpc.XDRInputStream;
import zaltevo.v0711api02.jrpc.XDROutputStream;
import zaltevo.v0711api02.jrpc.XDRType;

public class ReturnCode implements XDRType,
		SYMbolAPIConstants {

	public static final int RETCODE_OK = 1;
	public static final int RETCODE_ILLEGAL_PARAM = 4;
	public static final int RETCODE_INVALID_VOLUMEREF = 21;
	public static final int RETCODE_INVALID_CONTROLLERREF = 22;
	public static final int RETCODE_INVALID_FREEEXTENTREF = 23;
	public static final int RETCODE_LABEL_EXISTS = 30;
	public static final int RETCODE_LUN_IN_USE = 31;
	public static final int RETCODE_VOLUME_ALREADY_MAPPED = 32;
	public static final int RETCODE_PREMIUM_FEATURE_DISABLED = 40;
	/** The feature key enables no premium feature of this array. */
	public static final int RETCODE_INVALID_SAFE_KEY = 110;
	/** The controller failed its diagnostics (runControllerDiagnostics). */
	public static final int RETCODE_DIAGNOSTICS_FAILED = 120;

	private int value;

	public ReturnCode() {
	}

	public ReturnCode(ReturnCode ref) {
		this.value = ref.value;
	}

	public ReturnCode(int newValue) {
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
