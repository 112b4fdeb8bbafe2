/*
 * Defines a warning, not an error, for an ActivityDiagram node with fewer than two predecessors;
 * NodeNeedMultiplePredecessor states the same count at error level.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

public class NodeExpectMultiplePredecessor extends AbstractProblemMetadata {

	private static final String MSG_TEMPLATE = "Node ''{0}'' should have at least 2 predecessors in ActivityDiagram ''{1}''.";
	
	public static final short ID = 66;
	
	public NodeExpectMultiplePredecessor(final IActionMetadata actionMetadata) {
		// WARNING goes with the softer should wording of the message; 2 counts placeholders {0}
		// and {1}.
		super(actionMetadata, ID, Severity.WARNING, MSG_TEMPLATE, 2);
	}

}
