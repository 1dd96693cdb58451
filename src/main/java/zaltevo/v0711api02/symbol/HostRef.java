package zaltevo.v0711api02.symbol;

public class HostRef extends SYMbolRef {

	public HostRef() {
	}

	public HostRef(HostRef ref) {
		super(ref);
	}
}
