/*
 * Error-severity problem metadata with ID 7, for a shortname that is not unique within a
 * container.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

public class DuplicateUsedShortnameProblem extends AbstractProblemMetadata {

	// CHECKSTYLE:OFF

	private final static String MSG_TEMPLATE = "Shortname ''{0}'' not unique in {1} {2}. Used in mappings for {3}.";
	public final static short ID = 7;

	// CHECKSTYLE:ON

	public DuplicateUsedShortnameProblem(IActionMetadata actionMetadata) {
		// The 4 matches {0} to {3}, where {1} and {2} together name the container.
		super(actionMetadata, ID, Severity.ERROR, MSG_TEMPLATE, 4);
	}
}
