/*
 * Reports every group of non-generic abstract test cases that share one test case id, across the
 * whole model in a single pass. getAllIdsToCheck yields only the root package, so the per-owner
 * doCheck runs once and ignores its owner, while the mission variant reports through the mission's
 * inconsistency creator. Both delegate to checkTestCaseIdsUnique, which buckets the candidates by
 * id and raises one inconsistency per bucket holding two or more elements.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testdesign;

import de.vw.exam.server.bo.modelling.modelapi.api.local.ModelAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.local.VersionConfigAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.model.IElement;
import de.vw.exam.server.bo.modelling.modelapi.api.model.IdUtilElement;
import de.vw.exam.server.data.design.po.generatordata.XmMissionPO;
import de.vw.exam.server.data.design.po.structure.IElementVersionPO;
import de.vw.exam.server.data.design.po.testdesign.XmAbstractTestCasePO;
import de.vw.exam.server.data.design.po.types.IdObjBranchVersion;
import de.vw.exam.server.generator.subgenerator.api.AbortActionException;
import de.vw.exam.server.generator.subgenerator.api.IGenerationResultCollector;
import de.vw.exam.server.generator.subgenerator.modelconstraints.ModelConstraintsActionMetadata;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.ElementChecker;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.InconsistencyCreator;
import de.vw.exam.server.shared.common.callercontext.CallerContext;
import de.vw.exam.server.shared.modelapi.util.SpecialElementIdGetter;
import de.vw.exam.shared.common.util.StringUtil;
import de.vw.exam.shared.ecore.util.CollectionUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Alle 'XM_ABSTRACT_TEST_CASE' Elemente haben eine eindeutige TestcaseId.
 */
public class TestCaseIdsUnique extends ElementChecker {

    public TestCaseIdsUnique(ModelAPILocal modelAPILocal, VersionConfigAPILocal versionConfigAPI,
            IGenerationResultCollector generationResultCollector, ModelConstraintsActionMetadata actionMetaData) {

        super(modelAPILocal, versionConfigAPI, generationResultCollector, actionMetaData);

    }

    @Override
    public void doCheck(XmMissionPO mission) throws AbortActionException {
        InconsistencyCreator inconsistencyCreator = this.getInconsistencyCreator(mission);

        checkTestCaseIdsUnique(inconsistencyCreator);
    }

    @Override
    public void doCheck(IElementVersionPO owner) throws AbortActionException {
        // The owner is not consulted; the check always scans the whole model, so the result is the
        // same whichever owner is passed.
        checkTestCaseIdsUnique(getInconsistencyCreator());
    }

    @Override
    public IElement loadOwner(IdObjBranchVersion id) {
        return versionConfigAPI.findElementByIdVersion(CallerContext.getSessionIdWithModel(), id, null, false);
    }

    @Override
    public List<IdObjBranchVersion> getAllIdsToCheck() {
        Long rootPackageId = SpecialElementIdGetter.getRootPackageId(modelAPI);
        IElement rootPackage = this.modelAPI.getElementById(rootPackageId);
        // A single id keeps the check from running once per test case; the root package only
        // serves as the owner for that one run.
        return Collections.singletonList(IdUtilElement.asVersion(rootPackage));
    }

    public void checkTestCaseIdsUnique(InconsistencyCreator inconsistencyCreator) {

        // Maps a normalized test case id to the XML ids of the elements carrying it; a HashMap
        // keeps no order, so inconsistencies come out in hash order.
        Map<String, List<String>> testCaseIds2Ids = new HashMap<String, List<String>>();
        List<IElement> testCases = modelAPI.findElementsWithAmbiguousTestCaseId();

        for (IElement testCase : testCases) {
            XmAbstractTestCasePO testCasePO = testCase.getDetail();
            // Generic test cases are left out, so they never count toward a duplicate.
            if (!testCasePO.isGeneric()) {
                String testCaseId = StringUtil.nonNull(testCasePO.getTestCaseId());
                // getList hands back the list held under this key, which is then filled in place
                // here.
                List<String> sameTestCaseId = CollectionUtil.getList(testCaseIds2Ids, testCaseId, 0);
                sameTestCaseId.add(IdUtilElement.asXML(testCase));
            }
        }

        for (Map.Entry<String, List<String>> entry : testCaseIds2Ids.entrySet()) {
            // Example: three test cases with id "A" give a list of three XML ids and one
            // inconsistency naming all three; an id used by a single element gives none.
            if (entry.getValue().size() > 1) {
                inconsistencyCreator.createTestCaseIdIsNotUniqueInconsistency(entry.getKey(), entry.getValue());
            }
        }

    }

}
