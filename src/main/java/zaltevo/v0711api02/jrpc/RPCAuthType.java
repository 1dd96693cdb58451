package zaltevo.v0711api02.jrpc;

/**
 * The flavor of an RPC credential or verifier (AUTH_NONE = 0).
 */
public class RPCAuthType {

	public static final int AUTH_NONE = 0;

	private int m_Value = AUTH_NONE;

	public RPCAuthType() {
	}

	public int getValue() {
		return m_Value;
	}

	public void setValue(int value) {
		m_Value = value;
	}
}
