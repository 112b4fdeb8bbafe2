/*
 * Error-severity problem metadata with ID 12, for an implementing class whose operation signature
 * deviates from the one the interface demands.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

public class ImplementationDoesNotImplementOperationSignatureProblem extends
		AbstractProblemMetadata {

	// CHECKSTYLE:OFF

	private final static String MSG_TEMPLATE = "The class {0} used as implementation of interface {1} implements the operation {2}({3}) with deviating signature {4}.";
	public final static short ID = 12;

	// CHECKSTYLE:ON

	public ImplementationDoesNotImplementOperationSignatureProblem(
			IActionMetadata actionMetadata) {
		// The 5 matches {0} to {4}, where {2}({3}) renders the demanded operation with its
		// parameters and {4} is the deviating signature.
		super(actionMetadata, ID, Severity.ERROR, MSG_TEMPLATE, 5);
	}
}
