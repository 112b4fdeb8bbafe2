/*
 * Problem record for a SequenceDiagram step placed after a Break- or Return-Step, reported at
 * warning level under ID 78.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

public class UnreachableStep extends AbstractProblemMetadata {

	private static final String MSG_TEMPLATE =
		"Step ''{0}'' in SequenceDiagram ''{1}'' is never executed due to preceding Break- or Return-Step.";

	public static final short ID = 78;

	/**
	 * Instantiates a new unreachable step.
	 *
	 * @param actionMetadata the action metadata
	 */
	public UnreachableStep(IActionMetadata actionMetadata) {
		// WARNING is used here, not the ERROR of the unreachable catch block check, ID 77; the 2
		// matches {0} step and {1} diagram.
		super(actionMetadata, ID, Severity.WARNING, MSG_TEMPLATE, 2);
	}

}
