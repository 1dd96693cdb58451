package zaltevo.v0711api02.symbol;

public class VolumeGroupRef extends SYMbolRef {

	public VolumeGroupRef() {
	}

	public VolumeGroupRef(VolumeGroupRef ref) {
		super(ref);
	}
}
