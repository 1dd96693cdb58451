package zaltevo.v0711api02.symbol;

public class ClusterRef extends SYMbolRef {

	public ClusterRef() {
	}

	public ClusterRef(ClusterRef ref) {
		super(ref);
	}
}
