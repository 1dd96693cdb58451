package zaltevo.v0711api02.jrpc;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * One ONC-RPC version 2 (RFC 5531) client connection over TCP, with record
 * marking. Each call is sent as one record of one fragment; the reply may
 * come in several fragments. Socket time-outs and a closed connection are
 * IOExceptions; a bad or refused reply is an RPCError.
 */
public class RPCClient {

	private static final int RPC_VERSION = 2;
	private static final int CALL = 0;
	private static final int REPLY = 1;
	private static final int MSG_ACCEPTED = 0;
	private static final int MSG_DENIED = 1;
	private static final int RPC_MISMATCH = 0;
	private static final int AUTH_ERROR = 1;
	private static final int LAST_FRAGMENT = 0x80000000;
	private static final int MAX_REPLY_BYTES = 64 * 1024 * 1024;

	/** The RPCError message of each accept_stat, indexed by its value. */
	private static final String[] ACCEPT_ERRORS = { null, "PROG_UNAVAIL",
			"PROG_MISMATCH", "PROC_UNAVAIL", "GARBAGE_ARGS", "SYSTEM_ERR" };

	private final Socket m_Socket;
	private final DataInputStream m_In;
	private final DataOutputStream m_Out;
	private final int m_Program;
	private final int m_Version;
	private int m_Xid;
	private RPCAuthGenerator m_AuthGenerator;

	/**
	 * Connects to the RPC server; timeoutMillis bounds the connect and each
	 * read of a reply.
	 */
	public RPCClient(InetAddress addr, int port, int program, int version,
			int timeoutMillis) throws IOException {
		m_Program = program;
		m_Version = version;
		m_Xid = (int) System.currentTimeMillis();
		m_Socket = new Socket();
		try {
			m_Socket.connect(new InetSocketAddress(addr, port), timeoutMillis);
			m_Socket.setSoTimeout(timeoutMillis);
			m_Socket.setTcpNoDelay(true);
			m_In = new DataInputStream(m_Socket.getInputStream());
			m_Out = new DataOutputStream(new BufferedOutputStream(
					m_Socket.getOutputStream()));
		} catch (IOException e) {
			m_Socket.close();
			throw e;
		}
	}

	/** The generator of each call's credential; null sends AUTH_NONE. */
	public synchronized void setAuthGenerator(RPCAuthGenerator generator) {
		m_AuthGenerator = generator;
	}

	/** The local address of the connection. */
	public InetAddress getLocalAddress() {
		return m_Socket.getLocalAddress();
	}

	/**
	 * Calls a procedure and waits for its reply; a null args or result
	 * stands for XDR void.
	 */
	public synchronized void call(int procedure, XDRType args, XDRType result)
			throws IOException, RPCError {
		XDROutputStream argsOut = new XDROutputStream();
		if (args != null) {
			args.xdrEncode(argsOut);
		}
		XDRMessageIOV argsMessage = argsOut.getMessage();

		RPCOpaqueAuth cred = new RPCOpaqueAuth();
		if (m_AuthGenerator != null) {
			cred = m_AuthGenerator.getInitialAuthData();
			cred = m_AuthGenerator.getFinalAuthData(cred, argsMessage);
		}

		int xid = ++m_Xid;
		XDROutputStream header = new XDROutputStream();
		header.putInt(xid);
		header.putInt(CALL);
		header.putInt(RPC_VERSION);
		header.putInt(m_Program);
		header.putInt(m_Version);
		header.putInt(procedure);
		header.putInt(cred.getType().getValue());
		header.putVariableOpaque(cred.getInfo());
		header.putInt(RPCAuthType.AUTH_NONE);
		header.putVariableOpaque(null);
		XDRMessageIOV headerMessage = header.getMessage();

		int size = headerMessage.getMessageSize() + argsMessage.getMessageSize();
		m_Out.writeInt(LAST_FRAGMENT | size);
		write(headerMessage);
		write(argsMessage);
		m_Out.flush();

		XDRInputStream reply = new XDRInputStream(readRecord());
		if (reply.getInt() != xid || reply.getInt() != REPLY) {
			throw new RPCError("BAD_REPLY");
		}
		int replyStat = reply.getInt();
		if (replyStat == MSG_ACCEPTED) {
			reply.getInt();
			reply.getVariableOpaque();
			int acceptStat = reply.getInt();
			if (acceptStat == 0) {
				if (result != null) {
					result.xdrDecode(reply);
				}
				return;
			}
			if (acceptStat > 0 && acceptStat < ACCEPT_ERRORS.length) {
				throw new RPCError(ACCEPT_ERRORS[acceptStat]);
			}
		} else if (replyStat == MSG_DENIED) {
			int rejectStat = reply.getInt();
			if (rejectStat == RPC_MISMATCH) {
				throw new RPCError("RPC_MISMATCH");
			}
			if (rejectStat == AUTH_ERROR) {
				throw new RPCError("AUTH_ERROR");
			}
		}
		throw new RPCError("BAD_REPLY");
	}

	public void close() throws IOException {
		m_Socket.close();
	}

	private void write(XDRMessageIOV message) throws IOException {
		int left = message.getMessageSize();
		for (int i = 0; left > 0; i++) {
			byte[] buffer = message.getBuffer(i);
			int len = Math.min(buffer.length, left);
			m_Out.write(buffer, 0, len);
			left -= len;
		}
	}

	/** Reads one record: its fragments up to the one marked last. */
	private byte[] readRecord() throws IOException, RPCError {
		ByteArrayOutputStream record = new ByteArrayOutputStream();
		int mark;
		do {
			mark = m_In.readInt();
			int len = mark & ~LAST_FRAGMENT;
			if (len > MAX_REPLY_BYTES - record.size()) {
				throw new RPCError("BAD_REPLY");
			}
			byte[] fragment = new byte[len];
			m_In.readFully(fragment);
			record.write(fragment, 0, len);
		} while ((mark & LAST_FRAGMENT) == 0);
		return record.toByteArray();
	}
}
