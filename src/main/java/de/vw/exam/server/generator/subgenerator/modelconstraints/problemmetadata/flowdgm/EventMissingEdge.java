/*
 * Defines the error reported when an ActivityDiagram edge's guard has no link to an EventClass
 * outside its square bracket, handing a fixed ID, severity and message template to
 * AbstractProblemMetadata.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

public class EventMissingEdge extends AbstractProblemMetadata {

	private static final String MSG_TEMPLATE =
			"Link to EventClass expected outside squared bracket of guard condition of edge ''{0}''" +
			" in ActivityDiagram ''{1}''.";
	
	public static final short ID = 56;
	
	public EventMissingEdge(final IActionMetadata actionMetadata) {
		// The final 2 matches the placeholders {0} (edge) and {1} (diagram) in MSG_TEMPLATE.
		super(actionMetadata, ID, Severity.ERROR, MSG_TEMPLATE, 2);
	}

}
