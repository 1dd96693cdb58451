package zaltevo.v0711api02.symbol;

import zaltevo.v0711api02.jrpc.RPCError;
import zaltevo.v0711api02.jrpc.XDRInputStream;
import zaltevo.v0711api02.jrpc.XDROutputStream;
import zaltevo.v0711api02.jrpc.XDRType;

public class ControllerDiscoveryData implements XDRType,
		SYMbolAPIConstants {

	private ControllerRef controllerRef;

	private SAIdentifier saId;

	private UserAssignedLabel saLabel;

	public ControllerDiscoveryData() {
		controllerRef = new ControllerRef();
		saId = new SAIdentifier();
		saLabel = new UserAssignedLabel();
	}

	public ControllerDiscoveryData(ControllerDiscoveryData ref) {
		this.controllerRef = ref.controllerRef;
		this.saId = ref.saId;
		this.saLabel = ref.saLabel;
	}

	public ControllerRef getControllerRef() {
		return controllerRef;
	}

	public SAIdentifier getSaId() {
		return saId;
	}

	public UserAssignedLabel getSaLabel() {
		return saLabel;
	}

	public void setControllerRef(ControllerRef newValue) {
		controllerRef = newValue;
	}

	public void setSaId(SAIdentifier newValue) {
		saId = newValue;
	}

	public void setSaLabel(UserAssignedLabel newValue) {
		saLabel = newValue;
	}

	public void xdrDecode(XDRInputStream xdr) throws RPCError {
		controllerRef.xdrDecode(xdr);
		saId.xdrDecode(xdr);
		saLabel.xdrDecode(xdr);
	}

	public void xdrEncode(XDROutputStream xdr) throws RPCError {
		controllerRef.xdrEncode(xdr);
		saId.xdrEncode(xdr);
		saLabel.xdrEncode(xdr);
	}
}
