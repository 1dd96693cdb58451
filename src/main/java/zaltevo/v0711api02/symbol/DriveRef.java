package zaltevo.v0711api02.symbol;

public class DriveRef extends SYMbolRef {

	public DriveRef() {
	}

	public DriveRef(DriveRef ref) {
		super(ref);
	}
}
