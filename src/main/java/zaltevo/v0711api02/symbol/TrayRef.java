package zaltevo.v0711api02.symbol;

public class TrayRef extends SYMbolRef {

	public TrayRef() {
	}

	public TrayRef(TrayRef ref) {
		super(ref);
	}
}
