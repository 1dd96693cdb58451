package zaltevo.v0711api02.symbol;

import zaltevo.v0711api02.jrpc.RPCError;
import zaltevo.v0711api02.jrpc.XDRInputStream;
import zaltevo.v0711api02.jrpc.XDROutputStream;
import zaltevo.v0711api02.jrpc.XDRType;

public class CompatibleFirmware implements XDRType,
		SYMbolAPIConstants {

	private byte[] fwVersion;

	private boolean compatible;

	public CompatibleFirmware() {
	}

	public CompatibleFirmware(CompatibleFirmware ref) {
		this.fwVersion = ref.fwVersion;
		this.compatible = ref.compatible;
	}

	public boolean getCompatible() {
		return compatible;
	}

	public byte[] getFwVersion() {
		return fwVersion;
	}

	public void setCompatible(boolean newValue) {
		compatible = newValue;
	}

	public void setFwVersion(byte[] newValue) {
		fwVersion = newValue;
	}

	public void xdrDecode(XDRInputStream xdr) throws RPCError {
		fwVersion = xdr.getFixedOpaque(VERSION_BYTES);
		compatible = xdr.getBoolean();
	}

	public void xdrEncode(XDROutputStream xdr) throws RPCError {
		xdr.putFixedOpaque(fwVersion, VERSION_BYTES);
		xdr.putBoolean(compatible);
	}
}
