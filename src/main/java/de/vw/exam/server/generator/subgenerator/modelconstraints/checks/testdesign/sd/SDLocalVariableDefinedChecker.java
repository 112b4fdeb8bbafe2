package de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testdesign.sd;

import de.vw.exam.server.bo.modelling.modelapi.api.local.ModelAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.local.VersionConfigAPILocal;
import de.vw.exam.server.data.design.po.IdUtilPO;
import de.vw.exam.server.data.design.po.structure.XmElementDetailPO;
import de.vw.exam.server.data.design.so.devel.IdUtilSO;
import de.vw.exam.server.data.design.so.gen.AbstractMessageArgumentSO;
import de.vw.exam.server.data.design.so.gen.devel.MessageArgumentUtil;
import de.vw.exam.server.data.design.so.op.OpArgumentSO;
import de.vw.exam.server.data.design.so.op.OpOperationSO;
import de.vw.exam.server.data.design.so.sd.SDArgumentValueSO;
import de.vw.exam.server.data.design.so.sd.SDCatchSO;
import de.vw.exam.server.data.design.so.sd.SDForSO;
import de.vw.exam.server.data.design.so.sd.SDGuardStepSO;
import de.vw.exam.server.data.design.so.sd.SDOperationCallSO;
import de.vw.exam.server.data.design.so.sd.SDStepSO;
import de.vw.exam.server.data.design.util.SOGetterSetter;
import de.vw.exam.server.generator.subgenerator.api.AbortActionException;
import de.vw.exam.server.generator.subgenerator.api.util.ResolvedLinkKind;
import de.vw.exam.server.generator.subgenerator.api.util.SubGeneratorUtil;
import de.vw.exam.server.generator.subgenerator.api.util.UnallowedLinkTypeException;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.InconsistencyCreator;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testdesign.AbstractFlowDiagramChecker;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.VariableNotDefinedForOutArg;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.VariableNotDefinedUsedInArg;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.VariableNotDefinedUsedInGuard;
import de.vw.exam.shared.common.python.ExpressionChecker;
import de.vw.exam.shared.common.python.PythonParsingException;
import de.vw.exam.shared.common.python.PythonUtil;
import de.vw.exam.shared.common.util.ExpressionParserUtil;
import de.vw.exam.shared.common.util.StringUtil;
import de.vw.exam.shared.common.util.datatypes.Pair;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.Mechanism;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Checks that each variable a sequence diagram reads was defined by an earlier step. Definitions
 * come from IN and IN_OUT arguments of the owning operation, simple names passed as OUT arguments,
 * for-loop variables and catch exception variables. Steps are therefore expected in execution
 * order.
 */
public class SDLocalVariableDefinedChecker extends AbstractFlowDiagramChecker
implements ISequenceDiagramChecker {

	/**
	 * Stays null unless the diagram belongs to an operation implementation; the OUT argument check
	 * at the end is then skipped.
	 */
	private OpOperationSO operationSO;
	
	/**
	 * Names are only ever added, never removed, so a name defined inside a block stays defined for
	 * every later step, including steps outside that block.
	 */
	private final Set<String> definedVariables = new HashSet<>();

	/**
	 * Nesting level of container steps; enter and leave calls must be balanced for the final check
	 * to run exactly once.
	 */
	private int stepDepth = 0;

	public SDLocalVariableDefinedChecker(ModelAPILocal modelAPI,
			VersionConfigAPILocal versionConfigAPI, XmElementDetailPO flowPO,
			InconsistencyCreator inCreator) {
		super(modelAPI, versionConfigAPI, flowPO, ElementKind.SEQUENCE_DIAGRAM,
				inCreator);

		init(flowPO);
	}

	/**
	 * @param operationPO
	 *            OperationPO or potentially other Element types such as CE or
	 *            Service Interface
	 */
	private void init(XmElementDetailPO operationPO) {
		// if the fd is part of an Operation then the arguments
		// might be used and are therefore predefined
		if (operationPO.getElementKind() == ElementKind.OPERATION_IMPLEMENTATION) {
			operationSO = SOGetterSetter.getOperationSO(ownerFullName,
					operationPO);
			for (final OpArgumentSO argSO : operationSO.getArgs()) {
				if ((argSO.getMechanism() == Mechanism.IN)
						|| (argSO.getMechanism() == Mechanism.IN_OUT)) {
					// OUT arguments are not predefined here; the diagram itself must assign them.
					definedVariables.add(argSO.getName());
				}
			}
		}
	}

	@Override
	public void stepIntoContainerStep() {
		stepDepth++;
	}

	@Override
	public void stepOutContainerStep() {
		stepDepth--;
		// Back at depth 0 the whole diagram has been walked, so every OUT argument of the
		// operation still undefined is reported with inconsistency 83.
		if ((stepDepth == 0) && (operationSO != null)) {
			for (final OpArgumentSO argSO : operationSO.getArgs()) {
				if (argSO.getMechanism() == Mechanism.OUT) {
					if (!definedVariables.contains(argSO.getName())) {
						final List<AbstractMessageArgumentSO> msgArgs = new ArrayList<>();
						msgArgs.add(MessageArgumentUtil.createArgReferenceSO(IdUtilSO.convertArgumentId2XML(
								IdUtilPO.asVAL(owner), argSO)));
						msgArgs.add(MessageArgumentUtil.createArgReferenceSO(ownerXmlPoId));
						createModelInconsistency(VariableNotDefinedForOutArg.ID,
								null, msgArgs);
					}
				}
			}
		}
	}

	@Override
	public void actualStep(SDStepSO stepSO) throws AbortActionException {
		if (stepSO instanceof SDOperationCallSO) {
			checkVariablesInOperation((SDOperationCallSO) stepSO);
		} else if (stepSO instanceof SDForSO) {
			final SDForSO forSO = (SDForSO) stepSO;
			// check used Variables in List Expression and define Variable
			checkForGuardCondition(forSO);
		} else if (stepSO instanceof SDGuardStepSO) {
			final SDGuardStepSO guardStepSO = (SDGuardStepSO) stepSO;
			final String guardCondition = StringUtil.lrTrim(guardStepSO
					.getGuardCondition());

			// An empty guard defines and reads nothing.
			if (!isEmpty(guardCondition)) {
				try {
					final String pythonCode = SubGeneratorUtil
							.replaceLinksByPythonCode(modelAPI,
									versionConfigAPI, guardCondition,
									ResolvedLinkKind.NAME_BASED, null)
							.toString();

					// for catch statements also define Exception Variable
					if (stepSO instanceof SDCatchSO) {
						checkCatchGuardCondition(stepSO, pythonCode);
					} else {
						// other (switch and if) guard statements
						checkExpressionInGuard(guardStepSO, pythonCode);
					}
				} catch (final UnallowedLinkTypeException e) {
					// should never happen as guard statement is text field!!!
				}
			}
		}
	}

	private void checkVariablesInOperation(SDOperationCallSO stepSO)
			throws AbortActionException {

		// get arguments of called operation
		final List<OpArgumentSO> argDefs = getArguments(stepSO.getOperation());

		// remember define OUT arguments but only add them at end of check call
		// else OUT variables are always allowed
		final Set<String> newVariables = new HashSet<>();

		final Iterator<SDArgumentValueSO> argValIterator = stepSO
				.getArgumentValues().iterator();
		while (argValIterator.hasNext()) {
			final SDArgumentValueSO argValSO = argValIterator.next();
			// search linked Arguments in operation which is used at Call
			// nullSafe
			final OpArgumentSO argDefSO = SubGeneratorUtil.getArgument(
					argDefs, argValSO);
			if (argDefSO == null || argValSO.getValue() == null) {
				// Values whose argument is not among the called operation's arguments, or that have
				// no text, are not checked.
				continue; // of else ERROR is raised!!!!!!
			}

			final String argValue = argValSO.getValue().trim();
			try {
				final String pythonCode = SubGeneratorUtil
						.replaceLinksByPythonCode(modelAPI, versionConfigAPI,
								argValue, ResolvedLinkKind.NAME_BASED, null)
						.toString();

				// Only a plain name can receive an OUT value; a plain name passed to any other
				// mechanism must already be defined.
				if (PythonUtil.isPythonConformName(pythonCode)) {
					// variable is simple name
					if (argDefSO.getMechanism() == Mechanism.OUT) {
						// store for later creation
						newVariables.add(pythonCode);
					} else {
						checkVariableInArgumentValue(stepSO, argValSO,
								pythonCode);
					}
				} else {
					// cannot be assigned to --> every involved variable who is
					// not defined is ERROR
					try {
						// An expression cannot be assigned to, so even for an OUT argument all
						// variables it reads must be defined.
						for (final String variable : PythonUtil
								.getLocalVariables(pythonCode)) {
							checkVariableInArgumentValue(stepSO, argValSO,
									variable);
						}
					} catch (final PythonParsingException e) {
						// TODO: WARNING??? Syntax ERROR!!!!
						// TODO user python code
						// add warning that code is invalid
					}
				}
			} catch (final UnallowedLinkTypeException e) {
				// Unlike guard conditions, a bad link in an argument value aborts the whole check.
				throw new RuntimeException(
						String.format(
								"InvalidLink in argument value of argument %s at step %s in Flow %s",
								argValSO.getArgumentLocalId(),
								stepSO.getLocalId(), ownerFullName.fullName()),
						e);
			}
		}

		// add new local variables to list
		definedVariables.addAll(newVariables);

	}

	private void checkVariableInArgumentValue(SDOperationCallSO stepSO,
			SDArgumentValueSO argValSO, String variable) {
		if (variable != null) {
			if (!definedVariables.contains(variable)) {
				// Names listed in CONST_LITERALS are constants, not variables, and are never
				// reported.
				if (!ExpressionChecker.CONST_LITERALS.contains(variable)) {
					final List<AbstractMessageArgumentSO> msgArgs = new ArrayList<>();
					msgArgs.add(MessageArgumentUtil.createArgTextSO(variable));
					msgArgs.add(MessageArgumentUtil.createArgReferenceSOSubId(ownerXmlPoId,
							stepSO.getLocalId()));
					msgArgs.add(MessageArgumentUtil.createArgReferenceSOSubId(ownerXmlPoId,
							argValSO.getArgumentLocalId()));
					msgArgs.add(MessageArgumentUtil.createArgReferenceSO(stepSO.getOperation()));
					msgArgs.add(MessageArgumentUtil.createArgReferenceSO(ownerXmlPoId));
					createModelInconsistency(
							VariableNotDefinedUsedInArg.ID,
							stepSO.getLocalId(), msgArgs);
				}
			}
		}
	}

	private void checkForGuardCondition(SDForSO stepSO)
			throws AbortActionException {
		String guardCondition = StringUtil.lrTrim(stepSO.getListExpression());
		// A list expression of "*" is not checked and defines no loop variable.
		if (!isEmpty(guardCondition) && !guardCondition.equals("*")) {
			try {
				guardCondition = SubGeneratorUtil.replaceLinksByPythonCode(
						modelAPI, versionConfigAPI, guardCondition,
						ResolvedLinkKind.NAME_BASED, null).toString();

				// check parts of list expression
				final String[] guardParts = ExpressionParserUtil
						.getFORLoopGuardConditionParts(guardCondition);

				// The first element tells which form was parsed: for "2" only part 1 is checked,
				// for "1" parts 1 to 3.
				if (guardParts[0] == "2") {
					checkExpressionInGuard(stepSO, guardParts[1]);
				} else if (guardParts[0] == "1") {
					// first part is always valid
					checkExpressionInGuard(stepSO, guardParts[1]);
					checkExpressionInGuard(stepSO, guardParts[2]);
					checkExpressionInGuard(stepSO, guardParts[3]);
				}

				// check for defining identifier
				final String loopVar = SubGeneratorUtil
						.replaceLinksByPythonCode(modelAPI, versionConfigAPI,
								stepSO.getVarName(),
								ResolvedLinkKind.NAME_BASED, null).toString();

				// The loop variable is defined only after the list parts are checked, as the list
				// is evaluated before the loop binds it.
				if (PythonUtil.isPythonConformName(loopVar)) {
					// it is already checked but add to variables
					definedVariables.add(loopVar);
				} else {
					// identifiers must be correct python code but check for
					// used variables within an false statement
					try {
						for (final String identifier : PythonUtil
								.getLocalVariables(loopVar)) {
							checkIdentifierInGuard(stepSO, identifier,
									guardCondition);
						}
					} catch (final PythonParsingException e) {
						// TODO: WARNING??? Syntax ERROR!!!!
						// TODO user python code
					}
				}
			} catch (final UnallowedLinkTypeException e) {
				throw new RuntimeException(String.format(
						"Invalid Link in FlowDiagram of Element %s at localID %s",
						ownerFullName, stepSO.getLocalId()), e);
			}
		}
	}

	private void checkCatchGuardCondition(SDStepSO stepSO,
			final String guardCondition) {
		final Pair<String, String> guardParts = ExpressionParserUtil
				.getCatchGuardConditionParts(guardCondition);

		// A null second part means no exception variable was found, so nothing is defined or
		// checked.
		if (guardParts.t2 == null) {
			// pattern cannot match therefore no more check is needed
			return;
		}

		// check exception var
		final String exceptionVar = guardParts.t2.trim();
		if (PythonUtil.isPythonConformName(exceptionVar)) {
			definedVariables.add(exceptionVar);
		} else {
			// exceptionVar might be evaluated as python-code
			checkExpression(stepSO, exceptionVar);
		}
	}

	private void checkExpressionInGuard(SDStepSO stepSO, String guardPart) {
		// A plain name is checked as it stands, without parsing.
		if (PythonUtil.isPythonConformName(guardPart)) {
			final String variable = guardPart;
			checkIdentifierInGuard(stepSO, variable, guardPart);
		} else if (guardPart != null) {
			checkExpression(stepSO, guardPart);
		}
	}

	private void checkExpression(SDStepSO stepSO, String guardPart) {
		try {
			// If the expression cannot be parsed, its variables go unchecked and nothing is
			// reported.
			for (final String variable : PythonUtil
					.getLocalVariables(guardPart)) {
				checkIdentifierInGuard(stepSO, variable, guardPart);
			}
		} catch (final PythonParsingException e) {
			// TODO: WARNING??? Syntax ERROR!!!!
			// TODO user python code
		}
	}

	private void checkIdentifierInGuard(SDStepSO stepSO,
			final String variable, final String guardCondition) {
		if ((variable != null) && !definedVariables.contains(variable)) {
			// Inconsistency 85 carries the variable, the full guard text, the step and the owner
			// as message arguments.
			if (!ExpressionChecker.CONST_LITERALS.contains(variable)) {
				final List<AbstractMessageArgumentSO> msgArgs = new ArrayList<>();
				msgArgs.add(MessageArgumentUtil.createArgTextSO(variable));
				msgArgs.add(MessageArgumentUtil.createArgTextSO(guardCondition));
				msgArgs.add(MessageArgumentUtil.createArgReferenceSOSubId(ownerXmlPoId,
						stepSO.getLocalId()));
				msgArgs.add(MessageArgumentUtil.createArgReferenceSO(ownerXmlPoId));
				createModelInconsistency(
						VariableNotDefinedUsedInGuard.ID,
						stepSO.getLocalId(), msgArgs);
			}
		}
	}

}
