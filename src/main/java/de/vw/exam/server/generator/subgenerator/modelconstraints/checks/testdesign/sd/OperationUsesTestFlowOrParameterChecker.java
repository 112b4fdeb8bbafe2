/*
 * Reports three kinds of reference in a sequence diagram as model inconsistencies: any referenced
 * test flow, operation calls whose target lifeline's class is a parameter class, and parameters
 * named in argument, for-loop or guard expressions. Findings go through the inherited
 * createModelInconsistency and never abort the visit. One id set, kept for the checker's lifetime
 * and shared by all step kinds, lets each id be examined at most once. A later step using the same
 * element therefore gets neither a lookup nor a report.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testdesign.sd;

import de.vw.exam.server.bo.modelling.modelapi.api.local.ModelAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.local.VersionConfigAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.model.IElement;
import de.vw.exam.server.data.design.po.structure.XmElementDetailPO;
import de.vw.exam.server.data.design.so.gen.AbstractMessageArgumentSO;
import de.vw.exam.server.data.design.so.gen.devel.MessageArgumentUtil;
import de.vw.exam.server.data.design.so.sd.SDArgumentValueSO;
import de.vw.exam.server.data.design.so.sd.SDForSO;
import de.vw.exam.server.data.design.so.sd.SDGuardStepSO;
import de.vw.exam.server.data.design.so.sd.SDOperationCallSO;
import de.vw.exam.server.data.design.so.sd.SDStepSO;
import de.vw.exam.server.data.design.so.sd.SDTestFlowRefSO;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.InconsistencyCreator;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testdesign.AbstractFlowDiagramChecker;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.ParamClassCallNotAllowedForOpImpl;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.ParamRefNotAllowedForOpImpl;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.TestFlowRefNotAllowedForOpImpl;
import de.vw.exam.shared.common.util.TextWithLinksUtil;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.devel.IdUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Checks if the following references are resolvable to an invalid structure:
 * <ul>
 * <li>Test Flow Reference
 * <li>Operation call on a Parameter Class
 * <li>Parameter in an Expression
 * </ul>
 * 
 * 
 */
public class OperationUsesTestFlowOrParameterChecker extends AbstractFlowDiagramChecker implements
		ISequenceDiagramChecker {

	/**
	 * Contains the ids of already checked references. An id is exactly added once, so a duplicate error is never
	 * created.
	 */
	private Set<Long> illegalRefs = new HashSet<Long>();

	/**
	 * The diagram is registered with the base checker as a sequence diagram; modelAPI,
	 * ownerXmlPoId and createModelInconsistency come from that base.
	 */
	public OperationUsesTestFlowOrParameterChecker(ModelAPILocal modelAPI, VersionConfigAPILocal versionConfigAPI,
			XmElementDetailPO flowPO, InconsistencyCreator inCreator) {
		super(modelAPI, versionConfigAPI, flowPO, ElementKind.SEQUENCE_DIAGRAM, inCreator);
	}

	@Override
	public void stepIntoContainerStep() {
	}

	@Override
	public void stepOutContainerStep() {
	}

	// Check if referenced Elements are not a Parameter
	@Override
	public void actualStep(SDStepSO stepSO) {
		if (stepSO instanceof SDTestFlowRefSO) {
			SDTestFlowRefSO testFlowRefSO = (SDTestFlowRefSO) stepSO;
			Long testFlowId = IdUtil.asPO(testFlowRefSO.getTestFlow());
			// add returns false for an id already seen, so each distinct test flow is reported
			// only at its first reference. No kind check is made: any referenced test flow is
			// reported.
			if (illegalRefs.add(testFlowId)) {
				List<AbstractMessageArgumentSO> msgArgs = new ArrayList<AbstractMessageArgumentSO>();
				msgArgs.add(MessageArgumentUtil.createArgReferenceSO(ownerXmlPoId));
				msgArgs.add(MessageArgumentUtil.createArgReferenceSO(testFlowRefSO.getTestFlow()));
				msgArgs.add(MessageArgumentUtil.createArgReferenceSOSubId(ownerXmlPoId, stepSO.getLocalId()));
				createModelInconsistency(TestFlowRefNotAllowedForOpImpl.ID, stepSO.getLocalId(),
						msgArgs);
			}
		} else if (stepSO instanceof SDOperationCallSO) {
			SDOperationCallSO opCallSO = (SDOperationCallSO) stepSO;
			Long clazzId = IdUtil.asPO(opCallSO.getTargetLifeline().getClazz());
			// The class id enters the set before its kind is known, so a class that is not a
			// parameter class is marked too. Example: two calls on lifelines of one class cause
			// one lookup and at most one report.
			if (illegalRefs.add(clazzId)) {
				IElement clazz = modelAPI.getElementById(clazzId);
				if (clazz.getElementKind() == ElementKind.PARAMETER_CLASS) {
					List<AbstractMessageArgumentSO> msgArgs = new ArrayList<AbstractMessageArgumentSO>();
					msgArgs.add(MessageArgumentUtil.createArgReferenceSO(ownerXmlPoId));
					msgArgs.add(MessageArgumentUtil
							.createArgReferenceSO(opCallSO.getTargetLifeline().getClazz()));
					msgArgs.add(MessageArgumentUtil.createArgReferenceSOSubId(ownerXmlPoId, stepSO.getLocalId()));
					createModelInconsistency(ParamClassCallNotAllowedForOpImpl.ID,
							stepSO.getLocalId(), msgArgs);
				}
			}
			// Arguments are checked even when the class id was seen before, because the set skips
			// ids, not steps.
			for (SDArgumentValueSO argValueSO : opCallSO.getArgumentValues()) {
				checkForParamReference(stepSO, argValueSO.getValue());
			}

		} else if (stepSO instanceof SDForSO) {
			SDForSO forSO = (SDForSO) stepSO;
			// The loop or guard step itself is passed as the step, so the report points at the
			// step holding the expression.
			checkForParamReference(forSO, forSO.getListExpression());
		} else if (stepSO instanceof SDGuardStepSO) {
			SDGuardStepSO guardStepSO = (SDGuardStepSO) stepSO;
			checkForParamReference(guardStepSO, guardStepSO
					.getGuardCondition());
		}
	}

	private void checkForParamReference(SDStepSO stepSO, String expression) {
		List<String> references = TextWithLinksUtil.getReferences(expression);
		for (String reference : references) {
			// The ids of earlier test flows and classes share this set, so a reference to one of
			// them is skipped too.
			Long id = IdUtil.asPO(reference);
			// As with classes, the id is recorded before its kind is known. Example: a guard
			// naming parameter id 5 is reported, and a later for loop naming id 5 stops here and
			// gets no report.
			if (!illegalRefs.add(id)) {
				continue;
			}
			IElement elementVersionPO = modelAPI.getElementById(id);
			if (ElementKind.PARAMETER == elementVersionPO.getElementKind()) {
				List<AbstractMessageArgumentSO> msgArgs = new ArrayList<AbstractMessageArgumentSO>();
				msgArgs.add(MessageArgumentUtil.createArgReferenceSO(ownerXmlPoId));
				msgArgs.add(MessageArgumentUtil.createArgReferenceSO(IdUtil.asXML(id)));
				msgArgs.add(MessageArgumentUtil.createArgReferenceSOSubId(ownerXmlPoId,
						stepSO.getLocalId()));
				createModelInconsistency(ParamRefNotAllowedForOpImpl.ID, stepSO.getLocalId(),
						msgArgs);
			}
		}
	}
}
