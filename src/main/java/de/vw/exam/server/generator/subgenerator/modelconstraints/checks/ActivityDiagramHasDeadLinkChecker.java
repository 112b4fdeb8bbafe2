/*
 * Walks every node of an activity diagram's tree and hands each reference the node holds to the
 * inherited check, together with the local id of the node or edge that holds it. These references
 * are the test flow id, the operation id, the class id, the argument values and the guard
 * conditions on outgoing edges. The first check that returns true ends the whole scan, so this
 * class acts on at most one hit per diagram.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.checks;

import de.vw.exam.server.bo.modelling.modelapi.api.model.DeadLinkData;
import de.vw.exam.server.data.design.po.structure.IElementVersionPO;
import de.vw.exam.server.data.design.so.ad.ADActivityDiagramSO;
import de.vw.exam.server.data.design.so.ad.ADArgumentValueSO;
import de.vw.exam.server.data.design.so.ad.ADEdgeSO;
import de.vw.exam.server.data.design.so.ad.ADNodeSO;
import de.vw.exam.server.data.design.so.ad.ADOperationCallNodeSO;
import de.vw.exam.server.data.design.so.ad.ADTestFlowNodeSO;
import de.vw.exam.server.data.design.so.ad.devel.ADNodeSOTreeIterator;
import de.vw.exam.shared.ws1.basetypes.RelationKind;
import de.vw.exam.shared.ws1.basetypes.devel.IdUtil;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class ActivityDiagramHasDeadLinkChecker extends FlowDiagramHasDeadLinkChecker<ADActivityDiagramSO>
{

    public ActivityDiagramHasDeadLinkChecker(String ownerXmlId,IElementVersionPO owner, InconsistencyCreator ic,
            Map<Long, DeadLinkData> invalidRelations, Set<RelationKind> createProblemForRelationKind) {
        super(ownerXmlId,owner, ic, invalidRelations, createProblemForRelationKind);
    }

    /**
     * Nodes are handled in the order ADNodeSOTreeIterator yields them. A node's own references are
     * checked before its outgoing edges, and the || short-circuit skips the edges once checkNodeSO
     * reports a hit.
     */
    @Override
    public void check(ADActivityDiagramSO activitDiagramSO) {
        ADNodeSOTreeIterator it = new ADNodeSOTreeIterator(activitDiagramSO.getRoot());
        while(it.hasNext())
        {
            ADNodeSO nodeSO = it.next();
            if(this.checkNodeSO(nodeSO) || this.checkEdgeSO(nodeSO))
            {
                return;
            }
        }
    }

    /**
     * Only test flow nodes and operation call nodes carry references here; any other node kind
     * returns false. For an operation call the order is operation id, then class id, then each
     * argument value in list order, stopping at the first true.
     */
    private boolean checkNodeSO(ADNodeSO nodeSO) {
        if(nodeSO instanceof ADTestFlowNodeSO)
        {
            ADTestFlowNodeSO testFlowSO = (ADTestFlowNodeSO) nodeSO;
            return this.check(IdUtil.asPO(testFlowSO.getTestFlowId()), nodeSO.getLocalId());
        } else if (nodeSO instanceof ADOperationCallNodeSO) {
            ADOperationCallNodeSO operationCallSO = (ADOperationCallNodeSO) nodeSO;
            if(this.check(IdUtil.asPO(operationCallSO.getOperationId()),nodeSO.getLocalId())){
                return true;
            }
            if(this.check(IdUtil.asPO(operationCallSO.getClazzId()),nodeSO.getLocalId())){
                return true;
            }
            List<ADArgumentValueSO> argumentValues = operationCallSO.getArgumentValues();
            for(ADArgumentValueSO argumentValue:argumentValues) {
                // Argument values are passed as they stand, while the ids above are first
                // converted with IdUtil.asPO.
                if(this.check(argumentValue.getValue(),nodeSO.getLocalId())){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Guard conditions are reported under the edge's own local id rather than the node's, so a
     * problem points at the edge.
     */
    private boolean checkEdgeSO(ADNodeSO nodeSO) {
        for (ADEdgeSO edgeSO : nodeSO.getOutEdges()){
            if(this.check(edgeSO.getGuardCondition(),edgeSO.getLocalId())) {
                return true;
            }
        }
        return false;
    }

}
