package zaltevo.v0711api02.jrpc;

import java.util.List;

/**
 * An encoded XDR message held in a list of buffers. The buffers are in order;
 * the last one may be longer than the data left in it.
 */
public class XDRMessageIOV {

	private final byte[][] m_Buffers;
	private final int m_Size;

	XDRMessageIOV(List<byte[]> buffers, int size) {
		m_Buffers = buffers.toArray(new byte[buffers.size()][]);
		m_Size = size;
	}

	public int getMessageSize() {
		return m_Size;
	}

	public int getBufferCount() {
		return m_Buffers.length;
	}

	public byte[] getBuffer(int index) {
		return m_Buffers[index];
	}

	/**
	 * Copies the first getMessageSize() bytes of the message into dest.
	 */
	public void copyData(byte[] dest) {
		int offset = 0;
		for (int i = 0; offset < m_Size; i++) {
			int len = Math.min(m_Buffers[i].length, m_Size - offset);
			System.arraycopy(m_Buffers[i], 0, dest, offset, len);
			offset += len;
		}
	}
}
