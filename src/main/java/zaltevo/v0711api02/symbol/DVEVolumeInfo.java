package zaltevo.v0711api02.symbol;

import zaltevo.v0711api02.jrpc.RPCError;
import zaltevo.v0711api02.jrpc.XDRInputStream;
import zaltevo.v0711api02.jrpc.XDROutputStream;
import zaltevo.v0711api02.jrpc.XDRType;

public class DVEVolumeInfo implements XDRType,
		SYMbolAPIConstants {

	private VolumeRef volume;

	private long amountOfIncrease;

	public DVEVolumeInfo() {
		volume = new VolumeRef();
	}

	public DVEVolumeInfo(DVEVolumeInfo ref) {
		this.volume = ref.volume;
		this.amountOfIncrease = ref.amountOfIncrease;
	}

	public long getAmountOfIncrease() {
		return amountOfIncrease;
	}

	public VolumeRef getVolume() {
		return volume;
	}

	public void setAmountOfIncrease(long newValue) {
		amountOfIncrease = newValue;
	}

	public void setVolume(VolumeRef newValue) {
		volume = newValue;
	}

	public void xdrDecode(XDRInputStream xdr) throws RPCError {
		volume.xdrDecode(xdr);
		amountOfIncrease = xdr.getLong();
	}

	public void xdrEncode(XDROutputStream xdr) throws RPCError {
		volume.xdrEncode(xdr);
		xdr.putLong(amountOfIncrease);
	}
}
