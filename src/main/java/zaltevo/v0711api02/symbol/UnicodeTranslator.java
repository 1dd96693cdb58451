package zaltevo.v0711api02.symbol;

import java.nio.charset.StandardCharsets;

/**
 * Labels and passwords travel as UTF-16BE bytes.
 */
public class UnicodeTranslator {

	private UnicodeTranslator() {
	}

	public static byte[] getBytes(String s) {
		if (s == null) {
			return new byte[0];
		}
		return s.getBytes(StandardCharsets.UTF_16BE);
	}

	public static String getString(byte[] b) {
		if (b == null) {
			return "";
		}
		int len = b.length & ~1;
		while (len >= 2 && b[len - 2] == 0 && b[len - 1] == 0) {
			len -= 2;
		}
		return new String(b, 0, len, StandardCharsets.UTF_16BE);
	}
}
