package zaltevo.v0711api02.symbol;

public class MirrorProxyRef extends SYMbolRef {

	public MirrorProxyRef() {
	}

	public MirrorProxyRef(MirrorProxyRef ref) {
		super(ref);
	}
}
