/*
 * Error metadata, ID 140 with ERROR severity, for a ParameterTable value that must be a link to an
 * EnumLiteral but is not.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

public class ParameterTableValueDatatypeEnumProblem extends AbstractProblemMetadata {

	/**
	 * Like the ParameterSet variant, but {2} is a Variant and {3} names what owns the
	 * ParameterTable; the 4 passed below matches {0} to {3}.
	 */
	private static final String MSG_TEMPLATE = "Improper data type in ParameterValue ''{0}'' "
						+ "for Parameter {1} in Variant {2}  "
						+ "in ParameterTable of {3}: \n ParameterValue must be a link to an EnumLiteral.";
	public static final short ID = 140;
	
	public ParameterTableValueDatatypeEnumProblem(IActionMetadata action) {
		super(action, ID, Severity.ERROR, MSG_TEMPLATE, 4);
	}
}
