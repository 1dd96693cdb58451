/*
 * Builds and signs the authenticator attached to an RPC call. getInitialAuthData encodes a
 * SYMbolAuthentication holding the client IP, the array id, the config generation and a zeroed
 * 20-byte digest. getFinalAuthData later overwrites that digest with a password-keyed SHA hash of
 * the finished message. The digest engine and the password are shared state, so setPassword and
 * setConfigGeneration affect only authenticators built or signed after those calls.
 */
package zaltevo.v0711api02.symbol;

import zaltevo.v0711api02.jrpc.RPCAuthGenerator;
import zaltevo.v0711api02.jrpc.RPCAuthType;
import zaltevo.v0711api02.jrpc.RPCError;
import zaltevo.v0711api02.jrpc.RPCOpaqueAuth;
import zaltevo.v0711api02.jrpc.XDRMessageIOV;
import zaltevo.v0711api02.jrpc.XDROutputStream;

import java.net.InetAddress;
import java.security.MessageDigest;

public class SYMbolAuthGenerator implements RPCAuthGenerator {

	private static final int DIGEST_LENGTH = 20;

	private int m_ClientIp;
	private SAIdentifier m_ArrayId;
	private long m_ConfigGeneration;
	private MessageDigest m_Sha;
	private byte[] m_Password;

	public SYMbolAuthGenerator(InetAddress addr, SAIdentifier arrayId) 
	throws RPCError {
		byte[] ipBytes = addr.getAddress();
		m_ClientIp = 0;
		for (int i = 0; i < 4; i++) {
			m_ClientIp <<= 8;
			m_ClientIp |= (ipBytes[i] & 0xff);
		}    
		m_ArrayId = arrayId; 
		// Stays empty until setPassword is called, so until then the hash covers only the message.
		m_Password = new byte[0];
		m_ConfigGeneration = 0L;
		try {
			m_Sha = MessageDigest.getInstance("SHA");
		} catch (Exception e) {
		
			throw new RPCError ("AUTH_ALGORITHM");
		}				  
	}

	/**
	 * Synchronized because every call resets and reuses the single shared m_Sha instance.
	 */
	private synchronized RPCOpaqueAuth computeFinalAuth (RPCOpaqueAuth auth,
			XDRMessageIOV message_rep) throws RPCError {
		int messageSize = message_rep.getMessageSize();
		int offset = 0;
		int buffIndex = 0;
		byte[] digest;

		m_Sha.reset();
		m_Sha.update(m_Password);
		
		
		// The message may span several buffers; the last buffer is cut at messageSize so its
		// unused tail is not hashed.
		while (offset < messageSize) {
			byte[] buff = message_rep.getBuffer(buffIndex);
			int writeLen = Math.min(buff.length, messageSize - offset);
			m_Sha.update(buff, 0, writeLen);
			buffIndex++;
			offset += writeLen;
		}    
		
		digest = m_Sha.digest();  
		
		// The second pass hashes the password and then the first digest, giving SHA(password +
		// SHA(password + message)).
		m_Sha.reset();
		m_Sha.update(m_Password);
		m_Sha.update(digest);
		digest = m_Sha.digest();
		
		/* 
		 *  The digest fills the last DIGEST_LENGTH bytes
		 *  of the auth info.
		 */ 
		int finalOffset = auth.getInfo().length - DIGEST_LENGTH; 
		System.arraycopy(digest, 0, auth.getInfo(), finalOffset, 
			DIGEST_LENGTH);
		
		return auth;
	}


	public RPCOpaqueAuth getFinalAuthData (RPCOpaqueAuth auth,
			XDRMessageIOV message_rep) throws RPCError {
			    return computeFinalAuth(auth, message_rep);
	}


	public RPCOpaqueAuth getInitialAuthData() throws RPCError {

		RPCOpaqueAuth authenticator = new RPCOpaqueAuth();
		RPCAuthType authType = new RPCAuthType();
		SYMbolAuthentication auth = new SYMbolAuthentication();
		XDROutputStream out = new XDROutputStream ();
		XDRMessageIOV message;
		  
		auth.setClientIp(m_ClientIp);
			auth.setArrayId(m_ArrayId);
			auth.setConfigGeneration (m_ConfigGeneration);
			auth.setDigest (new byte[DIGEST_LENGTH]);
			auth.xdrEncode(out);
			message = out.getMessage();
			authenticator.setInfo (new byte[message.getMessageSize()]);
			message.copyData(authenticator.getInfo());
			authType.setValue(SYMbolAPIConstants.AUTH_SYMBOL);
			authenticator.setType(authType);
		return authenticator;
	}


	public void  setConfigGeneration (long gen) {
		m_ConfigGeneration = gen;
	}

	public void  setPassword (String password) {
		m_Password = UnicodeTranslator.getBytes(password);
	}
}
