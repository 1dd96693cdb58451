package zaltevo.v0711api02.symbol;

import zaltevo.v0711api02.jrpc.RPCError;
import zaltevo.v0711api02.jrpc.XDRInputStream;
import zaltevo.v0711api02.jrpc.XDROutputStream;
import zaltevo.v0711api02.jrpc.XDRType;

import java.util.ArrayList;

public class TrayPositionList implements XDRType,
		SYMbolAPIConstants {

	private TrayRef[] trayPosition;

	public TrayPositionList() {
	}

	public TrayPositionList(TrayPositionList ref) {
		this.trayPosition = ref.trayPosition;
	}

	public TrayRef[] getTrayPosition() {
		return trayPosition;
	}

	public void setTrayPosition(TrayRef[] newValue) {
		trayPosition = newValue;
	}

	public void xdrDecode(XDRInputStream xdr) throws RPCError {
		int s;
		int len = 0;
		ArrayList list;

		len = checkLength(xdr.getInt());
		list = new ArrayList();
		for (s = 0; s < len; s++) {
			TrayRef item = new TrayRef();
			item.xdrDecode(xdr);
			list.add(item);
		}
		trayPosition = (TrayRef[]) list.toArray(new TrayRef[list.size()]);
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

		len = (trayPosition == null) ? 0 : trayPosition.length;
		xdr.putInt(len);
		for (s = 0; s < len; s++) {
			trayPosition[s].xdrEncode(xdr);
		}
	}
}
