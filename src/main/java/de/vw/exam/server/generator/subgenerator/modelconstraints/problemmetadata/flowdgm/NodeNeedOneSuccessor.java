/*
 * Defines the error-level problem for a node that needs exactly one successor in an
 * ActivityDiagram, handing a fixed ID, severity and message template to AbstractProblemMetadata.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

/**
 * Generator code for constraint check: NodeNeedOneSuccessor
 */
public class NodeNeedOneSuccessor extends AbstractProblemMetadata {

	private static final String MSG_TEMPLATE =
		"Node ''{0}'' must have exactly one successor in ActivityDiagram ''{1}''.";

	public static final short ID = 73;

	public NodeNeedOneSuccessor(IActionMetadata actionMetadata) {
		// The final 2 matches the template's placeholders, {0} for the node and {1} for the
		// ActivityDiagram, so change both together.
		super(actionMetadata, ID, Severity.ERROR, MSG_TEMPLATE, 2);
	}

}
