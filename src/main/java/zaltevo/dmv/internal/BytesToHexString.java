package zaltevo.dmv.internal;

import zaltevo.trace.Trace;

/**
 * Turns byte arrays, such as world wide names, into hexadecimal strings.
 */
public class BytesToHexString
{
    private BytesToHexString()
    {
    }

    /**
     * @return the bytes as hexadecimal digits, two per byte; "" for null.
     */
    public static String getHexString(byte[] bytes)
    {
        return (bytes == null) ? "" : Trace.bytesToString(bytes);
    }
}
