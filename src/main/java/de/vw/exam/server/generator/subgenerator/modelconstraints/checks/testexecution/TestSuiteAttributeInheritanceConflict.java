/*
 * Reports a test suite whose inherited metadata attributes conflict: an attribute that the suite
 * does not set itself must not be maintained differently by more than one suite it inherits from.
 * The suite's own non-empty attributes are collected first. Then each suite reached over a
 * TEST_SUITE_INHERITANCE relation is merged with the bases that collectBases returns for it, and
 * the result is compared against a buffer shared across all those suites. The first suite to
 * supply an attribute fills the buffer, and each later one whose member is not identical raises
 * one inconsistency naming the suite, the attribute and both sources. Checks start from a mission
 * or from a loaded version, and both reach the same check method.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testexecution;

import de.vw.exam.server.bo.modelling.modelapi.api.local.ModelAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.local.VersionConfigAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.model.IElement;
import de.vw.exam.server.data.design.po.IdUtilPO;
import de.vw.exam.server.data.design.po.generatordata.XmMissionPO;
import de.vw.exam.server.data.design.po.structure.IElementVersionPO;
import de.vw.exam.server.data.design.po.structure.XmElementRelationPO;
import de.vw.exam.server.data.design.po.testexecution.XmTestSuitePO;
import de.vw.exam.server.data.design.po.types.IdObjBranchVersion;
import de.vw.exam.server.data.design.so.gen.AbstractMessageArgumentSO;
import de.vw.exam.server.data.design.so.gen.devel.MessageArgumentUtil;
import de.vw.exam.server.data.design.so.tu.TUMetaDataEntrySO;
import de.vw.exam.server.data.design.so.tu.TUMetaDataSO;
import de.vw.exam.server.data.design.util.SOGetterSetter;
import de.vw.exam.server.generator.subgenerator.api.AbortActionException;
import de.vw.exam.server.generator.subgenerator.api.IGenerationResultCollector;
import de.vw.exam.server.generator.subgenerator.api.util.FullNameModelAPIGeneratorFetcher;
import de.vw.exam.server.generator.subgenerator.api.util.SubGeneratorUtil;
import de.vw.exam.server.generator.subgenerator.modelconstraints.ModelConstraintsActionMetadata;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.ClassMember;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.ElementChecker;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.InconsistencyCreator;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.TestSuiteAttributeInheritanceConflictProblem;
import de.vw.exam.server.shared.common.IFullNameFetcher;
import de.vw.exam.server.shared.common.callercontext.CallerContext;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.RelationKind;
import de.vw.exam.shared.ws1.basetypes.devel.IdUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <p>
 * Ein Attribut darf in einer Vererbungshierarchie, ausgehend von einer Testsuite, nur in einer Testsuite
 * gepflegt sein. Attribute, die in der Testsuite selbst gesetzt sind, überschreiben die der Eltern.
 * </p>
 */
public class TestSuiteAttributeInheritanceConflict extends ElementChecker {

    public TestSuiteAttributeInheritanceConflict(ModelAPILocal modelAPILocal, VersionConfigAPILocal versionConfigAPI,
                                           IGenerationResultCollector generationResultCollector,
                                           ModelConstraintsActionMetadata actionMetaData) {
        super(modelAPILocal, versionConfigAPI, generationResultCollector, actionMetaData);
    }

    public void doCheck(XmMissionPO mission) throws AbortActionException {
        IElement testSuite = modelAPI.getElementById(IdUtil.asPO(mission.getElementId()), ElementKind.TEST_SUITE, true);
        // Suites without a version are skipped and produce no inconsistency.
        if (testSuite.hasVersion()) {
            XmTestSuitePO testSuitePO = (XmTestSuitePO) testSuite.getDetail();
            InconsistencyCreator inconsistencyCreator = getInconsistencyCreator(mission);
            check(inconsistencyCreator, testSuitePO);
        }
    }

    private void check(InconsistencyCreator nconsistencyCreator, XmTestSuitePO testSuitePO) throws AbortActionException {
        // Attributes set in the suite itself, keyed by name. They override the parents' values and
        // are never compared.
        Map<String, ClassMember> ownerMembers = new HashMap<String, ClassMember>();
        getMetaattribute(testSuitePO, ownerMembers);

        // Suites linked to this one by a TEST_SUITE_INHERITANCE relation. Each one is expanded and
        // compared separately below.
        Map<Long, IElement> detailRelatedFrom = modelAPI.findElementsRelatedFrom(IdUtilPO.asPOSet0(testSuitePO),
                RelationKind.TEST_SUITE_INHERITANCE.getSingleton(),
                ElementKind.TEST_SUITE.getSingleton(), true);
        SubGeneratorUtil.checkInvalidLink(detailRelatedFrom.values(), modelAPI, versionConfigAPI);
        // This buffer is shared by every related suite in the loop, so conflicts are found between
        // different related suites, not within one. The map that a suite fills is created fresh
        // for each iteration.
        Map<String, ClassMember> allParentMembers = new HashMap<String, ClassMember>();
        for (IElement relatedSuite : detailRelatedFrom.values()) {
            XmTestSuitePO testSuiteDetail = (XmTestSuitePO) relatedSuite.getDetail();
            Map<String, ClassMember> parentMembers = new HashMap<String, ClassMember>();
            // After this call, the related suite's own values have overwritten those of its bases.
            getAllMetaattribute(testSuiteDetail, parentMembers);
            checkInheritanceConflict(nconsistencyCreator, testSuitePO, ownerMembers, parentMembers, allParentMembers);
        }
    }

    public List<IdObjBranchVersion> getAllIdsToCheck() {
        List<XmElementRelationPO> relations = modelAPI.findRelation(Collections.EMPTY_LIST, null,
                RelationKind.TEST_SUITE_INHERITANCE);
        List<IdObjBranchVersion> allIdsToCheck = new ArrayList<IdObjBranchVersion>();
        // Only suites taken from the TEST_SUITE_INHERITANCE relations found are listed, since a
        // suite with no inheritance relation cannot have an inheritance conflict.
        allIdsToCheck.addAll(IdUtilPO.fromIdAsVersionSet1(relations));
        return allIdsToCheck;
    }

    public void doCheck(IElementVersionPO owner) throws AbortActionException {
        // The owner must be an XmTestSuitePO; any other type fails with ClassCastException.
        XmTestSuitePO testSuitePO = (XmTestSuitePO) owner;
        InconsistencyCreator inconsistencyCreator = getInconsistencyCreator();
        check(inconsistencyCreator, testSuitePO);
    }

    public IElement loadOwner(IdObjBranchVersion id) {
        return versionConfigAPI.findElementByIdVersion(CallerContext.getCurrentSessionIdWithModel(),
                id, ElementKind.TEST_SUITE.getSingleton(), true);
    }

    /**
     * <p>
     * Look for metaattributes in actual TS and all its parent.
     * </p>
     *
     * @param testSuitePO
     * @param parentMembers
     */
    private void getAllMetaattribute(XmTestSuitePO testSuitePO, Map<String, ClassMember> parentMembers) throws AbortActionException {
        Set<Long> testSuiteIds = new HashSet<Long>();
        testSuiteIds.add(IdUtilPO.asPO(testSuitePO));
        // Relations of the suite's base hierarchy, which are applied in reverse below.
        List<XmElementRelationPO> relations = inheritanceUtil.collectBases(testSuiteIds, RelationKind.TEST_SUITE_INHERITANCE.getSingleton());
        // Every id read from the relations, and the suite's own id, must have an entry here,
        // because the lookups below call getDetail on the result without a null check.
        Map<Long, IElement> elementsMap = modelAPI.getElementsById(testSuiteIds, ElementKind.TEST_SUITE, true);
        SubGeneratorUtil.checkInvalidLink(elementsMap.values(), modelAPI, versionConfigAPI);
        // Relations are applied from last to first, and the suite itself is applied last. Because
        // a later put replaces an earlier one under the same name, the value kept for each
        // attribute comes from the suite applied last. Example: if relation 0 points to base B and
        // relation 1 points to base C, C is applied first, then B, then the suite.
        for (int i = relations.size() -1; i >=0; i--) {
            Long testSuiteId = IdUtilPO.toAsPO(relations.get(i)); 
            getMetaattribute((XmTestSuitePO) elementsMap.get(testSuiteId).getDetail(), parentMembers);
        }
        getMetaattribute((XmTestSuitePO) elementsMap.get(IdUtilPO.asPO(testSuitePO)).getDetail(), parentMembers);
    }

    private void getMetaattribute(XmTestSuitePO testSuitePO, Map<String, ClassMember> ownerMembers) {
        IFullNameFetcher fullNameFetcher = new FullNameModelAPIGeneratorFetcher(modelAPI, versionConfigAPI, testSuitePO);
        TUMetaDataSO metaDataSO = SOGetterSetter.getMetaDataSO(fullNameFetcher, testSuitePO);
        for (TUMetaDataEntrySO metaDataEntrySO : metaDataSO.getMeta()) {
            // Entries with a null or empty value count as not maintained and are left out, so they
            // can neither override nor conflict.
            if (metaDataEntrySO.getValue() != null && !metaDataEntrySO.getValue().isEmpty()) {
                // The member is keyed by attribute name and records the suite that set it. That
                // suite id later names the conflicting suite in the message.
                ClassMember classMember = new ClassMember(metaDataEntrySO.getKey(), "String", IdUtilPO.asPO(testSuitePO));
                ownerMembers.put(classMember.getName(), classMember);
            }
        }
    }

    private static void checkInheritanceConflict(InconsistencyCreator inconsistencyCreator,
                                                 XmTestSuitePO testSuitePO,
                                                 Map<String, ClassMember> ownerMembers,
                                                 Map<String, ClassMember> parentMembers,
                                                 Map<String, ClassMember> allParentMembers) {
        // Attributes that the owning suite sets itself are skipped, since the suite's own value
        // overrides every parent.
        for (ClassMember parentMember : parentMembers.values()) {
            ClassMember childMember = ownerMembers.get(parentMember.getName());
            if (childMember == null) {
                // puffer für bereits verarbeitete Parents
                ClassMember existingMember = allParentMembers.get(parentMember.getName());
                // The first related suite visited that supplies an attribute becomes the
                // reference, and it is never replaced. Example: related suites P1, P2 and P3 all
                // set "X" and the owner does not. The first one visited is stored, and each of the
                // other two raises one inconsistency when isIdentical returns false, naming the
                // stored suite as the other source.
                if (existingMember == null) {
                    allParentMembers.put(parentMember.getName(), parentMember);
                } else if (!existingMember.isIdentical(parentMember)) {
                    List<AbstractMessageArgumentSO> messageArgs = buildMessageArgs(IdUtilPO.asXML(testSuitePO),
                            parentMember.getName(),
                            parentMember.getClassId(),
                            existingMember.getClassId());
                    // The attribute name is passed as the cause, together with the owning suite's
                    // version.
                    String cause = parentMember.getName();
                    inconsistencyCreator.createModelInconsistency(TestSuiteAttributeInheritanceConflictProblem.ID, testSuitePO
                            .getElementVersion(), cause, messageArgs);
                }
            }
        }
    }

    /**
     * <p>
     * Argumente: TS, Attributname, TS(Parent1), TS(Parent2)
     * </p>
     */
    private static List<AbstractMessageArgumentSO> buildMessageArgs(String ownerTsId,
                                                                    String metaAttributeName,
                                                                    String parentTsId,
                                                                    String otherParentTsId) {
        // Arguments are added in this order: the owning suite, the attribute name as text, the
        // suite now being compared, and the suite that supplied the attribute first.
        List<AbstractMessageArgumentSO> messageArgs = new ArrayList<AbstractMessageArgumentSO>();
        messageArgs.add(MessageArgumentUtil.createArgReferenceSO(ownerTsId));
        messageArgs.add(MessageArgumentUtil.createArgTextSO(metaAttributeName));
        messageArgs.add(MessageArgumentUtil.createArgReferenceSO(parentTsId));
        messageArgs.add(MessageArgumentUtil.createArgReferenceSO(otherParentTsId));
        return messageArgs;
    }
}
