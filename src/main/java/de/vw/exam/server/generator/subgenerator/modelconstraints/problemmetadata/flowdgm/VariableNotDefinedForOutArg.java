/*
 * Error-level problem for an operation OUT-argument that its SequenceDiagram never assigns to a
 * local variable of the same name.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

public class VariableNotDefinedForOutArg extends AbstractProblemMetadata {

	/**
	 * {0} takes the OUT-argument name and {1} the operation, and the remaining two pieces give the
	 * remedy text.
	 */
	private static final String MSG_TEMPLATE =
		"Unassigned OUT-argument ''{0}''in SequenceDiagram of operation ''{1}'' "
		+ "Sequence must define a local variable named like the argument "
		+ "(i.e. use the name as OUT-argument of an operation call).";
	public static final short ID = 83;

	public VariableNotDefinedForOutArg(IActionMetadata actionMetadata) {
		// The 2 matches those two placeholders.
		super(actionMetadata, ID, Severity.ERROR, MSG_TEMPLATE, 2);
	}

}
