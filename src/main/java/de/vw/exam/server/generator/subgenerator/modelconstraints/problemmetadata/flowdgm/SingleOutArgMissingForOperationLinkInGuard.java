/*
 * Error-level problem for a link-based operation call inside a guard condition, where the called
 * operation does not have exactly one OUT-argument.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

/**
 * Constraint Problem: Operation Calls in guards expect 1 OUT-arg
 */
public class SingleOutArgMissingForOperationLinkInGuard extends AbstractProblemMetadata {

	/**
	 * Same opening sentence as the argument variant, ID 75, but with no argument name, so only {0}
	 * operation, {1} step or node and {2} diagram remain.
	 */
	private static final String MSG_TEMPLATE =
		"Only operations with 1 OUT-argument are allowed in link based operation calls: "
		+ "Call to operation ''{0}'' in guard condition at step/node ''{1}'' in SequenceDiagram/"
		+ "ActivityDiagram ''{2}''.";

	public static final short ID = 74;

	public SingleOutArgMissingForOperationLinkInGuard(IActionMetadata actionMetadata) {
		// The 3 tracks that reduced placeholder set and must change with it.
		super(actionMetadata, ID, Severity.ERROR, MSG_TEMPLATE, 3);
	}

}
