/*
 * Error metadata, ID 144 with ERROR severity, for Parameters that lack a value for some variant in
 * a MainFlow's ParameterTable.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

public class ParameterTableCompleteProblem0 extends AbstractProblemMetadata {

	/**
	 * {0} is a single slot that holds all the affected Parameters together; the 2 matches {0} and
	 * {1}.
	 */
	private static final String MSG_TEMPLATE = "Parameters ''{0}'' do not have a value in ParameterTable of MainFlow ''{1}'' for each variant.";
	public static final short ID = 144;

	public ParameterTableCompleteProblem0(IActionMetadata action) {
		super(action, ID, Severity.ERROR, MSG_TEMPLATE, 2);
	}
}
