package zaltevo.v0711api02.symbol;

public class HostPortRef extends SYMbolRef {

	public HostPortRef() {
	}

	public HostPortRef(HostPortRef ref) {
		super(ref);
	}
}
