package zaltevo.dmv.internal;

/**
 * Turns byte arrays, such as world wide names, into hexadecimal strings.
 */
public class BytesToHexString
{
    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    private BytesToHexString()
    {
    }

    /**
     * @return the bytes as hexadecimal digits, two per byte; "" for null.
     */
    public static String getHexString(byte[] bytes)
    {
        StringBuffer buf = new StringBuffer();

        if (bytes != null)
        {
            for (int i = 0; i < bytes.length; i++)
            {
                buf.append(HEX_DIGITS[(bytes[i] >> 4) & 0x0F]);
                buf.append(HEX_DIGITS[bytes[i] & 0x0F]);
            }
        }
        return buf.toString();
    }
}
