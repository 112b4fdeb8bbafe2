/*
 * Error-severity problem metadata with ID 5, for a composition that does not hold exactly one test
 * flow and one parameterizing parameter set.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

public class CompositionIsIncompleteProblem extends AbstractProblemMetadata {

	// CHECKSTYLE:OFF

	private final static String MSG_TEMPLATE = "Composition {0} is corrupt. It doesn''t contain exactly 1 TestFlow and 1 parameterizing ParameterSet";
	public final static short ID = 5;

	// CHECKSTYLE:ON

	public CompositionIsIncompleteProblem(IActionMetadata actionMetadata) {
		// A single argument fills {0} with the composition.
		super(actionMetadata, ID, Severity.ERROR, MSG_TEMPLATE, 1);
	}
}
