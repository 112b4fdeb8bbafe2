/*
 * Reports a call from a legacy test flow to a main flow. actualNode acts only when the owning
 * flow's kind is in LEGACY_TEST_FLOW_KINDS and the node is a test flow node. It then looks up the
 * called flow in elementsMap, and if that flow's kind is a main flow kind it creates one
 * UnallowedMainFlowCall inconsistency on the calling node.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testdesign.ad;

import de.vw.exam.server.bo.modelling.modelapi.api.local.ModelAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.local.VersionConfigAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.model.IElement;
import de.vw.exam.server.data.design.po.structure.XmElementDetailPO;
import de.vw.exam.server.data.design.so.ad.ADNodeSO;
import de.vw.exam.server.data.design.so.ad.ADTestFlowNodeSO;
import de.vw.exam.server.data.design.so.gen.AbstractMessageArgumentSO;
import de.vw.exam.server.data.design.so.gen.devel.MessageArgumentUtil;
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

public class ADUnallowedMainFlowCallChecker extends AbstractFlowDiagramChecker implements IActivityDiagramChecker {

	private final Map<Long, IElement> elementsMap;

	public ADUnallowedMainFlowCallChecker(ModelAPILocal modelAPI, VersionConfigAPILocal versionConfigAPI,
			XmElementDetailPO flowPO, Map<Long, IElement> elementsMap, InconsistencyCreator inCreator) {
		super(modelAPI, versionConfigAPI, flowPO, ElementKind.ACTIVITY_DIAGRAM, inCreator);
		this.elementsMap = elementsMap;
	}

	@Override
	public void actualNode(ADNodeSO nodeSO) throws AbortActionException {
		// The owner's kind is the same for every node, so for flows outside the legacy kinds every
		// call returns here before the node is inspected.
		if (!ElementKindUtil.LEGACY_TEST_FLOW_KINDS.contains(owner.getElementKind())) {
			return;
		}
		if (!(nodeSO instanceof ADTestFlowNodeSO)) {
			return;
		}
		ADTestFlowNodeSO testFlowNodeSO = (ADTestFlowNodeSO) nodeSO;
		// The called flow must be present in elementsMap, since its kind is read from the
		// looked-up element without a null check.
		IElement testFlow = elementsMap.get(IdUtil.asPO(testFlowNodeSO.getTestFlowId()));
		if (!ElementKindUtil.MAIN_FLOW_KINDS.contains(testFlow.getElementKind())) {
			return;
		}

		// The message holds the calling node within this flow, the called flow and this flow, and
		// the inconsistency is attached to the calling node's local id.
		List<AbstractMessageArgumentSO> msgArgs = new ArrayList<AbstractMessageArgumentSO>();
		msgArgs.add(MessageArgumentUtil.createArgReferenceSOSubId(ownerXmlPoId, testFlowNodeSO.getLocalId()));
		msgArgs.add(MessageArgumentUtil.createArgReferenceSO(testFlowNodeSO.getTestFlowId()));
		msgArgs.add(MessageArgumentUtil.createArgReferenceSO(ownerXmlPoId));
		createModelInconsistency(UnallowedMainFlowCall.ID, testFlowNodeSO.getLocalId(), msgArgs);
	}
}
