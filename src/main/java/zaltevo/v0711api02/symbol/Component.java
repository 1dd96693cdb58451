package zaltevo.v0711api02.symbol;

import zaltevo.v0711api02.jrpc.RPCError;
import zaltevo.v0711api02.jrpc.XDRInputStream;
import zaltevo.v0711api02.jrpc.XDROutputStream;
import zaltevo.v0711api02.jrpc.XDRType;

public class Component implements XDRType,
		SYMbolAPIConstants {

	private ComponentRef componentRef;

	private Location physicalLocation;

	private ComponentStatus status;

	private ComponentTypeData componentData;

	public Component() {
		componentRef = new ComponentRef();
		physicalLocation = new Location();
		status = new ComponentStatus();
		componentData = new ComponentTypeData();
	}

	public Component(Component ref) {
		this.componentRef = ref.componentRef;
		this.physicalLocation = ref.physicalLocation;
		this.status = ref.status;
		this.componentData = ref.componentData;
	}

	public ComponentTypeData getComponentData() {
		return componentData;
	}

	public ComponentRef getComponentRef() {
		return componentRef;
	}

	public Location getPhysicalLocation() {
		return physicalLocation;
	}

	public ComponentStatus getStatus() {
		return status;
	}

	public void setComponentData(ComponentTypeData newValue) {
		componentData = newValue;
	}

	public void setComponentRef(ComponentRef newValue) {
		componentRef = newValue;
	}

	public void setPhysicalLocation(Location newValue) {
		physicalLocation = newValue;
	}

	public void setStatus(ComponentStatus newValue) {
		status = newValue;
	}

	public void xdrDecode(XDRInputStream xdr) throws RPCError {
		componentRef.xdrDecode(xdr);
		physicalLocation.xdrDecode(xdr);
		status.xdrDecode(xdr);
		componentData.xdrDecode(xdr);
	}

	public void xdrEncode(XDROutputStream xdr) throws RPCError {
		componentRef.xdrEncode(xdr);
		physicalLocation.xdrEncode(xdr);
		status.xdrEncode(xdr);
		componentData.xdrEncode(xdr);
	}
}
