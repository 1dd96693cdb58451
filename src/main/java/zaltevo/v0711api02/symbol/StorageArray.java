/*
 * Serializes the storage array description as one XDR record. The record holds nested structures,
 * then counted lists of capabilities, premium features, host port type labels and compatible
 * firmware, then counters and reserved bytes. Because XDR carries no field names, xdrDecode and
 * xdrEncode must walk the fields in the same order, so adding or moving a field means changing
 * both methods together. The default constructor creates the nested objects so decoding can fill
 * them in place, while the arrays stay null until they are set or decoded.
 */
package zaltevo.v0711api02.symbol;

import zaltevo.v0711api02.jrpc.RPCError;
import zaltevo.v0711api02.jrpc.XDRInputStream;
import zaltevo.v0711api02.jrpc.XDROutputStream;
import zaltevo.v0711api02.jrpc.XDRType;

import java.util.ArrayList;

public class StorageArray implements XDRType,
		SYMbolAPIConstants {

	private SAInfo saInfo;

	private SAIdentifier safeId;

	private SACache cache;

	private AccessVolume accessVolume;

	private FeatureParams featureParameters;

	private int mediaScanPeriod;

	private Capability[] capabilities;

	private PremiumFeature[] premiumFeatures;

	private TrayPositionList trayPositionList;

	private UserAssignedLabel[] hostPortType;

	private CompatibleFirmware[] compatibility;

	private int definedPartitionCount;

	private int defaultHostPortTypeIndex;

	private byte[] reserved1;

	private byte[] reserved2;

	/**
	 * The array and reserved fields are left null here; xdrEncode writes a null array as count
	 * zero.
	 */
	public StorageArray() {
		saInfo = new SAInfo();
		safeId = new SAIdentifier();
		cache = new SACache();
		accessVolume = new AccessVolume();
		featureParameters = new FeatureParams();
		trayPositionList = new TrayPositionList();

	}

	/**
	 * Shallow copy: nested objects and arrays are shared with ref, so decoding into one instance
	 * changes the nested objects of the other.
	 */
	public StorageArray(StorageArray ref) {
		this.saInfo = ref.saInfo;
		this.safeId = ref.safeId;
		this.cache = ref.cache;
		this.accessVolume = ref.accessVolume;
		this.featureParameters = ref.featureParameters;
		this.mediaScanPeriod = ref.mediaScanPeriod;
		this.capabilities = ref.capabilities;
		this.premiumFeatures = ref.premiumFeatures;
		this.trayPositionList = ref.trayPositionList;
		this.hostPortType = ref.hostPortType;
		this.compatibility = ref.compatibility;
		this.definedPartitionCount = ref.definedPartitionCount;
		this.defaultHostPortTypeIndex = ref.defaultHostPortTypeIndex;
		this.reserved1 = ref.reserved1;
		this.reserved2 = ref.reserved2;
	}

	public AccessVolume getAccessVolume() {
		return accessVolume;
	}

	public SACache getCache() {
		return cache;
	}

	public Capability[] getCapabilities() {
		return capabilities;
	}

	public CompatibleFirmware[] getCompatibility() {
		return compatibility;
	}

	public int getDefaultHostPortTypeIndex() {
		return defaultHostPortTypeIndex;
	}

	public int getDefinedPartitionCount() {
		return definedPartitionCount;
	}

	public FeatureParams getFeatureParameters() {
		return featureParameters;
	}

	public UserAssignedLabel[] getHostPortType() {
		return hostPortType;
	}

	public int getMediaScanPeriod() {
		return mediaScanPeriod;
	}

	public PremiumFeature[] getPremiumFeatures() {
		return premiumFeatures;
	}

	public byte[] getReserved1() {
		return reserved1;
	}

	public byte[] getReserved2() {
		return reserved2;
	}

	public SAInfo getSaInfo() {
		return saInfo;
	}

	public SAIdentifier getSafeId() {
		return safeId;
	}

	public TrayPositionList getTrayPositionList() {
		return trayPositionList;
	}

	public void setAccessVolume(AccessVolume newValue) {
		accessVolume = newValue;
	}

	public void setCache(SACache newValue) {
		cache = newValue;
	}

	public void setCapabilities(Capability[] newValue) {
		capabilities = newValue;
	}

	public void setCompatibility(CompatibleFirmware[] newValue) {
		compatibility = newValue;
	}

	public void setDefaultHostPortTypeIndex(int newValue) {
		defaultHostPortTypeIndex = newValue;
	}

	public void setDefinedPartitionCount(int newValue) {
		definedPartitionCount = newValue;
	}

	public void setFeatureParameters(FeatureParams newValue) {
		featureParameters = newValue;
	}

	public void setHostPortType(UserAssignedLabel[] newValue) {
		hostPortType = newValue;
	}

	public void setMediaScanPeriod(int newValue) {
		mediaScanPeriod = newValue;
	}

	public void setPremiumFeatures(PremiumFeature[] newValue) {
		premiumFeatures = newValue;
	}

	public void setReserved1(byte[] newValue) {
		reserved1 = newValue;
	}

	public void setReserved2(byte[] newValue) {
		reserved2 = newValue;
	}

	public void setSaInfo(SAInfo newValue) {
		saInfo = newValue;
	}

	public void setSafeId(SAIdentifier newValue) {
		safeId = newValue;
	}

	public void setTrayPositionList(TrayPositionList newValue) {
		trayPositionList = newValue;
	}

	public void xdrDecode(XDRInputStream xdr) throws RPCError {
		int s;
		int len = 0;
		// Each nested structure decodes itself in place from the stream, in the same order that
		// xdrEncode writes them.
		saInfo.xdrDecode(xdr);
		safeId.xdrDecode(xdr);
		cache.xdrDecode(xdr);
		accessVolume.xdrDecode(xdr);
		featureParameters.xdrDecode(xdr);
		mediaScanPeriod = xdr.getInt();

		ArrayList list;

		// Each list is a count followed by that many items. A count of 3 decodes three Capability
		// objects, and a negative count stops decoding with an RPCError.
		len = checkLength(xdr.getInt());
		list = new ArrayList();
		for (s = 0; s < len; s++) {
			Capability item = new Capability();
			item.xdrDecode(xdr);
			list.add(item);
		}
		// The list is copied into a typed array, so a zero count yields an empty array rather than
		// null.
		capabilities = (Capability[]) list.toArray(new Capability[list.size()]);

		len = checkLength(xdr.getInt());
		list = new ArrayList();
		for (s = 0; s < len; s++) {
			PremiumFeature item = new PremiumFeature();
			item.xdrDecode(xdr);
			list.add(item);
		}
		premiumFeatures = (PremiumFeature[]) list.toArray(new PremiumFeature[list.size()]);

		// Sits between the premium feature list and the host port type list, matching its position
		// in xdrEncode.
		trayPositionList.xdrDecode(xdr);

		len = checkLength(xdr.getInt());
		list = new ArrayList();
		for (s = 0; s < len; s++) {
			UserAssignedLabel item = new UserAssignedLabel();
			item.xdrDecode(xdr);
			list.add(item);
		}
		hostPortType = (UserAssignedLabel[]) list.toArray(new UserAssignedLabel[list.size()]);

		len = checkLength(xdr.getInt());
		list = new ArrayList();
		for (s = 0; s < len; s++) {
			CompatibleFirmware item = new CompatibleFirmware();
			item.xdrDecode(xdr);
			list.add(item);
		}
		compatibility = (CompatibleFirmware[]) list.toArray(new CompatibleFirmware[list.size()]);

		definedPartitionCount = xdr.getInt();
		defaultHostPortTypeIndex = xdr.getInt();
		// reserved1 is always 8 bytes with no length prefix, while reserved2 is variable opaque
		// data that carries its own length.
		reserved1 = xdr.getFixedOpaque(8);
		reserved2 = xdr.getVariableOpaque();
	}

	/**
	 * Rejects a negative list count with an RPCError named XDR_DECODE; zero and positive counts
	 * pass through unchanged, with no upper limit.
	 */
	private static int checkLength(int len) throws RPCError {
		if (len < 0) {
			throw new RPCError("XDR_DECODE");
		}
		return len;
	}

	public void xdrEncode(XDROutputStream xdr) throws RPCError {
		int s;
		int len = 0;
		saInfo.xdrEncode(xdr);
		safeId.xdrEncode(xdr);
		cache.xdrEncode(xdr);
		accessVolume.xdrEncode(xdr);
		featureParameters.xdrEncode(xdr);
		xdr.putInt(mediaScanPeriod);

		// A null array is written as count 0, so after a decode it comes back as an empty array
		// rather than null.
		len = (capabilities == null) ? 0 : capabilities.length;
		xdr.putInt(len);
		// Every element must be non-null, because each one is encoded by calling its own
		// xdrEncode.
		for (s = 0; s < len; s++) {
			capabilities[s].xdrEncode(xdr);
		}

		len = (premiumFeatures == null) ? 0 : premiumFeatures.length;
		xdr.putInt(len);
		for (s = 0; s < len; s++) {
			premiumFeatures[s].xdrEncode(xdr);
		}

		trayPositionList.xdrEncode(xdr);

		len = (hostPortType == null) ? 0 : hostPortType.length;
		xdr.putInt(len);
		for (s = 0; s < len; s++) {
			hostPortType[s].xdrEncode(xdr);
		}

		len = (compatibility == null) ? 0 : compatibility.length;
		xdr.putInt(len);
		for (s = 0; s < len; s++) {
			compatibility[s].xdrEncode(xdr);
		}

		xdr.putInt(definedPartitionCount);
		xdr.putInt(defaultHostPortTypeIndex);
		xdr.putFixedOpaque(reserved1, 8);
		xdr.putVariableOpaque(reserved2);
	}
}
