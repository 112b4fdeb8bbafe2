/*
 * Error-level problem for a try block in a SequenceDiagram that has neither a catch nor a finally
 * block, under ID 91.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

/**
 * Generator code for constraint check: TryWithoutCatchOrFinallyBlock
 */
public class TryWithoutCatchOrFinallyBlock extends AbstractProblemMetadata {

	private static final String MSG_TEMPLATE =
		"Try block ''{0}'' in SequenceDiagram ''{1}'' has no catch or finally block.";

	public static final short ID = 91;

	public TryWithoutCatchOrFinallyBlock(IActionMetadata actionMetadata) {
		// The 2 matches {0}, the try block, and {1}, the SequenceDiagram; for block T1 in diagram
		// Main, both names appear in that order.
		super(actionMetadata, ID, Severity.ERROR, MSG_TEMPLATE, 2);
	}

}
