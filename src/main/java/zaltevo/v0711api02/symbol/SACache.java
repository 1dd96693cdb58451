package zaltevo.v0711api02.symbol;

import zaltevo.v0711api02.jrpc.RPCError;
import zaltevo.v0711api02.jrpc.XDRInputStream;
import zaltevo.v0711api02.jrpc.XDROutputStream;
import zaltevo.v0711api02.jrpc.XDRType;

public class SACache implements XDRType,
		SYMbolAPIConstants {

	private int cacheBlkSize;

	private int demandFlushThreshold;

	private int demandFlushAmount;

	public SACache() {
	}

	public SACache(SACache ref) {
		this.cacheBlkSize = ref.cacheBlkSize;
		this.demandFlushThreshold = ref.demandFlushThreshold;
		this.demandFlushAmount = ref.demandFlushAmount;
	}

	public int getCacheBlkSize() {
		return cacheBlkSize;
	}

	public int getDemandFlushAmount() {
		return demandFlushAmount;
	}

	public int getDemandFlushThreshold() {
		return demandFlushThreshold;
	}

	public void setCacheBlkSize(int newValue) {
		cacheBlkSize = newValue;
	}

	public void setDemandFlushAmount(int newValue) {
		demandFlushAmount = newValue;
	}

	public void setDemandFlushThreshold(int newValue) {
		demandFlushThreshold = newValue;
	}

	public void xdrDecode(XDRInputStream xdr) throws RPCError {
		cacheBlkSize = xdr.getInt();
		demandFlushThreshold = xdr.getInt();
		demandFlushAmount = xdr.getInt();
	}

	public void xdrEncode(XDROutputStream xdr) throws RPCError {
		xdr.putInt(cacheBlkSize);
		xdr.putInt(demandFlushThreshold);
		xdr.putInt(demandFlushAmount);
	}
}
