/*
 * Adds CBC chaining to the parent block cipher, one 64-bit block per crypt call; m_ChainValue
 * starts as the IV and carries over from block to block across calls.
 */
package zaltevo.v0711api02.sam.security;

public class DESWithCBC extends DES {

  private long    m_ChainValue;
  private boolean m_Encrypting;

  public DESWithCBC(byte[] key, boolean encrypting, byte[] iv) {
    super();
    m_ChainValue = load64(iv);
    m_Encrypting = encrypting;
    super.setKey(key, encrypting);
  }

  public void crypt(byte[] input, byte[] output) {
    long buffer = load64(input);
    if (m_Encrypting) {
      buffer ^= m_ChainValue;
    }
    buffer = super.crypt(buffer);
    if (m_Encrypting) {
      m_ChainValue = buffer;
    }
    else {
      // On decryption the output is XORed with the previous ciphertext block, and this call's
      // input block becomes the next chain value.
      buffer = buffer ^ m_ChainValue;
      m_ChainValue = load64(input);
    }
    store64(buffer, output);
  }
}
