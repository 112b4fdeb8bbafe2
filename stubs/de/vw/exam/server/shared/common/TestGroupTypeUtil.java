// Stand-in of the wider server's test group type helper, written from its callers in this repository.
package de.vw.exam.server.shared.common;

import de.vw.exam.shared.ws1.basetypes.TestGroupType;

import java.util.Locale;

public final class TestGroupTypeUtil {

	private TestGroupTypeUtil() {
	}

	/** The reserved test group name of a type, e.g. "execute" for EXECUTE. */
	public static String getName(TestGroupType type) {
		return type.name().toLowerCase(Locale.ROOT);
	}
}
