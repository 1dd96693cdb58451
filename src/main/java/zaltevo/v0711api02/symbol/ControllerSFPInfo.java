package zaltevo.v0711api02.symbol;

import zaltevo.v0711api02.jrpc.RPCError;
import zaltevo.v0711api02.jrpc.XDRInputStream;
import zaltevo.v0711api02.jrpc.XDROutputStream;
import zaltevo.v0711api02.jrpc.XDRType;

public class ControllerSFPInfo implements XDRType,
		SYMbolAPIConstants {

	private ControllerSFPType controllerSFPType;

	private ControllerRef parentController;

	public ControllerSFPInfo() {
		controllerSFPType = new ControllerSFPType();
		parentController = new ControllerRef();
	}

	public ControllerSFPInfo(ControllerSFPInfo ref) {
		this.controllerSFPType = ref.controllerSFPType;
		this.parentController = ref.parentController;
	}

	public ControllerSFPType getControllerSFPType() {
		return controllerSFPType;
	}

	public ControllerRef getParentController() {
		return parentController;
	}

	public void setControllerSFPType(ControllerSFPType newValue) {
		controllerSFPType = newValue;
	}

	public void setParentController(ControllerRef newValue) {
		parentController = newValue;
	}

	public void xdrDecode(XDRInputStream xdr) throws RPCError {
		controllerSFPType.xdrDecode(xdr);
		parentController.xdrDecode(xdr);
	}

	public void xdrEncode(XDROutputStream xdr) throws RPCError {
		controllerSFPType.xdrEncode(xdr);
		parentController.xdrEncode(xdr);
	}
}
