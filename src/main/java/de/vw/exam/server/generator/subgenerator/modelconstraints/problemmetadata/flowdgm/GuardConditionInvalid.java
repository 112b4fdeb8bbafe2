package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

/**
 * '{0}'(arg 0): guard condition template
 * '{1}'(arg 1): Node/edge the guard condition expression is defined for
 * '{2}'(arg 2): element of flow diagram (seq dgm/act dgm)
 * '{3}'(arg 3): Exception information
  */
public class GuardConditionInvalid extends AbstractProblemMetadata {

	/**
	 * Same four arguments as NoBooleanGuardCondition; only the wording differs, parsing error
	 * versus unaccepted expression.
	 */
	private static final String MSG_TEMPLATE =
			"Parsing error in guard condition >''{0}''< used at step/edge ''{1}''" +
			" in SequenceDiagram/ActivityDiagram ''{2}'':\n''{3}''";
	
	public static final short ID = 60;
	
	public GuardConditionInvalid(final IActionMetadata actionMetadata) {
		// 4 matches arguments 0 to 3 listed above.
		super(actionMetadata, ID, Severity.ERROR, MSG_TEMPLATE, 4);
	}

}
