package zaltevo.v0711api02.symbol;

import zaltevo.v0711api02.jrpc.RPCError;
import zaltevo.v0711api02.jrpc.XDRInputStream;
import zaltevo.v0711api02.jrpc.XDROutputStream;
import zaltevo.v0711api02.jrpc.XDRType;

import java.util.ArrayList;

public class DiscoveryResponse implements XDRType,
		SYMbolAPIConstants {

	public static final int AGENT_TYPE_CONTROLLER = 0;

	public static final int AGENT_TYPE_HOST_AGENT = 1;

	private int agentType;

	private String hostName;

	private ControllerDiscoveryData[] controllers;

	public DiscoveryResponse() {
	}

	public DiscoveryResponse(DiscoveryResponse ref) {
		this.agentType = ref.agentType;
		this.hostName = ref.hostName;
		this.controllers = ref.controllers;
	}

	public int getAgentType() {
		return agentType;
	}

	public ControllerDiscoveryData[] getControllers() {
		return controllers;
	}

	public String getHostName() {
		return hostName;
	}

	public void setAgentType(int newValue) {
		agentType = newValue;
	}

	public void setControllers(ControllerDiscoveryData[] newValue) {
		controllers = newValue;
	}

	public void setHostName(String newValue) {
		hostName = newValue;
	}

	public void xdrDecode(XDRInputStream xdr) throws RPCError {
		int s;
		int len = 0;
		ArrayList list;
		agentType = xdr.getInt();
		hostName = xdr.getString();

		len = checkLength(xdr.getInt());
		list = new ArrayList();
		for (s = 0; s < len; s++) {
			ControllerDiscoveryData item = new ControllerDiscoveryData();
			item.xdrDecode(xdr);
			list.add(item);
		}
		controllers = (ControllerDiscoveryData[]) list.toArray(new ControllerDiscoveryData[list.size()]);
	}

	private static int checkLength(int len) throws RPCError {
		if (len < 0) {
			throw new RPCError("XDR_DECODE");
		}
		return len;
	}

	public void xdrEncode(XDROutputStream xdr) throws RPCError {
		int s;
		int len = 0;
		xdr.putInt(agentType);
		xdr.putString(hostName);

		len = (controllers == null) ? 0 : controllers.length;
		xdr.putInt(len);
		for (s = 0; s < len; s++) {
			controllers[s].xdrEncode(xdr);
		}
	}
}
