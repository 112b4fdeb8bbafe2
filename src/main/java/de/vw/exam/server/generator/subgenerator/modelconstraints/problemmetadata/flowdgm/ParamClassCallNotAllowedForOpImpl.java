/*
 * Error-level problem for an operation whose SequenceDiagram calls a ParameterClass, passing its
 * ID, severity and three-slot template to the base class unchanged.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

/**
 * Constraint Check: Parameterclass calls not allowed for OperationImpl
 */
public class ParamClassCallNotAllowedForOpImpl extends AbstractProblemMetadata {

	private static final String MSG_TEMPLATE =
		"Operation ''{0}'' calls ParameterClass ''{1}'' in its SequenceDiagram at step ''{2}'', which is not allowed";

	public static final short ID = 98;

	public ParamClassCallNotAllowedForOpImpl(IActionMetadata actionMetadata) {
		// The 3 equals the placeholders {0} operation, {1} ParameterClass and {2} step, and ID 98
		// sits between the TestFlow check at 97 and the Parameter check at 99.
		super(actionMetadata, ID, Severity.ERROR, MSG_TEMPLATE, 3);
	}

}
