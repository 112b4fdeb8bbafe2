/*
 * Error metadata, ID 22 with ERROR severity, for a value assignment in a ParameterSet to a
 * Parameter that its ParameterContainer neither contains nor inherits.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

public class ParameterSetParameterNotInClassProblem extends AbstractProblemMetadata {

	/**
	 * None of the three placeholders {0} to {2} is quoted; their count matches the 3 passed below.
	 */
	private static final String MSG_TEMPLATE = "ParameterSet {0} contains a ParameterValueAssignment for " 
							+ "Parameter {1} in ParameterContainerInstance {2}, but the ParameterContainer "
							+ "doesn''t really contain or inherit the Parameter.";
	
	public static final short ID = 22;

	public ParameterSetParameterNotInClassProblem(IActionMetadata action) {
		super(action, ID, Severity.ERROR, MSG_TEMPLATE, 3);
	}
}
