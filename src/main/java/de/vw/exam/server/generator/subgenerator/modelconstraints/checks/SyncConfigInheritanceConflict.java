/*
 * Reports a synchronization configuration whose tool differs from the tool of the configuration it
 * inherits from. A configuration comes from a mission's element id or, in a whole-model run, from
 * getAllIdsToCheck and loadOwner, both restricted to SYNCHRONIZATION_CONFIGURATION. check follows
 * the SYNC_CONFIG_INHERITANCE relation to the parent. It then compares the tool ids that getToolId
 * reads for each side through TEST_SPEC_TOOL_OF_SYNC_CONFIG relations.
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

import java.util.List;
import java.util.Objects;

public class SyncConfigInheritanceConflict extends ElementChecker {

    public SyncConfigInheritanceConflict(ModelAPILocal modelAPILocal,
                                  VersionConfigAPILocal versionConfigAPI,
                                  IGenerationResultCollector generationResultCollector,
                                  ModelConstraintsActionMetadata actionMetadata) {
        super(modelAPILocal, versionConfigAPI, generationResultCollector, actionMetadata);
    }

    @Override
    public void doCheck(XmMissionPO mission) throws AbortActionException {
        Long syncConfigId = IdUtil.asPO(mission.getElementId());
        IElement syncConfig = modelAPI.getElementById(syncConfigId,
                ElementKind.SYNCHRONIZATION_CONFIGURATION, false);
        // A configuration without a version is skipped.
        if (syncConfig.hasVersion()) {
            InconsistencyCreator inconsistencyCreator = getInconsistencyCreator(mission);
            check(inconsistencyCreator, syncConfig.getIElementVersionPO());
        }
    }

    @Override
    public void doCheck(IElementVersionPO owner) throws AbortActionException {
        InconsistencyCreator inconsistencyCreator = getInconsistencyCreator();
        check(inconsistencyCreator, owner);
    }

    @Override
    public List<IdObjBranchVersion> getAllIdsToCheck() {
        return modelAPI.getAllIds(ElementKind.SYNCHRONIZATION_CONFIGURATION.getSingleton());
    }

    @Override
    public IElement loadOwner(IdObjBranchVersion id) {
        return versionConfigAPI.findElementByIdVersion(CallerContext.getCurrentSessionIdWithModel(),
                id, ElementKind.SYNCHRONIZATION_CONFIGURATION.getSingleton(), false);
    }

    private void check(InconsistencyCreator inconsistencyCreator, IElementVersionPO syncConfig) {
        Long syncConfigId = IdUtilPO.asPO(syncConfig);
        // Casting null to Long makes the compiler pick the findRelation overload whose second
        // parameter is a single Long.
        List<XmElementRelationPO> inheritanceRels = modelAPI.findRelation(syncConfigId, (Long) null,
                RelationKind.SYNC_CONFIG_INHERITANCE);
        // Without an inheritance relation there is no parent to compare, so there is no problem.
        if (inheritanceRels.isEmpty()) {
            return;
        }
        // Only one parent id is taken from the set. Any other ids in it are not compared.
        Long parentSyncConfigId = IdUtilPO.toAsPOSet1(inheritanceRels).iterator().next();
        Long toolId = getToolId(syncConfigId);
        Long parentToolId = getToolId(parentSyncConfigId);
        // Objects.equals treats two missing tools as equal, so a configuration and a parent that
        // both lack a tool pass. Example: tool 5 against a parent with no tool gives a problem
        // carrying 5 and null.
        if (!Objects.equals(toolId, parentToolId)){
            inconsistencyCreator.createSyncConfigToolInheritanceProblem(
                    syncConfigId, toolId, parentSyncConfigId, parentToolId);
        }

    }

    /**
     * Returns the tool id reached through TEST_SPEC_TOOL_OF_SYNC_CONFIG, or null when the
     * configuration has no such relation. Like the parent lookup, it takes one id from the set.
     */
    private Long getToolId(Long syncConfigId) {
        List<XmElementRelationPO> toolRels = modelAPI.findRelation(syncConfigId, (Long) null,
                RelationKind.TEST_SPEC_TOOL_OF_SYNC_CONFIG);
        if (toolRels.isEmpty()) {
            return null;
        }
        return IdUtilPO.toAsPOSet1(toolRels).iterator().next();
    }
}
