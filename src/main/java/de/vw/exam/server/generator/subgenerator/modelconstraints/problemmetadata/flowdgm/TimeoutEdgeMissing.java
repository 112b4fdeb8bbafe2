/*
 * Error-level problem about the timeout guard edges of an InterruptibleAction node in an
 * ActivityDiagram, under ID 76.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

/**
 * Constraint: Timeout condition check for InterruptibleActions
 */
public class TimeoutEdgeMissing extends AbstractProblemMetadata {

	/**
	 * The two pieces concatenate into a single sentence; {0} receives the node name and {1} the
	 * diagram name.
	 */
	private static final String MSG_TEMPLATE = "InterruptibleAction node "
			+ "''{0}'' must not have exactly one edge with guard condition <timeout> in ActivityDiagram ''{1}''.";

	public static final short ID = 76;

	public TimeoutEdgeMissing(IActionMetadata actionMetadata) {
		// The 2 equals those two placeholders.
		super(actionMetadata, ID, Severity.ERROR, MSG_TEMPLATE, 2);
	}

}
