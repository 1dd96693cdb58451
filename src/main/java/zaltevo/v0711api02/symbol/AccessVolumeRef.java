package zaltevo.v0711api02.symbol;

public class AccessVolumeRef extends SYMbolRef implements AbstractVolRef {

	public AccessVolumeRef() {
	}

	public AccessVolumeRef(AccessVolumeRef ref) {
		super(ref);
	}
}
