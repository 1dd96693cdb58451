package zaltevo.v0711api02.symbol;

import zaltevo.v0711api02.jrpc.RPCError;
import zaltevo.v0711api02.jrpc.XDRInputStream;
import zaltevo.v0711api02.jrpc.XDROutputStream;
import zaltevo.v0711api02.jrpc.XDRType;

public class ControllerGBICInfo implements XDRType,
		SYMbolAPIConstants {

	private ControllerGBICType controllerGBICType;

	private ControllerRef parentController;

	public ControllerGBICInfo() {
		controllerGBICType = new ControllerGBICType();
		parentController = new ControllerRef();
	}

	public ControllerGBICInfo(ControllerGBICInfo ref) {
		this.controllerGBICType = ref.controllerGBICType;
		this.parentController = ref.parentController;
	}

	public ControllerGBICType getControllerGBICType() {
		return controllerGBICType;
	}

	public ControllerRef getParentController() {
		return parentController;
	}

	public void setControllerGBICType(ControllerGBICType newValue) {
		controllerGBICType = newValue;
	}

	public void setParentController(ControllerRef newValue) {
		parentController = newValue;
	}

	public void xdrDecode(XDRInputStream xdr) throws RPCError {
		controllerGBICType.xdrDecode(xdr);
		parentController.xdrDecode(xdr);
	}

	public void xdrEncode(XDROutputStream xdr) throws RPCError {
		controllerGBICType.xdrEncode(xdr);
		parentController.xdrEncode(xdr);
	}
}
