/*
 * Error-severity problem metadata with ID 1, for an overriding attribute whose type differs from
 * the attribute it overrides.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

public class AttributeInheritanceConflictProblem1 extends
		AbstractProblemMetadata {

	// CHECKSTYLE:OFF

	private final static String MSG_TEMPLATE = "Attribute inheritance conflict in ImplementationClass ''{0}''.  Attribute ''{1}''.''{2}'' overrides Attribute ''{3}''.''{4}'' in ImplementationClass ''{5}'', but differs from it unacceptably in type.";
	public final static short ID = 1;

	// CHECKSTYLE:ON

	public AttributeInheritanceConflictProblem1(IActionMetadata actionMetadata) {
		// The 6 matches placeholders {0} to {5}, where {1}.{2} and {3}.{4} each appear in the
		// message as two parts joined by a dot.
		super(actionMetadata, ID, Severity.ERROR, MSG_TEMPLATE, 6);
	}
}
