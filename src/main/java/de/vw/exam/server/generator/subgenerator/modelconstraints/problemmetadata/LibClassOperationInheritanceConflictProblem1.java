/*
 * Error-severity problem metadata with ID 14, for an overriding operation whose type differs from
 * the operation it overrides.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

public class LibClassOperationInheritanceConflictProblem1 extends
		AbstractProblemMetadata {

	// CHECKSTYLE:OFF

	private final static String MSG_TEMPLATE = "Operation inheritance conflict in Class ''{0}''.  Operation ''{1}''.''{2}'' overrides Operation ''{3}''.''{4}'' in Class ''{5}'', but differs from it unacceptably in type.";
	public final static short ID = 14;

	// CHECKSTYLE:ON

	public LibClassOperationInheritanceConflictProblem1(
			IActionMetadata actionMetadata) {
		// The 6 matches {0} to {5}, where {1}.{2} and {3}.{4} each appear in the message as two
		// parts joined by a dot.
		super(actionMetadata, ID, Severity.ERROR, MSG_TEMPLATE, 6);
	}
}
