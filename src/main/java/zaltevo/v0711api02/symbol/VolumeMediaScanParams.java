package zaltevo.v0711api02.symbol;

import zaltevo.v0711api02.jrpc.RPCError;
import zaltevo.v0711api02.jrpc.XDRInputStream;
import zaltevo.v0711api02.jrpc.XDROutputStream;
import zaltevo.v0711api02.jrpc.XDRType;

public class VolumeMediaScanParams implements XDRType,
		SYMbolAPIConstants {

	private boolean enable;

	private boolean parityValidationEnable;

	public VolumeMediaScanParams() {
	}

	public VolumeMediaScanParams(VolumeMediaScanParams ref) {
		this.enable = ref.enable;
		this.parityValidationEnable = ref.parityValidationEnable;
	}

	public boolean getEnable() {
		return enable;
	}

	public boolean getParityValidationEnable() {
		return parityValidationEnable;
	}

	public void setEnable(boolean newValue) {
		enable = newValue;
	}

	public void setParityValidationEnable(boolean newValue) {
		parityValidationEnable = newValue;
	}

	public void xdrDecode(XDRInputStream xdr) throws RPCError {
		enable = xdr.getBoolean();
		parityValidationEnable = xdr.getBoolean();
	}

	public void xdrEncode(XDROutputStream xdr) throws RPCError {
		xdr.putBoolean(enable);
		xdr.putBoolean(parityValidationEnable);
	}
}
