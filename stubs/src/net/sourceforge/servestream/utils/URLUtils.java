/*
 * Replacement for the media player library's URLUtils (net.sourceforge.servestream, which no
 * registry serves).
 */
package net.sourceforge.servestream.utils;

import java.nio.charset.StandardCharsets;

public class URLUtils {
	private static final String UNSAFE = " \"<>\\^`{|}";

	/** Percent-encodes the characters a URL may not hold as they are (spaces, non-ASCII, ...). */
	public static String encodeURL(String url) {
		StringBuilder encoded = new StringBuilder();
		for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
			if (b < 0x21 || b > 0x7e || UNSAFE.indexOf(b) >= 0) {
				encoded.append(String.format("%%%02X", b & 0xff));
			} else {
				encoded.append((char) b);
			}
		}
		return encoded.toString();
	}
}
