/*
 * Checks that a test group calls only allowed element kinds. A group named exactly "execute" may
 * call only test groups, while any other group may call test cases, admin cases, their legacy
 * variants and test groups. A check starts either from a mission, which loads the group by its
 * element id, or from an already loaded version. Both paths end in one private method, which reads
 * the group's called list, loads the called elements and raises one inconsistency for each called
 * element whose kind is not allowed. getAllIdsToCheck lists every test group id, and loadOwner
 * loads one version by id.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testexecution;

import de.vw.exam.server.bo.modelling.modelapi.api.local.ModelAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.local.VersionConfigAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.model.IElement;
import de.vw.exam.server.data.design.po.generatordata.XmMissionPO;
import de.vw.exam.server.data.design.po.structure.IElementVersionPO;
import de.vw.exam.server.data.design.po.testexecution.XmTestGroupPO;
import de.vw.exam.server.data.design.po.types.IdObjBranchVersion;
import de.vw.exam.server.data.design.so.tg.TGCalledSO;
import de.vw.exam.server.data.design.util.SOGetterSetter;
import de.vw.exam.server.generator.subgenerator.api.AbortActionException;
import de.vw.exam.server.generator.subgenerator.api.IGenerationResultCollector;
import de.vw.exam.server.generator.subgenerator.api.util.FullNameModelAPIGeneratorFetcher;
import de.vw.exam.server.generator.subgenerator.api.util.SubGeneratorUtil;
import de.vw.exam.server.generator.subgenerator.modelconstraints.ModelConstraintsActionMetadata;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.ElementChecker;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.InconsistencyCreator;
import de.vw.exam.server.shared.common.IFullNameFetcher;
import de.vw.exam.server.shared.common.callercontext.CallerContext;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.devel.IdUtil;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Testgruppen, außer der Testgruppe "execute", dürfen nur folgende Elemente kapseln: Testfälle, Administrationsfälle,
 * Legacy-Testfälle, Legacy-Administrationsfälle und Testgruppen.
 * </p>
 * <p>
 * Die Testgruppe "execute" darf nur Testgruppen kapseln.
 * </p>
 */
public class TestGroupCallsMainFlowsOrTestGroups extends ElementChecker {

    /**
     * Kinds allowed for every group not named "execute".
     */
    private static final EnumSet<ElementKind> ALLOWED_ELM_KINDS_NON_EXEC_GRP = EnumSet.of(
            ElementKind.TEST_CASE,
            ElementKind.ADMIN_CASE,
            ElementKind.LEGACY_TEST_CASE,
            ElementKind.LEGACY_ADMIN_CASE,
            ElementKind.TEST_GROUP
    );

    /**
     * The only kind allowed for the group named "execute".
     */
    private static final EnumSet<ElementKind> ALLOWED_ELM_KINDS_EXEC_GRP = EnumSet.of(
            ElementKind.TEST_GROUP
    );

    public TestGroupCallsMainFlowsOrTestGroups(ModelAPILocal modelAPILocal,
            VersionConfigAPILocal versionConfigAPI,
            IGenerationResultCollector generationResultCollector,
            ModelConstraintsActionMetadata actionMetaData) {
        super(modelAPILocal, versionConfigAPI, generationResultCollector, actionMetaData);
    }

    public void doCheck(XmMissionPO mission) throws AbortActionException {
        Long testGroupId = IdUtil.asPO(mission.getElementId());
        IElement testGroup = modelAPI.getElementById(testGroupId, ElementKind.TEST_GROUP.getSingleton(), true);
        // Groups without a version are skipped silently, so no inconsistency is created for them.
        if (!testGroup.hasVersion()) {
            return;
        }
        XmTestGroupPO testGroupPO = (XmTestGroupPO) testGroup.getDetail();
        InconsistencyCreator inconsistencyCreator = getInconsistencyCreator(mission);
        checkTestGroupCallsMainFlowsOrTestGroups(testGroupPO, inconsistencyCreator);
    }

    public void doCheck(IElementVersionPO owner) throws AbortActionException {
        // The owner must be an XmTestGroupPO; any other type fails with ClassCastException.
        XmTestGroupPO detailPO = (XmTestGroupPO) owner;
        InconsistencyCreator inconsistencyCreator = getInconsistencyCreator();
        checkTestGroupCallsMainFlowsOrTestGroups(detailPO, inconsistencyCreator);

    }

    public IElement loadOwner(IdObjBranchVersion id) {
        return versionConfigAPI.findElementByIdVersion(CallerContext.getCurrentSessionIdWithModel(),
                id, ElementKind.TEST_GROUP.getSingleton(), true);
    }

    public List<IdObjBranchVersion> getAllIdsToCheck() {
        return modelAPI.getAllIds(ElementKind.TEST_GROUP);
    }

    private void checkTestGroupCallsMainFlowsOrTestGroups(XmTestGroupPO testGroupPO,
            InconsistencyCreator inconsistencyCreator) throws AbortActionException {

        IFullNameFetcher fullNameFetcher = new FullNameModelAPIGeneratorFetcher(modelAPI, versionConfigAPI, testGroupPO);
        List<TGCalledSO> calleds = SOGetterSetter.getGroupSO(fullNameFetcher, testGroupPO).getCalled();
        // A group that calls nothing has nothing to check, and no element lookup is made.
        if (calleds.isEmpty()) {
            return;
        }

        List<Long> calledIds = new ArrayList<Long>();
        for (TGCalledSO called : calleds) {
            calledIds.add(IdUtil.asPO(called.getCalledElementId()));
        }

        // Results are keyed by id, so a group that calls the same element twice yields one entry
        // and at most one inconsistency for it.
        Map<Long, IElement> calledElements = modelAPI.getElementsById(calledIds);
        // Links to the called elements are validated before their kinds are read.
        SubGeneratorUtil.checkInvalidLink(calledElements.values(), modelAPI, versionConfigAPI);
        // The name match is exact and case sensitive. A null name falls to the non-execute set,
        // because the literal is the receiver of equals. Example: a group "execute" calling a test
        // case gets one inconsistency, while a group "Execute" calling the same test case gets
        // none.
        EnumSet<ElementKind> allowedElementKinds = "execute".equals(testGroupPO
                .getName()) ? ALLOWED_ELM_KINDS_EXEC_GRP
                : ALLOWED_ELM_KINDS_NON_EXEC_GRP;
        for (IElement calledElement : calledElements.values()) {
            if (!allowedElementKinds.contains(calledElement.getElementKind())) {
                // The inconsistency names the group's version and the version of the called
                // element whose kind is not allowed.
                inconsistencyCreator.createTestGroupCallsInvalidElementKindInconsistency(testGroupPO
                        .getElementVersion(),
                        calledElement.getVersion());
            }
        }
    }
}
