/*
 * Error-level problem for a catch block placed after one that catches all exceptions, so the later
 * block can never run.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

/**
 * Constraint Problem: Unreachable catch blocks after CatchAll catch block.
 */
public class UnreachableCatchBlock extends AbstractProblemMetadata {

	/**
	 * {0} takes the catch block name and {1} the SequenceDiagram, while the second literal
	 * supplies the reason text.
	 */
	private static final String MSG_TEMPLATE =
		"Catch block ''{0}'' in SequenceDiagram ''{1}''"
				+ " is never executed due to preceding catch block catching all exceptions.";

	public static final short ID = 77;

	public UnreachableCatchBlock(IActionMetadata actionMetadata) {
		// Error severity applies here, while the related unreachable-step check, ID 78, uses
		// WARNING.
		super(actionMetadata, ID, Severity.ERROR, MSG_TEMPLATE, 2);
	}

}
