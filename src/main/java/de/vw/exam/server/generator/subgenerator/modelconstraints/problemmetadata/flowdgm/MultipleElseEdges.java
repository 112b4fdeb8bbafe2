/*
 * Defines the error for an ActivityDiagram node carrying several edges with the else guard
 * condition, handing ID 64, error severity and a two-placeholder template to
 * AbstractProblemMetadata.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

public class MultipleElseEdges extends AbstractProblemMetadata {

	private static final String MSG_TEMPLATE =
			"Node ''{0}'' must not have multiple edges with guard condition <else> in ActivityDiagram ''{1}''.";
	
	public static final short ID = 64;
	
	public MultipleElseEdges(final IActionMetadata actionMetadata) {
		// 2 matches {0} (node) and {1} (diagram).
		super(actionMetadata, ID, Severity.ERROR, MSG_TEMPLATE, 2);
	}

}
