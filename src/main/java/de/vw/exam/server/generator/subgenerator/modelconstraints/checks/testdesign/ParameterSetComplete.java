/*
 * Checks that every parameter set linked to a test flow supplies each parameter the flow's diagram
 * uses. The check first walks the flow's activity or sequence diagram and collects, per parameter
 * container id, the parameter names it expects. It then gathers the names each linked parameter
 * set provides, including those from its inheritance bases, into a map keyed by container id.
 * checkTestflow compares the two and reports one inconsistency per missing container or missing
 * parameter. The expected collection is built once per flow and reused against every set, while
 * the actual map is rebuilt for each set.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testdesign;

import de.vw.exam.server.bo.modelling.modelapi.api.local.ModelAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.local.VersionConfigAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.model.IElement;
import de.vw.exam.server.bo.modelling.modelapi.api.model.IdUtilElement;
import de.vw.exam.server.data.design.po.IdUtilPO;
import de.vw.exam.server.data.design.po.generatordata.XmMissionPO;
import de.vw.exam.server.data.design.po.generatordata.devel.CauseUtil;
import de.vw.exam.server.data.design.po.structure.IElementVersionPO;
import de.vw.exam.server.data.design.po.structure.XmElementDetailPO;
import de.vw.exam.server.data.design.po.structure.XmElementRelationPO;
import de.vw.exam.server.data.design.po.testdesign.XmAbstractFlowPO;
import de.vw.exam.server.data.design.po.testdesign.XmParameterSetPO;
import de.vw.exam.server.data.design.po.types.IdObjBranchVersion;
import de.vw.exam.server.data.design.so.ad.ADActivityDiagramSO;
import de.vw.exam.server.data.design.so.ad.ADArgumentValueSO;
import de.vw.exam.server.data.design.so.ad.ADEdgeSO;
import de.vw.exam.server.data.design.so.ad.ADOperationCallNodeSO;
import de.vw.exam.server.data.design.so.common.ReferenceFinderFactory;
import de.vw.exam.server.data.design.so.gen.AbstractMessageArgumentSO;
import de.vw.exam.server.data.design.so.gen.devel.MessageArgumentUtil;
import de.vw.exam.server.data.design.so.pm.PMInstanceSO;
import de.vw.exam.server.data.design.so.pm.PMParameterSetSO;
import de.vw.exam.server.data.design.so.pm.PMValueSO;
import de.vw.exam.server.data.design.so.sd.SDArgumentValueSO;
import de.vw.exam.server.data.design.so.sd.SDForSO;
import de.vw.exam.server.data.design.so.sd.SDGuardStepSO;
import de.vw.exam.server.data.design.so.sd.SDOperationCallSO;
import de.vw.exam.server.data.design.so.sd.SDSequenceDiagramSO;
import de.vw.exam.server.data.design.so.sd.SDStepSO;
import de.vw.exam.server.data.design.util.SOGetterSetter;
import de.vw.exam.server.generator.subgenerator.api.AbortActionException;
import de.vw.exam.server.generator.subgenerator.api.IGenerationResultCollector;
import de.vw.exam.server.generator.subgenerator.api.util.FullNameModelAPIGeneratorFetcher;
import de.vw.exam.server.generator.subgenerator.api.util.SubGeneratorUtil;
import de.vw.exam.server.generator.subgenerator.modelconstraints.ModelConstraintsActionMetadata;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.ElementChecker;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.InconsistencyCreator;
import de.vw.exam.server.generator.subgenerator.modelconstraints.log.LogCode;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.ParameterSetCompleteProblem0;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.ParameterSetCompleteProblem1;
import de.vw.exam.server.shared.common.IFullNameFetcher;
import de.vw.exam.server.shared.common.callercontext.CallerContext;
import de.vw.exam.server.shared.common.log.ExamLogger;
import de.vw.exam.shared.common.util.TextWithLinksUtil;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.RelationKind;
import de.vw.exam.shared.ws1.basetypes.devel.ElementKindUtil;
import de.vw.exam.shared.ws1.basetypes.devel.IdUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EObject;

/**
 * There are two ways in: doCheck with a mission narrows the check to the one parameter set named
 * by the mission's cause, while doCheck with an element version checks all parameter sets linked
 * to the flow.
 */
public class ParameterSetComplete extends ElementChecker {

	/**
	 * Used only to warn about dead links found in diagram expressions.
	 */
	private static ExamLogger logger = ExamLogger.getLogger(ParameterSetComplete.class);

	public ParameterSetComplete(ModelAPILocal modelAPILocal, VersionConfigAPILocal versionConfigAPI, IGenerationResultCollector generationResultCollector, ModelConstraintsActionMetadata actionMetaData) {
		super(modelAPILocal, versionConfigAPI, generationResultCollector, actionMetaData);
	}

	/**
	 * Holds the parameter names that belong to one container id, on both the expected and the
	 * actual side. Names are kept in a set, so a parameter used many times in a diagram counts
	 * once, and the two sides are compared by name rather than by element id.
	 */
	private static class ParamContainerInstance {

		private Long paramContainerId;
		private Set<String> params = new HashSet<>();

		public ParamContainerInstance(Long paramContainerId) {
			this.paramContainerId = paramContainerId;
		}

		public Long getParamContainerId() {
			return paramContainerId;
		}

		public Set<String> getParameters() {
			return params;
		}

		public void addParameterName(String paramName) {
			params.add(paramName);
		}
		
	}
	
	/**
	 * Loads the test flow the mission points at and checks it only when the element has a version.
	 * The mission's cause is passed on so that check reports against the single parameter set
	 * encoded in it.
	 */
	@Override
	public void doCheck(XmMissionPO mission) throws AbortActionException{
		IElement abstractFlow = modelAPI.getElementById(IdUtil.asPO(mission.getElementId()), ElementKindUtil.TEST_FLOW_KINDS, true);
		if (abstractFlow.hasVersion()) {
			XmAbstractFlowPO abstractFlowPO = (XmAbstractFlowPO)abstractFlow.getDetail();
			InconsistencyCreator inconsistencyCreator = getInconsistencyCreator(mission);
			check(inconsistencyCreator, abstractFlowPO, mission.getCause());
		}
	}

	/**
	 * The owner is cast straight to an abstract flow detail, so it must be a test flow version. A
	 * null cause makes check examine every linked set. An abort raised by a broken link ends this
	 * flow's check without reaching the caller.
	 */
	@Override
	public void doCheck(IElementVersionPO owner) throws AbortActionException{
		XmElementDetailPO detailPO = (XmElementDetailPO) owner;
		
		InconsistencyCreator inconsistencyCreator = getInconsistencyCreator();
		try {
			check(inconsistencyCreator, (XmAbstractFlowPO) detailPO, null);
		} catch(AbortActionException e) {
			/* can be ignored */
			e.getClass();
		}
	}

	@Override
	public List<IdObjBranchVersion> getAllIdsToCheck() {
		return modelAPI.getAllIds(ElementKindUtil.TEST_FLOW_KINDS);
	}

	@Override
	public IElement loadOwner(IdObjBranchVersion id) {
		return versionConfigAPI.findElementByIdVersion(CallerContext.getCurrentSessionIdWithModel(), id, ElementKindUtil.TEST_FLOW_KINDS, true);
	}

	/**
	 * A null flow detail means there is nothing to check. A null cause checks every linked set,
	 * and otherwise only the set decoded from the cause is checked.
	 */
	private void check(InconsistencyCreator inconsistencyCreator, XmAbstractFlowPO abstFlowPO, String cause) throws AbortActionException {
		if (abstFlowPO == null) {
			return;
		}

		// Computed once and compared against each parameter set below.
		Collection<ParamContainerInstance> expected = getParamSetDefinition(abstFlowPO);

		if (cause == null) {

			Map<Long, IElement> parameterSets;
			parameterSets = modelAPI.findElementsRelatedFrom(IdUtilPO.asPOList0(abstFlowPO), RelationKind.FLOW_PARAMETERIZED_BY_PARAMETER_SET.getSingleton(), ElementKind.PARAMETER_SET.getSingleton(), true);
			SubGeneratorUtil.checkInvalidLink(parameterSets.values(), modelAPI, versionConfigAPI);
			//get the parameters of the parameter sets assigned to the testflow
			Map<Long, ParamContainerInstance> actual = new HashMap<Long, ParamContainerInstance>();
			for (IElement parameterSet : parameterSets.values()) {
				XmParameterSetPO parameterSetPO = (XmParameterSetPO) parameterSet.getDetail();
				getAllParameterSetData(actual, parameterSetPO);
				// The map is cleared after each set so one set's values never satisfy another's.
				// If set A supplies x and set B does not, B is still reported.
				checkTestflow(inconsistencyCreator, abstFlowPO, expected, actual, IdUtilElement.asPO(parameterSet));
				actual.clear();
			}

		} else {
			// The cause holds the parameter set id that createInconsistency encoded through
			// CauseUtil.convertPOToCause.
			Long paramSetId = CauseUtil.convertCauseToPO(cause);
			// If the flow is no longer linked to that set, the earlier finding no longer applies
			// and nothing is reported.
			if (modelAPI.findRelation(IdUtilPO.asPO(abstFlowPO), paramSetId, RelationKind.FLOW_PARAMETERIZED_BY_PARAMETER_SET).isEmpty()) {
				return;
			}
			IElement paramSet = modelAPI.getElementById(paramSetId, ElementKind.PARAMETER_SET, true);
			SubGeneratorUtil.checkInvalidLink(paramSet, modelAPI, versionConfigAPI);
			Map<Long, ParamContainerInstance> actual = new HashMap<Long, ParamContainerInstance>();
			getAllParameterSetData(actual, (XmParameterSetPO) paramSet.getDetail());
			checkTestflow(inconsistencyCreator, abstFlowPO, expected, actual, paramSetId);
		}

	}

	/**
	 * Reports two kinds of problem. ParameterSetCompleteProblem0 means a whole container is absent
	 * from the set, with arguments container, set and flow. ParameterSetCompleteProblem1 is raised
	 * once per missing parameter name, with arguments name, flow, container and set. Example:
	 * expected C{a,b} against actual C{a} gives one Problem1 for b. If C is absent entirely, only
	 * one Problem0 is raised and no per-parameter problems follow.
	 */
	private void checkTestflow(InconsistencyCreator inconsistencyCreator, XmAbstractFlowPO abstrFlowPO, Collection<ParamContainerInstance> expected, Map<Long, ParamContainerInstance> actual, Long psId) {
		// for each paramcontainer instance let us check if all params are present
		String testflowId = IdUtilPO.asXML(abstrFlowPO);
		String paramSetId = IdUtil.asXML(psId);
		for (ParamContainerInstance expectedPci : expected) {
			ParamContainerInstance actualPci = actual.get(expectedPci.getParamContainerId());
			if (actualPci == null) {
				List<AbstractMessageArgumentSO> args = new ArrayList<AbstractMessageArgumentSO>();
				String paramContainerId = IdUtil.asXML(expectedPci.getParamContainerId());
				args.add(MessageArgumentUtil.createArgReferenceSO(paramContainerId));
				args.add(MessageArgumentUtil.createArgReferenceSO(paramSetId));
				args.add(MessageArgumentUtil.createArgReferenceSO(testflowId));
				createInconsistency(inconsistencyCreator, abstrFlowPO, psId, ParameterSetCompleteProblem0.ID, args);
			} else {
				for (String paramName : expectedPci.getParameters()) {
					if (actualPci.getParameters().contains(paramName)) {
						continue;
					}
					List<AbstractMessageArgumentSO> args = new ArrayList<AbstractMessageArgumentSO>();
					args.add(MessageArgumentUtil.createArgTextSO(paramName));
					String paramClassId = IdUtil.asXML(expectedPci.getParamContainerId());
					args.add(MessageArgumentUtil.createArgReferenceSO(testflowId));
					args.add(MessageArgumentUtil.createArgReferenceSO(paramClassId));
					args.add(MessageArgumentUtil.createArgReferenceSO(paramSetId));
					createInconsistency(inconsistencyCreator, abstrFlowPO, psId, ParameterSetCompleteProblem1.ID, args);
				}
			}
		}
	}
	
	/**
	 * Reloads the flow element to obtain the version the inconsistency is attached to. The
	 * parameter set id is stored as the cause so that a later mission can recheck just that set.
	 */
	private void createInconsistency(InconsistencyCreator inconsistencyCreator, XmAbstractFlowPO abstrFlowPO, Long parameterSetId, short messageId, List<AbstractMessageArgumentSO> args) {
		IElement ownerPO = modelAPI.getElementById(IdUtilPO.asPO(abstrFlowPO));
		inconsistencyCreator.createModelInconsistency(messageId, ownerPO.getVersion(), CauseUtil.convertPOToCause(parameterSetId), args);
	}
	

	/**
	 * Chooses the diagram walk by how the flow is implemented. Only activity and sequence diagrams
	 * produce an expectation.
	 */
	private Collection<ParamContainerInstance> getParamSetDefinition(XmAbstractFlowPO abstrFlowPO) throws AbortActionException {
		IFullNameFetcher fullNameFetcher = new FullNameModelAPIGeneratorFetcher(modelAPI, versionConfigAPI, abstrFlowPO);
		switch (abstrFlowPO.getImplementedAs()) {
			case ACTIVITY_DIAGRAM:
				return getParameterSetDefinition(SOGetterSetter.getActivityDiagramSO(fullNameFetcher, abstrFlowPO));
			case SEQUENCE_DIAGRAM:
				return getParameterSetDefinition(SOGetterSetter.getSequenceDiagramSO(fullNameFetcher, abstrFlowPO));
			default:
				return null;
		}
	}

	/**
	 * All referenced ids are loaded in a single lookup restricted to parameter container parts.
	 * Any id of another kind is therefore missing from the map, and the lookups below return null
	 * for it.
	 */
	private Collection<ParamContainerInstance> getParameterSetDefinition(ADActivityDiagramSO activityDiagramSO) throws AbortActionException {

		Set<Long> references = ReferenceFinderFactory.collectReferences(activityDiagramSO);
		Set<ElementKind> relevantKinds = ElementKindUtil.PARAMETER_CONTAINER_PARTS;
		Map<Long, IElement> elements = modelAPI.findElementsById(references, relevantKinds, false);

		Map<Long, ParamContainerInstance> expected = new HashMap<Long, ParamContainerInstance>();

		TreeIterator<EObject> eAllContents = activityDiagramSO.eAllContents();
		while (eAllContents.hasNext()) {
			EObject eObject = eAllContents.next();
			if (eObject instanceof ADOperationCallNodeSO) {
				ADOperationCallNodeSO operationCallSO = (ADOperationCallNodeSO) eObject;
				// An operation call whose id ends with the suffix "_Pg" counts as a direct
				// parameter use. The operation id resolves to the parameter and the class id to
				// its container.
				if (operationCallSO.getOperationId().endsWith("_Pg")) {
					IElement paramPO = elements.get(IdUtil.asPO(operationCallSO.getOperationId()));
					IElement paramContainerPO = elements.get(IdUtil.asPO(operationCallSO.getClazzId()));
					addParameter(expected, paramContainerPO, paramPO);
				}
				// Argument expressions are scanned for container and parameter references whether
				// or not the call itself was a direct parameter use.
				for (ADArgumentValueSO argumentValueSO : operationCallSO.getArgumentValues()) {
					getFromExpression(expected, argumentValueSO.getValue(), elements, false);
				}
			} else if (eObject instanceof ADEdgeSO) {
				// Edge guard conditions can also reference parameters. Activity diagrams have no
				// commented-out handling, so false is always passed.
				getFromExpression(expected, ((ADEdgeSO) eObject).getGuardCondition(), elements, false);
			}
		}
		return expected.values();
	}

	/**
	 * Works like the activity diagram walk but also respects commented-out steps, both by pruning
	 * whole steps and by passing each element's own commented-out flag into getFromExpression.
	 */
	private Collection<ParamContainerInstance> getParameterSetDefinition(SDSequenceDiagramSO sequenceDiagramSO) throws AbortActionException {

		Set<Long> references = ReferenceFinderFactory.collectReferences(sequenceDiagramSO);
		Set<ElementKind> relevantKinds = ElementKindUtil.PARAMETER_CONTAINER_PARTS;
		Map<Long, IElement> elements = modelAPI.findElementsById(references, relevantKinds, false);

		Map<Long, ParamContainerInstance> expected = new HashMap<Long, ParamContainerInstance>();
		TreeIterator<EObject> eAllContents = sequenceDiagramSO.eAllContents();
		while (eAllContents.hasNext()) {
			EObject item = eAllContents.next();
			// A commented-out step is skipped together with its children.
			if (item instanceof SDStepSO) {
				if (((SDStepSO) item).isCommentedOut()) {
					eAllContents.prune();
					continue;
				}
			}

			if (item instanceof SDOperationCallSO) {
				SDOperationCallSO opCallSO = (SDOperationCallSO) item;
				if (opCallSO.getOperation().endsWith("_Pg")) {
					IElement paramPO = elements.get(IdUtil.asPO(opCallSO.getOperation()));
					// For sequence diagrams the container comes from the class of the lifeline the
					// call targets.
					IElement paramClassPO = elements.get(IdUtil.asPO(opCallSO.getTargetLifeline().getClazz()));
					addParameter(expected, paramClassPO, paramPO);
				}

				for (SDArgumentValueSO argValueSO : opCallSO.getArgumentValues()) {
					getFromExpression(expected, argValueSO.getValue(), elements, opCallSO.isCommentedOut());
				}
			} else if (item instanceof SDGuardStepSO) {
				SDGuardStepSO guardStepSO = (SDGuardStepSO) item;
				getFromExpression(expected, guardStepSO.getGuardCondition(), elements, guardStepSO.isCommentedOut());
			} else if (item instanceof SDForSO) {
				SDForSO forSO = (SDForSO) item;
				getFromExpression(expected, forSO.getListExpression(), elements, forSO.isCommentedOut());
			}
		}
		return expected.values();
	}

	/**
	 * Pairs references by their order in the expression: a container reference is remembered, and
	 * the next parameter reference is recorded under it, after which the memory is reset. Example:
	 * references [C, p, q] record C.p, but q has no preceding container, so addParameter ignores
	 * it. References that are not in the map are skipped.
	 */
	private void getFromExpression(Map<Long, ParamContainerInstance> paramContainerInstances, String expr, Map<Long, IElement> parameterClassPartsMap, boolean containingStepCommentedOut) throws AbortActionException {

		// Expressions inside commented-out steps contribute no expected parameters.
		if (containingStepCommentedOut) {
			return;
		}

		List<String> references = TextWithLinksUtil.getReferences(expr);

		for (String ref : references) {
			// Dead links are only logged here and do not stop the check.
			if (IdUtil.isDeadLink(ref)) {
				logger.warn(LogCode.WARN_DEAD_LINK, "Expression %s contains syntactical dead link to %s", new Object[]{expr, ref});
			}
		}

		IElement poClass = null;
		for (String reference : references) {
			IElement elementPO = parameterClassPartsMap.get(IdUtil.asPO(reference));
			if (elementPO == null) {
				continue;
			}
			if (ElementKindUtil.PARAMETER_CONTAINER.contains(elementPO.getElementKind())) {
				poClass = elementPO;
				continue;
			}
			if (elementPO.getElementKind() == ElementKind.PARAMETER) {
				addParameter(paramContainerInstances, poClass, elementPO);
				poClass = null;
				continue;
			}
			// A found element that is neither a container nor a parameter is only checked for an
			// invalid link and does not change the pairing state.
			SubGeneratorUtil.checkInvalidLink(elementPO,modelAPI,versionConfigAPI);
		}
	}

	/**
	 * Inheritance bases are processed before the set itself, and all of them merge into the same
	 * map. Parameters a set inherits therefore count as supplied, and the set's own values add to
	 * those of its bases.
	 */
	private void getAllParameterSetData(Map<Long, ParamContainerInstance> paramContainerInstances, XmParameterSetPO paramSetPO) throws AbortActionException {
		Set<Long> paramSetIds = IdUtilPO.asPOSet0(paramSetPO);

		List<XmElementRelationPO> relations = inheritanceUtil.collectBases(paramSetIds, RelationKind.PARAMETER_SET_INHERITANCE.getSingleton());
		Map<Long, IElement> elements = modelAPI.getElementsById(paramSetIds, ElementKind.PARAMETER_SET, true);
		SubGeneratorUtil.checkInvalidLink(elements.values(), modelAPI, versionConfigAPI);
		for (XmElementRelationPO relation : relations) {
			getParameterSetData(paramContainerInstances, elements.get(IdUtilPO.toAsPO(relation)));
		}
		getParameterSetData(paramContainerInstances, elements.get(IdUtilPO.asPO(paramSetPO)));
	}

	/**
	 * Works in two passes. The first gathers every container and parameter id in the set so that
	 * they load in one call and are checked for invalid links together. The second merges the
	 * values into the shared map by container id.
	 */
	private void getParameterSetData(Map<Long, ParamContainerInstance> paramContainerInstances, IElement paramSet) throws AbortActionException {
		XmParameterSetPO paramSetPO = (XmParameterSetPO) paramSet.getDetail();
		Set<Long> relevantIds = new HashSet<Long>();
		IFullNameFetcher fullNameFetcher = new FullNameModelAPIGeneratorFetcher(modelAPI, versionConfigAPI, paramSetPO);
		PMParameterSetSO paramSetSO = SOGetterSetter.getParameterSetSO(fullNameFetcher, paramSetPO);
		for (PMInstanceSO paramContainerSO : paramSetSO.getInstances()) {
			relevantIds.add(IdUtil.asPO(paramContainerSO.getClazzId()));
			for (PMValueSO parameterSO : paramContainerSO.getValues()) {
				relevantIds.add(IdUtil.asPO(parameterSO.getParamId()));
			}
		}
		Map<Long, IElement> elements = modelAPI.getElementsById(relevantIds);
		SubGeneratorUtil.checkInvalidLink(elements.values(),modelAPI,versionConfigAPI);
		for (PMInstanceSO paramContainerSO : paramSetSO.getInstances()) {
			Long paramContainerId = IdUtil.asPO(paramContainerSO.getClazzId());
			ParamContainerInstance paramContainerInstance = paramContainerInstances.get(paramContainerId);
			// The entry may already exist from a base set processed earlier, so names are added to
			// it rather than replacing it.
			if (paramContainerInstance == null) {
				paramContainerInstance = new ParamContainerInstance(paramContainerId);
				paramContainerInstances.put(paramContainerId, paramContainerInstance);
			}
			for (PMValueSO parameterSO : paramContainerSO.getValues()) {
				IElement param = elements.get(IdUtil.asPO(parameterSO.getParamId()));
				// Names are compared by entity name, the same way addParameter records them on the
				// expected side.
				paramContainerInstance.addParameterName(SubGeneratorUtil.getEntityName(param));
			}
		}
	}

	/**
	 * Does nothing when either element is null, as when a reference was not resolved or no
	 * container preceded the parameter. Otherwise it checks both elements for invalid links and
	 * adds the parameter's name under the container's id, creating the entry on first use.
	 */
	private void addParameter(Map<Long, ParamContainerInstance> paramContainerInstances, IElement paramContainer, IElement param) throws AbortActionException {
		if (paramContainer == null || param == null) {
			return;
		}
		SubGeneratorUtil.checkInvalidLink(paramContainer, modelAPI, versionConfigAPI);
		SubGeneratorUtil.checkInvalidLink(param,modelAPI,versionConfigAPI);
		Long paramContainerId = IdUtilElement.asPO(paramContainer);
		ParamContainerInstance paramContainerInstance = paramContainerInstances.get(paramContainerId);
		if (paramContainerInstance == null) {
			paramContainerInstance = new ParamContainerInstance(paramContainerId);
			paramContainerInstances.put(paramContainerId, paramContainerInstance);
		}
		paramContainerInstance.addParameterName(SubGeneratorUtil.getEntityName(param));
	}
}
