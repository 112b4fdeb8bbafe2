/*
 * Error metadata, ID 151 with ERROR severity, for a Parameter value that a ParameterTable inherits
 * ambiguously, in one Variant, from two ParameterTables.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

public class ParameterTableInheritanceConflictsProblem extends AbstractProblemMetadata {

	/**
	 * The placeholders run table, parameter, variant, then the two source tables, {0} to {4},
	 * matching the 5 passed below.
	 */
	private static final String MSG_TEMPLATE = "Inheritance conflict in ParameterTable ''{0}''. Value for Parameter ''{1}'' "
			+ "ambiguously inherited in Variant ''{2}'' from ParameterTables ''{3}'' and ''{4}''.";
	public static final short ID = 151;
	
	public ParameterTableInheritanceConflictsProblem(IActionMetadata action) {
		super(action, ID, Severity.ERROR, MSG_TEMPLATE, 5);
	}
}
