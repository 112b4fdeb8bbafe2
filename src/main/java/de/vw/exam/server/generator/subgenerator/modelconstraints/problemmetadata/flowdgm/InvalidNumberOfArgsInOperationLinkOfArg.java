package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

/**
 * Message arg 0: number of args given
 * Message arg 1: number of argsd expected
 * Message arg 2: activity or operation id which has been called
 * Message arg 3: Argument id which requires the value
 * Message arg 4: step/node in which the argument is passed the result of operation id
 * Message arg 5: id of element of flow diagram (seq dgm/act dgm)
 */
public class InvalidNumberOfArgsInOperationLinkOfArg extends AbstractProblemMetadata {

	/**
	 * Differs from InvalidNumberOfArgsInOperationLinkOfGuard by argument 3, the receiving
	 * argument, which shifts step/node to {4} and the diagram to {5}.
	 */
	private static final String MSG_TEMPLATE =
			"Invalid number of arguments" +
			" (''{0}'' given, ''{1}'' expected)" +
			" in call to operation ''{2}'' in value of argument ''{3}'' at step/node ''{4}''" +
			" in SequenceDiagram/ActivityDiagram ''{5}''.";
	
	public static final short ID = 61;
	
	public InvalidNumberOfArgsInOperationLinkOfArg(final IActionMetadata actionMetadata) {
		// 6 counts placeholders {0} to {5}, one more than the guard variant.
		super(actionMetadata, ID, Severity.ERROR, MSG_TEMPLATE, 6);
	}

}
