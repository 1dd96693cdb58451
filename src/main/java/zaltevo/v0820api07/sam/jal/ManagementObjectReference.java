package zaltevo.v0820api07.sam.jal;

import java.util.Arrays;

import zaltevo.v0711api02.symbol.SYMbolRef;

/**
 * The reference of one object of the storage array: the token the array
 * gives the object (a SYMbolRef's ref token), held as raw bytes.
 *
 */
public class ManagementObjectReference {

    private byte[] m_RawRef;

    /**
     * Constructor. Wraps the raw token of a SYMbolRef.
     */
    public ManagementObjectReference(byte[] rawRef) {
        m_RawRef = rawRef;
    }

    public byte[] getRawRef() {
        return m_RawRef;
    }

    /**
     * Returns true for the null reference: no token, or a token of zeros.
     */
    public boolean isNull() {
        if (m_RawRef == null)
            return true;
        for (int i = 0; i < m_RawRef.length; i++) {
            if (m_RawRef[i] != 0)
                return false;
        }
        return true;
    }

    /**
     * Equal to another ManagementObjectReference with the same bytes, and to a
     * SYMbolRef (of any kind) whose token holds the same bytes.
     */
    public boolean equals(Object obj) {
        if (obj instanceof ManagementObjectReference)
            return Arrays.equals(m_RawRef, ((ManagementObjectReference) obj).m_RawRef);
        if (obj instanceof SYMbolRef)
            return Arrays.equals(m_RawRef, ((SYMbolRef) obj).getRefToken());
        return false;
    }

    public int hashCode() {
        return Arrays.hashCode(m_RawRef);
    }

    /**
     * The token in hexadecimal.
     */
    public String toString() {
        return Convert.toHexNoSpaces(m_RawRef);
    }
}
