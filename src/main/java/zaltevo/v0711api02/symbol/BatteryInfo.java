package zaltevo.v0711api02.symbol;

import zaltevo.v0711api02.jrpc.RPCError;
import zaltevo.v0711api02.jrpc.XDRInputStream;
import zaltevo.v0711api02.jrpc.XDROutputStream;
import zaltevo.v0711api02.jrpc.XDRType;

public class BatteryInfo implements XDRType,
		SYMbolAPIConstants {

	private int batteryAge;

	private int batteryLifeRemaining;

	private BatteryTypeData batteryTypeData;

	public BatteryInfo() {
		batteryTypeData = new BatteryTypeData();
	}

	public BatteryInfo(BatteryInfo ref) {
		this.batteryAge = ref.batteryAge;
		this.batteryLifeRemaining = ref.batteryLifeRemaining;
		this.batteryTypeData = ref.batteryTypeData;
	}

	public int getBatteryAge() {
		return batteryAge;
	}

	public int getBatteryLifeRemaining() {
		return batteryLifeRemaining;
	}

	public BatteryTypeData getBatteryTypeData() {
		return batteryTypeData;
	}

	public void setBatteryAge(int newValue) {
		batteryAge = newValue;
	}

	public void setBatteryLifeRemaining(int newValue) {
		batteryLifeRemaining = newValue;
	}

	public void setBatteryTypeData(BatteryTypeData newValue) {
		batteryTypeData = newValue;
	}

	public void xdrDecode(XDRInputStream xdr) throws RPCError {
		batteryAge = xdr.getInt();
		batteryLifeRemaining = xdr.getInt();
		batteryTypeData.xdrDecode(xdr);
	}

	public void xdrEncode(XDROutputStream xdr) throws RPCError {
		xdr.putInt(batteryAge);
		xdr.putInt(batteryLifeRemaining);
		batteryTypeData.xdrEncode(xdr);
	}
}
