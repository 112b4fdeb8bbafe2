package de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testdesign;

import de.vw.exam.server.bo.modelling.modelapi.api.local.ModelAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.local.VersionConfigAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.model.IElement;
import de.vw.exam.server.data.design.po.IdUtilPO;
import de.vw.exam.server.data.design.po.generatordata.XmMissionPO;
import de.vw.exam.server.data.design.po.structure.IElementVersionPO;
import de.vw.exam.server.data.design.po.structure.XmElementDetailPO;
import de.vw.exam.server.data.design.po.structure.XmElementRelationPO;
import de.vw.exam.server.data.design.po.testdesign.XmParameterPO;
import de.vw.exam.server.data.design.po.types.IdObjBranchVersion;
import de.vw.exam.server.data.design.so.pm.PMInstanceSO;
import de.vw.exam.server.data.design.so.pm.PMParameterSetSO;
import de.vw.exam.server.data.design.so.pm.PMValueSO;
import de.vw.exam.server.data.design.util.SOGetterSetter;
import de.vw.exam.server.generator.subgenerator.api.AbortActionException;
import de.vw.exam.server.generator.subgenerator.api.IGenerationResultCollector;
import de.vw.exam.server.generator.subgenerator.api.util.FullNameModelAPIGeneratorFetcher;
import de.vw.exam.server.generator.subgenerator.api.util.SubGeneratorUtil;
import de.vw.exam.server.generator.subgenerator.modelconstraints.ModelConstraintsActionMetadata;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.InconsistencyCreator;
import de.vw.exam.server.shared.common.IFullNameFetcher;
import de.vw.exam.server.shared.common.callercontext.CallerContext;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.RelationKind;
import de.vw.exam.shared.ws1.basetypes.devel.IdUtil;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Checks the content of a ParameterSet, namely that all parameters used in the ParameterSet belong to the associated
 * signature (classes) and have an allowed value
 *
 */
public class ParameterSetCorrect extends AbstractParameterCorrectChecker {

    /**
     * Public constructor call by action factory
     * 
     * @param modelAPI
     * @param versionConfigAPI
     * @param generationResultCollector
     * @param actionMetadata
     */
    public ParameterSetCorrect(ModelAPILocal modelAPI, VersionConfigAPILocal versionConfigAPI,
        IGenerationResultCollector generationResultCollector, ModelConstraintsActionMetadata actionMetadata) {
        super(modelAPI, versionConfigAPI, generationResultCollector, actionMetadata);
    }

    /** {@inheritDoc} */
    @Override
    public void doCheck(XmMissionPO mission) throws AbortActionException {
        IElement parameterSet =
            modelAPI.getElementById(IdUtil.asPO(mission.getElementId()), ElementKind.PARAMETER_SET, true);
        // A parameter set without a version is skipped and reports nothing.
        if (parameterSet.hasVersion()) {
            checkParameterSetCorrect(parameterSet.getDetail(), getInconsistencyCreator(mission));
        }
    }

    @Override
    public void doCheck(IElementVersionPO owner) throws AbortActionException {
        // The owner must be an XmElementDetailPO, or this cast throws a ClassCastException.
        XmElementDetailPO parameterSetOrTestCase = (XmElementDetailPO) owner;
        checkParameterSetCorrect(parameterSetOrTestCase, getInconsistencyCreator());
    }

    /**
     * Returns the built parameter set SO so callers can reuse it instead of building it again.
     */
    protected PMParameterSetSO
        checkParameterSetCorrect(XmElementDetailPO parameterSet, InconsistencyCreator inconsistencyCreator)
                throws AbortActionException {

        IFullNameFetcher fullNameFetcher;

        // related elements of the ParameterSet must be valid references
        List<XmElementRelationPO> relatedPOs = modelAPI
            .findRelation(IdUtilPO.asPOList0(parameterSet), null, getRelationKindsExceptToParameter());
        // Only the table-to-container and value-reference links are validated here; the parameter
        // links are validated one by one in the loop below, after the bulk load.
        SubGeneratorUtil.checkInvalidLinkById(IdUtilPO.toAsPOSet1(relatedPOs), modelAPI, versionConfigAPI);

        fullNameFetcher = new FullNameModelAPIGeneratorFetcher(modelAPI, versionConfigAPI, parameterSet);
        PMParameterSetSO parameterSetSO = SOGetterSetter.getParameterSetSO(fullNameFetcher, parameterSet);

        // check ParameterSet if it uses correct Parameter with correct value and Signature
        Map<Long, IElement> parameterMap = loadAllParameterAtOnce(parameterSetSO);
        for (PMInstanceSO instanceSO : parameterSetSO.getInstances()) {
            // Every value of this instance is checked against this class id as its container.
            String parameterContainerId = instanceSO.getClazzId();

            for (PMValueSO valueSO : instanceSO.getValues()) {

                IElement parameter = parameterMap.get(IdUtil.asPO(valueSO.getParamId()));
                // ParameterSet must use valid Parameter
                SubGeneratorUtil.checkInvalidLink(parameter, modelAPI, versionConfigAPI);

                // This cast is reached only after the link check above on the same element.
                XmParameterPO parameterPO = (XmParameterPO) parameter.getDetail();

                // check that parameter is part of the parameter set
                if (!isParameterInContainer(IdUtil.asPO(parameterContainerId), parameterPO)) {
                    // A parameter outside the instance's class is reported, but the loop goes on
                    // and its value is still checked below.
                    inconsistencyCreator.createParameterNotInClassProblem(parameterSet.getElementVersion(), parameterPO,
                        parameterContainerId);
                }

                // check Parameter value
                checkValue(parameterSet, parameterPO, parameterContainerId, valueSO.getValue(), inconsistencyCreator);
            }
        }
        return parameterSetSO;
    }

    /**
     * Load all parameter used in the parameter set in a single call
     * 
     * @param parameterSetSO
     * @return
     */
    protected Map<Long, IElement> loadAllParameterAtOnce(PMParameterSetSO parameterSetSO) {

        // Ids are gathered into a set so that a parameter used by several instances or values is
        // requested once, in one call rather than one call per value.
        Set<Long> parameterIds = parameterSetSO.getInstances().stream().flatMap(instance -> instance.getValues().stream())
            .map(value -> IdUtil.asPO(value.getParamId())).collect(Collectors.toSet());

        return modelAPI.getElementsById(parameterIds, ElementKind.PARAMETER, true);
    }

    /**
     * Check that parameter is also part of the signature (parameter container), directly or by inheritance
     * 
     * @return
     */
    protected boolean isParameterInContainer(Long parameterContainerId, XmParameterPO parameterPO) {

        Long parentOfParameterId = parameterPO.getParentId();
        // Fast path for a parameter declared directly in the instance's class; a null parent id
        // never matches here.
        if (parameterContainerId.equals(parentOfParameterId)) {
            return true;
        }

        // inheritance check if containerId is a derived
        Set<Long> parameterClassIds = new HashSet<Long>();
        parameterClassIds.add(parentOfParameterId);
        // Adds the classes derived from the parameter's own class to the set, so the check passes
        // when the instance's class inherits the parameter. Example: a parameter defined in class
        // A used by an instance of class B deriving from A gives true, while a parameter defined
        // in B used by an instance of A gives false.
        inheritanceUtil.collectDerived(parameterClassIds, RelationKind.PARAMETER_CLASS_INHERITANCE.getSingleton());

        // now check if the parameter is part of the signature
        return parameterClassIds.contains(parameterContainerId);
    }

    /** @return list of all relations except the link used to the parameter */
    protected List<RelationKind> getRelationKindsExceptToParameter() {
        return Arrays.asList(RelationKind.PARAM_TABLE_TO_PARAM_CONTAINER, RelationKind.PARAM_TABLE_VALUE_REFERS);
    }

    /** {@inheritDoc} */
    @Override
    public IElement loadOwner(IdObjBranchVersion id) {
        return versionConfigAPI.findElementByIdVersion(CallerContext.getCurrentSessionIdWithModel(), id,
            ElementKind.PARAMETER_SET.getSingleton(), true);
    }

    /** {@inheritDoc} */
    @Override
    public List<IdObjBranchVersion> getAllIdsToCheck() {
        return modelAPI.getAllIds(ElementKind.PARAMETER_SET);
    }

}
