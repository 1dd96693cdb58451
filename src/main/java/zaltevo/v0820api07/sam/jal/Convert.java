package zaltevo.v0820api07.sam.jal;

/**
 * Conversions between bytes and the text the user sees.
 *
 */
public class Convert {

    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    private Convert() {
    }

    /**
     * The byte as two hexadecimal digits.
     */
    public static String toHex(byte b) {
        return new String(new char[]{HEX_DIGITS[(b >> 4) & 0x0F], HEX_DIGITS[b & 0x0F]});
    }

    /**
     * The bytes as hexadecimal digits, two per byte, nothing between them;
     * "" for null.
     */
    public static String toHexNoSpaces(byte[] bytes) {
        StringBuffer hex = new StringBuffer();
        for (int i = 0; bytes != null && i < bytes.length; i++) {
            hex.append(toHex(bytes[i]));
        }
        return hex.toString();
    }

    /**
     * The bytes written by the hexadecimal text: exactly 2 * length digits,
     * blanks around them ignored.
     *
     * @throws NumberFormatException for other text
     */
    public static byte[] toBin(String hex, int length) throws NumberFormatException {
        String digits = (hex == null) ? "" : hex.trim();
        if (digits.length() != 2 * length)
            throw new NumberFormatException("'" + hex + "' is not " + (2 * length) + " hexadecimal digits");
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            int high = Character.digit(digits.charAt(2 * i), 16);
            int low = Character.digit(digits.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0)
                throw new NumberFormatException("'" + hex + "' is not " + (2 * length) + " hexadecimal digits");
            bytes[i] = (byte) ((high << 4) | low);
        }
        return bytes;
    }

    /**
     * A firmware version (one byte a part) as text: "07.11.02.00".
     */
    public static String toVersionString(byte[] version) {
        StringBuffer text = new StringBuffer();
        for (int i = 0; version != null && i < version.length; i++) {
            if (i > 0)
                text.append('.');
            if ((version[i] & 0xff) < 10)
                text.append('0');
            text.append(version[i] & 0xff);
        }
        return text.toString();
    }
}
