/*
 * Error-severity problem metadata with ID 13, for an operation inherited ambiguously from two
 * classes.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

public class LibClassOperationInheritanceConflictProblem0 extends
		AbstractProblemMetadata {

	// CHECKSTYLE:OFF

	private final static String MSG_TEMPLATE = "Operation inheritance conflict in Class ''{0}''.  Operation ''{1}'' ambiguously inherited from Class ''{2}'' and ''{3}''.";
	public final static short ID = 13;

	// CHECKSTYLE:ON

	public LibClassOperationInheritanceConflictProblem0(
			IActionMetadata actionMetadata) {
		// The 4 matches {0} to {3}: the class, the operation and the two source classes, the same
		// shape as ID 0.
		super(actionMetadata, ID, Severity.ERROR, MSG_TEMPLATE, 4);
	}
}
