/*
 * Error-level problem for a catch block's exception variable expression that fails to parse, under
 * ID 82.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

public class VariableAsExceptionVarParseError extends AbstractProblemMetadata {

	/**
	 * Here {1} is a guard condition, {2} the step and {3} the SequenceDiagram, with no separate
	 * detail line as in ID 81.
	 */
	private static final String MSG_TEMPLATE =
		"Parsing error in expression >''{0}''< handed over as exception variable of catch block "
		+ "in guard condition ''{1}'' at step ''{2}'' in SequenceDiagram ''{3}''.";
	public static final short ID = 82;

	public VariableAsExceptionVarParseError(IActionMetadata actionMetadata) {
		// The 4 matches {0} through {3}.
		super(actionMetadata, ID, Severity.ERROR, MSG_TEMPLATE, 4);
	}

}
