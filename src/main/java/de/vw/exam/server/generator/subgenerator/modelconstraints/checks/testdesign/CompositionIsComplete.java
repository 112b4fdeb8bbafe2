/*
 * Checks that compositions and test compositions are complete, and records an inconsistency
 * against the element version when one is not. A plain composition passes only if its root call
 * exists, names both a test flow and a parameter set, and has no called children. A test
 * composition passes if its whole call tree is consistent. In that tree, each call's parameter set
 * must parameterize its test flow, and a call may omit the set only when the flow has no
 * parameterize relation. Elements arrive either through doCheck(mission), which loads them by the
 * mission's id and kind, or through doCheck(owner). Test flow helpers are cached per flow id in
 * flow2Helper, which doCheck(owner) empties first.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testdesign;

import de.vw.exam.server.bo.modelling.modelapi.api.local.ModelAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.local.VersionConfigAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.model.IElement;
import de.vw.exam.server.data.design.po.generatordata.XmMissionPO;
import de.vw.exam.server.data.design.po.structure.IElementVersionPO;
import de.vw.exam.server.data.design.po.structure.XmElementDetailPO;
import de.vw.exam.server.data.design.po.testdesign.XmCompositionPO;
import de.vw.exam.server.data.design.po.testdesign.XmTestCompositionPO;
import de.vw.exam.server.data.design.po.types.IdObjBranchVersion;
import de.vw.exam.server.data.design.so.cp.CPCallSO;
import de.vw.exam.server.data.design.so.cp.CPCompositionSO;
import de.vw.exam.server.data.design.so.gen.MissionSO;
import de.vw.exam.server.data.design.util.SOGetterSetter;
import de.vw.exam.server.generator.subgenerator.api.AbortActionException;
import de.vw.exam.server.generator.subgenerator.api.IGenerationResultCollector;
import de.vw.exam.server.generator.subgenerator.api.InvalidLinkException;
import de.vw.exam.server.generator.subgenerator.api.util.FullNameModelAPIGeneratorFetcher;
import de.vw.exam.server.generator.subgenerator.api.util.ParameterizedTestFlowHelper;
import de.vw.exam.server.generator.subgenerator.api.util.SubGeneratorUtil;
import de.vw.exam.server.generator.subgenerator.modelconstraints.ModelConstraintsActionMetadata;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.ElementChecker;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.InconsistencyCreator;
import de.vw.exam.server.shared.common.IFullNameFetcher;
import de.vw.exam.server.shared.common.callercontext.CallerContext;
import de.vw.exam.server.shared.common.exception.NonExistentElementException;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.devel.ElementKindUtil;
import de.vw.exam.shared.ws1.basetypes.devel.IdUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * SubGenerator for checking that every created composition has a root call, 
 * which has a testflow and a parameter set that is valid for the testflow.
 */
public class CompositionIsComplete extends ElementChecker 
{
    /**
     * Cache to reduce fetches from DB. 
     */
    private final Map<Long, ParameterizedTestFlowHelper> flow2Helper = new HashMap<Long, ParameterizedTestFlowHelper>();
    
    /**
     * Creates a new {@code CompositionIsComplete} checker instance.
     * 
     * @param modelAPILocal         model api
     * @param versionConfigAPI      version config api
     * @param generationResultCollector collector for all created artifacts
     * @param actionMetaData        action meta data
     */
    public CompositionIsComplete(ModelAPILocal modelAPILocal, VersionConfigAPILocal versionConfigAPI, IGenerationResultCollector generationResultCollector,
                                 ModelConstraintsActionMetadata actionMetaData)
    {
        super(modelAPILocal, versionConfigAPI, generationResultCollector, actionMetaData);
    }
    
    /**
     * Entry point of the subgenerator.
     * 
     * @param mission   given mission.
     */
    @Override
    public void doCheck(XmMissionPO mission) throws AbortActionException
    {
        // The mission's element id is converted to a persistence id. The element kind from the
        // mission properties decides which check runs; any other kind does nothing.
        Long ownerId = IdUtil.asPO(mission.getElementId());
        MissionSO missionSO = SOGetterSetter.getMissionPropertiesSO(mission);
        ElementKind elementKind = missionSO.getElementKind();
        InconsistencyCreator problemCreator = getInconsistencyCreator(mission);

        if (ElementKind.COMPOSITION == elementKind)
        {
            IElement composition = modelAPI.getElementById(ownerId, elementKind, true);
            // Elements without a version are skipped, so getDetail is only cast when a version
            // exists.
            if (composition.hasVersion())
            {
                checkCompositionIsComplete((XmCompositionPO) composition.getDetail(), problemCreator);
            }
        }
        else if (ElementKind.TEST_COMPOSITION == elementKind)
        {
            IElement testComposition = modelAPI.getElementById(ownerId, elementKind, true);
            if (testComposition.hasVersion())
            {
                checkTestCompositionIsComplete((XmTestCompositionPO) testComposition.getDetail(), problemCreator);
            }
        }
    }
    
    /**
     * Checks that the given composition has a root call which has a test flow and a parameterset.
     * 
     * @param owner     given element.
     */
    @Override
    public void doCheck(IElementVersionPO owner) throws AbortActionException
    {
        // Emptying the cache makes each owner check build its test flow helpers afresh instead of
        // reusing ones from an earlier owner.
        flow2Helper.clear();
        XmElementDetailPO elementDetailPO = (XmElementDetailPO) owner;
        InconsistencyCreator inconsistencyCreator = getInconsistencyCreator();
        if (elementDetailPO instanceof XmCompositionPO)
        {
            checkCompositionIsComplete((XmCompositionPO) elementDetailPO, inconsistencyCreator);
        }
        else
        {
            // Any detail that is not an XmCompositionPO is cast and checked as a test composition.
            checkTestCompositionIsComplete((XmTestCompositionPO) elementDetailPO, inconsistencyCreator);
        }
    }

    /**
     * Loads the given whole in some model session.
     * 
     * @param id     id of the owner.
     */
    @Override
    public IElement loadOwner(IdObjBranchVersion id)
    {
        // The lookup uses the current session's model and accepts only COMPOSITION_KINDS, matching
        // the ids returned by getAllIdsToCheck.
        return versionConfigAPI.findElementByIdVersion(CallerContext.getCurrentSessionIdWithModel(), id, ElementKindUtil.COMPOSITION_KINDS, true);
    }

    /**
     * returns the ids for every created element of the model.
     * 
     * @return list of {@code IdObjBranchVersion}s.
     */
    @Override
    public List<IdObjBranchVersion> getAllIdsToCheck()
    {
        return modelAPI.getAllIds(ElementKindUtil.COMPOSITION_KINDS);
    }

    private void checkCompositionIsComplete(XmCompositionPO composition, InconsistencyCreator inconsistencyCreator) 
        throws NonExistentElementException, AbortActionException
    {
        // The full-name fetcher is needed to build the service-object view of the composition,
        // whose root call is inspected below.
        IFullNameFetcher fullNameFetcher = new FullNameModelAPIGeneratorFetcher(modelAPI, versionConfigAPI, composition);
        CPCompositionSO compositionSO = SOGetterSetter.getCompositionSO(fullNameFetcher, composition);
        CPCallSO rootCall = compositionSO.getRoot();
        // A missing root is reported once and ends the check, so no link checks run for it.
        if (rootCall == null)
        {
            inconsistencyCreator.createCompositionIsIncompleteProblem(composition.getElementVersion());
            return;
        }
        
        Long testFlowId = IdUtil.asPO(rootCall.getTestFlowId());
        // Both links are checked before the completeness decision, so an InvalidLinkException may
        // end the check before any problem is created.
        checkDeadLink(testFlowId);
        Long parameterSetId = IdUtil.asPO(rootCall.getParameterSetId());
        checkDeadLink(parameterSetId);
        // For example, a root with a flow and a parameter set but one called child is still
        // reported, because a plain composition must be a single call.
        if (IdUtil.isNull(testFlowId) || IdUtil.isNull(parameterSetId) ||
            !rootCall.getCalled().isEmpty())
        {
            inconsistencyCreator.createCompositionIsIncompleteProblem(composition.getElementVersion());
        }
    }

    private void checkTestCompositionIsComplete(XmTestCompositionPO testComposition, InconsistencyCreator inconsistencyCreator)
        throws NonExistentElementException, AbortActionException
    {
        IFullNameFetcher fullNameFetcher = new FullNameModelAPIGeneratorFetcher(modelAPI, versionConfigAPI, testComposition);
        CPCompositionSO compositionSO = SOGetterSetter.getCompositionSO(fullNameFetcher, testComposition);
        // Collects the ids of every flow and parameter set visited until the first failing call.
        // The set is only used when the tree is incomplete.
        Set<Long> references = new HashSet<Long>();
        if (!isComplete(compositionSO.getRoot(), references))
        {
            // The collected references are checked for invalid links before the incompleteness
            // problem is recorded.
            SubGeneratorUtil.checkInvalidLinkById(references, modelAPI, versionConfigAPI);

            inconsistencyCreator.createTestCompositionIsIncompleteProblem(testComposition.getElementVersion());
        }
    }

    /**
     * Walks the tree depth first and stops at the first failing call. A null call counts as
     * complete, so a test composition without a root passes, unlike a plain composition.
     */
    private boolean isComplete(CPCallSO callSO, Set<Long> references) throws NonExistentElementException, AbortActionException
    {
        if (callSO == null)
        {
            return true;
        }

        Long testFlowId = IdUtil.asPO(callSO.getTestFlowId());
        references.add(testFlowId);
        ParameterizedTestFlowHelper helper = getParameterizeHelper(testFlowId);

        Long parameterSetId = IdUtil.asPO(callSO.getParameterSetId());
        // A call without a parameter set is accepted only when its flow has no parameterize
        // relation. For example, a flow that requires parameters but whose call has no set returns
        // false.
        if (IdUtil.isNull(parameterSetId))
        {
            if (helper.hasParameterizeRelation())
            {
                return false;
            }
        }
        else
        {
            references.add(parameterSetId);
            // A given parameter set must be one that parameterizes this call's flow; any other set
            // fails the call.
            if (!helper.isParameterizedBy(parameterSetId))
            {
                return false;
            }
        }
        
        // Children are checked only after the call itself has passed, and one failing child fails
        // the whole tree.
        for (CPCallSO calledCallSO : callSO.getCalled())
        {
            if (!isComplete(calledCallSO, references))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns a cached helper for the flow, building one on first use. A flow used by several
     * calls is therefore loaded once per cache lifetime.
     */
    private ParameterizedTestFlowHelper getParameterizeHelper(Long testFlowId)
    {
        ParameterizedTestFlowHelper helper = flow2Helper.get(testFlowId);
        if (helper == null)
        {
            helper = new ParameterizedTestFlowHelper(testFlowId, modelAPI);
            flow2Helper.put(testFlowId, helper);
        }
        return helper;
    }
    
    /**
     * Null ids are skipped. Otherwise the element is looked up among the kinds valid in a
     * composition and handed to the invalid-link check.
     */
    private void checkDeadLink(Long elementId) throws InvalidLinkException
    {
        if (!IdUtil.isNull(elementId))
        {
            SubGeneratorUtil.checkInvalidLink(modelAPI.getElementById(elementId, ElementKindUtil.ELEMENTS_VALID_IN_COMPOSITION, false),
                                              modelAPI, versionConfigAPI);
        }
    }
}
