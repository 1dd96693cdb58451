package zaltevo.v0711api02.symbol;

import zaltevo.v0711api02.jrpc.RPCError;
import zaltevo.v0711api02.jrpc.XDRInputStream;
import zaltevo.v0711api02.jrpc.XDROutputStream;
import zaltevo.v0711api02.jrpc.XDRType;

public class VolumeUsageHint implements XDRType,
		SYMbolAPIConstants {

	private UsageHint usageHint;

	private int segmentSize;

	private int readAhead;

	public VolumeUsageHint() {
		usageHint = new UsageHint();
	}

	public VolumeUsageHint(VolumeUsageHint ref) {
		this.usageHint = ref.usageHint;
		this.segmentSize = ref.segmentSize;
		this.readAhead = ref.readAhead;
	}

	public int getReadAhead() {
		return readAhead;
	}

	public int getSegmentSize() {
		return segmentSize;
	}

	public UsageHint getUsageHint() {
		return usageHint;
	}

	public void setReadAhead(int newValue) {
		readAhead = newValue;
	}

	public void setSegmentSize(int newValue) {
		segmentSize = newValue;
	}

	public void setUsageHint(UsageHint newValue) {
		usageHint = newValue;
	}

	public void xdrDecode(XDRInputStream xdr) throws RPCError {
		usageHint.xdrDecode(xdr);
		segmentSize = xdr.getInt();
		readAhead = xdr.getInt();
	}

	public void xdrEncode(XDROutputStream xdr) throws RPCError {
		usageHint.xdrEncode(xdr);
		xdr.putInt(segmentSize);
		xdr.putInt(readAhead);
	}
}
