package zaltevo.v0711api02.symbol;

import zaltevo.v0711api02.jrpc.RPCError;
import zaltevo.v0711api02.jrpc.XDRInputStream;
import zaltevo.v0711api02.jrpc.XDROutputStream;
import zaltevo.v0711api02.jrpc.XDRType;

public class BatteryTypeData implements XDRType,
		SYMbolAPIConstants {

	private BatteryType batteryType;

	private ControllerRef parentController;

	public BatteryTypeData() {
		batteryType = new BatteryType();
		parentController = new ControllerRef();
	}

	public BatteryTypeData(BatteryTypeData ref) {
		this.batteryType = ref.batteryType;
		this.parentController = ref.parentController;
	}

	public BatteryType getBatteryType() {
		return batteryType;
	}

	public ControllerRef getParentController() {
		return parentController;
	}

	public void setBatteryType(BatteryType newValue) {
		batteryType = newValue;
	}

	public void setParentController(ControllerRef newValue) {
		parentController = newValue;
	}

	public void xdrDecode(XDRInputStream xdr) throws RPCError {
		batteryType.xdrDecode(xdr);
		parentController.xdrDecode(xdr);
	}

	public void xdrEncode(XDROutputStream xdr) throws RPCError {
		batteryType.xdrEncode(xdr);
		parentController.xdrEncode(xdr);
	}
}
