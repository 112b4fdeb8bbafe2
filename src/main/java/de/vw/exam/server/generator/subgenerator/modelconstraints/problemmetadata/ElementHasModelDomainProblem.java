/*
 * Error-severity problem metadata with ID 102, listing elements that lie outside any model domain,
 * with their count passed as {0}.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

public class ElementHasModelDomainProblem extends AbstractProblemMetadata {

	// CHECKSTYLE:OFF

	public static final int MAX_ELEMENTS_SHOWN = 50;

	/**
	 * The limit of 50 from MAX_ELEMENTS_SHOWN is written into the text, but the template itself
	 * does not cut down the list passed as {1}.
	 */
	private static final String MSG_TEMPLATE = "There are {0} elements outside of ModelDomains. All elements except Packages and TestCampaings should be placed under a ModelDomain."
			+ "\n"
			+ "\nFirst "
			+ MAX_ELEMENTS_SHOWN
			+ " Elements: \n''{1}''";

	public static final short ID = 102;

	// CHECKSTYLE:ON
	public ElementHasModelDomainProblem(IActionMetadata actionMetadata) {
		super(actionMetadata, ID, Severity.ERROR, MSG_TEMPLATE, 2);
	}

}
