/*
 * Problem record for a node in an ActivityDiagram that should contain one start node, registered
 * at error level under ID 94 with a two-slot template.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

/**
 * Generator code for constraint check: RegionNeedStartNode
 */
public class RegionNeedStartNode extends AbstractProblemMetadata {

	private static final String MSG_TEMPLATE =
		"Node ''{0}'' should contain one start node in ActivityDiagram ''{1}''.";

	public static final short ID = 94;

	public RegionNeedStartNode(IActionMetadata actionMetadata) {
		// The 2 matches {0}, the node name, and {1}, the ActivityDiagram name, the same slot
		// layout as the one-successor check.
		super(actionMetadata, ID, Severity.ERROR, MSG_TEMPLATE, 2);
	}

}
