package zaltevo.v0711api02.symbol;

import zaltevo.v0711api02.jrpc.RPCError;
import zaltevo.v0711api02.jrpc.XDRInputStream;
import zaltevo.v0711api02.jrpc.XDROutputStream;
import zaltevo.v0711api02.jrpc.XDRType;

public class ComponentType implements XDRType,
		SYMbolAPIConstants {

	public static final int COMPONENT_FAN = 1;
	public static final int COMPONENT_BATTERY = 2;
	public static final int COMPONENT_POWER_SUPPLY = 3;
	public static final int COMPONENT_THERMAL_SENSOR = 4;
	public static final int COMPONENT_ESM = 5;
	public static final int COMPONENT_UPS = 6;
	public static final int COMPONENT_MINIHUB = 7;
	public static final int COMPONENT_GBIC = 8;
	public static final int COMPONENT_SFP = 9;

	private int value;

	public ComponentType() {
	}

	public ComponentType(ComponentType ref) {
		this.value = ref.value;
	}

	public ComponentType(int newValue) {
		value = newValue;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int newValue) {
		value = newValue;
	}

	public void xdrDecode(XDRInputStream xdr) throws RPCError {
		value = xdr.getInt();
	}

	public void xdrEncode(XDROutputStream xdr) throws RPCError {
		xdr.putInt(value);
	}
}
