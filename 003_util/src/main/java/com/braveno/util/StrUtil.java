package com.braveno.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StrUtil {

	/**
	 * These are split regexes that also absorb surrounding whitespace: "a , b" split on COMMA
	 * gives ["a", "b"].
	 */
	public static final String SPACE = "\\s* \\s*";
	public static final String TAB = "\\s*\t\\s*";
	public static final String COMMA = "\\s*,\\s*";

	/**
	 * 字串startsWith
	 * 
	 * @param str
	 * @param prefix
	 * @return
	 */
	public static boolean startsWith(String str, String prefix) {
		if (str == null || prefix == null) {

			return false;
		}

		return str.startsWith(prefix);
	}

	/**
	 * 切割字串
	 * 
	 * @param str
	 * @param regex
	 * @return
	 */
	public static String[] split(String str, String regex) {
		// Null or blank input gives an empty array rather than [""].
		if (str == null || "".equals(str.trim()))
		return new String[0];

		return str.split(regex);
	}

	/**
	 * 切割字串回傳List<String>
	 * 
	 * @param str
	 * @param regex
	 * @return
	 */
	public static List<String> splitList(String str, String regex) {
		String[] list = split(str, regex);

		// Copied so the list can grow, since Arrays.asList is fixed-size.
		return new ArrayList<String>(Arrays.asList(list));
	}

	/**
	 * 塡滿字符
	 * 
	 * @param chars
	 * @param length
	 * @return
	 */
	public static String fill(char chars, int length) {

		char[] c = new char[length];

		Arrays.fill(c, chars);

		return new String(c);
	}

	/**
	 * 塡滿字串
	 * 
	 * @param str
	 * @param length
	 * @return
	 */
	public static String fill(String str, int length) {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < length; i++) {
			buf.append(str);
		}

		return buf.toString();
	}

	/**
	 * 刪除最後字符
	 * 
	 * @param str
	 * @return
	 */
	public static String removeLastChar(String str) {
		if (str != null && str.length() > 0)
			return str.substring(0, str.length() - 1);

		return str;
	}

	/**
	 * 字串截取
	 * 
	 * @param str
	 * @param length
	 * @return
	 */
	public static String subStrb(String str, int length) {

		// Three units are reserved for the "..." that is always appended, even when str fits.
		// OTHER_LETTER characters count 3, others count 1. For example, "abcdefghij" with length
		// 10 gives "abcdefg...".
		length = length - 3;

		int i = 0;
		int sum = 0;
		int j = 0;
		do {
			sum += j;
			int type = Character.getType(str.charAt(i));

			if (type == Character.OTHER_LETTER)
				// 寬字元以 3 計算
				j = 3;
			else
				j = 1;

		} while ((sum + j) <= length && ++i < str.length());

		return new StringBuilder(str.substring(0, i)).append("...").toString();
	}

	/**
	 * 長度處理
	 * 
	 * @param str
	 * @param length
	 * @return
	 */
	public static String subStrLimit(String str, int length) {
		return subStrLimit(str, length, false, false);
	}

	/**
	 * 長度處理
	 * 
	 * @param str
	 * @param length
	 * @param delfl
	 *            是否刪除前後符號
	 * @param dot
	 * @return
	 */
	public static String subStrLimit(String str, int length, boolean delfl,
			boolean dot) {
		if (str == null)
			return str;

		if (delfl) {
			// Drops the first and last characters, such as surrounding quotes. It needs at least
			// two characters.
			str = str.substring(1, str.length() - 1);
		}

		if (str.length() <= length) {
			return str;
		}

		// The "..." is added beyond length, so the result can be length + 3 long.
		if (dot) {
			return new StringBuilder(str.substring(0, length)).append("...")
					.toString();
		}

		return str.substring(0, length);
	}

	/**
	 * 尋找特定字串
	 * 
	 * @param str
	 * @param finds
	 * @return
	 */
	public static boolean findStr(String str, String... finds) {
		if (str == null || finds == null)
			return false;

		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < finds.length; i++) {
			String find = finds[i];
			if (i > 0) {
				buf.append('|');
			}

			// Each entry is a regex, not a literal. An empty finds array compiles to an empty
			// pattern, which matches, so the result is true.
			buf.append("(?i)"); // 非大小寫
			buf.append(find);

		}

		Pattern pattern = Pattern.compile(buf.toString());
		Matcher mat = pattern.matcher(str);
		return mat.find();
	}

	public static String setToString(Set<String> set, String prefix) {
		List<String> list = new ArrayList<String>(set);
		if (list.size() == 0) {

			return prefix;
		}

		// Builds "X, Y" from List.toString with the brackets cut off, in set iteration order.
		// prefix is returned only for an empty set.
		String str = list.toString().toUpperCase();
		return str.substring(1, str.length() - 1);
	}

	/**
	 * 安全取得Map的value
	 * 
	 * @param value
	 * @param defaultValue
	 * @return
	 */
	public static String getMapValue(Object value, String defaultValue) {

		if (value == null) {

			return defaultValue;
		}

		return (String) value;
	}
	
	/**
	 * 安全取得Map的value
	 * 
	 * @param value
	 * @param defaultValue
	 * @return
	 */
	public static long getMapValue(Object value, long defaultValue) {

		if (value == null) {

			return defaultValue;
		}

		// Unboxes a Long. Any other type, including Integer, throws ClassCastException.
		return (Long) value;
	}
	
	
}
