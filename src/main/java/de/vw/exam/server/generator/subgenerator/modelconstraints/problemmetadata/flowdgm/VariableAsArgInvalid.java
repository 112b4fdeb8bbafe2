/*
 * Error-level problem for an argument expression that is not a variable identifier where one is
 * expected, carrying six message slots.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

public class VariableAsArgInvalid extends AbstractProblemMetadata {

	/**
	 * {5} follows a newline, so it lands on its own line after the main sentence, and {0} is set
	 * between > and < markers.
	 */
	private static final String MSG_TEMPLATE =
		"Expression >''{0}''< cannot be handed over to operation ''{1}'' as ''{2}''-argument at "
		+ "step/node ''{3}'' in SequenceDiagram/ActivityDiagram ''{4}''. Variable identifier expected.\n''{5}''";
	public static final short ID = 79;

	public VariableAsArgInvalid(IActionMetadata actionMetadata) {
		// The 6 covers {0} through {5}: expression, operation, argument, step or node, diagram and
		// the trailing line.
		super(actionMetadata, ID, Severity.ERROR, MSG_TEMPLATE, 6);
	}

}
