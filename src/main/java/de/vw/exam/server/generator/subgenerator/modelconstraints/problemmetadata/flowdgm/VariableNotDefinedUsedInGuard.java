/*
 * Error-level problem for an undefined local variable read in a guard condition, ID 85.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

public class VariableNotDefinedUsedInGuard extends AbstractProblemMetadata {

	/**
	 * The slots are {0} variable, {1} guard condition, {2} step or edge and {3} diagram.
	 */
	private static final String MSG_TEMPLATE =
		"Undefined local variable ''{0}'' used in the guard condition "
		+ "''{1}'' at step/edge ''{2}'' in SequenceDiagram/ActivityDiagram ''{3}''.";
	public static final short ID = 85;

	public VariableNotDefinedUsedInGuard(IActionMetadata actionMetadata) {
		// The 4 matches those slots, and ID 87 is the WARNING twin with the same slots.
		super(actionMetadata, ID, Severity.ERROR, MSG_TEMPLATE, 4);
	}

}
