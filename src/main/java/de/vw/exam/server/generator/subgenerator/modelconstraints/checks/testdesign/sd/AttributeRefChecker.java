/*
 * Reports a model inconsistency for attribute links found in the expressions of a sequence diagram
 * step, without stopping the visit. Operation call arguments, for-loop list expressions and guard
 * conditions are parsed by the inherited getAttributeFromExpression into pairs of an id and a
 * text. A pair with a null id is skipped, and every other pair yields one report filed under the
 * step's local id. No state is kept between steps, so container entry and exit do nothing.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testdesign.sd;

import de.vw.exam.server.bo.modelling.modelapi.api.local.ModelAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.local.VersionConfigAPILocal;
import de.vw.exam.server.data.design.po.structure.XmElementDetailPO;
import de.vw.exam.server.data.design.so.gen.AbstractMessageArgumentSO;
import de.vw.exam.server.data.design.so.gen.devel.MessageArgumentUtil;
import de.vw.exam.server.data.design.so.sd.SDArgumentValueSO;
import de.vw.exam.server.data.design.so.sd.SDForSO;
import de.vw.exam.server.data.design.so.sd.SDGuardStepSO;
import de.vw.exam.server.data.design.so.sd.SDOperationCallSO;
import de.vw.exam.server.data.design.so.sd.SDStepSO;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.InconsistencyCreator;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testdesign.AbstractFlowDiagramChecker;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.ClassNotAllowedForAttributeLinkInArg;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.ClassNotAllowedForAttributeLinkInGuard;
import de.vw.exam.shared.common.util.datatypes.Pair;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.devel.IdUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Checker which attribute references
 * <ul>
 * <li>in the argument of an operation call.
 * <li>in the list expression of a for loop or a guard condition.
 * </ul>
 * 
 */
public class AttributeRefChecker extends AbstractFlowDiagramChecker implements ISequenceDiagramChecker {

	/** create a checker */
	public AttributeRefChecker(ModelAPILocal modelAPI, VersionConfigAPILocal versionConfigAPI,
			XmElementDetailPO flowPO, InconsistencyCreator inCreator) {
		// The flow is registered with the base checker as a sequence diagram; ownerXmlPoId and
		// createModelInconsistency used below are inherited from it.
		super(modelAPI, versionConfigAPI, flowPO, ElementKind.SEQUENCE_DIAGRAM, inCreator);
	}

	@Override
	public void stepIntoContainerStep() {
	}

	@Override
	public void stepOutContainerStep() {
	}

	@Override
	public void actualStep(SDStepSO stepSO) {
		if (stepSO instanceof SDOperationCallSO) {
			SDOperationCallSO operationCallSO = (SDOperationCallSO) stepSO;
			checkAttributeLinkInArgument(stepSO, operationCallSO);
		} else if (stepSO instanceof SDForSO) {
			// For-loop list expressions and guard conditions share one report method, so both are
			// filed under the guard problem id.
			List<Pair<Long, String>> classAttributePairs = getAttributeFromExpression(((SDForSO) stepSO)
					.getListExpression());
			checkAttributeLinkInExpression(stepSO, classAttributePairs);
		} else if (stepSO instanceof SDGuardStepSO) {
			List<Pair<Long, String>> classAttributePairs = getAttributeFromExpression(((SDGuardStepSO) stepSO)
					.getGuardCondition());
			checkAttributeLinkInExpression(stepSO, classAttributePairs);
		}
	}

	/** Check for each value of an Argument if it's an attribute */
	private void checkAttributeLinkInArgument(SDStepSO stepSO, SDOperationCallSO operationCallSO) {
		// One argument value can yield several pairs, so one argument may produce several reports,
		// one per pair with a set id.
		for (SDArgumentValueSO argValSO : operationCallSO.getArgumentValues()) {
			List<Pair<Long, String>> classAttributePairs = getAttributeFromExpression(argValSO.getValue());
			for (Pair<Long, String> classAttributePair : classAttributePairs) {
				// A pair whose id is null gives no report; only pairs with an id are reported.
				if (IdUtil.isNull(classAttributePair.t1)) {
					continue;
				}
				// Message arguments are built in a fixed order: the argument, the pair's text, the
				// step, then the owning diagram.
				List<AbstractMessageArgumentSO> msgArgs = new ArrayList<AbstractMessageArgumentSO>();
				// The argument is referenced by the owner id plus its argument local id, so the
				// report points at that single argument rather than the whole call.
				msgArgs.add(MessageArgumentUtil
						.createArgReferenceSOSubId(ownerXmlPoId, argValSO.getArgumentLocalId()));
				msgArgs.add(MessageArgumentUtil
						.createArgReferenceSO(classAttributePair.t2));
				msgArgs.add(MessageArgumentUtil.createArgReferenceSOSubId(ownerXmlPoId, stepSO.getLocalId()));
				msgArgs.add(MessageArgumentUtil.createArgReferenceSO(ownerXmlPoId));
				createModelInconsistency(ClassNotAllowedForAttributeLinkInArg.ID,
						stepSO.getLocalId(), msgArgs);
			}
		}

	}

	/** Check for a List of for an expression if they are an attribute */
	private void checkAttributeLinkInExpression(SDStepSO stepSO, List<Pair<Long, String>> classAttributePairs) {
		for (Pair<Long, String> classAttributePair : classAttributePairs) {
			if (IdUtil.isNull(classAttributePair.t1)) {
				continue;
			}
			// There is no argument reference here, so only three message arguments are built: the
			// step, the pair's text and the owning diagram.
			List<AbstractMessageArgumentSO> msgArgs = new ArrayList<AbstractMessageArgumentSO>();
			msgArgs.add(MessageArgumentUtil.createArgReferenceSOSubId(ownerXmlPoId, stepSO.getLocalId()));
			msgArgs.add(MessageArgumentUtil.createArgReferenceSO(classAttributePair.t2));
			msgArgs.add(MessageArgumentUtil.createArgReferenceSO(ownerXmlPoId));
			createModelInconsistency(ClassNotAllowedForAttributeLinkInGuard.ID, stepSO.getLocalId(),
					msgArgs);
		}
	}

}
