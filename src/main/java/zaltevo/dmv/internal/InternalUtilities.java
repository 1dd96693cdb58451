package zaltevo.dmv.internal;

/**
 * Utilities shared by the classes of the zaltevo.dmv.internal packages.
 */
public class InternalUtilities
{
    private InternalUtilities()
    {
    }

    /**
     * Compare two byte arrays.
     *
     * @return true if both are null, or both hold the same bytes.
     */
    public static boolean areByteArraysEqual(byte[] first, byte[] second)
    {
        return java.util.Arrays.equals(first, second);
    }
}
