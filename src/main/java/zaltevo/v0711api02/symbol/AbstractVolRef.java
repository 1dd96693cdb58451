package zaltevo.v0711api02.symbol;

/**
 * A reference to something a host can address as a volume: a volume or a
 * snapshot volume (the object a LUN mapping names).
 */
public interface AbstractVolRef {

	public byte[] getRefToken();
}
