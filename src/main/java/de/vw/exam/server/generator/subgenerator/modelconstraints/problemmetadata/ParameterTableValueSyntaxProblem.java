/*
 * Error metadata, ID 142 with ERROR severity, for a syntax error in the ParameterTable value of a
 * Variant.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

public class ParameterTableValueSyntaxProblem extends AbstractProblemMetadata {
	/**
	 * {4}, after the line break, holds the syntax detail; the 5 matches the placeholders {0} to
	 * {4}.
	 */
	private static final String MSG_TEMPLATE = "Syntax error in ParameterValue ''{0}'' "
							+ "for Parameter {1} in Variant {2} "
							+ "in ParameterTable of {3}. \n {4}";
	public static final short ID = 142;
	
	public ParameterTableValueSyntaxProblem(IActionMetadata action) {
		super(action, ID, Severity.ERROR, MSG_TEMPLATE, 5);
	}
}
