/*
 * Password-based encryption with DES in CBC mode and block padding. init hashes the password and
 * salt with SHA to derive both the key and the initial vector, then builds the cipher, and crypt
 * then processes a whole buffer in 8-byte blocks. The cipher keeps its chain value, so each crypt
 * call continues from where the previous one ended rather than restarting at the derived vector.
 */
package zaltevo.v0800api05.sam.security;

import java.security.InvalidParameterException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PBE 
{
	private static final int BLOCK_SIZE = 8;
	private DESWithCBC m_DesEngine = null;
	private boolean m_Encrypting;
	
	public byte[] crypt(byte[] inputBuffer) throws InvalidParameterException
  	{
    	int inputOffset = 0;
    	int outputOffset = 0;
    	byte[] input = new byte[BLOCK_SIZE];
    	byte[] output = new byte[BLOCK_SIZE];
    	byte[] outputBuffer;
    
    	if (!m_Encrypting && (inputBuffer.length % BLOCK_SIZE) != 0) 
    	{
      		throw new InvalidParameterException("Invalid input buffer size");
    	}
    
    	if (m_Encrypting) 
    	{
      		// Encryption always adds 1 to 8 bytes: 13 bytes grow to 16, and 16 bytes grow to 24.
      		outputBuffer = 
      			new byte[inputBuffer.length + (BLOCK_SIZE - inputBuffer.length % BLOCK_SIZE)];
    	}
    	else 
    	{
      		outputBuffer = new byte[inputBuffer.length];
    	}
    
    	
    	while ((inputBuffer.length - inputOffset) >= BLOCK_SIZE) 
    	{
      		System.arraycopy(inputBuffer, 
      						inputOffset, 
      						input, 
      						0, 
      						BLOCK_SIZE);
      		
      		m_DesEngine.crypt(input, output);
      		
      		System.arraycopy(output, 
      						0, 
      						outputBuffer, 
      						outputOffset, 
      						BLOCK_SIZE);
      		
      		inputOffset += BLOCK_SIZE;
      		outputOffset += BLOCK_SIZE;
    	}
    
    	if (m_Encrypting) 
    	{
      		// Each pad byte equals the number of pad bytes. With 13 input bytes the loop consumed
      		// 8 and 5 remain, so three bytes of value 3 fill the block; with 16 input bytes none
      		// remain, so the block is eight bytes of 8.
      		byte padValue = (byte)(BLOCK_SIZE - (inputBuffer.length - inputOffset));
      		
      		System.arraycopy(inputBuffer, 
      						inputOffset, 
      						input, 
      						0, 
      						(inputBuffer.length - inputOffset));
      		
      		for (int i = inputBuffer.length - inputOffset; i < BLOCK_SIZE; ++i) 
      		{
        		input[i] = padValue;
      		}
      		
      		m_DesEngine.crypt(input, output);
      		
      		System.arraycopy(output, 
      						0, 
      						outputBuffer, 
      						outputOffset, 
      						BLOCK_SIZE);
    	}
    	else 
    	{
      		byte padValue = outputBuffer[outputBuffer.length - 1];
      		
      		// Bytes of 0x80 and above are negative as Java bytes, so they also fail this check.
      		if (padValue < 1 || padValue > BLOCK_SIZE) 
      		{
        		throw new InvalidParameterException("Invalid pad value in input");
      		}
      		else 
      		{
        		// Checks the padValue - 1 bytes before the last one; for a pad value of 3, the two
        		// bytes before it must also be 3.
        		for (int i = 1; i < padValue; ++i) 
        		{
          			if (outputBuffer[outputBuffer.length - (1 + i)] != padValue) 
          			{
            			throw new InvalidParameterException(
            											"Mismatched pad bytes in input");
          			}
        		}
        		
        		byte[] trimmedOutput = new byte[outputBuffer.length - padValue];
        		System.arraycopy(outputBuffer, 
        						0, 
        						trimmedOutput, 
        						0, 
        						trimmedOutput.length);
        		
        		outputBuffer = trimmedOutput;
      		}
    	}
    
    	return outputBuffer;
  	}
  	
  	//public首先使用init()来设置密钥和密码块链 
  	public void init(boolean encrypting,byte[] password,byte[] salt,int iterationCount) 
  					throws NoSuchAlgorithmException 
  	{
  		byte[] A;
    	byte[] key = new byte[8];
    	byte[] iv = new byte[8];
    	MessageDigest messageDigest;
    
    	messageDigest = MessageDigest.getInstance("SHA");
    	m_Encrypting = encrypting;
    	
    	messageDigest.update(password);
    	// Only the first 8 salt bytes are used, and a shorter salt makes this update throw.
    	messageDigest.update(salt, 0, 8);
    
    	// digest() resets the hash, so each round hashes only the previous digest. An
    	// iterationCount of 1 or less hashes once.
    	for (int i = 1; i < iterationCount; ++i) 
    	{
      		messageDigest.update(messageDigest.digest());
    	}
    
    	A = messageDigest.digest();
    
    	// SHA gives 20 bytes, so the key is bytes 0 to 7 and the vector is bytes 12 to 19, and the
    	// two do not overlap.
    	System.arraycopy(A, 0, key, 0, 8);
    	System.arraycopy(A, (A.length - 8), iv, 0, 8);
    
    	m_DesEngine = new DESWithCBC(key, encrypting, iv);
  	}
}
