/*
 * Password-based encryption: init derives an 8-byte key and IV from a SHA digest of password and
 * salt and builds a DESWithCBC engine, and crypt then processes a whole padded buffer in the
 * direction fixed by init. init must run before crypt. The engine keeps its chain value between
 * calls, so a second crypt continues from the last block, not from the IV.
 */
package zaltevo.v0711api02.sam.security;

import java.security.InvalidParameterException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PBE {

  private static final int BLOCK_SIZE = 8;

  private DESWithCBC m_DesEngine;
  private boolean    m_Encrypting;

  public byte[] crypt (byte[] input)
    throws InvalidParameterException
  {
    int inPos = 0;
    int outPos = 0;
    int pad;
    byte[] tempBuffer = new byte[BLOCK_SIZE];
    byte[] outTempBuffer = new byte[BLOCK_SIZE];
    byte[] buffer;

    if (!m_Encrypting) {
      if (input.length % BLOCK_SIZE != 0) {
        throw new InvalidParameterException("Invalid input buffer size");
      }
      buffer = new byte[input.length];
    }
    else {
      // Encryption always adds 1 to 8 pad bytes, each holding the pad count. Example: 13 bytes
      // gives a buffer of 13 + 8 - 5 = 16, with one full block and then pad 3; 16 bytes gives 24,
      // ending in a whole block of eights.
      buffer = new byte[input.length
                        + BLOCK_SIZE
                        - input.length % BLOCK_SIZE];
    }
    while (input.length - inPos >= BLOCK_SIZE) {
      System.arraycopy(input, inPos, tempBuffer, 0, BLOCK_SIZE);
      m_DesEngine.crypt(tempBuffer, outTempBuffer);
      System.arraycopy(outTempBuffer, 0, buffer, outPos, BLOCK_SIZE);
      inPos += BLOCK_SIZE;
      outPos += BLOCK_SIZE;
    }
    if (m_Encrypting) {
      pad = BLOCK_SIZE - (input.length - inPos);
      System.arraycopy(input, inPos, tempBuffer, 0, input.length - inPos);
      for (int index = input.length - inPos; index < BLOCK_SIZE; ++index) {
        tempBuffer[index] = (byte)pad;
      }
      m_DesEngine.crypt(tempBuffer, outTempBuffer);
      System.arraycopy(outTempBuffer, 0, buffer, outPos, BLOCK_SIZE);
    }
    else {
      // The last decrypted byte gives the pad count, and it and the pad - 1 bytes before it must
      // all equal that count, or the input is rejected.
      pad = buffer[buffer.length - 1];
      if (pad < 1 || pad > BLOCK_SIZE) {
        throw new InvalidParameterException("Invalid pad value in input");
      }
      for (int index = 1; index < pad; ++index) {
        if (buffer[buffer.length - 1 - index] != pad) {
          throw new InvalidParameterException("Mismatched pad bytes in input");
        }
      }
      byte[] excessBuffer = new byte[buffer.length - pad];
      System.arraycopy(buffer, 0, excessBuffer, 0, excessBuffer.length);
      buffer = excessBuffer;
    }
    return buffer;
  }

  public void init(boolean encrypting,
                   byte[] password,
                   byte[] salt,
                   int iterations)
    throws NoSuchAlgorithmException
  {
    MessageDigest digestEngine;
    byte[] result;
    byte[] key = new byte[BLOCK_SIZE];
    byte[] iv = new byte[BLOCK_SIZE];

    digestEngine = MessageDigest.getInstance("SHA");
    this.m_Encrypting = encrypting;

    digestEngine.update(password);
    // The salt must hold at least 8 bytes, and only its first 8 are hashed.
    digestEngine.update(salt, 0, BLOCK_SIZE);
    // An iterations value of 1 or less gives a single digest of password and salt; each further
    // iteration hashes the previous digest again.
    for (int index = 1; index < iterations; ++index) {
      result = digestEngine.digest();
      digestEngine.update(result);
    }
    result = digestEngine.digest();
    // The SHA digest is 20 bytes, so the key comes from bytes 0 to 7 and the IV from bytes 12 to
    // 19.
    System.arraycopy(result, 0, key, 0, BLOCK_SIZE);
    System.arraycopy(result,
                     result.length - BLOCK_SIZE,
                     iv,
                     0,
                     BLOCK_SIZE);
    m_DesEngine = new DESWithCBC(key, encrypting, iv);
  }
}
