/*
 * Error-level problem for an undefined local variable used in an operation argument, ID 84.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

public class VariableNotDefinedUsedInArg extends AbstractProblemMetadata {

	/**
	 * The slots are {0} variable, {1} step or node, {2} argument, {3} operation and {4} diagram,
	 * unlike VariableAsArgInvalid, where operation comes before argument.
	 */
	private static final String MSG_TEMPLATE =
		"Undefined local variable ''{0}'' used at step/node ''{1}'' for argument "
		+ "''{2}'' of operation ''{3}'' in SequenceDiagram/ActivityDiagram ''{4}''.";
	public static final short ID = 84;

	public VariableNotDefinedUsedInArg(IActionMetadata actionMetadata) {
		// The 5 matches {0} through {4}, and the WARNING twin with the same slots is ID 86.
		super(actionMetadata, ID, Severity.ERROR, MSG_TEMPLATE, 5);
	}

}
