/*
 * Detects whether an element can reach itself again by following relations of one kind, and
 * reports a relation-cycle problem for it. The two doCheck entry points differ only in where the
 * start id and the relation kind come from. A mission supplies both. A whole-model run checks each
 * kind in RELATIONS_TO_CHECK for every element that getAllIdsToCheck lists and loadOwner loads,
 * restricted to ELEMENT_KINDS_TO_CHECK. Both paths hand off to check, which walks outward through
 * modelAPI.findRelation.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.checks;

import de.vw.exam.server.bo.modelling.modelapi.api.local.ModelAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.local.VersionConfigAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.model.IElement;
import de.vw.exam.server.data.design.po.IdUtilPO;
import de.vw.exam.server.data.design.po.generatordata.XmMissionPO;
import de.vw.exam.server.data.design.po.structure.IElementVersionPO;
import de.vw.exam.server.data.design.po.structure.XmElementRelationPO;
import de.vw.exam.server.data.design.po.types.IdObjBranchVersion;
import de.vw.exam.server.generator.subgenerator.api.AbortActionException;
import de.vw.exam.server.generator.subgenerator.api.IGenerationResultCollector;
import de.vw.exam.server.generator.subgenerator.modelconstraints.ModelConstraintsActionMetadata;
import de.vw.exam.server.shared.common.callercontext.CallerContext;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.RelationKind;
import de.vw.exam.shared.ws1.basetypes.devel.ElementKindUtil;
import de.vw.exam.shared.ws1.basetypes.devel.IdUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RelationCycleChecker extends ElementChecker {

    public static final Set<RelationKind> RELATIONS_TO_CHECK = RelationKind.DOMAIN_TO_DOMAIN.getSingleton();
    public static final Set<ElementKind> ELEMENT_KINDS_TO_CHECK = ElementKindUtil.MODEL_DOMAINS;

    public RelationCycleChecker(ModelAPILocal modelAPILocal,
                         VersionConfigAPILocal versionConfigAPI,
                         IGenerationResultCollector generationResultCollector,
                         ModelConstraintsActionMetadata actionMetadata) {
        super(modelAPILocal, versionConfigAPI, generationResultCollector, actionMetadata);
    }

    @Override
    public void doCheck(XmMissionPO mission) throws AbortActionException {
        Long elementId = IdUtil.asPO(mission.getElementId());
        // The mission's cause is read as the relation kind, so one mission checks a single kind.
        RelationKind relationKind = RelationKind.get(mission.getCause());
        InconsistencyCreator inconsistencyCreator = getInconsistencyCreator(mission);
        check(elementId, relationKind, inconsistencyCreator);
    }
    @Override
    public void doCheck(IElementVersionPO owner) throws AbortActionException {
        InconsistencyCreator inconsistencyCreator = getInconsistencyCreator();
        Long elementId = IdUtilPO.asPO(owner);
        // Each kind gets its own walk and can raise its own cycle problem.
        for (RelationKind kind : RELATIONS_TO_CHECK) {
            check(elementId, kind, inconsistencyCreator);
        }
    }

    @Override
    public List<IdObjBranchVersion> getAllIdsToCheck() {
        return modelAPI.getAllIds(ELEMENT_KINDS_TO_CHECK);
    }

    @Override
    public IElement loadOwner(IdObjBranchVersion id) {
        return versionConfigAPI.findElementByIdVersion(CallerContext.getCurrentSessionIdWithModel(),
                id, ELEMENT_KINDS_TO_CHECK, false);
    }

    /**
     * This is a breadth-first walk: visitedIds holds every id already expanded and nextIds holds
     * the current frontier, starting at the element itself. Each round fetches the relations of
     * the given kind for the whole frontier in one query, and the ids that toAsPOSet1 takes from
     * them form the next frontier. Example: with A→B, B→C and C→A the frontiers are {A}, {B}, {C},
     * then {A}, which contains the start, so one problem is reported.
     */
    private void check(Long elementId, RelationKind kind, InconsistencyCreator inconsistencyCreator) {
        Set<Long> visitedIds = new HashSet<Long>();
        Set<Long> nextIds = new HashSet<Long>();
        nextIds.add(elementId);
        while (!nextIds.isEmpty()) {
            visitedIds.addAll(nextIds);
            List<XmElementRelationPO> outRelations = modelAPI.findRelation(nextIds, null, kind);
            nextIds = IdUtilPO.toAsPOSet1(outRelations);
            // Only a return to the start element counts. A loop that avoids elementId, such as
            // B→C→B, is not reported for this element.
            if (nextIds.contains(elementId)) {
                inconsistencyCreator.createRelationCycleProblem(elementId, kind);
                // One problem per element and kind is enough, so the walk stops at the first
                // return.
                break;
            } else {
                // Dropping visited ids cuts off loops that avoid the start and ends the walk once
                // a round brings no new ids, for example when the relations run out.
                nextIds.removeAll(visitedIds);
            }
        }
    }

}
