/*
 * DES in cipher block chaining mode over single 8-byte blocks. The chain value is kept between
 * calls, so successive crypt calls form one chained stream that starts from the initial vector.
 */
package zaltevo.v0800api05.sam.security;

public class DESWithCBC extends DES
{
	private long m_ChainValue;
	private boolean m_Encrypting;
	
	public DESWithCBC(byte[] key, boolean encrypting, byte[] ivector) 
	{
    	m_ChainValue = load64(ivector);
    	m_Encrypting = encrypting;
    	super.setKey(key, encrypting);
  	}
  
	// Processes one 8-byte block in CBC mode, updating the chain value
  	public void crypt(byte[] cypherBlock, byte[] plainBlock) 
  	{
  		long value;
    	long result;
    
    	value = load64(cypherBlock);
    	if (m_Encrypting) 
    	{
      		value ^= m_ChainValue;
    	}
    	
    	result = super.crypt(value);
    	if (m_Encrypting) 
    	{
      		m_ChainValue = result;
    	}
    	else 
    	{
      		result ^= m_ChainValue;
      		// When decrypting, the next block chains to this block's ciphertext, which is the
      		// input before DES, not the output.
      		m_ChainValue = value;
    	}
    
    	store64(result, plainBlock);
  	}
}
