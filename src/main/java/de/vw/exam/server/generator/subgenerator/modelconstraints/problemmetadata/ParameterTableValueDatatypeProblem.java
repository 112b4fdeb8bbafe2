/*
 * Error metadata, ID 141 with ERROR severity, for a ParameterTable value whose data type does not
 * fit its Parameter.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

public class ParameterTableValueDatatypeProblem extends AbstractProblemMetadata {

	/**
	 * {5}, after the line break, carries the explanation; the 6 matches the placeholders {0} to
	 * {5}.
	 */
	private static final String MSG_TEMPLATE = "Improper data type in ParameterValue ''{0}'' "
					+ "for Parameter {1} of type {2} in Variant {3} "
					+ "in ParameterTable of {4}. \n {5}";
	public static final short ID = 141;
	
	public ParameterTableValueDatatypeProblem(IActionMetadata action) {
		super(action, ID, Severity.ERROR, MSG_TEMPLATE, 6);
	}
}
