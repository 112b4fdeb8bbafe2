/*
 * Looks for test groups that a test suite would inherit under one name from different ancestor
 * suites through two or more of its direct parents. For each suite, getGroups walks the
 * inheritance relation upward recursively, returning for every group name the set of suites that
 * define it while filling a second map with the direct parents that supplied each name.
 * checkTestGroupInheritanceConflicts reports a name only when both sets hold more than one id.
 * Groups defined in a suite itself replace inherited ones, and the basic test suite is never
 * followed.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testdesign;

import de.vw.exam.server.bo.modelling.modelapi.api.local.ModelAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.local.VersionConfigAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.model.IElement;
import de.vw.exam.server.bo.modelling.modelapi.api.model.IdUtilElement;
import de.vw.exam.server.data.design.po.generatordata.XmMissionPO;
import de.vw.exam.server.data.design.po.structure.IElementVersionPO;
import de.vw.exam.server.data.design.po.testexecution.XmTestSuitePO;
import de.vw.exam.server.data.design.po.types.IdObjBranchVersion;
import de.vw.exam.server.generator.subgenerator.api.AbortActionException;
import de.vw.exam.server.generator.subgenerator.api.IGenerationResultCollector;
import de.vw.exam.server.generator.subgenerator.api.util.SubGeneratorUtil;
import de.vw.exam.server.generator.subgenerator.modelconstraints.ModelConstraintsActionMetadata;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.ElementChecker;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.InconsistencyCreator;
import de.vw.exam.server.shared.common.callercontext.CallerContext;
import de.vw.exam.server.shared.modelapi.util.SpecialElementIdGetter;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.RelationKind;
import de.vw.exam.shared.ws1.basetypes.devel.IdUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Wenn eine TestGroup in einer hoeheren TestSuite definiert wird, koennen gleichnamige TestGroups in einer
 * tiefer liegenden TestSuite nur entstehen, wenn diese TestSuite direkte Kinder von zwei oder mehr anderen TestSuites ist.
 * 
 */
public class TestGroupInheritanceConflicts extends ElementChecker {

    /**
     * Read once at construction; parents with this id are skipped in getGroups, so neither it nor
     * its ancestors contribute groups.
     */
    private Long basicTestSuiteId;

    public TestGroupInheritanceConflicts(ModelAPILocal modelAPILocal, VersionConfigAPILocal versionConfigAPI,
            IGenerationResultCollector generationResultCollector, ModelConstraintsActionMetadata actionMetaData) {

        super(modelAPILocal, versionConfigAPI, generationResultCollector, actionMetaData);

        this.basicTestSuiteId = SpecialElementIdGetter.getBasicTestSuiteId(modelAPILocal);

    }

    @Override
    public void doCheck(XmMissionPO mission) throws AbortActionException {

        Long testSuiteId = IdUtil.asPO(mission.getElementId());
        IElement testSuite = this.modelAPI.getElementById(testSuiteId, ElementKind.TEST_SUITE, true);
        // Only a suite that has a version is checked; otherwise this mission produces no
        // inconsistencies.
        if (testSuite.hasVersion()) {
            InconsistencyCreator inconsistencyCreator = this.getInconsistencyCreator(mission);

            XmTestSuitePO testSuitePO = testSuite.getDetail();

            checkTestGroupInheritanceConflicts(testSuitePO, inconsistencyCreator);
        }
    }

    @Override
    public void doCheck(IElementVersionPO owner) throws AbortActionException {

        // The cast requires owners to be test suite details, which loadOwner and getAllIdsToCheck
        // supply by restricting to test suites.
        XmTestSuitePO detailPO = (XmTestSuitePO) owner;

        InconsistencyCreator inconsistencyCreator = getInconsistencyCreator();

        checkTestGroupInheritanceConflicts(detailPO, inconsistencyCreator);
    }

    @Override
    public IElement loadOwner(IdObjBranchVersion id) {
        return versionConfigAPI.findElementByIdVersion(CallerContext.getCurrentSessionIdWithModel(), id, ElementKind.TEST_SUITE.getSingleton(), true);
    }

    @Override
    public List<IdObjBranchVersion> getAllIdsToCheck() {
        return modelAPI.getAllIds(ElementKind.TEST_SUITE);
    }

    private void checkTestGroupInheritanceConflicts(XmTestSuitePO testSuitePO, InconsistencyCreator inconsistencyCreator) throws AbortActionException {

        Map<String, Set<Long>> groupName2DirectParentTestSuiteIds = new HashMap<String, Set<Long>>();
        //collect test group names (mapped to its test suite ids) from super test suites
        Map<String, Set<Long>> groupName2TestSuiteIds = getGroups(testSuitePO, groupName2DirectParentTestSuiteIds, new HashSet<Long>());
        for (Map.Entry<String, Set<Long>> entry : groupName2TestSuiteIds.entrySet()) {

            String groupName = entry.getKey();
            Set<Long> testSuiteIds = entry.getValue();
            // A name defined in one suite only, including a name the checked suite defines itself,
            // is never a conflict.
            if (testSuiteIds.size() > 1) {
                // With a single direct parent the conflict lies further up and is reported when
                // that parent itself is checked.
                Set<Long> directParentSuites = groupName2DirectParentTestSuiteIds.get(groupName);
                // Example: suite D inherits from B and C, which each define group "G"; G maps to
                // {B, C} and its direct parents are {B, C}, so one inconsistency is reported. If B
                // and C instead both inherit "G" from A, G maps to {A} and nothing is reported.
                if (directParentSuites != null && directParentSuites.size() > 1) {
                    inconsistencyCreator.createTestGroupInheritanceConflictInconsistency(testSuitePO.getElementVersion(), groupName, IdUtil.poAsXMLList0(directParentSuites));
                }
            }
        }
    }

    /**
     * Returns group name to defining suite ids for testSuitePO, inherited names included, and
     * fills groupName2directParents with the direct parents providing each inherited name.
     */
    private Map<String, Set<Long>> getGroups(IElementVersionPO testSuitePO, Map<String, Set<Long>> groupName2directParents, Set<Long> visitedIds) throws AbortActionException {

        // Output parameter reset on every call; recursive calls pass fresh maps, so after the
        // top-level call it holds only the checked suite's direct parents.
        groupName2directParents.clear();

        Map<String, Set<Long>> groupName2SuiteIds = new HashMap<String, Set<Long>>();

        Long testSuiteId = IdUtil.asPO(testSuitePO.getId().getElementId());
        // The visited set holds the suites of the current path only. It stops inheritance cycles,
        // while a shared ancestor reached through another parent still contributes its groups.
        if (!visitedIds.add(testSuiteId)) {//suite id already visited
            return groupName2SuiteIds;
        }

        Map<Long, IElement> parentTestSuites = modelAPI.findElementsRelatedFrom(Arrays.asList(testSuiteId),
                RelationKind.TEST_SUITE_INHERITANCE.getSingleton(),
                ElementKind.TEST_SUITE.getSingleton(), false);
        SubGeneratorUtil.checkInvalidLink(parentTestSuites.values(), modelAPI, versionConfigAPI);

        //ignore basic test suite
        for (IElement parentTestSuite : parentTestSuites.values()) {

            Long parentSuiteId = IdUtilElement.asPO(parentTestSuite);
            if (parentSuiteId.equals(this.basicTestSuiteId)) {
                continue;
            }

            // A throwaway direct-parent map keeps the ancestors' parent data out of this suite's
            // result.
            Map<String, Set<Long>> parentGroups = getGroups(parentTestSuite.getVersion(), new HashMap<String, Set<Long>>(), visitedIds);
            for (String groupName : parentGroups.keySet()) {

                //super test groups
                Set<Long> suiteIds = groupName2SuiteIds.get(groupName);
                if (suiteIds == null) {
                    suiteIds = new HashSet<Long>();
                    groupName2SuiteIds.put(groupName, suiteIds);
                }
                // Defining suites are merged across parents, so a name reached via B and C from
                // different definitions gathers both ids, while one definer reached twice stays a
                // single id.
                suiteIds.addAll(parentGroups.get(groupName));

                //test groups from direct parent
                Set<Long> directParentSuiteIds = groupName2directParents.get(groupName);
                if (directParentSuiteIds == null) {
                    directParentSuiteIds = new HashSet<Long>();
                    groupName2directParents.put(groupName, directParentSuiteIds);
                }
                // Every name the parent supplies, whether defined there or inherited, counts that
                // parent as a direct source of the name.
                directParentSuiteIds.add(parentSuiteId);
            }
        }

        Map<Long, IElement> children = modelAPI.findElementsByParentId(testSuiteId, ElementKind.TEST_GROUP.getSingleton(), false);
        SubGeneratorUtil.checkInvalidLink(children.values(), modelAPI, versionConfigAPI);
        for (IElement child : children.values()) {
            String groupName = child.getName();
            Set<Long> suiteIds = new HashSet<Long>();
            suiteIds.add(testSuiteId);
            // put replaces the inherited set instead of merging, so a group redefined here hides
            // its ancestors' definitions; duplicate child names still yield the single set of this
            // suite, and the direct-parent map is left untouched.
            groupName2SuiteIds.put(groupName, suiteIds);
        }
        visitedIds.remove(testSuiteId);
        return groupName2SuiteIds;
    }

}
