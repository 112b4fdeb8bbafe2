/*
 * Error-level problem for a catch block's exception variable expression that is not a variable
 * identifier, under ID 81.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

public class VariableAsExceptionVarInvalid extends AbstractProblemMetadata {

	/**
	 * {3}, after the newline, carries extra detail on its own line, while {1} is the step and {2}
	 * the SequenceDiagram.
	 */
	private static final String MSG_TEMPLATE =
		"Expression >''{0}''< cannot be handed over as exception variable in catch block at "
		+ "step ''{1}'' in SequenceDiagram ''{2}''. Variable identifier expected.\n''{3}''";
	public static final short ID = 81;

	public VariableAsExceptionVarInvalid(IActionMetadata actionMetadata) {
		// The 4 matches {0} through {3}.
		super(actionMetadata, ID, Severity.ERROR, MSG_TEMPLATE, 4);
	}

}
