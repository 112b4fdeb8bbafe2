/*
 * Error metadata, ID 24 with ERROR severity, for a ParameterSet value that must be a link to an
 * EnumLiteral but is not.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

public class ParameterSetValueDatatypeEnumProblem extends AbstractProblemMetadata {

	/**
	 * The text after the line break is fixed here, while the general datatype template takes that
	 * detail from {5}; the 4 matches {0} to {3}.
	 */
	private static final String MSG_TEMPLATE = "Improper data type in ParameterValue ''{0}'' for Parameter {1} "
												+ " in ParameterContainerInstance {2} in ParameterSet {3}: \n ParameterValue must be a link to an EnumLiteral.";
	public static final short ID = 24;

	public ParameterSetValueDatatypeEnumProblem(IActionMetadata action) {
		super(action, ID, Severity.ERROR, MSG_TEMPLATE, 4);
	}
}
