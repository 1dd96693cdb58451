package zaltevo.v0711api02.jrpc;

/**
 * Makes the credential of each call: an initial one, then the final one
 * computed over the encoded arguments of the call.
 */
public interface RPCAuthGenerator {

	RPCOpaqueAuth getInitialAuthData() throws RPCError;

	RPCOpaqueAuth getFinalAuthData(RPCOpaqueAuth auth, XDRMessageIOV message)
			throws RPCError;
}
