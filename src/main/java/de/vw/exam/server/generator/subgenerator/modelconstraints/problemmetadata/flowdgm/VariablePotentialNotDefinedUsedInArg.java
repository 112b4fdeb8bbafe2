/*
 * Warning-level problem for a local variable that may be undefined when used in an operation
 * argument, ID 86.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

public class VariablePotentialNotDefinedUsedInArg extends AbstractProblemMetadata {

	/**
	 * It has the same five slots in the same order as ID 84, with "Potential" prefixed to the
	 * message.
	 */
	private static final String MSG_TEMPLATE =
		"Potential undefined local variable ''{0}'' used at step/node ''{1}'' for argument "
		+ "''{2}'' of operation ''{3}'' in SequenceDiagram/ActivityDiagram ''{4}''.";
	public static final short ID = 86;

	public VariablePotentialNotDefinedUsedInArg(IActionMetadata actionMetadata) {
		// WARNING here is the only setting besides ID and wording that separates it from ID 84,
		// which passes ERROR.
		super(actionMetadata, ID, Severity.WARNING, MSG_TEMPLATE, 5);
	}

}
