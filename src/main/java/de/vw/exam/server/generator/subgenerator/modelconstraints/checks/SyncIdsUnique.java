/*
 * Finds elements that share a sync id and reports each shared sync id once, together with the XML
 * ids of the elements that carry it. The check covers the whole model. Both doCheck variants use
 * their mission or owner only to build the InconsistencyCreator. getAllIdsToCheck returns just the
 * root package, so a whole-model run performs the check once. Candidates come from
 * modelAPI.findElementsWithAmbiguousSyncId and are regrouped here by sync id.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.checks;

import de.vw.exam.server.bo.modelling.modelapi.api.local.ModelAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.local.VersionConfigAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.model.IElement;
import de.vw.exam.server.bo.modelling.modelapi.api.model.IdUtilElement;
import de.vw.exam.server.data.design.po.IdUtilPO;
import de.vw.exam.server.data.design.po.devel.SyncIdUtil;
import de.vw.exam.server.data.design.po.generatordata.XmMissionPO;
import de.vw.exam.server.data.design.po.structure.IElementVersionPO;
import de.vw.exam.server.data.design.po.structure.XmElementDetailPO;
import de.vw.exam.server.data.design.po.types.IdObjBranchVersion;
import de.vw.exam.server.generator.subgenerator.api.AbortActionException;
import de.vw.exam.server.generator.subgenerator.api.IGenerationResultCollector;
import de.vw.exam.server.generator.subgenerator.modelconstraints.ModelConstraintsActionMetadata;
import de.vw.exam.server.shared.common.callercontext.CallerContext;
import de.vw.exam.server.shared.modelapi.util.SpecialElementIdGetter;
import de.vw.exam.shared.ecore.util.CollectionUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SyncIdsUnique extends ElementChecker {

    public SyncIdsUnique(ModelAPILocal modelAPILocal, VersionConfigAPILocal versionConfigAPI,

                  IGenerationResultCollector generationResultCollector, ModelConstraintsActionMetadata actionMetaData) {
        super(modelAPILocal, versionConfigAPI, generationResultCollector, actionMetaData);
    }

    @Override
    public void doCheck(XmMissionPO mission) throws AbortActionException {
        InconsistencyCreator inconsistencyCreator = getInconsistencyCreator(mission);
        checkSyncIdsUnique(inconsistencyCreator);
    }
    @Override
    public void doCheck(IElementVersionPO owner) throws AbortActionException {
        checkSyncIdsUnique(getInconsistencyCreator());
    }

    @Override
    public IElement loadOwner(IdObjBranchVersion id) {
        // The owner only triggers the check, so it is loaded without a kind filter.
        return versionConfigAPI.findElementByIdVersion(
                CallerContext.getSessionIdWithModel(), id, null, false);
    }

    @Override
    public List<IdObjBranchVersion> getAllIdsToCheck() {
        // Only the root package is returned, so a whole-model run calls doCheck for a single owner
        // and checks the model once.
        Long rootPackageId = SpecialElementIdGetter.getRootPackageId(modelAPI);
        IElement rootPackage = modelAPI.getElementById(rootPackageId);
        return Collections.singletonList(IdUtilElement.asVersion(rootPackage));
    }

    public void checkSyncIdsUnique(InconsistencyCreator inconsistencyCreator) {
        // Maps each sync id to the XML ids of the non-generic elements that hold it.
        Map<String, List<String>> syncIds2Ids = new HashMap<String, List<String>>();
        collectAmbiguousSyncIds(syncIds2Ids, modelAPI.findElementsWithAmbiguousSyncId());

        for (Map.Entry<String, List<String>> entry : syncIds2Ids.entrySet()) {
            // The size test matters because generic elements are dropped while collecting.
            // Example: if a generic X and a non-generic Y share sync id s, s maps to [Y] and no
            // inconsistency is raised.
            if (entry.getValue().size() > 1) {
                inconsistencyCreator.createSyncIdIsNotUniqueInconsistency(entry.getKey(), entry.getValue());
            }
        }
    }

    private static void collectAmbiguousSyncIds(Map<String,
            List<String>> syncIds2Ids, List<? extends IElement> elements) {
        for (IElement element : elements) {
            XmElementDetailPO detailPO = element.getDetail();
            // Generic details never count toward a clash.
            if (detailPO.isGeneric()) {
                continue;
            }
            String syncId = SyncIdUtil.getSyncIdNotNull(detailPO);
            List<String> sameSyncId = CollectionUtil.getList(syncIds2Ids, syncId, 0);
            // Each element's XML id is appended to the list that getList returns for its sync id,
            // which groups the elements by sync id.
            sameSyncId.add(IdUtilPO.asXML(detailPO));
        }
    }

}
