package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

/**
 * Message arg 0: list of values missing of parameters of operation id
 * Message arg 1: operation id which needs the value
 * Message arg 2: step/node in which the argument is passed the result of operation id
 * Message arg 3: id of element of flow diagram (seq dgm/act dgm)
 */
public class MandatoryArgumentMissing extends AbstractProblemMetadata {

	/**
	 * {0} holds the whole list of missing parameters in one placeholder, so the list must be
	 * formatted into a single argument beforehand.
	 */
	private static final String MSG_TEMPLATE =
			"No values handed over for mandatory parameters ''{0}''" +
			" of operation ''{1}'' at step/node ''{2}''" +
			" in SequenceDiagram/ActivityDiagram ''{3}''.";
	
	public static final short ID = 63;
	
	public MandatoryArgumentMissing(final IActionMetadata actionMetadata) {
		// 4 matches arguments 0 to 3 listed above.
		super(actionMetadata, ID, Severity.ERROR, MSG_TEMPLATE, 4);
	}

}
