/*
 * Defines the error for an unaccepted expression inside a loop guard's sequence expression in a
 * SequenceDiagram, passing its ID, severity and five-placeholder template to
 * AbstractProblemMetadata.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

public class ForEachInvalidExpr extends AbstractProblemMetadata {

	/**
	 * The text is identical to ForNextInvalidExpr's template, so only ID 57 versus 90 tells the
	 * two problems apart.
	 */
	private static final String MSG_TEMPLATE =
			"Unaccepted expression in sequence expression >''{0}''<" +
			" of loop guard condition ''{1}'' at step ''{2}''" +
			" in SequenceDiagram ''{3}'':\n''{4}''";
	
	public static final short ID = 57;
	
	public ForEachInvalidExpr(final IActionMetadata actionMetadata) {
		// 5 counts the placeholders {0} through {4}; {4} sits on its own line after the colon.
		super(actionMetadata, ID, Severity.ERROR, MSG_TEMPLATE, 5);
	}

}
