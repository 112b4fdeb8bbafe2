/*
 * Error metadata for a Parameter that a ParameterClass inherits ambiguously from two
 * ParameterClasses, with ID 17 and ERROR severity.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

public class ParameterInheritanceConflictProblem0 extends AbstractProblemMetadata {

	private static final String MSG_TEMPLATE = "Parameter inheritance conflict in ParameterClass ''{0}''.  "
			+ "Parameter ''{1}'' ambiguously inherited from ParameterClass ''{2}'' and ''{3}''.";
	public static final short ID = 17;
	
	public ParameterInheritanceConflictProblem0(IActionMetadata action) {
		// The 4 equals the placeholders {0} to {3}: the class, the parameter and the two classes
		// it could be inherited from.
		super(action, ID, Severity.ERROR, MSG_TEMPLATE, 4);
	}
}
