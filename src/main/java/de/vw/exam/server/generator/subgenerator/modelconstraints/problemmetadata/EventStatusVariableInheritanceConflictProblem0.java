/*
 * Error-severity problem metadata with ID 9, for an event status variable inherited ambiguously
 * from two event classes.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

public class EventStatusVariableInheritanceConflictProblem0 extends
		AbstractProblemMetadata {

	// CHECKSTYLE:OFF

	private final static String MSG_TEMPLATE = "EventStatusVariable inheritance conflict in EventClass ''{0}''.  EventStatusVariable ''{1}'' ambiguously inherited from EventClasses ''{2}'' and ''{3}''.";
	public final static short ID = 9;

	// CHECKSTYLE:ON

	public EventStatusVariableInheritanceConflictProblem0(
			IActionMetadata actionMetadata) {
		// The 4 matches {0} to {3}: the event class, the variable and the two source classes.
		super(actionMetadata, ID, Severity.ERROR, MSG_TEMPLATE, 4);
	}
}
