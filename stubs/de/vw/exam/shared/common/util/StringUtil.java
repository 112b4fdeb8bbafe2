// Stand-in of the wider server's string helpers, written from its callers in this repository.
package de.vw.exam.shared.common.util;

public final class StringUtil {
	private StringUtil() {
	}

	public static String lrTrim(String s) {
		return s == null ? null : s.strip();
	}

	public static boolean isEmpty(String s) {
		return s == null || s.isEmpty();
	}

	public static String nonNull(String s) {
		return s == null ? "" : s;
	}

	public static String asNull(String s) {
		return isEmpty(s) ? null : s;
	}
}
