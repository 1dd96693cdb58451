package zaltevo.v0711api02.jrpc;

/**
 * An RPC or XDR failure; the message names it ("XDR_DECODE", "BAD_REPLY",
 * "AUTH_ERROR", "PROC_UNAVAIL", ...). Failures of the connection itself are
 * IOExceptions instead.
 */
public class RPCError extends Exception {

	public RPCError(String message) {
		super(message);
	}
}
