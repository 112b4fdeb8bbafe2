/*
 * Defines the error for an ActivityDiagram node whose predecessor count is not exactly one, giving
 * AbstractProblemMetadata ID 72, ERROR and a two-placeholder template.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

public class NodeNeedOnePredecessor extends AbstractProblemMetadata {

	private static final String MSG_TEMPLATE = "Node ''{0}'' must have exactly one predecessor in ActivityDiagram ''{1}''.";
	
	public static final short ID = 72;
	
	public NodeNeedOnePredecessor(final IActionMetadata actionMetadata) {
		// 2 matches {0} (node) and {1} (diagram).
		super(actionMetadata, ID, Severity.ERROR, MSG_TEMPLATE, 2);
	}

}
