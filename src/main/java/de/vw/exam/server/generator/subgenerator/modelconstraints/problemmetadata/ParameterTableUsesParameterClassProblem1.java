/*
 * Error metadata, ID 136 with ERROR severity, for the ParameterTable of an AdminCase that uses
 * ParameterClasses.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

public class ParameterTableUsesParameterClassProblem1 extends AbstractProblemMetadata {

	/**
	 * {0} names the AdminCase rather than the table, and {1} has no quotes; the 2 matches both
	 * placeholders.
	 */
	private static final String MSG_TEMPLATE = "ParameterTable of AdminCase ''{0}'' uses ParameterClass(es) {1}.";
	public static final short ID = 136;
	
	public ParameterTableUsesParameterClassProblem1(IActionMetadata action) {
		super(action, ID, Severity.ERROR, MSG_TEMPLATE, 2);
	}
}
