// Stand-in of the wider server's loop and catch guard parsing, written from its callers in this repository.
package de.vw.exam.shared.common.util;

import de.vw.exam.shared.common.util.datatypes.Pair;

public final class ExpressionParserUtil {
	private ExpressionParserUtil() {
	}

	/**
	 * Splits a for-loop guard. One line is the for-each form: {"2", sequence}. Two or three lines
	 * are the for-next form: {"1", start, end, step}, the step "" when missing. Anything else gives
	 * {"0"}. The markers are the literals "1", "2" and "0" (callers compare them with ==).
	 */
	public static String[] getFORLoopGuardConditionParts(String listExpr) {
		String[] lines = listExpr.trim().split("\\r?\\n", -1);
		if (lines.length == 1) {
			return new String[] { "2", lines[0].trim() };
		}
		if (lines.length == 2 || lines.length == 3) {
			return new String[] { "1", lines[0].trim(), lines[1].trim(), lines.length == 3 ? lines[2].trim() : "" };
		}
		return new String[] { "0" };
	}

	/**
	 * Splits a catch guard "Type, variable" (Python 2 except clause) at its last comma outside
	 * brackets: t1 is the exception type, t2 the variable or null when there is no such comma.
	 */
	public static Pair<String, String> getCatchGuardConditionParts(String guard) {
		int depth = 0;
		int comma = -1;
		for (int i = 0; i < guard.length(); i++) {
			char c = guard.charAt(i);
			if ("([{".indexOf(c) >= 0) {
				depth++;
			} else if (")]}".indexOf(c) >= 0) {
				depth--;
			} else if (c == ',' && depth == 0) {
				comma = i;
			}
		}
		if (comma < 0) {
			return new Pair<>(guard, null);
		}
		return new Pair<>(guard.substring(0, comma), guard.substring(comma + 1));
	}
}
