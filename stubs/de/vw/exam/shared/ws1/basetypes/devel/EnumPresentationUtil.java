// Stand-in of the wider server's enum presentation texts, written from its callers in this repository.
package de.vw.exam.shared.ws1.basetypes.devel;

import de.vw.exam.shared.ws1.basetypes.Mechanism;
import de.vw.exam.shared.ws1.basetypes.PythonType;

/** English display texts of enum values, one fixed text per constant. */
public final class EnumPresentationUtil {

	private EnumPresentationUtil() {
	}

	public static String getEnglishText(Mechanism mechanism) {
		return mechanism.getName();
	}

	public static String getEnglishText(PythonType type) {
		return type.getName();
	}
}
