package zaltevo.v0711api02.symbol;

import zaltevo.v0711api02.jrpc.RPCError;
import zaltevo.v0711api02.jrpc.XDRInputStream;
import zaltevo.v0711api02.jrpc.XDROutputStream;
import zaltevo.v0711api02.jrpc.XDRType;

public class FreeExtent implements XDRType,
		SYMbolAPIConstants {

	private FreeExtentRef freeExtentRef;

	private VolumeGroupRef volumeGroupRef;

	private long sectorOffset;

	private long rawCapacity;

	public FreeExtent() {
		freeExtentRef = new FreeExtentRef();
		volumeGroupRef = new VolumeGroupRef();
	}

	public FreeExtent(FreeExtent ref) {
		this.freeExtentRef = ref.freeExtentRef;
		this.volumeGroupRef = ref.volumeGroupRef;
		this.sectorOffset = ref.sectorOffset;
		this.rawCapacity = ref.rawCapacity;
	}

	public FreeExtentRef getFreeExtentRef() {
		return freeExtentRef;
	}

	public long getRawCapacity() {
		return rawCapacity;
	}

	public long getSectorOffset() {
		return sectorOffset;
	}

	public VolumeGroupRef getVolumeGroupRef() {
		return volumeGroupRef;
	}

	public void setFreeExtentRef(FreeExtentRef newValue) {
		freeExtentRef = newValue;
	}

	public void setRawCapacity(long newValue) {
		rawCapacity = newValue;
	}

	public void setSectorOffset(long newValue) {
		sectorOffset = newValue;
	}

	public void setVolumeGroupRef(VolumeGroupRef newValue) {
		volumeGroupRef = newValue;
	}

	public void xdrDecode(XDRInputStream xdr) throws RPCError {
		freeExtentRef.xdrDecode(xdr);
		volumeGroupRef.xdrDecode(xdr);
		sectorOffset = xdr.getLong();
		rawCapacity = xdr.getLong();
	}

	public void xdrEncode(XDROutputStream xdr) throws RPCError {
		freeExtentRef.xdrEncode(xdr);
		volumeGroupRef.xdrEncode(xdr);
		xdr.putLong(sectorOffset);
		xdr.putLong(rawCapacity);
	}
}
