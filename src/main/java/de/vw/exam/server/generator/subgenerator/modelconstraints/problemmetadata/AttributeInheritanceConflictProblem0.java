/*
 * Error-severity problem metadata with ID 0, for an attribute inherited ambiguously from two
 * implementation classes; the message is filled from four arguments.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

public class AttributeInheritanceConflictProblem0 extends
		AbstractProblemMetadata {

	// CHECKSTYLE:OFF

	private final static String MSG_TEMPLATE = "Attribute inheritance conflict in ImplementationClass ''{0}''.  Attribute ''{1}'' ambiguously inherited from ImplementationClass ''{2}'' and ''{3}''.";
	public final static short ID = 0;

	// CHECKSTYLE:ON

	public AttributeInheritanceConflictProblem0(IActionMetadata actionMetadata) {
		// The 4 matches placeholders {0} to {3}: the class, the attribute and the two source
		// classes.
		super(actionMetadata, ID, Severity.ERROR, MSG_TEMPLATE, 4);
	}
}
