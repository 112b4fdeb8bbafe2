/*
 * Checks that a model domain's elements refer only to elements in that domain or in domains
 * reached from it by domain-to-domain relations. A mission supplies the domain id and, through its
 * cause, an optional single element to check; an owner element version causes the whole domain to
 * be checked. checkElementMeetsDomainDependencies builds the allowed domain set and delegates to a
 * new DependencyChecker, per element or per domain. getAllIdsToCheck lists the ids of all model
 * domains and loadOwner loads each one.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.checks.domain;

import de.vw.exam.server.bo.modelling.modelapi.api.local.GeneratorModelAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.local.ModelAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.local.VersionConfigAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.model.IElement;
import de.vw.exam.server.data.design.po.IdUtilPO;
import de.vw.exam.server.data.design.po.generatordata.XmMissionPO;
import de.vw.exam.server.data.design.po.generatordata.devel.CauseUtil;
import de.vw.exam.server.data.design.po.structure.IElementVersionPO;
import de.vw.exam.server.data.design.po.structure.XmElementRelationPO;
import de.vw.exam.server.data.design.po.types.IdObjBranchVersion;
import de.vw.exam.server.generator.subgenerator.api.AbortActionException;
import de.vw.exam.server.generator.subgenerator.api.IGenerationResultCollector;
import de.vw.exam.server.generator.subgenerator.modelconstraints.ModelConstraintsActionMetadata;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.ElementChecker;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.InconsistencyCreator;
import de.vw.exam.server.shared.common.callercontext.CallerContext;
import de.vw.exam.shared.ws1.basetypes.RelationKind;
import de.vw.exam.shared.ws1.basetypes.devel.ElementKindUtil;
import de.vw.exam.shared.ws1.basetypes.devel.IdUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DomainDependencyMet extends ElementChecker {

    /**
     * Passed as maxResultSize: for a domain check it limits the query result, for an element check
     * it caps the existing inconsistencies per domain.
     */
    private static final int CREATE_MAX_PROBLEMS = 500;

    private final GeneratorModelAPILocal generatorModelAPI;

    public DomainDependencyMet(final ModelAPILocal modelAPILocal,
            final GeneratorModelAPILocal generatorModelAPI, final VersionConfigAPILocal versionConfigAPI,
            final IGenerationResultCollector generationResultCollector, final ModelConstraintsActionMetadata actionMetadata) {
        super(modelAPILocal, versionConfigAPI, generationResultCollector, actionMetadata);
        this.generatorModelAPI = generatorModelAPI;
    }

    @Override
    public void doCheck(final XmMissionPO mission) throws AbortActionException {

        final Long domainId = IdUtil.asPO(mission.getElementId());
        // When this yields null, the whole domain is checked instead of one element.
        final Long elementId = CauseUtil.convertCauseToPO(mission.getCause());

        final InconsistencyCreator inconsistencyCreator = getInconsistencyCreator(mission);

        checkElementMeetsDomainDependencies(inconsistencyCreator, domainId, elementId);

    }

    @Override
    public void doCheck(final IElementVersionPO owner) throws AbortActionException {

        // A null element id selects the whole-domain path.
        checkElementMeetsDomainDependencies(getInconsistencyCreator(), IdUtilPO.asPO(owner), null);
    }

    @Override
    public List<IdObjBranchVersion> getAllIdsToCheck() {
        return this.modelAPI.getAllIds(ElementKindUtil.MODEL_DOMAINS);
    }

    @Override
    public IElement loadOwner(final IdObjBranchVersion id) {
        return this.versionConfigAPI.findElementByIdVersion(CallerContext.getCurrentSessionIdWithModel(), id, null,
                false);
    }

    private void checkElementMeetsDomainDependencies(final InconsistencyCreator inconsistencyCreator,
            final Long domainId, final Long elementId) {

        if (domainId == null) {
            return;
        }
        final IElement domain = this.modelAPI.getElementById(domainId);

        // Nothing is checked for a domain without a version or one whose kind is not a model
        // domain kind.
        if (!domain.hasVersion() || !ElementKindUtil.MODEL_DOMAINS.contains(domain.getElementKind())) {
            return;
        }

        final Set<Long> allowedDomainIds = new HashSet<Long>();
        allowedDomainIds.add(domainId);

        // Queried once, with the set holding only the checked domain, for domain-to-domain
        // relations from it; the ids IdUtilPO.toAsPOSet1 takes from those relations are added to
        // the allowed set.
        final List<XmElementRelationPO> relations = this.modelAPI.findRelation(allowedDomainIds, IdUtil.NO_ID_PO,
                RelationKind.DOMAIN_TO_DOMAIN.getSingleton());
        allowedDomainIds.addAll(IdUtilPO.toAsPOSet1(relations));

        // This uses CallerContext.getSessionIdWithModel, while loadOwner uses
        // getCurrentSessionIdWithModel.
        final DependencyChecker dependencyChecker = new DependencyChecker(CallerContext.getSessionIdWithModel(),
                inconsistencyCreator, this.modelAPI, this.generatorModelAPI, this.versionConfigAPI);

        if (elementId == null) {
            dependencyChecker.checkDomain(domainId, allowedDomainIds, CREATE_MAX_PROBLEMS);
        } else {
            final IElement element = this.modelAPI.getElementById(elementId);
            // An element without a version, or one that no longer belongs to the given domain, is
            // skipped without any report.
            if (!element.hasVersion() || !domainId.equals(element.getDomainId())) {
                return;
            }
            dependencyChecker.checkElement(element.getVersion(), allowedDomainIds, CREATE_MAX_PROBLEMS);
        }

    }

}
