/*
 * Defines a warning for an ActivityDiagram node with no predecessor, passing ID 92, WARNING
 * severity and a node-and-diagram template to AbstractProblemMetadata.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

public class NodeNeedAtLeastOnePredecessor extends AbstractProblemMetadata {

	private static final String MSG_TEMPLATE = "Node ''{0}'' should have at least 1 predecessor in ActivityDiagram ''{1}''.";
	
	public static final short ID = 92;
	
	public NodeNeedAtLeastOnePredecessor(final IActionMetadata actionMetadata) {
		// Among the node classes here, the should messages use WARNING and the must messages use
		// ERROR; 2 counts {0} and {1}.
		super(actionMetadata, ID, Severity.WARNING, MSG_TEMPLATE, 2);
	}

}
