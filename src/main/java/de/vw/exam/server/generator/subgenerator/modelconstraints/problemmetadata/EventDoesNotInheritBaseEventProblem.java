/*
 * Error-severity problem metadata with ID 8, for an event that inherits neither from a given base
 * nor from another event.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

public class EventDoesNotInheritBaseEventProblem extends AbstractProblemMetadata {

	// CHECKSTYLE:OFF

	private final static String MSG_TEMPLATE = "Event {0} must inherit from {1} or another Event.";
	public final static short ID = 8;

	// CHECKSTYLE:ON

	public EventDoesNotInheritBaseEventProblem(IActionMetadata actionMetadata) {
		// {0} is the event and {1} is the required base.
		super(actionMetadata, ID, Severity.ERROR, MSG_TEMPLATE, 2);
	}
}
