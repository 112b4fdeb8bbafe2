/*
 * Reports calls from legacy test flows into main flows as model inconsistencies. Every step handed
 * over by the walker is filtered twice, first by the owner's element kind and then by step type.
 * For a test-flow reference, the target flow is looked up in the shared element map, and a report
 * is created only when that target's kind is a main-flow kind. Each report references the calling
 * step, the called flow and the owning diagram.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testdesign.sd;

import de.vw.exam.server.bo.modelling.modelapi.api.local.ModelAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.local.VersionConfigAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.model.IElement;
import de.vw.exam.server.data.design.po.structure.XmElementDetailPO;
import de.vw.exam.server.data.design.so.gen.AbstractMessageArgumentSO;
import de.vw.exam.server.data.design.so.gen.devel.MessageArgumentUtil;
import de.vw.exam.server.data.design.so.sd.SDStepSO;
import de.vw.exam.server.data.design.so.sd.SDTestFlowRefSO;
import de.vw.exam.server.generator.subgenerator.api.AbortActionException;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.InconsistencyCreator;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testdesign.AbstractFlowDiagramChecker;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.UnallowedMainFlowCall;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.devel.ElementKindUtil;
import de.vw.exam.shared.ws1.basetypes.devel.IdUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SDUnallowedMainFlowCallChecker extends AbstractFlowDiagramChecker implements ISequenceDiagramChecker {

    /**
     * Persistent-id lookup for the flows referenced by test-flow reference steps.
     */
    private final Map<Long, IElement> elementsMap;

    public SDUnallowedMainFlowCallChecker(final ModelAPILocal modelAPI, final VersionConfigAPILocal versionConfigAPI, final XmElementDetailPO flowPO,
            final Map<Long, IElement> elementsMap, final InconsistencyCreator inCreator) {
        super(modelAPI, versionConfigAPI, flowPO, ElementKind.SEQUENCE_DIAGRAM, inCreator);
        this.elementsMap = elementsMap;
    }

    /**
     * Nesting does not matter for this rule, so both hooks do nothing.
     */
    @Override
    public void stepIntoContainerStep() {
        // not needed here
    }

    @Override
    public void stepOutContainerStep() {
        // not needed here
    }

    @Override
    public void actualStep(final SDStepSO stepSO) throws AbortActionException {
        // only legacy test flows are checked
        if (!ElementKindUtil.LEGACY_TEST_FLOW_KINDS.contains(this.owner.getElementKind())) {
            return;
        }

        // no check needed for other SD steps than for TestFlowRefs
        if (!(stepSO instanceof SDTestFlowRefSO)) {
            return;
        }

        final SDTestFlowRefSO flowSO = (SDTestFlowRefSO) stepSO;

        // The referenced flow's id is converted to a persistent id to match the map keys.
        final IElement flow = this.elementsMap.get(IdUtil.asPO(flowSO.getTestFlow()));

        if (!ElementKindUtil.MAIN_FLOW_KINDS.contains(flow.getElementKind())) {
            // only calls of main flows are reported
            return;
        }

        final List<AbstractMessageArgumentSO> msgArgs = new ArrayList<AbstractMessageArgumentSO>();
        // Argument order is the calling step, then the called flow, then the owning diagram.
        msgArgs.add(MessageArgumentUtil.createArgReferenceSOSubId(this.ownerXmlPoId, stepSO.getLocalId()));
        msgArgs.add(MessageArgumentUtil.createArgReferenceSO(flowSO.getTestFlow()));
        msgArgs.add(MessageArgumentUtil.createArgReferenceSO(this.ownerXmlPoId));

        this.createModelInconsistency(UnallowedMainFlowCall.ID, stepSO.getLocalId(), msgArgs);
    }

}
