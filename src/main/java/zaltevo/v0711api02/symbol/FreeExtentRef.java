package zaltevo.v0711api02.symbol;

public class FreeExtentRef extends SYMbolRef {

	public FreeExtentRef() {
	}

	public FreeExtentRef(FreeExtentRef ref) {
		super(ref);
	}
}
