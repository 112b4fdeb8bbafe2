/*
 * Defines the error for a loop guard condition that does not begin with a valid identifier,
 * reporting the offending text, guard, step and SequenceDiagram through AbstractProblemMetadata.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

public class ForLoopVariableNameInvalid extends AbstractProblemMetadata {

	private static final String MSG_TEMPLATE =
			"Syntax error >''{0}''<." +
			" Valid identifier expected at beginning of guard condition ''{1}''" +
			" at step ''{2}''" +
			" in SequenceDiagram ''{3}''.";
	
	public static final short ID = 59;
	
	public ForLoopVariableNameInvalid(final IActionMetadata actionMetadata) {
		// 4 matches the placeholders {0} through {3}: offending text, guard, step and diagram.
		super(actionMetadata, ID, Severity.ERROR, MSG_TEMPLATE, 4);
	}

}
