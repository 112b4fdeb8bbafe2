/*
 * Error metadata, ID 26 with ERROR severity, for a syntax error in a ParameterSet value.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

public class ParameterSetValueSyntaxProblem extends AbstractProblemMetadata {

	/**
	 * {4}, after the line break, holds the syntax detail; the 5 matches the placeholders {0} to
	 * {4}.
	 */
	private static final String MSG_TEMPLATE = "Syntax error in ParameterValue ''{0}'' for Parameter {1}"
												+ " in ParameterContainerInstance {2} in ParameterSet {3}. \n {4}";
	public static final short ID = 26;

	public ParameterSetValueSyntaxProblem(IActionMetadata action) {
		super(action, ID, Severity.ERROR, MSG_TEMPLATE, 5);
	}
}
