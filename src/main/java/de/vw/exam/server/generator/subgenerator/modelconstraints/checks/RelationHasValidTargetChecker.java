/*
 * Reports relations whose target element kind is not an allowed endpoint for the relation kind and
 * the source kind, as decided by RelationEndpointUtil.isAllowed. A mission names one source
 * element and, through its cause, one relation kind. A whole-model run checks every kind in
 * RelationKindUtil.RELATIONS_TO_CONVERTABLE_KINDS for each owner. getAllIdsToCheck gathers those
 * owners from existing relations of these kinds rather than from element kinds, which is why
 * loadOwner passes no kind filter. Both doCheck variants end in check.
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
import de.vw.exam.shared.ws1.basetypes.devel.IdUtil;
import de.vw.exam.shared.ws1.basetypes.devel.RelationEndpointUtil;
import de.vw.exam.shared.ws1.basetypes.devel.RelationKindUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RelationHasValidTargetChecker extends ElementChecker {

    public RelationHasValidTargetChecker(ModelAPILocal modelAPILocal,
                                  VersionConfigAPILocal versionConfigAPI,
                                  IGenerationResultCollector generationResultCollector,
                                  ModelConstraintsActionMetadata actionMetadata) {
        super(modelAPILocal, versionConfigAPI, generationResultCollector, actionMetadata);
    }

    @Override
    public void doCheck(XmMissionPO mission) throws AbortActionException {
        Long id = IdUtil.asPO(mission.getElementId());
        // The mission's cause selects the single relation kind to check.
        RelationKind relationKind = RelationKind.get(mission.getCause());
        InconsistencyCreator inconsistencyCreator = getInconsistencyCreator(mission);
        IElement element = modelAPI.getElementById(id);
        // A source element without a version is skipped and nothing is reported for it.
        if (element.hasVersion()) {
            check(inconsistencyCreator, element.getVersion(), relationKind);
        }
    }
    @Override
    public void doCheck(IElementVersionPO owner) throws AbortActionException {
        InconsistencyCreator inconsistencyCreator = getInconsistencyCreator();
        // Each convertible relation kind is checked separately against the same owner.
        for (RelationKind relationKind : RelationKindUtil.RELATIONS_TO_CONVERTABLE_KINDS) {
            check(inconsistencyCreator, owner, relationKind);
        }
    }

    @Override
    public List<IdObjBranchVersion> getAllIdsToCheck() {
        List<XmElementRelationPO> relations = modelAPI.findRelation(null, null,
                RelationKindUtil.RELATIONS_TO_CONVERTABLE_KINDS);
        // Owners come from the relations found, through fromIdAsVersionSet1, so only elements
        // involved in a relation of a checked kind are visited.
        return new ArrayList<IdObjBranchVersion>(IdUtilPO.fromIdAsVersionSet1(relations));
    }

    @Override
    public IElement loadOwner(IdObjBranchVersion id) {
        // The kinds argument is null because owners here come from relations, not from one element
        // kind.
        return versionConfigAPI.findElementByIdVersion(CallerContext.getCurrentSessionIdWithModel(),
                id, null, false);
    }

    /**
     * Loads the elements reached from sourceElement by relationKind and tests each against the
     * endpoint rule for the pair of source kind and target kind. Example: if isAllowed(kind,
     * source kind, target kind) is false for one of three related elements, exactly one
     * invalid-target inconsistency is created, naming the source, that target and the kind.
     */
    private void check(InconsistencyCreator inconsistencyCreator, IElementVersionPO sourceElement, RelationKind relationKind) {
        Map<Long, IElement> relatedElements = modelAPI.findElementsRelatedFrom(IdUtilPO.asPOList0(
                sourceElement), relationKind.getSingleton(), null, false);
        for (IElement relatedElement : relatedElements.values()) {
            ElementKind relatedKind = relatedElement.getElementKind();
            // Targets without a version are ignored and never reported.
            if (relatedElement.hasVersion()) {
                if (!RelationEndpointUtil.isAllowed(relationKind, sourceElement.getElementKind(), relatedKind)) {
                    inconsistencyCreator.createRelationInvalidTargetInconsistency(
                            sourceElement, relatedElement.getIElementVersionPO(), relationKind);
                }
            }
        }
    }
}
