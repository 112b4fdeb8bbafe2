/*
 * Error metadata for a link found inside a string literal of a ParameterTable value, tying ID 143
 * and ERROR severity to the given action through the superclass constructor.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

public class LinkInStringInParameterTableValueProblem extends AbstractProblemMetadata {

	private static final String MSG_TEMPLATE = "Link to {0} ''{1}'' must not occur inside a string in value for Parameter ''{2}'' "
									+ "at Variant {3} in ParameterTable of {4}.\nPlease use a string concatenation expression " 
									+ "like \"abc''\" + ''{1}'' + \"''def\".";
	public static final short ID = 143;

	public LinkInStringInParameterTableValueProblem(IActionMetadata action) {
		// The 5 equals the distinct placeholders {0} to {4}; {1} appears twice, once in the
		// complaint and once in the suggested concatenation.
		super(action, ID, Severity.ERROR, MSG_TEMPLATE, 5);
	}
}
