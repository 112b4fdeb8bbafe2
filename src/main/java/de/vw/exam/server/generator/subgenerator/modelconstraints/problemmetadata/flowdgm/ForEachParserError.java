/*
 * Defines the error for a parsing failure in a loop guard's sequence expression in a
 * SequenceDiagram, giving AbstractProblemMetadata a fixed ID, error severity and message template.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

public class ForEachParserError extends AbstractProblemMetadata {

	private static final String MSG_TEMPLATE =
			"Parsing error in sequence expression >''{0}''<" +
			" of loop guard condition ''{1}'' at step ''{2}''" +
			" in SequenceDiagram ''{3}'':\n''{4}''";
	
	public static final short ID = 58;
	
	public ForEachParserError(final IActionMetadata actionMetadata) {
		// 5 counts placeholders {0} through {4}; the template text equals ForEachParserError's
		// twin ForNextParserError, so ID 58 is what distinguishes them.
		super(actionMetadata, ID, Severity.ERROR, MSG_TEMPLATE, 5);
	}

}
