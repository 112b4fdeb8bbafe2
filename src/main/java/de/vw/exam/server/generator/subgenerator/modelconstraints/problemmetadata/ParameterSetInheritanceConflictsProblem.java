/*
 * Error metadata, ID 21 with ERROR severity, for a Parameter value that a ParameterSet inherits
 * ambiguously from two other ParameterSets.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

public class ParameterSetInheritanceConflictsProblem extends AbstractProblemMetadata {

	/**
	 * {1} and {2} share one pair of quotes, so they print as a single dotted name; the five
	 * placeholders match the 5 passed below.
	 */
	private static final String MSG_TEMPLATE = "Inheritance conflict in ParameterSet''{0}''. Value for Parameter ''{1}.{2}'' "
			+ "ambiguously inherited from ParameterSets ''{3}'' and ''{4}''.";
	public static final short ID = 21;
	
	public ParameterSetInheritanceConflictsProblem(IActionMetadata action) {
		super(action, ID, Severity.ERROR, MSG_TEMPLATE, 5);
	}
}
