/*
 * Finds references from a model element, or from every element the query returns for a domain,
 * into domains outside an allowed set, and records them as domain-dependency model
 * inconsistencies. checkElement asks the version config API about one element version and, for
 * legacy main-flow kinds, also about one test composition below it. It returns early when nothing
 * is found or when the domain already holds too many such inconsistencies. checkDomain runs one
 * limited query for the whole domain and handles each referring element it returns. Both paths end
 * in createInconsistency, which builds the message arguments and hands them to the shared
 * InconsistencyCreator.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.checks.domain;

import de.vw.exam.server.bo.modelling.modelapi.api.IVersionConfigAPI;
import de.vw.exam.server.bo.modelling.modelapi.api.local.GeneratorModelAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.local.ModelAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.mc.UnallowedReferredElmt;
import de.vw.exam.server.bo.modelling.modelapi.api.model.IElement;
import de.vw.exam.server.data.design.po.IdUtilPO;
import de.vw.exam.server.data.design.po.generatordata.devel.CauseUtil;
import de.vw.exam.server.data.design.po.structure.XmElementPO;
import de.vw.exam.server.data.design.po.structure.XmElementVersionPO;
import de.vw.exam.server.data.design.so.gen.AbstractMessageArgumentSO;
import de.vw.exam.server.data.design.so.gen.devel.MessageArgumentUtil;
import de.vw.exam.server.generator.subgenerator.modelconstraints.ModelConstraintsActionMetadata;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.InconsistencyCreator;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.DomainDependencyMetProblem;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.devel.ElementKindUtil;
import de.vw.exam.shared.ws1.basetypes.devel.IdUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.jdt.annotation.NonNullByDefault;

public class DependencyChecker {

    private final InconsistencyCreator inconsistencyCreator;
    private final IVersionConfigAPI versionConfigAPI;
    private final String sessionId;
    private final ModelAPILocal modelAPI;
    private final GeneratorModelAPILocal generatorModelAPI;

    public DependencyChecker(final String sessionId,
            final InconsistencyCreator inconsistencyCreator,
            final ModelAPILocal modelAPI, final GeneratorModelAPILocal generatorModelAPI,
            final IVersionConfigAPI versionConfigAPI) {
        this.sessionId = sessionId;
        this.inconsistencyCreator = inconsistencyCreator;
        this.modelAPI = modelAPI;
        this.generatorModelAPI = generatorModelAPI;
        this.versionConfigAPI = versionConfigAPI;
    }

    public void checkElement(final XmElementVersionPO element, final Set<Long> allowedDomainIds,
            final int maxResultSize) {
        // The map's values are later passed as the unallowed domain ids and its keys as the
        // unallowed references.
        final Map<Long, Long> elementWithDomain = this.versionConfigAPI.findUnallowedRelations(this.sessionId,
                element.getId(), allowedDomainIds);

        if (ElementKindUtil.LEGACY_MAIN_FLOW_KINDS.contains(element.getElementKind())) {
            // check test compositions too
            final Map<Long, IElement> testCompositions = this.modelAPI.findElementsByParentId(IdUtilPO.asPO(element),
                    ElementKind.TEST_COMPOSITION.getSingleton(), false);

            if (testCompositions.size() > 0) {
                // Only one test composition is checked; if several are found, which one depends on
                // the map's iteration order.
                final IElement testComposition = testCompositions.values().iterator().next();
                // Entries whose key is already present are overwritten by the test composition's
                // result.
                elementWithDomain.putAll(this.versionConfigAPI.findUnallowedRelations(this.sessionId, testComposition
                        .getIElementVersionPO().getId(), allowedDomainIds));
            }
        }

        if (elementWithDomain.isEmpty()) {
            return;
        }

        final String domainId = IdUtil.asXML(element.getDomainId());

        // Counts existing inconsistencies of this check whose cause is the element's domain, the
        // same cause createInconsistency uses, so the limit applies per domain.
        final int miCount = this.generatorModelAPI.getNumModelInconsistencies(this.sessionId,
                ModelConstraintsActionMetadata.DOMAIN_DEPENDENCY_MET, CauseUtil.convertXMLToCause(domainId));
        // Equivalent to miCount >= maxResultSize: with a limit of 500, a domain with 499 existing
        // inconsistencies gets one more, one with 500 gets none.
        if (miCount > maxResultSize - 1) {
            return;
        }

        // The values are copied into a HashSet, which removes duplicates: three references into
        // one foreign domain give a single domain id. The copy also lets createInconsistency
        // remove null without touching the map.
        createInconsistency(element, new HashSet<>(elementWithDomain.values()), elementWithDomain.keySet());
    }

    public void checkDomain(final Long domainId, final Set<Long> allowedDomainIds, final int maxResultSize) {

        // Here the limit bounds the API query, not a count of existing inconsistencies.
        final Collection<UnallowedReferredElmt> unallowedReferredElmts = this.versionConfigAPI.findUnallowedRelations(
                this.sessionId, domainId, allowedDomainIds, maxResultSize);

        if (unallowedReferredElmts.isEmpty()) {
            return;
        }

        // One inconsistency is created for each referring element returned.
        for (final UnallowedReferredElmt elmt : unallowedReferredElmts) {

            // element built from the referring element's kind and id only
            final XmElementPO elementPO = new XmElementPO();
            elementPO.setDomainId(domainId);
            elementPO.setElementKind(elmt.getSrcElementKind());
            elementPO.setId(IdUtilPO.asVAL(elmt.getSrcId()));

            final XmElementVersionPO elementVersionPO = new XmElementVersionPO();
            elementVersionPO.setId(elmt.getSrcId());
            elementVersionPO.setElementKind(elmt.getSrcElementKind());
            elementVersionPO.setElement(elementPO);

            createInconsistency(elementVersionPO, new HashSet<>(elmt.getReferredElmts().values()), elmt
                    .getReferredElmts().keySet());
        }
    }

    /**
     * The first collection must be mutable because null is removed from it; both callers pass a
     * fresh HashSet. An element without a domain id yields no inconsistency.
     */
    private void createInconsistency(final XmElementVersionPO element,
            final Collection<Long> unallowedDomainIds, final Collection<Long> unallowedReferences) {
        unallowedDomainIds.remove(null);
        final String elementId = IdUtilPO.asXML(element);
        if (element.getDomainId() == null) {
            return;
        }
        final String domainId = IdUtil.asXML(element.getDomainId());

        // Four arguments in fixed order: the element, its domain, the foreign domain ids and the
        // referenced element ids.
        final List<AbstractMessageArgumentSO> msgArgs = new ArrayList<AbstractMessageArgumentSO>();
        msgArgs.add(MessageArgumentUtil.createArgReferenceSO(elementId));
        msgArgs.add(MessageArgumentUtil.createArgReferenceSO(domainId));
        msgArgs.add(getMessageArgSO(unallowedDomainIds));
        msgArgs.add(getMessageArgSO(unallowedReferences));

        this.inconsistencyCreator.createModelInconsistency(DomainDependencyMetProblem.ID, element,
                CauseUtil.convertXMLToCause(domainId), msgArgs);
    }

    @NonNullByDefault({})
    private static AbstractMessageArgumentSO getMessageArgSO(final Collection<Long> ids) {
        // An empty collection is shown as the literal text "()"; otherwise a reference list capped
        // at MAX_ELEMENTS_SHOWN entries is built.
        if (ids.isEmpty()) {
            return MessageArgumentUtil.createArgTextSO("()");
        }
        return MessageArgumentUtil.createArgReferenceSOs(ids, DomainDependencyMetProblem.MAX_ELEMENTS_SHOWN);
    }
}
