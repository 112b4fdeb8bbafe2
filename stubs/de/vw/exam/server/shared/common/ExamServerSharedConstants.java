// Stand-in of the wider server's shared constants, written from their callers in this repository.
package de.vw.exam.server.shared.common;

public final class ExamServerSharedConstants {

	/** The causing user of problems found without a mission, i.e. by rebuild-all. */
	public static final String GENERATOR_USER_FULL_NAME = "Generator";

	private ExamServerSharedConstants() {
	}
}
