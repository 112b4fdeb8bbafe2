/*
 * Reports every operation implementation that is marked as implemented by a Python body but whose
 * serialized implementation is null or an empty string. The mission-driven doCheck returns early
 * for any element kind other than an operation implementation. Otherwise it loads the element and
 * checks its detail when the element has a version. The owner-driven doCheck checks an owner
 * loaded by loadOwner for each id that getAllIdsToCheck returns. check quietly ignores null
 * details and details that are not operations, so either path can hand it anything.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testlibrary;

import de.vw.exam.server.bo.modelling.modelapi.api.local.ModelAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.local.VersionConfigAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.model.IElement;
import de.vw.exam.server.data.design.po.IdUtilPO;
import de.vw.exam.server.data.design.po.generatordata.XmMissionPO;
import de.vw.exam.server.data.design.po.structure.IElementVersionPO;
import de.vw.exam.server.data.design.po.structure.XmElementDetailPO;
import de.vw.exam.server.data.design.po.testlibrary.XmOperationPO;
import de.vw.exam.server.data.design.po.types.IdObjBranchVersion;
import de.vw.exam.server.data.design.po.types.XmImplementedAsKind;
import de.vw.exam.server.data.design.so.gen.AbstractMessageArgumentSO;
import de.vw.exam.server.data.design.so.gen.MissionSO;
import de.vw.exam.server.data.design.so.gen.devel.MessageArgumentUtil;
import de.vw.exam.server.data.design.util.SOGetterSetter;
import de.vw.exam.server.generator.subgenerator.api.AbortActionException;
import de.vw.exam.server.generator.subgenerator.api.IGenerationResultCollector;
import de.vw.exam.server.generator.subgenerator.modelconstraints.ModelConstraintsActionMetadata;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.ElementChecker;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.InconsistencyCreator;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.PythonBodyEmptyProblem;
import de.vw.exam.server.shared.common.callercontext.CallerContext;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.devel.ElementKindUtil;
import de.vw.exam.shared.ws1.basetypes.devel.IdUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports operations implemented as Python body whose body is empty.
 */
public class PythonBodyEmpty extends ElementChecker {

    /**
     * Constructor.
     * <p>
     * Initializes the check.
     * 
     * @param modelAPILocal model API
     * @param versionConfigAPI API to get versions
     * @param generationResultCollector result collector
     * @param actionMetadata context information
     */
    public PythonBodyEmpty(ModelAPILocal modelAPILocal,
        VersionConfigAPILocal versionConfigAPI,
        IGenerationResultCollector generationResultCollector,
        ModelConstraintsActionMetadata actionMetadata) {

        super(modelAPILocal, versionConfigAPI, generationResultCollector,
            actionMetadata);
    }


    @Override
    public void doCheck(XmMissionPO mission) throws AbortActionException {

        MissionSO missionSO = SOGetterSetter.getMissionPropertiesSO(mission);
        ElementKind elementKind = missionSO.getElementKind();
        // Missions for other element kinds end here without a report.
        if (!elementKind.equals(ElementKind.OPERATION_IMPLEMENTATION)) {
            return;
        }

        IElement detailPO =
            modelAPI.getElementById(IdUtil.asPO(mission.getElementId()),
                ElementKindUtil.ELEMENT_OPERATION_PERSISTENT, true);

        // An unversioned element is skipped, because only a versioned element has a detail to
        // inspect.
        if (detailPO.hasVersion()) {
            XmElementDetailPO operationPO = detailPO.getDetail();

            InconsistencyCreator inconsistencyCreator =
                getInconsistencyCreator(mission);

            check(inconsistencyCreator, operationPO);
        }
    }


    @Override
    public void doCheck(IElementVersionPO owner) throws AbortActionException {
        // The cast requires the owner to be a detail, unlike other checkers whose owners are
        // element versions.
        XmElementDetailPO po = (XmElementDetailPO) owner;
        InconsistencyCreator inconsistencyCreator = getInconsistencyCreator();
        check(inconsistencyCreator, po);
    }


    /**
     * @param inconsistencyCreator inconsistency creator
     * @param detailPO concrete element
     */
    private static void check(InconsistencyCreator inconsistencyCreator,
        XmElementDetailPO detailPO) {

        // A missing detail yields no report instead of an exception.
        if (detailPO == null) {
            return;
        }

        if (!(detailPO instanceof XmOperationPO)) {
            return;
        }
        XmOperationPO operationPO = (XmOperationPO) detailPO;

        // Other implementation kinds, and a null kind, fail this test and are never reported.
        if (XmImplementedAsKind.PYTHON_BODY.equals(operationPO.getImplementedAs())) {
            String pythonBody = operationPO.getImplementationSerialized();
            // Only null or zero-length text counts as empty, so a body holding just a space or a
            // newline is not reported.
            if (pythonBody == null || pythonBody.isEmpty()) {

                // The only message argument is the operation's own reference.
                List<AbstractMessageArgumentSO> messageArgs =
                    new ArrayList<AbstractMessageArgumentSO>();
                messageArgs.add(MessageArgumentUtil.createArgReferenceSO(IdUtilPO
                    .asXML(operationPO)));

                // No cause is given, because the problem lies with the operation alone and not
                // with a link. The report is attached to the operation's element version.
                inconsistencyCreator.createModelInconsistency(
                    PythonBodyEmptyProblem.ID,
                    operationPO.getElementVersion(), null, messageArgs);
            }
        }
    }


    @Override
    public List<IdObjBranchVersion> getAllIdsToCheck() {
        // Every operation implementation is a candidate, and the check of its detail decides
        // whether a report follows.
        return modelAPI.getAllIds(ElementKind.OPERATION_IMPLEMENTATION
            .getSingleton());
    }


    @Override
    public IElement loadOwner(IdObjBranchVersion id) {
        return versionConfigAPI.findElementByIdVersion(
            CallerContext.getCurrentSessionIdWithModel(), id,
            ElementKind.OPERATION_IMPLEMENTATION.getSingleton(), true);
    }
}
