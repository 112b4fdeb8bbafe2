/*
 * Error-severity problem metadata with ID 4, raised when a classification value and its parent
 * value have different dimensions assigned.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

public class ClassificationValueInheritanceProblem extends
		AbstractProblemMetadata {

	// CHECKSTYLE:OFF

	private final static String MSG_TEMPLATE = "Super-ClassificationValue has a different ClassificationDimension assigned. Assigned Dimension of Child-Value {0}: {1}, assigned Dimension of Parent-Value {2}: {3}.";
	public final static short ID = 4;

	// CHECKSTYLE:ON

	public ClassificationValueInheritanceProblem(IActionMetadata actionMetadata) {
		// The 4 matches {0} to {3}: the child value, its dimension, the parent value and its
		// dimension.
		super(actionMetadata, ID, Severity.ERROR, MSG_TEMPLATE, 4);
	}
}
