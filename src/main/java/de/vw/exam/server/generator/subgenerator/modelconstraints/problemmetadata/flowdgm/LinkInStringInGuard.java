/*
 * Defines the error for a link placed inside a string literal in a guard expression at a step,
 * node or edge, with a message suggesting string concatenation instead.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

public class LinkInStringInGuard extends AbstractProblemMetadata {

	private static final String MSG_TEMPLATE = "Link to {0} ''{1}'' must not occur inside a string in expression\n{2}\nat step/node/edge ''{3}''" +
		" in SequenceDiagram/ActivityDiagram ''{4}''.\n" +
		"Please use a string concatenation expression like like \"abc''\" + ''{1}'' + \"''def\".";
	
	public static final short ID = 121;
	
	public LinkInStringInGuard(final IActionMetadata actionMetadata) {
		// 5 is the number of distinct indices {0} to {4}; {1} occurs twice in the template but
		// counts once.
		super(actionMetadata, ID, Severity.ERROR, MSG_TEMPLATE, 5);
	}

}
