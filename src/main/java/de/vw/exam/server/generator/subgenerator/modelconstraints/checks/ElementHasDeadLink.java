/*
 * Reports the dead links of one element version, and places each problem as precisely as the
 * owner's content allows. The links returned by the model API are first split by relation kind.
 * Flow, relation-diagram and system-configuration links go into maps keyed by target PO ID,
 * test-campaign links are dropped, and the rest stay for the general rule, which reports one
 * problem per kind at owner level. Then at most one specific rule runs: it parses the owner's
 * flow, relation diagram, system configuration or test campaign to attach problems to the parts
 * that hold the link. A set of flow and relation-diagram kinds still to report is shared with
 * these rules and shrinks as they report.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.checks;

import de.vw.exam.server.bo.modelling.modelapi.api.local.ModelAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.local.VersionConfigAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.model.DeadLinkData;
import de.vw.exam.server.bo.modelling.modelapi.api.model.IElement;
import de.vw.exam.server.data.design.po.IdUtilPO;
import de.vw.exam.server.data.design.po.generatordata.XmMissionPO;
import de.vw.exam.server.data.design.po.structure.IElementVersionPO;
import de.vw.exam.server.data.design.po.structure.XmElementDetailPO;
import de.vw.exam.server.data.design.po.structure.XmVersionConfigPO;
import de.vw.exam.server.data.design.po.types.IdObjBranchVersion;
import de.vw.exam.server.data.design.so.ad.ADActivityDiagramSO;
import de.vw.exam.server.data.design.so.rd.RDAbstractNodeSO;
import de.vw.exam.server.data.design.so.rd.RDNodeSO;
import de.vw.exam.server.data.design.so.rd.RDRelationshipDiagramSO;
import de.vw.exam.server.data.design.so.sc.SCAssignmentSO;
import de.vw.exam.server.data.design.so.sc.SCSystemConfigSO;
import de.vw.exam.server.data.design.so.sd.SDSequenceDiagramSO;
import de.vw.exam.server.data.design.so.tp.TPSysConfigSO;
import de.vw.exam.server.data.design.so.tp.TPTestCampaignSO;
import de.vw.exam.server.data.design.so.tp.TPTestSuiteSO;
import de.vw.exam.server.data.design.util.SOGetterSetter;
import de.vw.exam.server.generator.subgenerator.api.AbortActionException;
import de.vw.exam.server.generator.subgenerator.api.IGenerationResultCollector;
import de.vw.exam.server.generator.subgenerator.api.util.FullNameModelAPIGeneratorFetcher;
import de.vw.exam.server.generator.subgenerator.modelconstraints.ModelConstraintsActionMetadata;
import de.vw.exam.server.shared.common.FullNameStringFetcher;
import de.vw.exam.server.shared.common.IFullNameFetcher;
import de.vw.exam.server.shared.common.callercontext.CallerContext;
import de.vw.exam.server.shared.modelapi.util.callercontext.CallerContextExtended;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.RelationKind;
import de.vw.exam.shared.ws1.basetypes.devel.ElementKindUtil;
import de.vw.exam.shared.ws1.basetypes.devel.IdUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.SessionContext;

/**
 * Implements both entry points of the base class and draws its work list from the model API's
 * elements with dead links.
 */
public class ElementHasDeadLink extends ElementChecker {

    /**
     * Used only to ask whether the transaction is marked rollback-only before the test-campaign
     * check restores the caller's model configuration.
     */
    private final SessionContext sessionContext;

    public ElementHasDeadLink(ModelAPILocal modelAPILocal, VersionConfigAPILocal versionConfigAPI, IGenerationResultCollector generationResultCollector, ModelConstraintsActionMetadata actionMetadata,
                              SessionContext sessionContext) {
        super(modelAPILocal, versionConfigAPI, generationResultCollector, actionMetadata);
        this.sessionContext = sessionContext;
    }

    @Override
    public void doCheck(XmMissionPO mission) throws AbortActionException {
        // The mission's element ID is converted with IdUtil.asPO before the lookup.
        IElement elementPO = modelAPI.getElementById(IdUtil.asPO(mission.getElementId()));
        // An element without a version is skipped silently, so a mission for it reports nothing.
        if (!elementPO.hasVersion()) {
            return;
        }
        doCheck(elementPO.getVersion(), getInconsistencyCreator(mission));
    }

    @Override
    public void doCheck(IElementVersionPO owner) throws AbortActionException {
        // Problems found this way are attributed to the generator user rather than to a mission's
        // causing user.
        doCheck(owner, getInconsistencyCreator());
    }

    private void doCheck(IElementVersionPO owner, InconsistencyCreator ic) {
        // distributeRelations changes this collection in place, so it must support
        // Iterator.remove; afterwards it holds only the links left for the general rule.
        Collection<DeadLinkData> invalidRelations = modelAPI.getDeadLinks(owner.getId());
        Map<Long, DeadLinkData> flowDiagramInvalidRelations = new HashMap<>();
        Map<Long, DeadLinkData> relDiagramInvalidRelations = new HashMap<>();
        Map<Long, DeadLinkData> sysConfigInterfaceInvalidRelations = new HashMap<>();
        Map<Long, DeadLinkData> sysConfigImplInvalidRelations = new HashMap<>();
        // Fills the four maps, keyed by the target PO ID, so a later link to the same target
        // replaces an earlier one. Returns the flow and relation-diagram kinds that still need a
        // problem.
        Set<RelationKind> createProblemForRelationKind = distributeRelations(invalidRelations, flowDiagramInvalidRelations, relDiagramInvalidRelations, sysConfigInterfaceInvalidRelations,
                sysConfigImplInvalidRelations);

        // a) general rule for all attributes
        checkGeneral(owner, ic, invalidRelations);
        // b) specific rules
        if (!flowDiagramInvalidRelations.isEmpty()) {
            // Only the first matching branch runs. If the owner has both flow and relation-diagram
            // dead links, only the flow links are located. The test-campaign rule runs only when
            // no flow, relation-diagram or implementation-assignment link was found.
            checkFlowDiagram(owner, ic, flowDiagramInvalidRelations, createProblemForRelationKind);
        } else if (!relDiagramInvalidRelations.isEmpty()) {
            checkRelationDiagram(owner, ic, relDiagramInvalidRelations, createProblemForRelationKind);
        } else if (!sysConfigImplInvalidRelations.isEmpty()) { // System config
            // Dead interface assignments alone do not start this rule; in checkSystemConfiguration
            // they only exclude assignments.
            checkSystemConfiguration(owner, ic, sysConfigInterfaceInvalidRelations, sysConfigImplInvalidRelations);
        } else if (owner.getElementKind() == ElementKind.TEST_CAMPAIGN) {
            // Ignores the links from the model API, since test-campaign kinds were dropped during
            // distribution, and recomputes problems from the campaign content.
            checkTestCampaign(owner, ic);
        }
    }

    /**
     * Moves each link whose kind has a specific rule out of invalidRelations into the matching
     * map. Flow and relation-diagram kinds are also recorded in an EnumSet, so each such kind is
     * reported once. Example: OPERATION_REFERS to 5, FLOW_CALLS_FLOW to 6 and PARAM_TABLE_TO_PARAM
     * to 9 leave only the parameter-table link in the collection. The flow map then holds targets
     * 5 and 6, and the returned set is {OPERATION_REFERS, FLOW_CALLS_FLOW}.
     */
    private static Set<RelationKind> distributeRelations(Collection<DeadLinkData> invalidRelations, Map<Long, DeadLinkData> flowDiagramInvalidRelations, Map<Long, DeadLinkData> relDiagramInvalidRelations,
                                                         Map<Long, DeadLinkData> sysConfigInterfaceInvalidRelations, Map<Long, DeadLinkData> sysConfigImplInvalidRelations) {
        Iterator<DeadLinkData> it = invalidRelations.iterator();
        Set<RelationKind> createProblemForRelationKind = EnumSet.noneOf(RelationKind.class);
        while (it.hasNext()) {
            DeadLinkData invalidLinkData = it.next();
            RelationKind relationType = invalidLinkData.getRelationKind();
            Long toPOId = IdUtil.asPO(invalidLinkData.getToElementId());
            // Every case that ends in break reaches it.remove below; only the default case keeps
            // the link.
            switch (relationType) {
                case OPERATION_REFERS:
                case FLOW_CALLS_FLOW:
                case FLOW_IMPLEMENTATION_REFERS:
                    flowDiagramInvalidRelations.put(toPOId, invalidLinkData);
                    createProblemForRelationKind.add(relationType);
                    break;
                case RELATION_DIAGRAM_REFERS:
                    relDiagramInvalidRelations.put(toPOId, invalidLinkData);
                    createProblemForRelationKind.add(relationType);
                    break;
                case SYS_CONFIG_ASSIGNS_INTERFACE:
                    sysConfigInterfaceInvalidRelations.put(toPOId, invalidLinkData);
                    break;
                case SYS_CONFIG_ASSIGNS_IMPLEMENTATION:
                    sysConfigImplInvalidRelations.put(toPOId, invalidLinkData);
                    break;
                // Test-campaign links are removed without being stored; checkTestCampaign derives
                // its own problems from the campaign content.
                case TEST_CAMPAIGN_CALLS_TEST_SUITE:
                case TEST_CAMPAIGN_REFERS_VERSION_CONFIG:
                case TEST_CAMPAIGN_REFERS_SYSTEM_CONFIG:
                    break;
                // problems are created for the general rule.
                default:
                    // Skipping it.remove is what keeps the link in the collection.
                    continue;
            }
            it.remove();
        }
        return createProblemForRelationKind;
    }

    /**
     * Reports one problem per relation kind among the remaining links; the link reported is the
     * first of that kind in iteration order.
     */
    private static void checkGeneral(IElementVersionPO owner, InconsistencyCreator ic, Collection<DeadLinkData> invalidRelations) {
        Set<RelationKind> createdProblemForRelationKind = new HashSet<>();
        for (DeadLinkData invalidLinkData : invalidRelations) {
            // Set.add returns false for a kind already seen, so later links of that kind are
            // skipped.
            if (!createdProblemForRelationKind.add(invalidLinkData.getRelationKind())) {
                continue;
            }
            // The listed kinds are located at the owner's XML ID; any other kind is reported with
            // a null location.
            switch (invalidLinkData.getRelationKind()) {
                case COMPOSITION_MENTIONS_TEST_FLOW:
                case COMPOSITION_USES_PARAMETER_SET:
                case EVENT_MAPPING_TO_EVENT:
                case EVENT_MAPPING_TO_SHORT_NAME:
                case PARAM_TABLE_TO_PARAM:
                case PARAM_TABLE_TO_PARAM_CONTAINER:
                case PARAM_TABLE_VALUE_REFERS:
                case SYS_CONFIG_INHERITANCE:
                case VARIABLE_MAPPING_TO_CLASS:
                case VARIABLE_MAPPING_TO_SHORT_NAME:
                case VARIABLE_MAPPING_TO_VARIABLE:
                    ic.createElementHasDeadLinkProblem(owner, invalidLinkData, IdUtilPO.asXML(owner));
                    break;
                default:
                    ic.createElementHasDeadLinkProblem(owner, invalidLinkData, null);
                    break;
            }
        }
    }

    /**
     * Parses the owner's flow implementation and reports each pending flow kind at the first
     * diagram element or expression that uses a dead target. The shared kind set is emptied as
     * kinds are reported, which lets the loops stop early.
     */
    private void checkFlowDiagram(IElementVersionPO owner, InconsistencyCreator ic, Map<Long, DeadLinkData> flowInvalidRelations, Set<RelationKind> createProblemForRelationKind) {
        // this is a flow. Let's find the details:
        Long ownerId = IdUtilPO.asPO(owner);
        IFullNameFetcher fullNameFetcher = new FullNameModelAPIGeneratorFetcher(modelAPI, versionConfigAPI, ownerId);
        // Loads the owner as an element that can contain an executable flow diagram, and takes its
        // detail; the implementation kind and the diagram are read from that detail.
        XmElementDetailPO detailPO = modelAPI.getElementById(ownerId, ElementKindUtil.ELEMENT_CONTAINING_EXECUTABLE_FLOW_DIAGRAM, true).getDetail();
        // Plain owner XML ID, used as the location only by the Python-body case; the diagram cases
        // replace it with an ID that also names the diagram kind.
        String ownerXmlId = IdUtil.asXML(ownerId);
        // look in the flow for all used faulty attributes
        switch (SOGetterSetter.getImplementAsKind(detailPO)) {
            // A Python body has no diagram positions, so problems point at the whole owner. Each
            // kind is reported once; the loop ends once every flagged kind is reported.
            case PYTHON_BODY:
                // Create problems with whole owner
                for (DeadLinkData invalidLinkData : flowInvalidRelations.values()) {
                    if (createProblemForRelationKind.remove(invalidLinkData.getRelationKind())) {
                        ic.createElementHasDeadLinkProblem(owner, invalidLinkData, ownerXmlId);
                    }
                    if (createProblemForRelationKind.isEmpty()) {
                        break;
                    }
                }
                break;
            case ACTIVITY_DIAGRAM:
                ADActivityDiagramSO activityDiagramSO = SOGetterSetter.getActivityDiagramSO(fullNameFetcher, detailPO);
                // The location ID combines the owner with its kind and the diagram kind; it goes
                // to the diagram checker with the shared map and pending set.
                ownerXmlId = IdUtil.asXML(ownerId, owner.getElementKind(), ElementKind.ACTIVITY_DIAGRAM);
                ActivityDiagramHasDeadLinkChecker adDeadLinkChecker = new ActivityDiagramHasDeadLinkChecker(ownerXmlId, owner, ic, flowInvalidRelations, createProblemForRelationKind);
                adDeadLinkChecker.check(activityDiagramSO);
                break;
            case SEQUENCE_DIAGRAM:
                SDSequenceDiagramSO sequenceDiagramSO = SOGetterSetter.getSequenceDiagramSO(fullNameFetcher, detailPO);
                ownerXmlId = IdUtil.asXML(ownerId, owner.getElementKind(), ElementKind.SEQUENCE_DIAGRAM);
                SequenceDiagramHasDeadLinkChecker sdDeadLinkChecker = new SequenceDiagramHasDeadLinkChecker(ownerXmlId, owner, ic, flowInvalidRelations, createProblemForRelationKind);
                sdDeadLinkChecker.check(sequenceDiagramSO);
                break;
            // Any other implementation kind attaches no flow problems here, and distribution has
            // already removed these links from the general rule.
            default:
                break;
        }
    }

    /**
     * Reached only when the flow map is empty, so the pending set holds just
     * RELATION_DIAGRAM_REFERS. The first node whose reference is a dead target gets the problem.
     * That removes the kind, empties the set and ends the loop, so at most one problem is created.
     */
    private void checkRelationDiagram(IElementVersionPO owner, InconsistencyCreator ic, Map<Long, DeadLinkData> relDiagramInvalidRelations, Set<RelationKind> createProblemForRelationKind) {
        Long ownerPOId = IdUtilPO.asPO(owner);
        String ownerXmlId = IdUtilPO.asXML(owner);
        XmElementDetailPO detailPO = modelAPI.getElementById(ownerPOId, ElementKind.RELATION_DIAGRAM, true).getDetail();
        IFullNameFetcher fullNameFetcher = new FullNameModelAPIGeneratorFetcher(modelAPI, versionConfigAPI, ownerPOId);
        RDRelationshipDiagramSO rdSO = SOGetterSetter.getRelationshipDiagramSO(fullNameFetcher, detailPO);
        for (RDAbstractNodeSO nodeSO : rdSO.getNodes()) {
            if (!(nodeSO instanceof RDNodeSO)) {// ignore groups
                continue;
            }
            // The node's reference is converted to a PO ID to match the map keys built during
            // distribution.
            Long id = IdUtil.asPO(((RDNodeSO) nodeSO).getRef());
            DeadLinkData invalidLinkData = relDiagramInvalidRelations.get(id);
            if (invalidLinkData == null) {
                continue;
            }
            // The node's local ID pins the problem to that node inside the diagram.
            ic.createElementHasDeadLinkProblem(ownerXmlId, owner, invalidLinkData, nodeSO.getLocalId());
            createProblemForRelationKind.remove(invalidLinkData.getRelationKind());
            if (createProblemForRelationKind.isEmpty()) {
                break;
            }
        }
    }

    /**
     * Parses the campaign's suites and reports at most one problem per test-campaign kind, each
     * located at the owner. The caller context's model configuration is switched while suites are
     * inspected, so the current one is saved first and set back afterwards.
     */
    private void checkTestCampaign(IElementVersionPO owner, InconsistencyCreator ic) {
        IElement element = modelAPI.getElementById(IdUtilPO.asPO(owner), owner.getElementKind(), true);

        // Without a version detail there are no suites to inspect, so nothing is reported.
        if (!element.hasVersionDetail()) {
            return;
        }

        Set<RelationKind> createdProblemsForRelKind = new HashSet<>();
        XmElementDetailPO detail = element.getDetail();

        TPTestCampaignSO testCampaignSO = SOGetterSetter.getTestCampaignSO(new FullNameStringFetcher("Dummy"), detail);
        List<DeadLinkData> inconsistenciesToCreate = new ArrayList<>();
        // Saved before any switch, so it can be restored in the finally block and used as the
        // fallback for suites that name no configuration.
        Long testCampaignModeConfigId = CallerContext.getModelConfigurationId();
        try {
            checkTestCampaignSO(testCampaignSO, testCampaignModeConfigId, createdProblemsForRelKind, inconsistenciesToCreate);
        } finally {
            //restore original TestCampaignContext it was before
            if (!sessionContext.getRollbackOnly()) {
                // Restoring is skipped when the transaction is already marked rollback-only. An
                // exception inside the check still reaches this restore, because it runs in
                // finally.
                CallerContextExtended.setCurrentModelConfigurationByID(testCampaignModeConfigId, versionConfigAPI, modelAPI);
            }
        }
        // Problems are created only after the restore step has run. An exception from the check
        // skips this loop entirely.
        for (DeadLinkData deadLinkData : inconsistenciesToCreate) {
            ic.createElementHasDeadLinkProblem(owner, deadLinkData, IdUtilPO.asXML(owner));
        }
    }

    /**
     * Walks the suites in order and carries the last applied configuration ID forward. Example:
     * with the campaign on configuration 3, a suite with no configuration uses 3; a suite naming 7
     * switches the context to 7; a following suite with none stays on 7. Each of the three kinds
     * is added to inconsistenciesToCreate at most once.
     */
    private void checkTestCampaignSO(TPTestCampaignSO testCampaignSO, Long testCampaignModelConfigId, Set<RelationKind> createdProblemsForRelKind, List<DeadLinkData> inconsistenciesToCreate) {
        Long previousModelConfigId = testCampaignModelConfigId;
        for (TPTestSuiteSO calledSuite : testCampaignSO.getSuites()) {
            Long modelConfigId = IdUtil.asPO(calledSuite.getSuiteConfigId());
            if (IdUtil.isNull(modelConfigId)) {
                modelConfigId = previousModelConfigId;
            }

            XmVersionConfigPO versionConfig = versionConfigAPI.findVersionConfig(CallerContext.getSessionIdWithModel(), modelConfigId);
            // An unknown configuration is reported once, by its ID, and the suite is skipped
            // without switching. Later suites without an ID therefore still fall back to the
            // previous configuration.
            if (versionConfig == null) {
                if (!createdProblemsForRelKind.contains(RelationKind.TEST_CAMPAIGN_REFERS_VERSION_CONFIG)) {
                    inconsistenciesToCreate.add(new DeadLinkData(IdUtil.asVAL(modelConfigId), RelationKind.TEST_CAMPAIGN_REFERS_VERSION_CONFIG, null, true));
                    createdProblemsForRelKind.add(RelationKind.TEST_CAMPAIGN_REFERS_VERSION_CONFIG);
                }
                continue;
            }

            // Switching only on a change avoids re-applying the same configuration for consecutive
            // suites.
            if (!previousModelConfigId.equals(modelConfigId)) {
                CallerContextExtended.setCurrentModelConfigurationByID(modelConfigId, versionConfigAPI, modelAPI);
                previousModelConfigId = modelConfigId;
            }

            Long suiteId = IdUtil.asPO(calledSuite.getSuiteId());

            IElement testSuiteElement = modelAPI.getElementById(suiteId, ElementKind.TEST_SUITE, false);
            // A suite without a version is reported once; later missing suites add nothing.
            if (!testSuiteElement.hasVersion() && !createdProblemsForRelKind.contains(RelationKind.TEST_CAMPAIGN_CALLS_TEST_SUITE)) {
                inconsistenciesToCreate.add(new DeadLinkData(IdUtil.asVAL(suiteId), RelationKind.TEST_CAMPAIGN_CALLS_TEST_SUITE, testSuiteElement.getDomainId(), !testSuiteElement.hasVersion()));
                createdProblemsForRelKind.add(RelationKind.TEST_CAMPAIGN_CALLS_TEST_SUITE);
            }

            // Once a system-configuration problem exists, the system configurations of the
            // remaining suites are not loaded.
            if (createdProblemsForRelKind.contains(RelationKind.TEST_CAMPAIGN_REFERS_SYSTEM_CONFIG)) {
                continue;
            }

            // A set removes duplicate system configuration IDs before the batch lookup.
            Set<Long> sysConfigIds = new HashSet<>(calledSuite.getSysConfigs().size());
            for (TPSysConfigSO sysConfig : calledSuite.getSysConfigs()) {
                sysConfigIds.add(IdUtil.asPO(sysConfig.getId()));
            }
            // One lookup covers all of the suite's system configurations; the first one without a
            // version is reported and the inner loop stops.
            Map<Long, IElement> sysConfigs = modelAPI.findElementsById(sysConfigIds, ElementKind.SYSTEM_CONFIGURATION.getSingleton(), false);
            for (IElement sysCfg : sysConfigs.values()) {
                if (!sysCfg.hasVersion()) {
                    inconsistenciesToCreate.add(new DeadLinkData(IdUtil.asVAL(sysCfg.getPOId()), RelationKind.TEST_CAMPAIGN_REFERS_SYSTEM_CONFIG, sysCfg.getDomainId(),
                            !sysCfg.hasVersion()));
                    createdProblemsForRelKind.add(RelationKind.TEST_CAMPAIGN_REFERS_SYSTEM_CONFIG);
                    break;
                }
            }
        }
    }

    /**
     * Reports at most one problem, located at the owner: the first assignment whose implementation
     * is a dead target while its interface is not. Example: assignments I1->M1 and I2->M2, with
     * I1, M1 and M2 dead. The first assignment is skipped because I1 is dead, and M2's link is
     * reported.
     */
    private void checkSystemConfiguration(IElementVersionPO owner, InconsistencyCreator ic, Map<Long, DeadLinkData> interfaceInvalidRelations, Map<Long, DeadLinkData> implInvalidRelations) {
        Long ownerId = IdUtilPO.asPO(owner);
        IFullNameFetcher fullNameFetcher = new FullNameModelAPIGeneratorFetcher(modelAPI, versionConfigAPI, ownerId);
        XmElementDetailPO ownerDetailPO = modelAPI.getElementById(ownerId, ElementKind.SYSTEM_CONFIGURATION.getSingleton(), true).getDetail();
        SCSystemConfigSO systemConfigSO = SOGetterSetter.getSystemConfigSO(fullNameFetcher, ownerDetailPO);
        for (SCAssignmentSO scAssignmentSO : systemConfigSO.getAssignments()) {
            // Both IDs are converted to PO IDs to match the map keys built during distribution.
            Long interfaceId = IdUtil.asPO(scAssignmentSO.getInterface());
            DeadLinkData implInvalidLinkData = implInvalidRelations.get(IdUtil.asPO(scAssignmentSO.getImplementation()));
            if (implInvalidLinkData != null && !interfaceInvalidRelations.containsKey(interfaceId)) {
                ic.createElementHasDeadLinkProblem(owner, implInvalidLinkData, IdUtil.asXML(ownerId));
                break;
            }
        }
    }

    @Override
    public List<IdObjBranchVersion> getAllIdsToCheck() {
        return modelAPI.getElementsWithDeadLinks();
    }

    @Override
    public IElement loadOwner(IdObjBranchVersion id) {
        // Resolved under the session ID taken from the caller context.
        return versionConfigAPI.findElementByIdVersion(CallerContext.getSessionIdWithModel(), id, null, false);
    }
}
