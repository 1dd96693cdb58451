package zaltevo.v0711api02.jrpc;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Encodes XDR (RFC 4506) items into a list of buffers: every item is
 * big-endian and padded with zero bytes to a multiple of four.
 */
public class XDROutputStream {

	private static final int BUFFER_SIZE = 4096;

	private final List<byte[]> m_Buffers = new ArrayList<byte[]>();
	private byte[] m_Current;
	private int m_Used;
	private int m_Size;

	public XDROutputStream() {
	}

	public void putInt(int value) {
		putBytes(new byte[] { (byte) (value >>> 24), (byte) (value >>> 16),
				(byte) (value >>> 8), (byte) value }, 0, 4);
	}

	/** Writes an XDR hyper. */
	public void putLong(long value) {
		putInt((int) (value >>> 32));
		putInt((int) value);
	}

	/** Writes an XDR bool: the int 1 or 0. */
	public void putBoolean(boolean value) {
		putInt(value ? 1 : 0);
	}

	/** Writes an XDR string of the UTF-8 bytes of value (null writes ""). */
	public void putString(String value) {
		putVariableOpaque(value == null ? null
				: value.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Writes len bytes of b; a null or shorter b is filled up with zero bytes.
	 */
	public void putFixedOpaque(byte[] b, int len) {
		int given = (b == null) ? 0 : Math.min(b.length, len);
		int zeros = len - given + pad(len);
		putBytes(b, 0, given);
		putBytes(new byte[zeros], 0, zeros);
	}

	/** Writes the length of b, then its bytes (null writes length 0). */
	public void putVariableOpaque(byte[] b) {
		int len = (b == null) ? 0 : b.length;
		putInt(len);
		putFixedOpaque(b, len);
	}

	/**
	 * The message written so far.
	 */
	public XDRMessageIOV getMessage() {
		return new XDRMessageIOV(m_Buffers, m_Size);
	}

	static int pad(int len) {
		return (4 - (len & 3)) & 3;
	}

	private void putBytes(byte[] b, int offset, int len) {
		while (len > 0) {
			if (m_Current == null || m_Used == m_Current.length) {
				m_Current = new byte[BUFFER_SIZE];
				m_Buffers.add(m_Current);
				m_Used = 0;
			}
			int n = Math.min(len, m_Current.length - m_Used);
			System.arraycopy(b, offset, m_Current, m_Used, n);
			m_Used += n;
			m_Size += n;
			offset += n;
			len -= n;
		}
	}
}
