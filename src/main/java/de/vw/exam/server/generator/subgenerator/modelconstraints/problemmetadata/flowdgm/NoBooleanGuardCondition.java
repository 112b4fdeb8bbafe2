package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

/**
 * '{0}'(arg 0): guard condition template
 * '{1}'(arg 1): Node/edge the guard condition expression is defined for
 * '{2}'(arg 2): element of flow diagram (seq dgm/act dgm)
 * * '{3}'(arg 3): Exception information
  */
public class NoBooleanGuardCondition extends AbstractProblemMetadata {

	/**
	 * Arguments match GuardConditionInvalid; this text names an unaccepted expression, that one a
	 * parsing error.
	 */
	private static final String MSG_TEMPLATE =
			"Unaccepted expression in guard condition >''{0}''<" +
			" used at step/edge ''{1}''" +
			" in SequenceDiagram/ActivityDiagram ''{2}'':\n''{3}''";
	
	public static final short ID = 65;
	
	public NoBooleanGuardCondition(final IActionMetadata actionMetadata) {
		// 4 covers arguments 0 to 3, the last after a line break.
		super(actionMetadata, ID, Severity.ERROR, MSG_TEMPLATE, 4);
	}

}
