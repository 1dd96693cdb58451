package zaltevo.v0711api02.symbol;

import zaltevo.v0711api02.jrpc.RPCError;
import zaltevo.v0711api02.jrpc.XDRInputStream;
import zaltevo.v0711api02.jrpc.XDROutputStream;
import zaltevo.v0711api02.jrpc.XDRType;

public class PremiumFeature implements XDRType,
		SYMbolAPIConstants {

	public static final int FEATURE_STORAGE_PARTITIONS = 2;

	private int featureType;

	private boolean isEnabled;

	public PremiumFeature() {
	}

	public PremiumFeature(PremiumFeature ref) {
		this.featureType = ref.featureType;
		this.isEnabled = ref.isEnabled;
	}

	public int getFeatureType() {
		return featureType;
	}

	/**
	 * The capability the feature gives: its type while it is enabled, none (0) while it is off.
	 */
	public Capability getCapability() {
		return new Capability(isEnabled ? featureType : 0);
	}

	public boolean getIsEnabled() {
		return isEnabled;
	}

	public void setFeatureType(int newValue) {
		featureType = newValue;
	}

	public void setIsEnabled(boolean newValue) {
		isEnabled = newValue;
	}

	public void xdrDecode(XDRInputStream xdr) throws RPCError {
		featureType = xdr.getInt();
		isEnabled = xdr.getBoolean();
	}

	public void xdrEncode(XDROutputStream xdr) throws RPCError {
		xdr.putInt(featureType);
		xdr.putBoolean(isEnabled);
	}
}
