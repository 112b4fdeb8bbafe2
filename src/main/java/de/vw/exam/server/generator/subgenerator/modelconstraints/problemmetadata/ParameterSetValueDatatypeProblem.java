/*
 * Error metadata, ID 25 with ERROR severity, for a ParameterSet value whose data type does not fit
 * its Parameter.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

public class ParameterSetValueDatatypeProblem extends AbstractProblemMetadata {

	/**
	 * {5}, after the line break, carries the explanation text; the six placeholders {0} to {5}
	 * match the 6 passed below.
	 */
	private static final String MSG_TEMPLATE = "Improper data type in ParameterValue ''{0}'' for Parameter {1} of type {2}"
												+ " in ParameterContainerInstance {3} in ParameterSet {4}. \n {5}";
	public static final short ID = 25;

	public ParameterSetValueDatatypeProblem(IActionMetadata action) {
		super(action, ID, Severity.ERROR, MSG_TEMPLATE, 6);
	}
}
