package zaltevo.v0711api02.symbol;

import zaltevo.v0711api02.jrpc.RPCError;
import zaltevo.v0711api02.jrpc.XDRInputStream;
import zaltevo.v0711api02.jrpc.XDROutputStream;
import zaltevo.v0711api02.jrpc.XDRType;

public class SAInfo implements XDRType,
		SYMbolAPIConstants {

	private UserAssignedLabel storageArrayLabel;

	private byte[] fwVersion;

	private int fwPrefix;

	private String nvsramVersion;

	private String managementClassName;

	private boolean needsAttention;

	private long configGeneration;

	private boolean remoteMirroringActive;

	public SAInfo() {
		storageArrayLabel = new UserAssignedLabel();
	}

	public SAInfo(SAInfo ref) {
		this.remoteMirroringActive = ref.remoteMirroringActive;
		this.storageArrayLabel = ref.storageArrayLabel;
		this.fwVersion = ref.fwVersion;
		this.fwPrefix = ref.fwPrefix;
		this.nvsramVersion = ref.nvsramVersion;
		this.managementClassName = ref.managementClassName;
		this.needsAttention = ref.needsAttention;
		this.configGeneration = ref.configGeneration;
	}

	public long getConfigGeneration() {
		return configGeneration;
	}

	public int getFwPrefix() {
		return fwPrefix;
	}

	public byte[] getFwVersion() {
		return fwVersion;
	}

	public String getManagementClassName() {
		return managementClassName;
	}

	public boolean getNeedsAttention() {
		return needsAttention;
	}

	public String getNvsramVersion() {
		return nvsramVersion;
	}

	public UserAssignedLabel getStorageArrayLabel() {
		return storageArrayLabel;
	}

	public void setConfigGeneration(long newValue) {
		configGeneration = newValue;
	}

	public void setFwPrefix(int newValue) {
		fwPrefix = newValue;
	}

	public void setFwVersion(byte[] newValue) {
		fwVersion = newValue;
	}

	public void setManagementClassName(String newValue) {
		managementClassName = newValue;
	}

	public void setNeedsAttention(boolean newValue) {
		needsAttention = newValue;
	}

	public void setNvsramVersion(String newValue) {
		nvsramVersion = newValue;
	}

	public void setStorageArrayLabel(UserAssignedLabel newValue) {
		storageArrayLabel = newValue;
	}

	public boolean getRemoteMirroringActive() {
		return remoteMirroringActive;
	}

	public void setRemoteMirroringActive(boolean newValue) {
		remoteMirroringActive = newValue;
	}

	public void xdrDecode(XDRInputStream xdr) throws RPCError {
		storageArrayLabel.xdrDecode(xdr);
		fwVersion = xdr.getFixedOpaque(VERSION_BYTES);
		fwPrefix = xdr.getInt();
		nvsramVersion = xdr.getString();
		managementClassName = xdr.getString();
		needsAttention = xdr.getBoolean();
		configGeneration = xdr.getLong();
			remoteMirroringActive = xdr.getBoolean();
	}

	public void xdrEncode(XDROutputStream xdr) throws RPCError {
		storageArrayLabel.xdrEncode(xdr);
		xdr.putFixedOpaque(fwVersion, VERSION_BYTES);
		xdr.putInt(fwPrefix);
		xdr.putString(nvsramVersion);
		xdr.putString(managementClassName);
		xdr.putBoolean(needsAttention);
		xdr.putLong(configGeneration);
			xdr.putBoolean(remoteMirroringActive);
	}
}
