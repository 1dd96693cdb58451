/*
 * Holds the authenticator fields and serializes them in a fixed order: the client IP as an int,
 * the array id, the config generation as a 64-bit long, then a 20-byte digest. SYMbolAuthGenerator
 * fills these fields with a zero digest, encodes them, and later overwrites the final 20 bytes
 * with the real digest.
 */
package zaltevo.v0711api02.symbol;

import zaltevo.v0711api02.jrpc.RPCError;
import zaltevo.v0711api02.jrpc.XDRInputStream;
import zaltevo.v0711api02.jrpc.XDROutputStream;
import zaltevo.v0711api02.jrpc.XDRType;

public class SYMbolAuthentication implements XDRType,
		SYMbolAPIConstants {

	private int clientIp;

	private SAIdentifier arrayId;

	private long configGeneration;

	private byte[] digest;

	public SYMbolAuthentication() {
		arrayId = new SAIdentifier();
	}

	/**
	 * Copies references only, so the new object shares arrayId and the digest array with ref.
	 */
	public SYMbolAuthentication(SYMbolAuthentication ref) {
		clientIp = ref.clientIp;
		arrayId = ref.arrayId;
		configGeneration = ref.configGeneration;
		digest = ref.digest;
	}

	public SAIdentifier getArrayId() {
		return arrayId;
	}

	public int getClientIp() {
		return clientIp;
	}

	public long getConfigGeneration() {
		return configGeneration;
	}

	public byte[] getDigest() {
		return digest;
	}

	public void setArrayId(SAIdentifier newValue) {
		arrayId = newValue;
	}

	public void setClientIp(int newValue) {
		clientIp = newValue;
	}

	public void setConfigGeneration(long newValue) {
		configGeneration = newValue;
	}

	public void setDigest(byte[] newValue) {
		digest = newValue;
	}

	/**
	 * Must read the fields in exactly the order xdrEncode writes them; otherwise every later field
	 * is read from the wrong bytes.
	 */
	public void xdrDecode(XDRInputStream xdr) throws RPCError {
		clientIp = xdr.getInt();
		arrayId.xdrDecode(xdr);
		configGeneration = xdr.getLong();
		digest = xdr.getFixedOpaque(20);
	}

	public void xdrEncode(XDROutputStream xdr) throws RPCError {
		xdr.putInt(clientIp);
		arrayId.xdrEncode(xdr);
		xdr.putLong(configGeneration);
		xdr.putFixedOpaque(digest, 20);

	}

}
