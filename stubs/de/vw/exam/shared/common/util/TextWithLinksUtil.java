// Stand-in of the wider server's link-in-text helpers, written from its callers in this repository.
package de.vw.exam.shared.common.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Texts such as guards, argument and parameter values are Python code with embedded links. A link
 * is written [[typedId]], where typedId is a typed XML id: "_id" + digits, optionally followed by
 * identifier characters (e.g. [[_id7__OPERATION_IMPLEMENTATION]]).
 */
public final class TextWithLinksUtil {
	private static final Pattern LINK = Pattern.compile("\\[\\[(_id[0-9]+[A-Za-z0-9_]*)\\]\\]");

	private TextWithLinksUtil() {
	}

	/**
	 * Code and typed ids in alternation, starting and ending with code (possibly ""): even indexes
	 * hold code, odd indexes ids. "[[_id1]].[[_id2]]()" gives ["", "_id1", ".", "_id2", "()"], a
	 * lone link gives ["", id, ""], null or "" gives [""].
	 */
	public static List<String> splitPythonCodeAtTypedIds(String text) {
		List<String> result = new ArrayList<>();
		String s = text == null ? "" : text;
		Matcher m = LINK.matcher(s);
		int codeStart = 0;
		while (m.find()) {
			result.add(s.substring(codeStart, m.start()));
			result.add(m.group(1));
			codeStart = m.end();
		}
		result.add(s.substring(codeStart));
		return result;
	}

	/** The typed ids of all links in order of appearance, duplicates kept; empty for null or "". */
	public static List<String> getReferences(String text) {
		List<String> result = new ArrayList<>();
		if (text != null) {
			Matcher m = LINK.matcher(text);
			while (m.find()) {
				result.add(m.group(1));
			}
		}
		return result;
	}
}
