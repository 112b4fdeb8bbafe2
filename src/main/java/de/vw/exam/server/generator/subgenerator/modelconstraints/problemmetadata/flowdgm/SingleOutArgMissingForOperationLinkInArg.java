/*
 * Error-level problem for a link-based operation call inside an argument value, where the called
 * operation does not have exactly one OUT-argument.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

/**
 * Constraint Problem: Operation Calls in argument values expect 1 OUT-arg
 */
public class SingleOutArgMissingForOperationLinkInArg extends AbstractProblemMetadata {

	/**
	 * The three literal pieces join into one message, and its first sentence is shared word for
	 * word with the guard variant, ID 74.
	 */
	private static final String MSG_TEMPLATE =
		"Only operations with 1 OUT-argument are allowed in link based operation calls: "
		+ "In value of argument ''{0}'' the call to operation ''{1}'' at step/node ''{2}''"
		+ " in SequenceDiagram/ActivityDiagram ''{3}''.";

	public static final short ID = 75;

	public SingleOutArgMissingForOperationLinkInArg(IActionMetadata actionMetadata) {
		// The 4 matches {0} argument, {1} operation, {2} step or node and {3} diagram.
		super(actionMetadata, ID, Severity.ERROR, MSG_TEMPLATE, 4);
	}

}
