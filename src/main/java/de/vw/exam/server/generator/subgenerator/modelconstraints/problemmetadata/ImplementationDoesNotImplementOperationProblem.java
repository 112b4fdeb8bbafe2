/*
 * Error-severity problem metadata with ID 11, for a class used as an interface implementation that
 * lacks an operation the interface demands.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

public class ImplementationDoesNotImplementOperationProblem extends
		AbstractProblemMetadata {

	// CHECKSTYLE:OFF

	private final static String MSG_TEMPLATE = "The class {0} used as implementation of interface {1} does not implement the operation {2} demanded by the interface.";
	public final static short ID = 11;

	// CHECKSTYLE:ON

	public ImplementationDoesNotImplementOperationProblem(
			IActionMetadata actionMetadata) {
		// The 3 matches {0}, the class, {1}, the interface, and {2}, the operation.
		super(actionMetadata, ID, Severity.ERROR, MSG_TEMPLATE, 3);
	}
}
