/*
 * Reports a classification value that is not related to exactly one classification dimension. Both
 * doCheck variants lead to checkAssignment. One loads the value named by a mission and checks it
 * only if it has a version; the other receives the element version directly. loadOwner and
 * getAllIdsToCheck supply the values to check by id.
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
import de.vw.exam.server.generator.subgenerator.modelconstraints.ModelConstraintsActionMetadata;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.ElementChecker;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.InconsistencyCreator;
import de.vw.exam.server.shared.common.callercontext.CallerContext;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.RelationKind;
import de.vw.exam.shared.ws1.basetypes.devel.IdUtil;

import java.util.List;

/**
 * This checker checks if a Classification Value is assigned to exactly 1 classification dimension
 *
 */
public class ClassificationValueAssignmentCorrect extends ElementChecker {

    public ClassificationValueAssignmentCorrect(ModelAPILocal modelAPILocal, VersionConfigAPILocal versionConfigAPI,
            IGenerationResultCollector generationResultCollector, ModelConstraintsActionMetadata actionMetadata) {
        super(modelAPILocal, versionConfigAPI, generationResultCollector, actionMetadata);
    }

    @Override
    public void doCheck(XmMissionPO mission) throws AbortActionException {
        Long valueId = IdUtil.asPO(mission.getElementId());

        /* Information needed to create a corresponding ModelInconsistency. */
        InconsistencyCreator inconsistencyCreator = getInconsistencyCreator(mission);

        IElement classificationValue = modelAPI.getElementById(valueId, ElementKind.CLASSIFICATION_VALUE, false);
        // A value with no version is skipped, so no problem is reported for it.
        if (classificationValue.hasVersion()) {
            checkAssignment(classificationValue.getVersion(), inconsistencyCreator);
        }
    }

    @Override
    public void doCheck(IElementVersionPO owner) throws AbortActionException {
        // The cast assumes the caller passes an XmElementVersionPO; any other implementation
        // throws a ClassCastException.
        XmElementVersionPO classificationValuePO = (XmElementVersionPO) owner;

        /* Information needed to create a corresponding ModelInconsistency. */
        InconsistencyCreator inconsistencyCreator = getInconsistencyCreator();

        checkAssignment(classificationValuePO, inconsistencyCreator);
    }

    @Override
    public IElement loadOwner(IdObjBranchVersion id) {
        return versionConfigAPI.findElementByIdVersion(CallerContext.getCurrentSessionIdWithModel(), id,
                ElementKind.CLASSIFICATION_VALUE.getSingleton(), false);
    }

    @Override
    public List<IdObjBranchVersion> getAllIdsToCheck() {
        return modelAPI.getAllIds(ElementKind.CLASSIFICATION_VALUE);
    }

    public void checkAssignment(XmElementVersionPO classificationValue, InconsistencyCreator inconsistencyCreator) {
        // Looks up CLASSIFICATION_VALUE_OF_DIMENSION relations starting at this value, with
        // IdUtil.NULLID_PO in the other id position.
        List<XmElementRelationPO> dimensionAssignments = modelAPI.findRelation(
                IdUtilPO.asPO(classificationValue), IdUtil.NULLID_PO, RelationKind.CLASSIFICATION_VALUE_OF_DIMENSION);

        // Zero relations and two or more are both reported. For example, a value linked to
        // dimensions D1 and D2 gets a single problem, not one per relation.
        if (dimensionAssignments.size() != 1) {
            inconsistencyCreator.createClassificationValueAssignmentIncorrectProblem(classificationValue);
        }
    }
}
