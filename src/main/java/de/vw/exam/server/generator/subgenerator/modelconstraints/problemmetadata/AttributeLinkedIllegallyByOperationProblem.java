/*
 * Error-severity problem metadata with ID 2, for an operation whose body links to an attribute
 * that is not a member of the operation's class.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

public class AttributeLinkedIllegallyByOperationProblem extends
		AbstractProblemMetadata {

	// CHECKSTYLE:OFF

	private final static String MSG_TEMPLATE = "The operation ''{0}'' contains links to attribute ''{1}'' in its body. This attribute is not member of the class of the operation, which is not allowed.";
	public final static short ID = 2;

	// CHECKSTYLE:ON

	public AttributeLinkedIllegallyByOperationProblem(
			IActionMetadata actionMetadata) {
		// The 2 matches placeholders {0}, the operation, and {1}, the attribute.
		super(actionMetadata, ID, Severity.ERROR, MSG_TEMPLATE, 2);
	}
}
