/*
 * Error metadata for a MappingVariable that a MappingClass inherits ambiguously from two
 * MappingClasses, with ID 15 and ERROR severity.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

public class MappingVariableInheritanceConflictProblem0 extends AbstractProblemMetadata {

	private static final String MSG_TEMPLATE = "MappingVariable inheritance conflict in MappingClass ''{0}''.  "
			+ "MappingVariable ''{1}'' ambiguously inherited from MappingClasses ''{2}'' and ''{3}''.";
	public static final short ID = 15;
	
	public MappingVariableInheritanceConflictProblem0(IActionMetadata action) {
		// The 4 equals the placeholders {0} to {3}: the inheriting class, the variable and the two
		// classes it could come from.
		super(action, ID, Severity.ERROR, MSG_TEMPLATE, 4);
	}
}
