/*
 * Reports model elements that lie outside every model domain. Both doCheck variants use their
 * argument only to obtain the inconsistency creator and run the same model-wide query, passing all
 * found ids to the creator in one call. getAllIdsToCheck returns the versions of the root package,
 * so each run uses a root package version as owner, which loadOwner loads by id and version.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.checks.domain;

import de.vw.exam.server.bo.modelling.modelapi.api.local.ModelAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.local.VersionConfigAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.model.IElement;
import de.vw.exam.server.data.design.po.IdUtilPO;
import de.vw.exam.server.data.design.po.generatordata.XmMissionPO;
import de.vw.exam.server.data.design.po.structure.IElementVersionPO;
import de.vw.exam.server.data.design.po.structure.XmElementVersionPO;
import de.vw.exam.server.data.design.po.types.IdObjBranchVersion;
import de.vw.exam.server.generator.subgenerator.api.AbortActionException;
import de.vw.exam.server.generator.subgenerator.api.IGenerationResultCollector;
import de.vw.exam.server.generator.subgenerator.modelconstraints.ModelConstraintsActionMetadata;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.ElementChecker;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.InconsistencyCreator;
import de.vw.exam.server.shared.common.callercontext.CallerContext;
import de.vw.exam.server.shared.modelapi.util.SpecialElementIdGetter;

import java.util.List;

public class ElementHasModelDomain extends ElementChecker {

    public ElementHasModelDomain(final ModelAPILocal modelAPILocal, final VersionConfigAPILocal versionConfigAPI,
            final IGenerationResultCollector generationResultCollector, final ModelConstraintsActionMetadata actionMetadata) {
        super(modelAPILocal, versionConfigAPI, generationResultCollector, actionMetadata);
    }

    @Override
    public void doCheck(final XmMissionPO mission) throws AbortActionException {

        final InconsistencyCreator inconsistencyCreator = getInconsistencyCreator(mission);

        checkElementHasModelDomain(inconsistencyCreator);
    }

    @Override
    public void doCheck(final IElementVersionPO owner) throws AbortActionException {
        checkElementHasModelDomain(getInconsistencyCreator());
    }

    @Override
    public List<IdObjBranchVersion> getAllIdsToCheck() {
        // The root package is the only owner, so the model-wide check runs once per root package
        // version.
        final Long rootPackageId = SpecialElementIdGetter.getRootPackageId(this.modelAPI);
        final List<XmElementVersionPO> versions = this.versionConfigAPI.getVersions(CallerContext
                .getSessionIdWithModel(), rootPackageId);
        return IdUtilPO.idAsVersionList1(versions);
    }

    @Override
    public IElement loadOwner(final IdObjBranchVersion id) {
        return this.versionConfigAPI.findElementByIdVersion(CallerContext.getCurrentSessionIdWithModel(), id, null,
                false);
    }

    private void checkElementHasModelDomain(final InconsistencyCreator inconsistencyCreator) {

        // The query covers the whole model, not just the owner or the mission's element.
        final List<Long> problemElementIds = this.modelAPI.getElementsOutsideOfModelDomains();

        // A null or empty result means nothing is reported.
        if (problemElementIds != null && !problemElementIds.isEmpty()) {
            inconsistencyCreator.createElementHasModelDomainProblem(problemElementIds);
        }
    }

}
