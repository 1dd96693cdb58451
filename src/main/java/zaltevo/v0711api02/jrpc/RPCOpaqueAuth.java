package zaltevo.v0711api02.jrpc;

/**
 * An RPC credential or verifier: a flavor and its opaque body.
 */
public class RPCOpaqueAuth {

	private RPCAuthType m_Type = new RPCAuthType();
	private byte[] m_Info = new byte[0];

	public RPCOpaqueAuth() {
	}

	public byte[] getInfo() {
		return m_Info;
	}

	public void setInfo(byte[] info) {
		m_Info = info;
	}

	public RPCAuthType getType() {
		return m_Type;
	}

	public void setType(RPCAuthType type) {
		m_Type = type;
	}
}
