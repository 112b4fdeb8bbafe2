/*
 * Error-severity problem metadata with ID 3, for a classification value not assigned to exactly
 * one dimension.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

public class ClassificationValueAssignmentIncorrectProblem extends
		AbstractProblemMetadata {

	// CHECKSTYLE:OFF

	private final static String MSG_TEMPLATE = "ClassificationValue {0} is not assigned to exactly one ClassificationDimension.";
	public final static short ID = 3;

	// CHECKSTYLE:ON

	public ClassificationValueAssignmentIncorrectProblem(
			IActionMetadata actionMetadata) {
		// A single argument fills {0} with the value, which, unlike most templates here, is not
		// quoted in the message.
		super(actionMetadata, ID, Severity.ERROR, MSG_TEMPLATE, 1);
	}
}
