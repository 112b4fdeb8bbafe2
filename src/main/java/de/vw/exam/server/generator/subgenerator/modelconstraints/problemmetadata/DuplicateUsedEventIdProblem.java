/*
 * Error-severity problem metadata with ID 6, for an event id that is used more than once in one
 * event mapping.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

public class DuplicateUsedEventIdProblem extends AbstractProblemMetadata {

	// CHECKSTYLE:OFF

	private final static String MSG_TEMPLATE = "EventId ''{0}'' not unique in EventMapping {1}. Used in mappings for {2}.";
	public final static short ID = 6;

	// CHECKSTYLE:ON

	public DuplicateUsedEventIdProblem(IActionMetadata actionMetadata) {
		// The 3 matches {0} to {2}: the event id, the mapping and the uses.
		super(actionMetadata, ID, Severity.ERROR, MSG_TEMPLATE, 3);
	}
}
