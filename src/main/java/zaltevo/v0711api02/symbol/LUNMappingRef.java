package zaltevo.v0711api02.symbol;

public class LUNMappingRef extends SYMbolRef {

	public LUNMappingRef() {
	}

	public LUNMappingRef(LUNMappingRef ref) {
		super(ref);
	}
}
