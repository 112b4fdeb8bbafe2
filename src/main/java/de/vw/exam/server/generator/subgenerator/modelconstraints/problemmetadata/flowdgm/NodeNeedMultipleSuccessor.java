/*
 * Defines the error for an ActivityDiagram node with fewer than two successors;
 * NodeExpectMultipleSuccessor words the same rule with should and reports only a warning.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

public class NodeNeedMultipleSuccessor extends AbstractProblemMetadata {

	private static final String MSG_TEMPLATE = "Node ''{0}'' must have at least 2 successors in ActivityDiagram ''{1}''.";
	
	public static final short ID = 69;
	
	public NodeNeedMultipleSuccessor(final IActionMetadata actionMetadata) {
		// ERROR pairs with the must wording; 2 counts {0} and {1}.
		super(actionMetadata, ID, Severity.ERROR, MSG_TEMPLATE, 2);
	}

}
