/*
 * Error-severity problem metadata with ID 103, for an element that refers to elements from model
 * domains which its own domain does not reference.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

public class DomainDependencyMetProblem extends AbstractProblemMetadata {

	// CHECKSTYLE:OFF

	public static final int MAX_ELEMENTS_SHOWN = 50;

	/**
	 * The text reads "First 50" from MAX_ELEMENTS_SHOWN, but the template does not itself shorten
	 * the list passed as {3}.
	 */
	private static final String MSG_TEMPLATE = "Element ''{0}'' refers elements from other ModelDomains, which are not referenced by its own ModelDomain ''{1}''."
			+ "\n"
			+ "\nUnallowed referenced ModelDomains: \n''{2}''"
			+ "\n"
			+ "\nFirst "
			+ MAX_ELEMENTS_SHOWN
			+ " unallowed referenced Elements: \n''{3}''";

	public static final short ID = 103;

	// CHECKSTYLE:ON

	public DomainDependencyMetProblem(IActionMetadata actionMetadata) {
		super(actionMetadata, ID, Severity.ERROR, MSG_TEMPLATE, 4);
	}
}
