package zaltevo.v0711api02.symbol;

import zaltevo.v0711api02.jrpc.RPCError;
import zaltevo.v0711api02.jrpc.XDRInputStream;
import zaltevo.v0711api02.jrpc.XDROutputStream;
import zaltevo.v0711api02.jrpc.XDRType;

public class RepositoryUtilizationList implements XDRType,
		SYMbolAPIConstants {

	private RepositoryUtilization[] utilization;

	public RepositoryUtilizationList() {
		utilization = new RepositoryUtilization[0];
	}

	public RepositoryUtilizationList(RepositoryUtilizationList ref) {
		this.utilization = ref.utilization;
	}

	public RepositoryUtilization[] getUtilization() {
		return utilization;
	}

	public void setUtilization(RepositoryUtilization[] newValue) {
		utilization = newValue;
	}

	public void xdrDecode(XDRInputStream xdr) throws RPCError {
		int len = xdr.getInt();
		if (len < 0) {
			throw new RPCError("XDR_DECODE");
		}
		utilization = new RepositoryUtilization[len];
		for (int s = 0; s < len; s++) {
			utilization[s] = new RepositoryUtilization();
			utilization[s].xdrDecode(xdr);
		}
	}

	public void xdrEncode(XDROutputStream xdr) throws RPCError {
		int len = (utilization == null) ? 0 : utilization.length;
		xdr.putInt(len);
		for (int s = 0; s < len; s++) {
			utilization[s].xdrEncode(xdr);
		}
	}
}
