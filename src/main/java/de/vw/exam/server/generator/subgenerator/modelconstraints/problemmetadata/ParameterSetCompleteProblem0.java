/*
 * Error metadata, ID 19 with ERROR severity, for a ParameterSet of a TestFlow that lacks an
 * instance of a ParameterClass.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

public class ParameterSetCompleteProblem0 extends AbstractProblemMetadata {

	private static final String MSG_TEMPLATE = "Instance of ParameterClass ''{0}'' missing in ParameterSet ''{1}''"
											+ " of TestFlow ''{2}''.";
	public static final short ID = 19;
	
	public ParameterSetCompleteProblem0(IActionMetadata action) {
		// The 3 matches the placeholders {0} to {2}: the class, the set and the TestFlow.
		super(action, ID, Severity.ERROR, MSG_TEMPLATE, 3);
	}
}
