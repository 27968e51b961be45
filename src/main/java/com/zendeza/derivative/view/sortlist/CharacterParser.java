/*
 * Builds the initials string one char at a time, keeping ASCII chars as they are and looking up
 * each other char's initial by its two-byte GB2312 code. Characters that do not encode to two
 * bytes, or fall outside the table, are kept unchanged.
 */
package com.zendeza.derivative.view.sortlist;

import java.nio.charset.Charset;

/**
 * Turns a name into the initials of its pinyin, for sorting and filtering: 张三 gives "zs".
 * A Chinese character's initial comes from its GB2312 code, since the first level of GB2312
 * (0xB0A1 to 0xD7F9) is ordered by pinyin; other characters are kept as they are.
 */
public class CharacterParser {
	/** First GB2312 code of each initial letter, and the end of the pinyin-ordered range. */
	private static final int[] STARTS = { 0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7,
			0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9,
			0xD4D1, 0xD7FA };
	/**
	 * Has one letter fewer than STARTS, so STARTS[i + 1] stays in bounds while i walks the
	 * letters.
	 */
	private static final String LETTERS = "abcdefghjklmnopqrstwxyz";
	private static final Charset GB2312 = Charset.forName("GB2312");
	private static final CharacterParser INSTANCE = new CharacterParser();

	public static CharacterParser getInstance() {
		return INSTANCE;
	}

	public String toPinyin(String text) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// ASCII chars keep their case; only chars at or above 0x80 are looked up.
			sb.append(c < 0x80 ? c : initial(c));
		}
		return sb.toString();
	}

	private char initial(char c) {
		byte[] bytes = String.valueOf(c).getBytes(GB2312);
		if (bytes.length == 2) {
			// High byte first: bytes 0xC1 and 0x23 make 0xC123.
			int code = (bytes[0] & 0xFF) << 8 | (bytes[1] & 0xFF);
			for (int i = 0; i < LETTERS.length(); i++) {
				// The code falls under letter i when it lies from STARTS[i] up to, but not
				// including, STARTS[i + 1].
				if (code >= STARTS[i] && code < STARTS[i + 1]) {
					return LETTERS.charAt(i);
				}
			}
		}
		return c;
	}
}
