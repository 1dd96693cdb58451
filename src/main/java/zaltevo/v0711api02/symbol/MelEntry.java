package zaltevo.v0711api02.symbol;

import zaltevo.v0711api02.jrpc.RPCError;
import zaltevo.v0711api02.jrpc.XDRInputStream;
import zaltevo.v0711api02.jrpc.XDROutputStream;
import zaltevo.v0711api02.jrpc.XDRType;

/**
 * One entry of the array's major event log (MEL): its sequence number, its
 * time (seconds since 1970), the component and what happened to it.
 */
public class MelEntry implements XDRType, SYMbolAPIConstants {

	private long sequenceNumber;

	private long timeStamp;

	private String component;

	private String description;

	public MelEntry() {
	}

	public long getSequenceNumber() {
		return sequenceNumber;
	}

	public long getTimeStamp() {
		return timeStamp;
	}

	public String getComponent() {
		return component;
	}

	public String getDescription() {
		return description;
	}

	public void setSequenceNumber(long newValue) {
		sequenceNumber = newValue;
	}

	public void setTimeStamp(long newValue) {
		timeStamp = newValue;
	}

	public void setComponent(String newValue) {
		component = newValue;
	}

	public void setDescription(String newValue) {
		description = newValue;
	}

	public void xdrDecode(XDRInputStream xdr) throws RPCError {
		sequenceNumber = xdr.getLong();
		timeStamp = xdr.getLong();
		component = xdr.getString();
		description = xdr.getString();
	}

	public void xdrEncode(XDROutputStream xdr) throws RPCError {
		xdr.putLong(sequenceNumber);
		xdr.putLong(timeStamp);
		xdr.putString(component);
		xdr.putString(description);
	}
}
