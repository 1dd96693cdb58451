package zaltevo.v0711api02.symbol;

import zaltevo.v0711api02.jrpc.RPCError;
import zaltevo.v0711api02.jrpc.XDRInputStream;
import zaltevo.v0711api02.jrpc.XDROutputStream;
import zaltevo.v0711api02.jrpc.XDRType;

public class VolumeCache implements XDRType,
		SYMbolAPIConstants {

	private CacheFlushModifier cacheFlushModifier;

	private boolean cwob;

	private boolean mirrorActive;

	private boolean mirrorEnable;

	private int readAheadMultiplier;

	private boolean readCacheActive;

	private boolean readCacheEnable;

	private boolean writeCacheActive;

	private boolean writeCacheEnable;

	public VolumeCache() {
		cacheFlushModifier = new CacheFlushModifier();
	}

	public VolumeCache(VolumeCache ref) {
		this.cacheFlushModifier = ref.cacheFlushModifier;
		this.cwob = ref.cwob;
		this.mirrorActive = ref.mirrorActive;
		this.mirrorEnable = ref.mirrorEnable;
		this.readAheadMultiplier = ref.readAheadMultiplier;
		this.readCacheActive = ref.readCacheActive;
		this.readCacheEnable = ref.readCacheEnable;
		this.writeCacheActive = ref.writeCacheActive;
		this.writeCacheEnable = ref.writeCacheEnable;
	}

	public CacheFlushModifier getCacheFlushModifier() {
		return cacheFlushModifier;
	}

	public boolean getCwob() {
		return cwob;
	}

	public boolean getMirrorActive() {
		return mirrorActive;
	}

	public boolean getMirrorEnable() {
		return mirrorEnable;
	}

	public int getReadAheadMultiplier() {
		return readAheadMultiplier;
	}

	public boolean getReadCacheActive() {
		return readCacheActive;
	}

	public boolean getReadCacheEnable() {
		return readCacheEnable;
	}

	public boolean getWriteCacheActive() {
		return writeCacheActive;
	}

	public boolean getWriteCacheEnable() {
		return writeCacheEnable;
	}

	public void setCacheFlushModifier(CacheFlushModifier newValue) {
		cacheFlushModifier = newValue;
	}

	public void setCwob(boolean newValue) {
		cwob = newValue;
	}

	public void setMirrorActive(boolean newValue) {
		mirrorActive = newValue;
	}

	public void setMirrorEnable(boolean newValue) {
		mirrorEnable = newValue;
	}

	public void setReadAheadMultiplier(int newValue) {
		readAheadMultiplier = newValue;
	}

	public void setReadCacheActive(boolean newValue) {
		readCacheActive = newValue;
	}

	public void setReadCacheEnable(boolean newValue) {
		readCacheEnable = newValue;
	}

	public void setWriteCacheActive(boolean newValue) {
		writeCacheActive = newValue;
	}

	public void setWriteCacheEnable(boolean newValue) {
		writeCacheEnable = newValue;
	}

	public void xdrDecode(XDRInputStream xdr) throws RPCError {
		cacheFlushModifier.xdrDecode(xdr);
		cwob = xdr.getBoolean();
		mirrorActive = xdr.getBoolean();
		mirrorEnable = xdr.getBoolean();
		readAheadMultiplier = xdr.getInt();
		readCacheActive = xdr.getBoolean();
		readCacheEnable = xdr.getBoolean();
		writeCacheActive = xdr.getBoolean();
		writeCacheEnable = xdr.getBoolean();
	}

	public void xdrEncode(XDROutputStream xdr) throws RPCError {
		cacheFlushModifier.xdrEncode(xdr);
		xdr.putBoolean(cwob);
		xdr.putBoolean(mirrorActive);
		xdr.putBoolean(mirrorEnable);
		xdr.putInt(readAheadMultiplier);
		xdr.putBoolean(readCacheActive);
		xdr.putBoolean(readCacheEnable);
		xdr.putBoolean(writeCacheActive);
		xdr.putBoolean(writeCacheEnable);
	}
}
