/*
 * Error metadata, ID 20 with ERROR severity, for a Parameter that a TestFlow requires but that has
 * no value in a ParameterClass instance of a ParameterSet.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

public class ParameterSetCompleteProblem1 extends AbstractProblemMetadata {

	private static final String MSG_TEMPLATE = "No value assigend to Parameter ''{0}'' required by TestFlow ''{1}'' in Instance"
											+ " of ParameterClass ''{2}'' in ParameterSet ''{3}''.";
	public static final short ID = 20;

	public ParameterSetCompleteProblem1(IActionMetadata action) {
		// The 4 matches the placeholders {0} to {3}, in the order parameter, TestFlow, class, set.
		super(action, ID, Severity.ERROR, MSG_TEMPLATE, 4);
	}
}
