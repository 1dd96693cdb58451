package zaltevo.v0711api02.symbol;

import zaltevo.v0711api02.jrpc.RPCError;
import zaltevo.v0711api02.jrpc.XDRInputStream;
import zaltevo.v0711api02.jrpc.XDROutputStream;
import zaltevo.v0711api02.jrpc.XDRType;

public class GBICParentData implements XDRType,
		SYMbolAPIConstants {

	private GBICParentType gbicParentType;

	private ComponentRef parentComponent;

	private ControllerGBICInfo controllerGBICInfo;

	public GBICParentData() {
		gbicParentType = new GBICParentType();
		parentComponent = new ComponentRef();
		controllerGBICInfo = new ControllerGBICInfo();
	}

	public GBICParentData(GBICParentData ref) {
		this.gbicParentType = ref.gbicParentType;
		this.parentComponent = ref.parentComponent;
		this.controllerGBICInfo = ref.controllerGBICInfo;
	}

	public ControllerGBICInfo getControllerGBICInfo() {
		return controllerGBICInfo;
	}

	public GBICParentType getGbicParentType() {
		return gbicParentType;
	}

	public ComponentRef getParentComponent() {
		return parentComponent;
	}

	public void setControllerGBICInfo(ControllerGBICInfo newValue) {
		controllerGBICInfo = newValue;
	}

	public void setGbicParentType(GBICParentType newValue) {
		gbicParentType = newValue;
	}

	public void setParentComponent(ComponentRef newValue) {
		parentComponent = newValue;
	}

	public void xdrDecode(XDRInputStream xdr) throws RPCError {
		gbicParentType.xdrDecode(xdr);
		parentComponent.xdrDecode(xdr);
		controllerGBICInfo.xdrDecode(xdr);
	}

	public void xdrEncode(XDROutputStream xdr) throws RPCError {
		gbicParentType.xdrEncode(xdr);
		parentComponent.xdrEncode(xdr);
		controllerGBICInfo.xdrEncode(xdr);
	}
}
