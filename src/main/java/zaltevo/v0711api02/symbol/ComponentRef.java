package zaltevo.v0711api02.symbol;

public class ComponentRef extends SYMbolRef {

	public ComponentRef() {
	}

	public ComponentRef(ComponentRef ref) {
		super(ref);
	}
}
