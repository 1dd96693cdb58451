package zaltevo.v0711api02.jrpc;

import java.nio.charset.StandardCharsets;

/**
 * Decodes XDR (RFC 4506) items from a byte array. Every getter throws
 * RPCError("XDR_DECODE") when the data is short or malformed.
 */
public class XDRInputStream {

	private final byte[] m_Data;
	private final int m_Start;
	private final int m_End;
	private int m_Position;

	public XDRInputStream(byte[] data) {
		this(data, 0, data.length);
	}

	public XDRInputStream(byte[] data, int offset, int length) {
		m_Data = data;
		m_Start = offset;
		m_End = offset + length;
		m_Position = offset;
	}

	/** The number of bytes read so far. */
	public int getPosition() {
		return m_Position - m_Start;
	}

	public int getInt() throws RPCError {
		need(4);
		int value = ((m_Data[m_Position] & 0xff) << 24)
				| ((m_Data[m_Position + 1] & 0xff) << 16)
				| ((m_Data[m_Position + 2] & 0xff) << 8)
				| (m_Data[m_Position + 3] & 0xff);
		m_Position += 4;
		return value;
	}

	/** Reads an XDR hyper. */
	public long getLong() throws RPCError {
		long high = getInt();
		return (high << 32) | (getInt() & 0xffffffffL);
	}

	/** Reads an XDR bool: the int 1 or 0. */
	public boolean getBoolean() throws RPCError {
		int value = getInt();
		if (value != 0 && value != 1) {
			throw new RPCError("XDR_DECODE");
		}
		return value == 1;
	}

	/** Reads an XDR string as UTF-8. */
	public String getString() throws RPCError {
		return new String(getVariableOpaque(), StandardCharsets.UTF_8);
	}

	/** Reads len bytes and skips their padding. */
	public byte[] getFixedOpaque(int len) throws RPCError {
		if (len < 0) {
			throw new RPCError("XDR_DECODE");
		}
		need((long) len + XDROutputStream.pad(len));
		byte[] b = new byte[len];
		System.arraycopy(m_Data, m_Position, b, 0, len);
		m_Position += len + XDROutputStream.pad(len);
		return b;
	}

	/** Reads a length, then that many bytes and their padding. */
	public byte[] getVariableOpaque() throws RPCError {
		return getFixedOpaque(getInt());
	}

	private void need(long count) throws RPCError {
		if (count > m_End - m_Position) {
			throw new RPCError("XDR_DECODE");
		}
	}
}
