package zaltevo.v0711api02.sam.security;

import java.security.GeneralSecurityException;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES on one 8-byte block at a time, the base DESWithCBC chains: the block
 * cipher is the JDK's DES (ECB, no padding), blocks are big-endian longs.
 */
public class DES {

  private Cipher m_Cipher;

  public DES() {
  }

  public void setKey(byte[] key, boolean encrypting) {
    try {
      m_Cipher = Cipher.getInstance("DES/ECB/NoPadding");
      m_Cipher.init(encrypting ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE,
                    new SecretKeySpec(key, 0, 8, "DES"));
    }
    catch (GeneralSecurityException e) {
      throw new IllegalStateException(e.toString());
    }
  }

  public long crypt(long block) {
    byte[] buffer = new byte[8];
    store64(block, buffer);
    try {
      return load64(m_Cipher.doFinal(buffer));
    }
    catch (GeneralSecurityException e) {
      throw new IllegalStateException(e.toString());
    }
  }

  protected long load64(byte[] bytes) {
    long value = 0;
    for (int index = 0; index < 8; ++index) {
      value = (value << 8) | (bytes[index] & 0xff);
    }
    return value;
  }

  protected void store64(long value, byte[] bytes) {
    for (int index = 7; index >= 0; --index) {
      bytes[index] = (byte)value;
      value >>>= 8;
    }
  }
}
