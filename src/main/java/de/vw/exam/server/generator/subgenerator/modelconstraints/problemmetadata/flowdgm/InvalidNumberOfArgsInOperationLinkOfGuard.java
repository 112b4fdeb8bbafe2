package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

/**
 * Message arg 0: number of args given
 * Message arg 1: number of argsd expected
 * Message arg 2: activity or operation id which has been called
 * Message arg 3: step/node in which the guard using the operation is used
 * Message arg 4: id of element of flow diagram (seq dgm/act dgm)
 */
public class InvalidNumberOfArgsInOperationLinkOfGuard extends AbstractProblemMetadata {

	/**
	 * There is no argument placeholder here, so step/node is {3} and the diagram is {4}, each one
	 * index lower than in the Arg variant.
	 */
	private static final String MSG_TEMPLATE =
			"Invalid number of arguments" +
			" (''{0}'' given, ''{1}'' expected)" +
			" in call to operation ''{2}'' in the guard condition at step/node ''{3}''" +
			" in SequenceDiagram/ActivityDiagram ''{4}''.";
	
	public static final short ID = 62;
	
	public InvalidNumberOfArgsInOperationLinkOfGuard(final IActionMetadata actionMetadata) {
		// 5 counts placeholders {0} to {4}.
		super(actionMetadata, ID, Severity.ERROR, MSG_TEMPLATE, 5);
	}

}
