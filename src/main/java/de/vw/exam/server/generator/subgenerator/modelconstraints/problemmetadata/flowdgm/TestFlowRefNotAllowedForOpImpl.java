/*
 * Error-level problem for an operation whose SequenceDiagram calls a TestFlow, one of three
 * OperationImpl checks numbered 97 to 99.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

/**
 * Constraint Check: TestFlow references not allowed for OperationImpl
 */
public class TestFlowRefNotAllowedForOpImpl extends AbstractProblemMetadata {

	private static final String MSG_TEMPLATE =
		"Operation ''{0}'' calls TestFlow ''{1}'' in its SequenceDiagram at step ''{2}'', which is not allowed";

	public static final short ID = 97;

	public TestFlowRefNotAllowedForOpImpl(IActionMetadata actionMetadata) {
		// The 3 matches {0} operation, {1} TestFlow and {2} step, the same layout as the Parameter
		// and ParameterClass checks.
		super(actionMetadata, ID, Severity.ERROR, MSG_TEMPLATE, 3);
	}

}
