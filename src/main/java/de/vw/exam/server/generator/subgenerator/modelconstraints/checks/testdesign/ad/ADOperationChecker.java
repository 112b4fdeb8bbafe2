/*
 * Checks the nodes of an activity diagram one at a time through actualNode. Each operation call is
 * passed with its class, operation and argument values to the inherited checkOperationCall. The
 * guards on the outgoing edges of decision and interruptible nodes are checked for invalid links.
 * Class and operation are resolved from elementsMap after their ids are converted with
 * IdUtil.asPO, so the map must be keyed by the ids that conversion returns.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testdesign.ad;

import de.vw.exam.server.bo.modelling.modelapi.api.local.ModelAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.local.VersionConfigAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.model.IElement;
import de.vw.exam.server.data.design.po.structure.XmElementDetailPO;
import de.vw.exam.server.data.design.so.ArgumentValueSO;
import de.vw.exam.server.data.design.so.ad.ADDecisionNodeSO;
import de.vw.exam.server.data.design.so.ad.ADEdgeSO;
import de.vw.exam.server.data.design.so.ad.ADInterruptibleActionNodeSO;
import de.vw.exam.server.data.design.so.ad.ADNodeSO;
import de.vw.exam.server.data.design.so.ad.ADOperationCallNodeSO;
import de.vw.exam.server.data.design.so.gen.AbstractMessageArgumentSO;
import de.vw.exam.server.data.design.so.gen.devel.MessageArgumentUtil;
import de.vw.exam.server.generator.subgenerator.api.AbortActionException;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.InconsistencyCreator;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testdesign.AbstractFlowDiagramChecker;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testdesign.LinkParseException;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.GuardConditionInvalid;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.devel.IdUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Prüft die Operationsaufrufe in einem Flow sowie die Links in den
 * Guard-Conditions der ausgehenden Kanten.
 */
public class ADOperationChecker extends AbstractFlowDiagramChecker implements IActivityDiagramChecker {

	private final Map<Long, IElement> elementsMap;

	public ADOperationChecker(ModelAPILocal modelAPI, VersionConfigAPILocal versionConfigAPI, XmElementDetailPO flowPO,
			Map<Long, IElement> elementsMap, InconsistencyCreator inCreator) {
		super(modelAPI, versionConfigAPI, flowPO, ElementKind.ACTIVITY_DIAGRAM, inCreator);
		this.elementsMap = elementsMap;
	}

	/**
	 * An interruptible node is also an operation call node, so it goes through both checks below.
	 */
	@Override
	public void actualNode(ADNodeSO nodeSO) throws AbortActionException {
		if (nodeSO instanceof ADOperationCallNodeSO) {
			ADOperationCallNodeSO operationCallNodeSO = (ADOperationCallNodeSO) nodeSO;
			String stepId = operationCallNodeSO.getLocalId();
			// Map.get yields null for an id absent from elementsMap, and that null is passed on to
			// checkOperationCall as it is.
			IElement clazzPO = elementsMap.get(IdUtil.asPO(operationCallNodeSO.getClazzId()));
			String operationId = operationCallNodeSO.getOperationId();
			IElement operationPO = elementsMap.get(IdUtil.asPO(operationId));
			List<? extends ArgumentValueSO> argumentValues = operationCallNodeSO.getArgumentValues();
			checkOperationCall(stepId, clazzPO, operationId, operationPO, argumentValues);
		}

		if (nodeSO instanceof ADDecisionNodeSO || nodeSO instanceof ADInterruptibleActionNodeSO) {
			for (ADEdgeSO edgeSO : nodeSO.getOutEdges()) {
				// Edges without a guard are skipped. Each edge whose guard holds a bad link yields
				// its own GuardConditionInvalid, attached to the node's local id rather than the
				// edge's. Its message holds the guard text, the node, the flow and the invalid
				// link.
				if (!isEmpty(edgeSO.getGuardCondition())) {
					try {
						checkLinksInExpr(edgeSO.getGuardCondition(), edgeSO.getLocalId());
					} catch (LinkParseException e) {
						List<AbstractMessageArgumentSO> msgArgs = new ArrayList<AbstractMessageArgumentSO>();
						msgArgs.add(MessageArgumentUtil.createArgTextSO(edgeSO.getGuardCondition()));
						msgArgs.add(MessageArgumentUtil.createArgReferenceSOSubId(ownerXmlPoId, nodeSO.getLocalId()));
						msgArgs.add(MessageArgumentUtil.createArgReferenceSOs(Collections.singletonList(ownerXmlPoId)));
						msgArgs.add(MessageArgumentUtil.createArgTextSO("Invalid link to Operation: "
								+ e.getInvalidLink()));
						createModelInconsistency(GuardConditionInvalid.ID, nodeSO.getLocalId(), msgArgs);
					}
				}
			}
		}
	}
}
