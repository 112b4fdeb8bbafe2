/*
 * Error metadata, ID 138 with ERROR severity, for a ParameterClass or ParameterGroup that takes
 * part in inheritance relations that are not allowed.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

public class ParameterContainerInheritanceAllowedProblem extends AbstractProblemMetadata {
	
	/**
	 * {1} stands for the related classes or groups and has no surrounding quotes, unlike {0}; the
	 * 2 passed below matches these two placeholders.
	 */
	private static final String MSG_TEMPLATE = "ParameterClass/ParameterGroup ''{0}'' is part of unallowed " +
			"inheritance relations to ParameterClass(es)/ParameterGroup(s) {1}.";
	public static final short ID = 138;

	public ParameterContainerInheritanceAllowedProblem(IActionMetadata action) {
		super(action, ID, Severity.ERROR, MSG_TEMPLATE, 2);
	}

}
