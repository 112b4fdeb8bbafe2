/*
 * Error metadata for a MappingVariable override that differs unacceptably in type from the
 * variable it overrides, with ID 16 and ERROR severity.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

public class MappingVariableInheritanceConflictProblem1 extends AbstractProblemMetadata {
	
	/**
	 * Each variable is shown in two parts, ''{1}''.''{2}'' and ''{3}''.''{4}''. With {0} and {5},
	 * that gives six placeholders, matching the 6 passed below.
	 */
	private static final String MSG_TEMPLATE = "MappingVariable inheritance conflict in MappingClass ''{0}''.  "
			+ "MappingVariable ''{1}''.''{2}'' overrides MappingVariable ''{3}''.''{4}'' in MappingClasses "
			+ "''{5}'', but differs from it unacceptably in type.";
	public static final short ID = 16;
	
	public MappingVariableInheritanceConflictProblem1(IActionMetadata action) {
		super(action, ID, Severity.ERROR, MSG_TEMPLATE, 6);
	}
}
