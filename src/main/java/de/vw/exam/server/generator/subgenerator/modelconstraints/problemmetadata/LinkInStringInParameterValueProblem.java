/*
 * Error metadata for a link found inside a string literal of a ParameterSet value, tying ID 122
 * and ERROR severity to the given action through the superclass constructor.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

public class LinkInStringInParameterValueProblem extends AbstractProblemMetadata {

	/**
	 * Same wording as the ParameterTable variant, except {3} names a ParameterContainerInstance
	 * and {4} a ParameterSet; the five placeholders match the 5 passed below.
	 */
	private static final String MSG_TEMPLATE = "Link to {0} ''{1}'' must not occur inside a string in value for Parameter ''{2}'' "
									+ "at ParameterContainerInstance {3} of ParameterSet {4}.\nPlease use a string concatenation expression " 
									+ "like \"abc''\" + ''{1}'' + \"''def\".";
	public static final short ID = 122;

	public LinkInStringInParameterValueProblem(IActionMetadata action) {
		super(action, ID, Severity.ERROR, MSG_TEMPLATE, 5);
	}
}
