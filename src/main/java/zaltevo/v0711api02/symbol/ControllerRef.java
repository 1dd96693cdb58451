package zaltevo.v0711api02.symbol;

public class ControllerRef extends SYMbolRef {

	public ControllerRef() {
	}

	public ControllerRef(ControllerRef ref) {
		super(ref);
	}
}
