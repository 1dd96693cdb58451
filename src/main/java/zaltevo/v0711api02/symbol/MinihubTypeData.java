package zaltevo.v0711api02.symbol;

import zaltevo.v0711api02.jrpc.RPCError;
import zaltevo.v0711api02.jrpc.XDRInputStream;
import zaltevo.v0711api02.jrpc.XDROutputStream;
import zaltevo.v0711api02.jrpc.XDRType;

public class MinihubTypeData implements XDRType,
		SYMbolAPIConstants {

	private MinihubType minihubType;

	private ControllerRef parentController;

	public MinihubTypeData() {
		minihubType = new MinihubType();
		parentController = new ControllerRef();
	}

	public MinihubTypeData(MinihubTypeData ref) {
		this.minihubType = ref.minihubType;
		this.parentController = ref.parentController;
	}

	public MinihubType getMinihubType() {
		return minihubType;
	}

	public ControllerRef getParentController() {
		return parentController;
	}

	public void setMinihubType(MinihubType newValue) {
		minihubType = newValue;
	}

	public void setParentController(ControllerRef newValue) {
		parentController = newValue;
	}

	public void xdrDecode(XDRInputStream xdr) throws RPCError {
		minihubType.xdrDecode(xdr);
		parentController.xdrDecode(xdr);
	}

	public void xdrEncode(XDROutputStream xdr) throws RPCError {
		minihubType.xdrEncode(xdr);
		parentController.xdrEncode(xdr);
	}
}
