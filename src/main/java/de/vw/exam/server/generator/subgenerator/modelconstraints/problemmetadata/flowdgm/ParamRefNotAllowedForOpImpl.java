/*
 * Error-level problem for an operation whose SequenceDiagram references a Parameter, built with
 * the same three-slot message shape as the ParameterClass call check.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

/**
 * Constraint Check: Parameter references not allowed for OperationImpl
 */
public class ParamRefNotAllowedForOpImpl extends AbstractProblemMetadata {

	private static final String MSG_TEMPLATE =
		"Operation ''{0}'' references Parameter ''{1}'' in its SequenceDiagram at step ''{2}'', which is not allowed";

	public static final short ID = 99;

	public ParamRefNotAllowedForOpImpl(IActionMetadata actionMetadata) {
		// The 3 matches {0} operation, {1} parameter and {2} step; for operation Calc, parameter
		// P1 and step S4, the message names all three in that order.
		super(actionMetadata, ID, Severity.ERROR, MSG_TEMPLATE, 3);
	}

}
