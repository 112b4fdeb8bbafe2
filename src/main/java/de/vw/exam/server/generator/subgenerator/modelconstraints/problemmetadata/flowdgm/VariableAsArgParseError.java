/*
 * Error-level problem for an argument expression that fails to parse, ID 80, next to the
 * non-identifier check at 79.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

public class VariableAsArgParseError extends AbstractProblemMetadata {

	/**
	 * Unlike ID 79, {0} sits between > and < without doubled quotes, and no trailing detail slot
	 * follows.
	 */
	private static final String MSG_TEMPLATE =
		"Parsing error in expression >{0}< handed over to operation ''{1}'' "
		+ "as argument ''{2}'' at step/node ''{3}'' in SequenceDiagram/ActivityDiagram "
		+ "''{4}''.";
	public static final short ID = 80;

	public VariableAsArgParseError(IActionMetadata actionMetadata) {
		// The 5 matches {0} through {4}: expression, operation, argument, step or node, and
		// diagram.
		super(actionMetadata, ID, Severity.ERROR, MSG_TEMPLATE, 5);
	}

}
