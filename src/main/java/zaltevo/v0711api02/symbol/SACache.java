package zaltevo.v0711api02.symbol;

import zaltevo.v0711api02.jrpc.RPCError;
import zaltevo.v0711api02.jrpc.XDRInputStream;
import zaltevo.v0711api02.jrpc.XDROutputStream;
import zaltevo.v0711api02.jrpc.XDRType;

public class SACache implements XDRType,
		SYMbolAPIConstants {

	private int cacheBlockSize;

	private int demandFlushThreshold;

	private int demandFlushAmount;

	public SACache() {
	}

	public SACache(SACache ref) {
		this.cacheBlockSize = ref.cacheBlockSize;
		this.demandFlushThreshold = ref.demandFlushThreshold;
		this.demandFlushAmount = ref.demandFlushAmount;
	}

	public int getCacheBlockSize() {
		return cacheBlockSize;
	}

	public int getDemandFlushAmount() {
		return demandFlushAmount;
	}

	public int getDemandFlushThreshold() {
		return demandFlushThreshold;
	}

	public void setCacheBlockSize(int newValue) {
		cacheBlockSize = newValue;
	}

	public void setDemandFlushAmount(int newValue) {
		demandFlushAmount = newValue;
	}

	public void setDemandFlushThreshold(int newValue) {
		demandFlushThreshold = newValue;
	}

	public void xdrDecode(XDRInputStream xdr) throws RPCError {
		cacheBlockSize = xdr.getInt();
		demandFlushThreshold = xdr.getInt();
		demandFlushAmount = xdr.getInt();
	}

	public void xdrEncode(XDROutputStream xdr) throws RPCError {
		xdr.putInt(cacheBlockSize);
		xdr.putInt(demandFlushThreshold);
		xdr.putInt(demandFlushAmount);
	}
}
