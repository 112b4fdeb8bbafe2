package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

/**
 * Constraint Problem: MainFlow Calls in TestFlow of an LegacyTestFlow
 */
public class UnallowedMainFlowCall extends AbstractProblemMetadata {

	private static final String MSG_TEMPLATE =
		"''{0}'' calls the unallowed MainFlow ''{1}'' "
		+ " in Diagram from LegacyTestFlow ''{2}''.";

	/**
	 * 150 lies outside the range 42 to 124 that the other checks in this package use.
	 */
	public static final short ID = 150;

	public UnallowedMainFlowCall(IActionMetadata actionMetadata) {
		// {0} is the caller, {1} the MainFlow and {2} the LegacyTestFlow.
		super(actionMetadata, ID, Severity.ERROR, MSG_TEMPLATE, 3);
	}

}
