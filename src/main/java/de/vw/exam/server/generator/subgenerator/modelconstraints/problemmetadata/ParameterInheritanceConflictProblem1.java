/*
 * Error metadata for a Parameter override whose type differs unacceptably from the Parameter it
 * overrides, with ID 18 and ERROR severity.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

public class ParameterInheritanceConflictProblem1 extends AbstractProblemMetadata {
	
	/**
	 * Both parameters appear in two parts, ''{1}''.''{2}'' and ''{3}''.''{4}''. With {0} and {5},
	 * that gives six placeholders, matching the 6 passed below.
	 */
	private static final String MSG_TEMPLATE = "Parameter inheritance conflict in ParameterClass ''{0}''.  " 
			+ "Parameter ''{1}''.''{2}'' overrides Parameter ''{3}''.''{4}'' in ParameterClass ''{5}'', "
			+ "but differs from it unacceptably in type.";
	public static final short ID = 18;
	
	
	public ParameterInheritanceConflictProblem1(IActionMetadata action) {
		super(action, ID, Severity.ERROR, MSG_TEMPLATE, 6);
	}
}
