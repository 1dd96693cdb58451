package zaltevo.v0711api02.symbol;

public class VolumeRef extends SYMbolRef implements AbstractVolRef {

	public VolumeRef() {
	}

	public VolumeRef(VolumeRef ref) {
		super(ref);
	}
}
