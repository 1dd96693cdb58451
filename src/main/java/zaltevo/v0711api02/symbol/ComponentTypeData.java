package zaltevo.v0711api02.symbol;

import zaltevo.v0711api02.jrpc.RPCError;
import zaltevo.v0711api02.jrpc.XDRInputStream;
import zaltevo.v0711api02.jrpc.XDROutputStream;
import zaltevo.v0711api02.jrpc.XDRType;

/** The data of a tray component, as its type says (fans, thermal sensors and UPSs have none). */
public class ComponentTypeData implements XDRType,
		SYMbolAPIConstants {

	private ComponentType componentType;

	private BatteryInfo battery;

	private PowerSupplyInfo powerSupply;

	private ESMInfo esm;

	private MinihubInfo minihub;

	private GBICInfo gbic;

	private SFPInfo sfp;

	public ComponentTypeData() {
		componentType = new ComponentType();
		battery = new BatteryInfo();
		powerSupply = new PowerSupplyInfo();
		esm = new ESMInfo();
		minihub = new MinihubInfo();
		gbic = new GBICInfo();
		sfp = new SFPInfo();
	}

	public ComponentTypeData(ComponentTypeData ref) {
		this.componentType = ref.componentType;
		this.battery = ref.battery;
		this.powerSupply = ref.powerSupply;
		this.esm = ref.esm;
		this.minihub = ref.minihub;
		this.gbic = ref.gbic;
		this.sfp = ref.sfp;
	}

	public BatteryInfo getBattery() {
		return battery;
	}

	public ComponentType getComponentType() {
		return componentType;
	}

	public ESMInfo getEsm() {
		return esm;
	}

	public GBICInfo getGbic() {
		return gbic;
	}

	public MinihubInfo getMinihub() {
		return minihub;
	}

	public PowerSupplyInfo getPowerSupply() {
		return powerSupply;
	}

	public SFPInfo getSfp() {
		return sfp;
	}

	public void setBattery(BatteryInfo newValue) {
		battery = newValue;
	}

	public void setComponentType(ComponentType newValue) {
		componentType = newValue;
	}

	public void setEsm(ESMInfo newValue) {
		esm = newValue;
	}

	public void setGbic(GBICInfo newValue) {
		gbic = newValue;
	}

	public void setMinihub(MinihubInfo newValue) {
		minihub = newValue;
	}

	public void setPowerSupply(PowerSupplyInfo newValue) {
		powerSupply = newValue;
	}

	public void setSfp(SFPInfo newValue) {
		sfp = newValue;
	}

	public void xdrDecode(XDRInputStream xdr) throws RPCError {
		componentType.xdrDecode(xdr);
		switch (componentType.getValue()) {
		case ComponentType.COMPONENT_BATTERY:
			battery.xdrDecode(xdr);
			break;
		case ComponentType.COMPONENT_POWER_SUPPLY:
			powerSupply.xdrDecode(xdr);
			break;
		case ComponentType.COMPONENT_ESM:
			esm.xdrDecode(xdr);
			break;
		case ComponentType.COMPONENT_MINIHUB:
			minihub.xdrDecode(xdr);
			break;
		case ComponentType.COMPONENT_GBIC:
			gbic.xdrDecode(xdr);
			break;
		case ComponentType.COMPONENT_SFP:
			sfp.xdrDecode(xdr);
			break;
		}
	}

	public void xdrEncode(XDROutputStream xdr) throws RPCError {
		componentType.xdrEncode(xdr);
		switch (componentType.getValue()) {
		case ComponentType.COMPONENT_BATTERY:
			battery.xdrEncode(xdr);
			break;
		case ComponentType.COMPONENT_POWER_SUPPLY:
			powerSupply.xdrEncode(xdr);
			break;
		case ComponentType.COMPONENT_ESM:
			esm.xdrEncode(xdr);
			break;
		case ComponentType.COMPONENT_MINIHUB:
			minihub.xdrEncode(xdr);
			break;
		case ComponentType.COMPONENT_GBIC:
			gbic.xdrEncode(xdr);
			break;
		case ComponentType.COMPONENT_SFP:
			sfp.xdrEncode(xdr);
			break;
		}
	}
}
