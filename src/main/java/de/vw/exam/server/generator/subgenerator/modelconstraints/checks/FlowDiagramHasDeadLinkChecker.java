/*
 * Base for walkers that find where in a flow diagram a dead link is used. A subclass implementing
 * check(T) passes each referenced ID or link-bearing expression, with the diagram element's local
 * ID, to the protected check methods. The map of dead targets and the set of pending kinds are the
 * caller's own objects, so removing a kind here is visible to the caller. Each kind is reported
 * once, at the first location met, and a true result tells the walker it may stop.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.checks;

import de.vw.exam.server.bo.modelling.modelapi.api.model.DeadLinkData;
import de.vw.exam.server.data.design.po.structure.IElementVersionPO;
import de.vw.exam.shared.common.util.TextWithLinksUtil;
import de.vw.exam.shared.ws1.basetypes.RelationKind;
import de.vw.exam.shared.ws1.basetypes.devel.IdUtil;

import java.util.Map;
import java.util.Set;

public abstract class FlowDiagramHasDeadLinkChecker<T> {

    private final String ownerXmlId;
    private final IElementVersionPO owner;
    private final InconsistencyCreator ic; 
    private final Map<Long, DeadLinkData> invalidRelations;
    private final Set<RelationKind> createProblemForRelationKind;
   
    
    public FlowDiagramHasDeadLinkChecker(String ownerXmlId,IElementVersionPO owner,  InconsistencyCreator ic, Map<Long, DeadLinkData> invalidRelations, Set<RelationKind> createProblemForRelationKind) {
        this.ownerXmlId = ownerXmlId;
        this.owner = owner;
        this.ic = ic;
        this.invalidRelations = invalidRelations;
        this.createProblemForRelationKind = createProblemForRelationKind;
    }

    public abstract void check(T diagram);

    protected boolean check(Long id, String localId) {
        DeadLinkData invalidLinkData = invalidRelations.get(id);
        // remove returns false for a kind already reported, so a second use of that kind adds
        // nothing.
        if (invalidLinkData != null && createProblemForRelationKind.remove(invalidLinkData.getRelationKind())) {
            ic.createElementHasDeadLinkProblem(ownerXmlId, owner, invalidLinkData, localId);
        }
        return createProblemForRelationKind.isEmpty();
    }

    protected boolean check(String expression, String localId) {
        // Returns true as soon as the set is empty; a problem created without emptying the set
        // still yields false.
        Set<Long> poIds = IdUtil.xmlAsPOSet0(TextWithLinksUtil.getReferences(expression));
        for (Long poId : poIds) {
            if(check(poId, localId)){
                return true;
            }
        }
        return false;
    }
}
