/*
 * Error-severity problem metadata with ID 10, for an overriding event status variable whose type
 * differs from the variable it overrides.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

// CHECKSTYLE:OFF

public class EventStatusVariableInheritanceConflictProblem1 extends
		AbstractProblemMetadata {

	// CHECKSTYLE:OFF

	private final static String MSG_TEMPLATE = "EventStatusVariable inheritance conflict in EventClass ''{0}''.  EventStatusVariable ''{1}''.''{2}'' overrides EventStatusVariable ''{3}''.''{4}'' in EventClasses ''{5}'', but differs from it unacceptably in type.";
	public final static short ID = 10;

	// CHECKSTYLE:ON

	public EventStatusVariableInheritanceConflictProblem1(
			IActionMetadata actionMetadata) {
		// The 6 matches {0} to {5}, following the same shape as the attribute override problem
		// with ID 1, where {1}.{2} and {3}.{4} each appear as two parts joined by a dot.
		super(actionMetadata, ID, Severity.ERROR, MSG_TEMPLATE, 6);
	}
}
