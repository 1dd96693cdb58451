package zaltevo.v0711api02.symbol;

import zaltevo.v0711api02.jrpc.RPCError;
import zaltevo.v0711api02.jrpc.XDRInputStream;
import zaltevo.v0711api02.jrpc.XDROutputStream;
import zaltevo.v0711api02.jrpc.XDRType;

public class HostPort implements XDRType,
		SYMbolAPIConstants {

	private HostPortRef hostPortRef;

	private HostRef hostRef;

	private byte[] portName;

	private UserAssignedLabel label;

	private int hostPortTypeIndex;

	private boolean isSAControlled;

	public HostPort() {
		hostPortRef = new HostPortRef();
		hostRef = new HostRef();
		label = new UserAssignedLabel();
	}

	public HostPort(HostPort ref) {
		this.hostPortRef = ref.hostPortRef;
		this.hostRef = ref.hostRef;
		this.portName = ref.portName;
		this.label = ref.label;
		this.hostPortTypeIndex = ref.hostPortTypeIndex;
		this.isSAControlled = ref.isSAControlled;
	}

	public HostPortRef getHostPortRef() {
		return hostPortRef;
	}

	public int getHostPortTypeIndex() {
		return hostPortTypeIndex;
	}

	public HostRef getHostRef() {
		return hostRef;
	}

	public boolean getIsSAControlled() {
		return isSAControlled;
	}

	public UserAssignedLabel getLabel() {
		return label;
	}

	public byte[] getPortName() {
		return portName;
	}

	public void setHostPortRef(HostPortRef newValue) {
		hostPortRef = newValue;
	}

	public void setHostPortTypeIndex(int newValue) {
		hostPortTypeIndex = newValue;
	}

	public void setHostRef(HostRef newValue) {
		hostRef = newValue;
	}

	public void setIsSAControlled(boolean newValue) {
		isSAControlled = newValue;
	}

	public void setLabel(UserAssignedLabel newValue) {
		label = newValue;
	}

	public void setPortName(byte[] newValue) {
		portName = newValue;
	}

	public void xdrDecode(XDRInputStream xdr) throws RPCError {
		hostPortRef.xdrDecode(xdr);
		hostRef.xdrDecode(xdr);
		portName = xdr.getVariableOpaque();
		label.xdrDecode(xdr);
		hostPortTypeIndex = xdr.getInt();
		isSAControlled = xdr.getBoolean();
	}

	public void xdrEncode(XDROutputStream xdr) throws RPCError {
		hostPortRef.xdrEncode(xdr);
		hostRef.xdrEncode(xdr);
		xdr.putVariableOpaque(portName);
		label.xdrEncode(xdr);
		xdr.putInt(hostPortTypeIndex);
		xdr.putBoolean(isSAControlled);
	}
}
