/*
 * Defines the error for a link placed inside a string literal in an expression used as an argument
 * value, with a message that suggests string concatenation instead.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

public class LinkInStringInArg extends AbstractProblemMetadata {

	/**
	 * {1} appears twice, once in the example, while {0} and {2} are inserted unquoted; the six
	 * distinct indices {0} to {5} give the count 6 passed below.
	 */
	private static final String MSG_TEMPLATE = "Link to {0} ''{1}'' must not occur inside a string in expression\n{2}\nused as value for Argument ''{3}'' at step/node/edge ''{4}''" +
		" in SequenceDiagram/ActivityDiagram ''{5}''.\n" +
		"Please use a string concatenation expression like \"abc''\" + ''{1}'' + \"''def\".";
	
	public static final short ID = 120;
	
	public LinkInStringInArg(final IActionMetadata actionMetadata) {
		super(actionMetadata, ID, Severity.ERROR, MSG_TEMPLATE, 6);
	}

}
