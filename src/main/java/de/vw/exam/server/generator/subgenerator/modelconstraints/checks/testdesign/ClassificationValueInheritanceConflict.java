/*
 * Reports a classification value that inherits from a parent value in a different classification
 * dimension. Both doCheck variants lead to checkInheritaceConflict. It finds the value's single
 * dimension, then each parent named by a CLASSIFICATION_VALUE_INHERITANCE relation, then that
 * parent's single dimension, and compares the two. A value or parent without exactly one dimension
 * is skipped here; ClassificationValueAssignmentCorrect reports that count.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testdesign;

import de.vw.exam.server.bo.modelling.modelapi.api.local.ModelAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.local.VersionConfigAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.model.IElement;
import de.vw.exam.server.data.design.po.IdUtilPO;
import de.vw.exam.server.data.design.po.generatordata.XmMissionPO;
import de.vw.exam.server.data.design.po.structure.IElementVersionPO;
import de.vw.exam.server.data.design.po.structure.XmElementRelationPO;
import de.vw.exam.server.data.design.po.structure.XmElementVersionPO;
import de.vw.exam.server.data.design.po.types.IdObjBranchVersion;
import de.vw.exam.server.generator.subgenerator.api.AbortActionException;
import de.vw.exam.server.generator.subgenerator.api.IGenerationResultCollector;
import de.vw.exam.server.generator.subgenerator.api.util.SubGeneratorUtil;
import de.vw.exam.server.generator.subgenerator.modelconstraints.ModelConstraintsActionMetadata;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.ElementChecker;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.InconsistencyCreator;
import de.vw.exam.server.shared.common.callercontext.CallerContext;
import de.vw.exam.server.shared.common.exception.NonExistentElementException;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.RelationKind;
import de.vw.exam.shared.ws1.basetypes.devel.IdUtil;

import java.util.List;
import java.util.Set;

/**
 * This checker tests the correctness of the CLASSIFICATION_VALUE_INHERITANCE relation.
 * 
 *
 */
public class ClassificationValueInheritanceConflict extends ElementChecker {

    public ClassificationValueInheritanceConflict(ModelAPILocal modelAPILocal, VersionConfigAPILocal versionConfigAPI,
            IGenerationResultCollector generationResultCollector, ModelConstraintsActionMetadata actionMetadata) {
        super(modelAPILocal, versionConfigAPI, generationResultCollector, actionMetadata);
    }

    @Override
    public void doCheck(final XmMissionPO mission) throws AbortActionException {
        Long valueId = IdUtil.asPO(mission.getElementId());

        /* Information needed to create a corresponding ModelInconsistency. */
        InconsistencyCreator inconsistencyCreator = getInconsistencyCreator(mission);

        IElement classificationValue = modelAPI.getElementById(valueId, ElementKind.CLASSIFICATION_VALUE, false);
        // A value with no version is skipped and produces no problem.
        if (classificationValue.hasVersion()) {
            checkInheritaceConflict(classificationValue.getVersion(), inconsistencyCreator);
        }

    }

    @Override
    public void doCheck(IElementVersionPO owner) throws AbortActionException {
        // The cast assumes the caller passes an XmElementVersionPO; any other implementation
        // throws a ClassCastException.
        XmElementVersionPO classificationValuePO = (XmElementVersionPO) owner;
        /* Information needed to create a corresponding ModelInconsistency. */
        InconsistencyCreator inconsistencyCreator = getInconsistencyCreator();

        checkInheritaceConflict(classificationValuePO, inconsistencyCreator);
    }

    @Override
    public IElement loadOwner(IdObjBranchVersion id) {
        return versionConfigAPI.findElementByIdVersion(CallerContext.getCurrentSessionIdWithModel(), id,
                ElementKind.CLASSIFICATION_VALUE.getSingleton(), false);
    }

    @Override
    public List<IdObjBranchVersion> getAllIdsToCheck() {
        return modelAPI.getAllIds(ElementKind.CLASSIFICATION_VALUE.getSingleton());
    }

    private void checkInheritaceConflict(XmElementVersionPO classificationValuePO,
            InconsistencyCreator inconsistencyCreator) throws NonExistentElementException, AbortActionException {
        // Exceptions from the lookups and link checks below are not caught here, so they leave
        // through doCheck and end the check for this value.
        Long classificationValueId = IdUtilPO.asPO(classificationValuePO);

        /* Load the Dimension this Classification Value is related to. */
        List<XmElementRelationPO> dimensionRelation = modelAPI.findRelation(classificationValueId, IdUtil.NULLID_PO,
                RelationKind.CLASSIFICATION_VALUE_OF_DIMENSION);
        // Without a single dimension there is nothing to compare parents against, so the value is
        // left unreported by this checker.
        if (dimensionRelation.size() != 1) {
            return; // dimension relation not exist or more than 1.
        }

        // With exactly one relation, the id converted by IdUtilPO.toAsPO is the dimension id
        // compared against each parent's.
        Long valueDimensionId = IdUtilPO.toAsPO((dimensionRelation.get(0)));

        /* Check the link to the Dimension of the current Classification Value. */
        SubGeneratorUtil.checkInvalidLink(modelAPI.getElementById(valueDimensionId), modelAPI, versionConfigAPI);

        /* Load the inheritance relations of the current Classification Value. */
        List<XmElementRelationPO> inheritanceRelations = modelAPI.findRelation(classificationValueId, IdUtil.NULLID_PO,
                RelationKind.CLASSIFICATION_VALUE_INHERITANCE);
        // Collecting parent ids in a Set means a parent reached by several inheritance relations
        // is compared only once. With no relations the loop does nothing and nothing is reported.
        Set<Long> parentValueIds = IdUtilPO.toAsPOSet1(inheritanceRelations);
        SubGeneratorUtil.checkInvalidLinkById(parentValueIds, modelAPI, versionConfigAPI);

        for (final Long parentValueId : parentValueIds) {
            /* Load the Dimension related to the parent Classification Value. */
            List<XmElementRelationPO> parentDimensionRelation = modelAPI.findRelation(parentValueId, IdUtil.NULLID_PO,
                    RelationKind.CLASSIFICATION_VALUE_OF_DIMENSION);
            // A parent without exactly one dimension is skipped rather than reported, and the loop
            // moves on to the next parent.
            if (parentDimensionRelation.size() != 1) {
                continue; // parent's dimension relation not exist or more than 1.
            }
            Long parentValueDimensionId = IdUtilPO.toAsPO((parentDimensionRelation.get(0)));

            SubGeneratorUtil.checkInvalidLink(modelAPI.getElementById(parentValueDimensionId), modelAPI,
                    versionConfigAPI);

            // The ids are boxed Long values, so equals compares the numbers where == could compare
            // references. Example: a value V in D1 with parents P1 in D1 and P2 in D2 gives one
            // problem, for P2, carrying dimensions D1 and D2.
            if (!valueDimensionId.equals(parentValueDimensionId)) {
                inconsistencyCreator.createClassificationValueInheritanceProblem(classificationValuePO, valueDimensionId,
                        parentValueId, parentValueDimensionId);
            }
        }
    }
}
