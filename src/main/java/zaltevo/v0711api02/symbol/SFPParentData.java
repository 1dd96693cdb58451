package zaltevo.v0711api02.symbol;

import zaltevo.v0711api02.jrpc.RPCError;
import zaltevo.v0711api02.jrpc.XDRInputStream;
import zaltevo.v0711api02.jrpc.XDROutputStream;
import zaltevo.v0711api02.jrpc.XDRType;

public class SFPParentData implements XDRType,
		SYMbolAPIConstants {

	private SFPParentType sfpParentType;

	private ComponentRef parentComponent;

	private ControllerSFPInfo controllerSFPInfo;

	public SFPParentData() {
		sfpParentType = new SFPParentType();
		parentComponent = new ComponentRef();
		controllerSFPInfo = new ControllerSFPInfo();
	}

	public SFPParentData(SFPParentData ref) {
		this.sfpParentType = ref.sfpParentType;
		this.parentComponent = ref.parentComponent;
		this.controllerSFPInfo = ref.controllerSFPInfo;
	}

	public ControllerSFPInfo getControllerSFPInfo() {
		return controllerSFPInfo;
	}

	public ComponentRef getParentComponent() {
		return parentComponent;
	}

	public SFPParentType getSfpParentType() {
		return sfpParentType;
	}

	public void setControllerSFPInfo(ControllerSFPInfo newValue) {
		controllerSFPInfo = newValue;
	}

	public void setParentComponent(ComponentRef newValue) {
		parentComponent = newValue;
	}

	public void setSfpParentType(SFPParentType newValue) {
		sfpParentType = newValue;
	}

	public void xdrDecode(XDRInputStream xdr) throws RPCError {
		sfpParentType.xdrDecode(xdr);
		parentComponent.xdrDecode(xdr);
		controllerSFPInfo.xdrDecode(xdr);
	}

	public void xdrEncode(XDROutputStream xdr) throws RPCError {
		sfpParentType.xdrEncode(xdr);
		parentComponent.xdrEncode(xdr);
		controllerSFPInfo.xdrEncode(xdr);
	}
}
