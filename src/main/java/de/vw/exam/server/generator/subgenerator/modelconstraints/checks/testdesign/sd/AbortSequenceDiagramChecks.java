/*
 * Checks each sequence diagram step for links that SubGeneratorUtil reports as invalid. As a
 * visitor it gets steps through actualStep, picks the step kind by type, and passes to the link
 * checks either the element looked up by id or the ids of the references found in an expression
 * text. Nothing is kept between steps, so the container callbacks do nothing.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testdesign.sd;

import de.vw.exam.server.bo.modelling.modelapi.api.local.ModelAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.local.VersionConfigAPILocal;
import de.vw.exam.server.data.design.so.sd.SDArgumentValueSO;
import de.vw.exam.server.data.design.so.sd.SDForSO;
import de.vw.exam.server.data.design.so.sd.SDGuardStepSO;
import de.vw.exam.server.data.design.so.sd.SDOperationCallSO;
import de.vw.exam.server.data.design.so.sd.SDStepSO;
import de.vw.exam.server.data.design.so.sd.SDTestFlowRefSO;
import de.vw.exam.server.generator.subgenerator.api.AbortActionException;
import de.vw.exam.server.generator.subgenerator.api.util.SubGeneratorUtil;
import de.vw.exam.shared.common.util.TextWithLinksUtil;
import de.vw.exam.shared.ws1.basetypes.devel.IdUtil;

import java.util.List;

/**
 * Checker which aborts the generation process if:
 * <ul>
 * <li>a reference cannot be resolved - through a Test Flow Reference
 * <li>a reference cannot be resolved - through a Operation Call
 * <li>a reference cannot be resolved - through an expression
 * </ul>
 * 
 */
public class AbortSequenceDiagramChecks implements ISequenceDiagramChecker {
	// services:
	private ModelAPILocal modelAPI;
	private VersionConfigAPILocal versionConfigAPI;

	/**
	 * modelAPI looks up the linked elements, and both services are passed along to every
	 * SubGeneratorUtil check.
	 */
	public AbortSequenceDiagramChecks(ModelAPILocal modelAPILocal, VersionConfigAPILocal versionConfigAPI) {
		this.modelAPI = modelAPILocal;
		this.versionConfigAPI = versionConfigAPI;
	}

	/**
	 * No check depends on nesting, so entering or leaving a container step needs no bookkeeping.
	 */
	@Override
	public void stepOutContainerStep() {
	}

	@Override
	public void stepIntoContainerStep() {
	}

	@Override
	public void actualStep(SDStepSO stepSO) throws AbortActionException {
		// Only test flow references, operation calls, for loops and guard steps are checked; any
		// other step kind passes unchecked.
		if (stepSO instanceof SDTestFlowRefSO) {
			SDTestFlowRefSO testFlowRefSO = (SDTestFlowRefSO) stepSO;
			// The reference is turned into a numeric id for the lookup, and the looked-up element,
			// not the id, goes to the link check.
			Long testFlowId = IdUtil.asPO(testFlowRefSO.getTestFlow());
			SubGeneratorUtil.checkInvalidLink(modelAPI.getElementById(testFlowId), modelAPI, versionConfigAPI);
		} else if (stepSO instanceof SDOperationCallSO) {
			SDOperationCallSO opCallSO = (SDOperationCallSO) stepSO;
			Long opId = IdUtil.asPO(opCallSO.getOperation());
			// If a check throws AbortActionException, actualStep ends at once. For a call, the
			// operation is checked first, then the class of the target lifeline, then each
			// argument value in list order.
			SubGeneratorUtil.checkInvalidLink(modelAPI.getElementById(opId), modelAPI, versionConfigAPI);
			Long clazzId = IdUtil.asPO(opCallSO.getTargetLifeline().getClazz());
			SubGeneratorUtil.checkInvalidLink(modelAPI.getElementById(clazzId), modelAPI, versionConfigAPI);
			for (SDArgumentValueSO argValueSO : opCallSO.getArgumentValues()) {
				checkDeadReferences(argValueSO.getValue());
			}
		} else if (stepSO instanceof SDForSO) {
			SDForSO forSO = (SDForSO) stepSO;
			checkDeadReferences(forSO.getListExpression());
		} else if (stepSO instanceof SDGuardStepSO) {
			SDGuardStepSO guardStepSO = (SDGuardStepSO) stepSO;
			checkDeadReferences(guardStepSO.getGuardCondition());
		}
	}

	/** checks the given expression for dead references and aborts if so */
	private void checkDeadReferences(String expression) throws AbortActionException {
		// All references in the text are collected and converted as one list, so one call checks
		// every id in the expression.
		List<String> references = TextWithLinksUtil.getReferences(expression);
		SubGeneratorUtil.checkInvalidLinkById(IdUtil.xmlAsPOList0(references), modelAPI, versionConfigAPI);
	}

}
