package zaltevo.v0711api02.symbol;

public class SnapshotRef extends SYMbolRef implements AbstractVolRef {

	public SnapshotRef() {
	}

	public SnapshotRef(SnapshotRef ref) {
		super(ref);
	}
}
