/*
 * Error metadata, ID 135 with ERROR severity, for a named ParameterTable that uses
 * ParameterClasses.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

public class ParameterTableUsesParameterClassProblem0 extends AbstractProblemMetadata {

	/**
	 * The two sibling classes reuse this wording for AdminCase and TestCase tables, with IDs 136
	 * and 137; the 2 matches {0} and {1}.
	 */
	private static final String MSG_TEMPLATE = "ParameterTable ''{0}'' uses ParameterClass(es) {1}.";
	public static final short ID = 135;

	public ParameterTableUsesParameterClassProblem0(IActionMetadata action) {
		super(action, ID, Severity.ERROR, MSG_TEMPLATE, 2);
	}

}
