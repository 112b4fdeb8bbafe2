/*
 * Reports a model inconsistency for each while loop in a sequence diagram that has no contained
 * steps. Each visited step is tested on its own in actualStep, so no state is kept and the
 * container callbacks do nothing. An empty loop is filed under its own local id.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testdesign.sd;

import de.vw.exam.server.bo.modelling.modelapi.api.local.ModelAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.local.VersionConfigAPILocal;
import de.vw.exam.server.data.design.po.structure.XmElementDetailPO;
import de.vw.exam.server.data.design.so.gen.AbstractMessageArgumentSO;
import de.vw.exam.server.data.design.so.gen.devel.MessageArgumentUtil;
import de.vw.exam.server.data.design.so.sd.SDStepSO;
import de.vw.exam.server.data.design.so.sd.SDWhileSO;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.InconsistencyCreator;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testdesign.AbstractFlowDiagramChecker;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.EmptyWhileLoop;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

import java.util.ArrayList;
import java.util.List;

/** Check for invalid empty while loops */
public class EmptyWhileChecker extends AbstractFlowDiagramChecker implements ISequenceDiagramChecker {

	public EmptyWhileChecker(ModelAPILocal modelAPI, VersionConfigAPILocal versionConfigAPI,
			XmElementDetailPO flowPO, InconsistencyCreator inCreator) {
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
		// Only while loops are checked; an empty for loop or any other empty container passes
		// here.
		if (stepSO instanceof SDWhileSO) {
			SDWhileSO whileSO = (SDWhileSO) stepSO;
			// Emptiness is read from the step's own contained step list, so it does not depend on
			// the visitor having stepped into the loop.
			if (whileSO.getContainedSteps().isEmpty()) {
				List<AbstractMessageArgumentSO> msgArgs = new ArrayList<AbstractMessageArgumentSO>();
				// The loop step is the first message argument and the owning diagram the second.
				msgArgs.add(MessageArgumentUtil.createArgReferenceSOSubId(ownerXmlPoId, stepSO.getLocalId()));
				msgArgs.add(MessageArgumentUtil.createArgReferenceSO(ownerXmlPoId));
				createModelInconsistency(EmptyWhileLoop.ID, stepSO.getLocalId(), msgArgs);
			}
		}
	}
}
