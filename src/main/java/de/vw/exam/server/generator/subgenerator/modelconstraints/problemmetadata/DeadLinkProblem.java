/*
 * Error-severity problem metadata with ID 108, for an element that refers to an element absent
 * from the current model configuration. The message gives the missing element's type, id, relation
 * kind and domain, and its last known location.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

public class DeadLinkProblem extends AbstractProblemMetadata {

	// CHECKSTYLE:OFF

	private static final String MSG_TEMPLATE = "Element ''{0}'' refers a non existing element with type ''{1}'' "
			+ "and id ''{2}''. The missing element is refered via RelationKind ''{3}'' and is part of the "
			+ "ModelDomain ''{4}''. \n"
			+ "\nThere is no version for this element in your current ModelConfiguration. Maybe the element has been deleted "
			+ "or there is something wrong with your ModelConfiguration.\n\n The last known location is:\n''{5}''";

	public static final short ID = 108;

	// CHECKSTYLE:ON

	public DeadLinkProblem(IActionMetadata actionMetadata) {
		// The 6 matches {0} to {5}, with {5} being the last known location.
		super(actionMetadata, ID, Severity.ERROR, MSG_TEMPLATE, 6);
	}
}
