/*
 * Warning-level problem for a local variable that may be undefined when read in a guard condition,
 * ID 87.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

public class VariablePotentialNotDefinedUsedInGuard extends AbstractProblemMetadata {

	/**
	 * It has the same four slots in the same order as ID 85, with "Potential" prefixed to the
	 * message.
	 */
	private static final String MSG_TEMPLATE =
		"Potential undefined local variable ''{0}'' used in the guard condition "
		+ "''{1}'' at step/edge ''{2}'' in SequenceDiagram/ActivityDiagram ''{3}''.";
	public static final short ID = 87;

	public VariablePotentialNotDefinedUsedInGuard(IActionMetadata actionMetadata) {
		// WARNING is used rather than the ERROR of ID 85, and the 4 matches {0} through {3}.
		super(actionMetadata, ID, Severity.WARNING, MSG_TEMPLATE, 4);
	}

}
