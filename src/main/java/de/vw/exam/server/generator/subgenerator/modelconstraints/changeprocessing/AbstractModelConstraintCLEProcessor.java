package de.vw.exam.server.generator.subgenerator.modelconstraints.changeprocessing;

import de.vw.exam.server.bo.modelling.modelapi.api.IVersionConfigAPI;
import de.vw.exam.server.bo.modelling.modelapi.api.local.ModelAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.local.VersionConfigAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.model.IElement;
import de.vw.exam.server.bo.modelling.modelapi.api.model.IdUtilElement;
import de.vw.exam.server.data.design.po.IdUtilPO;
import de.vw.exam.server.data.design.po.generatordata.XmChangeLogEntryPO;
import de.vw.exam.server.data.design.po.generatordata.devel.CauseUtil;
import de.vw.exam.server.data.design.po.structure.IElementVersionPO;
import de.vw.exam.server.data.design.po.structure.XmElementRelationPO;
import de.vw.exam.server.data.design.po.types.IdObjBranchVersion;
import de.vw.exam.server.data.design.po.types.IdRelation;
import de.vw.exam.server.data.design.so.gen.RelationSO;
import de.vw.exam.server.generator.subgenerator.api.IGeneratorActionMetadata;
import de.vw.exam.server.generator.subgenerator.api.IMissionCollector;
import de.vw.exam.server.generator.subgenerator.api.util.AbstractChangeLogEntryProcessor;
import de.vw.exam.server.generator.subgenerator.modelconstraints.ModelConstraintsActionMetadata;
import de.vw.exam.server.generator.subgenerator.modelconstraints.log.LogCode;
import de.vw.exam.server.shared.common.callercontext.CallerContext;
import de.vw.exam.server.shared.common.exception.ServerInternalErrorException;
import de.vw.exam.server.shared.common.log.ExamLogger;
import de.vw.exam.server.shared.modelapi.util.SpecialElementIdGetter;
import de.vw.exam.server.shared.modelapi.util.callercontext.CallerContextExtended;
import de.vw.exam.shared.common.util.StringUtil;
import de.vw.exam.shared.ecore.util.CollectionUtil;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.RelationKind;
import de.vw.exam.shared.ws1.basetypes.VersionConfigKind;
import de.vw.exam.shared.ws1.basetypes.devel.ElementKindUtil;
import de.vw.exam.shared.ws1.basetypes.devel.IdUtil;
import de.vw.exam.shared.ws1.basetypes.devel.RelationEndpointUtil;
import de.vw.exam.shared.ws1.basetypes.devel.RelationKindUtil;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Abstract base class which contains common functionality for making Missions
 * for {@link ElementKind}s denoted in change log entries.
 * The actual assignments of {@link ElementKind}s to actions (Missions) is implemented
 * by derived classes.
 */
public abstract class AbstractModelConstraintCLEProcessor extends AbstractChangeLogEntryProcessor {

	private static ExamLogger logger = ExamLogger.getLogger(AbstractModelConstraintCLEProcessor.class);

	/**
	 * The %d placeholder receives the PO element id.
	 */
	private static final String ELEMENT_NOT_FOUND = "Could not find Element with ID %d in Model anymore. Ignoring create-ChangeLogEntry.";

	/**
	 * The given sessionId is not passed on to the super class.
	 */
	protected AbstractModelConstraintCLEProcessor(ModelAPILocal modelAPI, //
			VersionConfigAPILocal versionAPI, String sessionId, XmChangeLogEntryPO changeLogEntry,
			IMissionCollector missionCollector) {
		super(modelAPI, versionAPI, null, changeLogEntry, missionCollector);
	}
	
	/**
	 * Implement the creation of Missions for actions on other
	 * {@link VersionConfigKind}s than {@link VersionConfigKind#VERSION_PICKER} (the
	 * default ModelConfig).
	 * @param elementKind
	 */
	protected abstract void processModelConfigAction(ElementKind elementKind);
	/**
	 * Implement the creation of Missions for actions on
	 * {@link VersionConfigKind#VERSION_PICKER}.
	 * @param elementKind
	 */
	protected abstract void processVersionPickerAction(ElementKind elementKind);

	/**
	 * Implement the creation of Missions for actions on Elements of the
	 * non-versioned picker.
	 * @param elementKind
	 */
	protected abstract void processActionForElementsInDefaultDomain(ElementKind elementKind);

	/**
	 * Processes the changeLogEntrySO.
	 */
	@Override
	public void processChangeLogEntry() {

		ElementKind elementKind = changeLogEntrySO.getElementKind();

		// Process actions which regard only Elements in default Variants.
		Long nonVersionedPickerId = SpecialElementIdGetter.getNonVersionedPickerId(modelAPI);
		Long versionPickerId = IdUtil.asPO(changeLogEntrySO.getVersionPickerId());
		// Entries of the non-versioned picker are handled only by
		// processActionForElementsInDefaultDomain; all others go to both the model config and the
		// version picker processors, in that order.
		if (nonVersionedPickerId.equals(versionPickerId)) {
			processActionForElementsInDefaultDomain(elementKind);
		}
		// process all other actions
		else {
			processModelConfigAction(elementKind);

			processVersionPickerAction(elementKind);
		}
	}

	/**
	 * Returns the {@link IElement} denoted by the change log entry.
	 *
	 * @return the {@link IElement} denoted by the change log entry or
	 *         {@code null} if it has no version
	 */
	protected IElement getElementFromChange() {
		Long elementId = IdUtil.asPO(this.changeLogEntry.getElementId());
		IElement po = modelAPI.getElementById(elementId);
		// An element without a version is treated as no longer in the model; callers must handle
		// the null result.
		if (po.hasVersion()) {
			return po;
		}
		// Only logged at debug level; the change log entry is skipped silently.
		logger.debug(LogCode.DBG, ELEMENT_NOT_FOUND, elementId);
		return null;
	}

	/**
	 * Enqueues {@link ModelConstraintsActionMetadata#INTERFACE_IMPLEMENTED} for all
	 * implementations of the given interface and of the interfaces inheriting from it.
	 *
	 * @param interfaceId
	 *            the id of the interface
	 * @param visitedIds
	 *            to prevent cycles
	 */
	protected void enqueueInterfaceImplementedForInterface(Long interfaceId, Set<Long> visitedIds) {
		// Set.add returns false for an id already present, which stops the recursion on
		// inheritance cycles and on diamonds; the caller owns the set, so reusing it across calls
		// suppresses repeats there too.
		if (!visitedIds.add(interfaceId)) {
			return;
		}
		String cause = CauseUtil.convertPOToCause(interfaceId);
		IElement interfacePO = modelAPI.getElementById(interfaceId);
		// An interface without a version or domain stops the walk here: neither its
		// implementations nor its inheriting interfaces are enqueued, yet its id stays in
		// visitedIds.
		if (!interfacePO.hasVersion() || IdUtil.isNull(interfacePO.getDomainId())) {
			return;
		}
		/*
		 * Find and enqueue all implementations of this interface.
		 */
		Map<Long, IElement> implementations = modelAPI.findElementsRelatedTo(Arrays.asList(interfaceId), RelationKind.INTERFACE_IMPLEMENTATION.getSingleton(),
				ElementKind.IMPLEMENTATION_CLASS.getSingleton(), false);

		for (IElement impl : implementations.values()) {
			if (!impl.hasVersion() || IdUtil.isNull(impl.getDomainId())) {
				continue;
			}
			// The cause is the interface of the current recursion level, so implementations of an
			// inheriting interface name that interface, not the starting one.
			enqueueMission(ModelConstraintsActionMetadata.INTERFACE_IMPLEMENTED, impl.getVersion(), cause);
		}
		/*
		 * Fetch all interfaces which are successors of the given interface, use
		 * depth-first-search
		 */
		List<XmElementRelationPO> interfaceInheritanceRelations = modelAPI.findRelation(IdUtil.NULLID_PO, interfaceId, RelationKind.INTERFACE_INHERITANCE);
		for (XmElementRelationPO relation : interfaceInheritanceRelations) {
			enqueueInterfaceImplementedForInterface(IdUtilPO.fromAsPO(relation), visitedIds);
		}
	}

	/**
	 * Enqueues {@link ModelConstraintsActionMetadata#INTERFACE_IMPLEMENTED} for the
	 * given implementation and all implementations inheriting from it. Symmetrical with
	 * enqueueInterfaceImplementedForInterface
	 */
	protected void enqueueInterfaceImplementedForImplementation(Long implementationId, Set<Long> visitedIds) {
		if (!visitedIds.add(implementationId)) {
			return;
		}
		IElement implementationPO = modelAPI.getElementById(implementationId);
		if (!implementationPO.hasVersion() || IdUtil.isNull(implementationPO.getDomainId())) {
			return;
		}

		// Unlike the interface variant, the implementation itself is enqueued, and with no cause.
		enqueueMission(ModelConstraintsActionMetadata.INTERFACE_IMPLEMENTED, implementationPO.getVersion(), null);
		List<XmElementRelationPO> implementationInheritanceRelations = modelAPI.findRelation(IdUtil.NULLID_PO, implementationId, RelationKind.IMPLEMENTATION_INHERITANCE);
		for (XmElementRelationPO relation : implementationInheritanceRelations) {
			enqueueInterfaceImplementedForImplementation(IdUtilPO.fromAsPO(relation), visitedIds);
		}
	}

	/**
	 * Enqueues {@link ModelConstraintsActionMetadata#PARAMETER_SET_INHERITANCE_CONFLICTS} for the
	 * given parameter set and all parameter sets inheriting from it.
	 *
	 * @param ownerId
	 *            the id of the parameter set
	 * @param cause
	 * @param visitedIds
	 *            to prevent cycles
	 */
	protected void enqueueParameterSetInheritanceConflicts(long ownerId, String cause, Set<Long> visitedIds) {
		// The set holds PO ids while ownerId is a VAL id, so callers must fill visitedIds with PO
		// ids; the recursion below passes VAL ids that are converted again here.
		if (!visitedIds.add(IdUtil.asPO(ownerId))) {
			return;
		}

		/*
		 * check the owner
		 */
		// The owner is enqueued without the version and domain check that its children must pass.
		enqueueMissionForElement(ModelConstraintsActionMetadata.PARAMETER_SET_INHERITANCE_CONFLICTS, ownerId, ElementKind.PARAMETER_SET, cause);

		/*
		 * check all inheriting parametersets
		 */
		Map<Long, IElement> childParametersSets = modelAPI.findElementsRelatedTo(IdUtil.asPOSet0(ownerId), RelationKind.PARAMETER_SET_INHERITANCE.getSingleton(),
				ElementKind.PARAMETER_SET.getSingleton(), false);

		for (IElement childParameterSet : childParametersSets.values()) {
			if (!childParameterSet.hasVersion() || IdUtil.isNull(childParameterSet.getDomainId())) {
				continue;
			}
			enqueueParameterSetInheritanceConflicts(IdUtilElement.asVAL(childParameterSet), cause, visitedIds);
		}
	}

	/**
	 * Enqueues the Mission {@link ModelConstraintsActionMetadata#PARAMETER_SET_COMPLETE} for all
	 * flows parameterized by the given parameter set and by the parameter sets inheriting from it.
	 * 
	 * @param visitedIds
	 *            to prevent cycles
	 */
	protected void enqueueParameterSetComplete(long paramSetId, Set<Long> visitedIds) {
		Long paramSetPOId = IdUtil.asPO(paramSetId);
		if (!visitedIds.add(paramSetPOId)) {
			return;
		}

		/*
		 * check the flows parameterized by the parameter set
		 */
		Map<Long, IElement> relatedTestFlows = modelAPI.findElementsRelatedTo(IdUtil.asPOList0(paramSetPOId),
				RelationKind.FLOW_PARAMETERIZED_BY_PARAMETER_SET.getSingleton(), null, false);
		for (Map.Entry<Long, IElement> entry : relatedTestFlows.entrySet()) {
			IElement testFlow = entry.getValue();
			if (!testFlow.hasVersion() || IdUtil.isNull(testFlow.getDomainId())) {
				continue;
			}

			Long ownerId = entry.getKey();
			// The cause is the parameter set currently visited, which differs per recursion level.
			String cause = CauseUtil.convertPOToCause(paramSetPOId);
			enqueueMissionForElement(ModelConstraintsActionMetadata.PARAMETER_SET_COMPLETE, IdUtil.asVAL(ownerId), testFlow.getElementKind(), cause);
		}

		/*
		 * Fetch all parameter sets which inherit from the given
		 * parameter set, use depth-first-search
		 */
		List<XmElementRelationPO> parameterSetInheritanceRelations = modelAPI.findRelation(Collections.emptyList(), paramSetPOId, RelationKind.PARAMETER_SET_INHERITANCE);
		for (XmElementRelationPO relation : parameterSetInheritanceRelations) {
			enqueueParameterSetComplete(IdUtilPO.fromAsVAL(relation), visitedIds);
		}
	}

	/**
	 * Enqueues the Mission {@link ModelConstraintsActionMetadata#FLOW_DIAGRAM_VALID} for all elements
	 * containing an executable flow diagram which refer the changed element.
	 */
	protected void enqueueFlowDiagramValidReferringOwner() {

		// find elements containing an executable flow diagram which refer
		// the changed element
		long elementId = changeLogEntry.getElementId();
		Map<Long, IElement> referringPOs = modelAPI.findElementsRelatedTo(IdUtil.asPOList0(elementId), RelationKindUtil.IMPLEMENTATION_REFERS_ANY_BUT_PLACEHOLDER,
				ElementKindUtil.ELEMENT_CONTAINING_EXECUTABLE_FLOW_DIAGRAM, false);

		// create Mission for the valid referring elements
		for (IElement po : referringPOs.values()) {
			if (!po.hasVersion() || IdUtil.isNull(po.getDomainId())) {
				continue;
			}
			enqueueMission(ModelConstraintsActionMetadata.FLOW_DIAGRAM_VALID, po.getVersion(), null);
		}
	}

	/**
	 * Create composition complete missions for all compositions referring flow with
	 * flowId
	 */
	protected void enqueueCompositionIsCompleteForAllReferringTestFlow(Long flowId) {
		Map<Long, IElement> compositions = modelAPI.findElementsRelatedTo(IdUtil.asPOList0(flowId), RelationKind.COMPOSITION_MENTIONS_TEST_FLOW.getSingleton(),
				ElementKindUtil.COMPOSITION_KINDS, false);

		for (IElement composition : compositions.values()) {
			if (!composition.hasVersion() || IdUtil.isNull(composition.getDomainId())) {
				continue;
			}
			enqueueCompositionIsComplete(composition.getVersion());
		}
	}

	/**
	 * Enqueues {@link ModelConstraintsActionMetadata#RELATION_HAS_VALID_TARGET} for all elements
	 * which have a relation of a convertible kind to the changed element.
	 */
	protected void enqueueRelationHasValidTargetForTarget() {
		List<Long> targetIds = IdUtil.asPOList0(this.getChangeLogEntry().getElementId());
		List<XmElementRelationPO> relations = modelAPI.findRelation(null, targetIds, RelationKindUtil.RELATIONS_TO_CONVERTABLE_KINDS);

		if (relations.isEmpty()) {
			return;
		}
		// Source elements are loaded in one batch rather than once per relation.
		Set<Long> callingIds = IdUtilPO.fromIdAsPOSet1(relations);
		Map<Long, IElement> callingElements = modelAPI.getElementsById(callingIds);

		for (XmElementRelationPO relation : relations) {
			Long callingId = IdUtilPO.fromAsPO(relation);
			IElement callingElement = callingElements.get(callingId);
			RelationKind relationType = relation.getId().getRelationType();
			// A source missing from the batch result or without a version is skipped.
			if (callingElement == null || !callingElement.hasVersion()) {
				continue;
			}
			// The relation kind literal is the cause, so a source gets one mission per relation
			// kind.
			enqueueMission(ModelConstraintsActionMetadata.RELATION_HAS_VALID_TARGET, callingElement.getIElementVersionPO(), relationType.getLiteral());
		}
	}

	/**
	 * Enqueues {@link ModelConstraintsActionMetadata#RELATION_HAS_VALID_TARGET} for the changed
	 * element for each convertible relation kind it may be the source of.
	 */
	protected void enqueueRelationHasValidTargetForSource() {
		Long sourceId = IdUtil.asPO(this.getChangeLogEntry().getElementId());
		IElement sourceElement = modelAPI.getElementById(sourceId);
		if (sourceElement == null || !sourceElement.hasVersion()) {
			return;
		}

		// decide which mission to enqueue
		ElementKind elementKind = sourceElement.getElementKind();
		// One mission per convertible relation kind whose source end allows the element's kind.
		for (RelationKind relationType : RelationKindUtil.RELATIONS_TO_CONVERTABLE_KINDS) {
			if (!RelationEndpointUtil.isSourceAllowed(relationType, elementKind)) {
				continue;
			}

			enqueueMission(ModelConstraintsActionMetadata.RELATION_HAS_VALID_TARGET, sourceElement.getIElementVersionPO(), relationType.getLiteral());
		}
	}

	/**
	 * enqueue composition complete mission
	 *
	 * @param composition
	 */
	protected void enqueueCompositionIsComplete(IElementVersionPO composition) {
		ElementKind elementKind = composition.getElementKind();
		// Only the two composition kinds are enqueued; any other kind is ignored.
		switch (elementKind) {
		case TEST_COMPOSITION: // intended fall through
		case COMPOSITION:
			enqueueMission(ModelConstraintsActionMetadata.COMPOSITION_IS_COMPLETE, composition, null);
			break;

		default:
			break;
		}
	}

	protected void enqueueCompositionIsComplete() {
		ElementKind elementKind = changeLogEntrySO.getElementKind();
		// Same rule as the overload, applied to the changed element of the entry.
		switch (elementKind) {
		case TEST_COMPOSITION: // intended fall through
		case COMPOSITION:
			enqueueMissionForElement(ModelConstraintsActionMetadata.COMPOSITION_IS_COMPLETE, changeLogEntry.getElementId(), elementKind, null);
			break;

		default:
			break;
		}
	}

	/**
	 * Enqueues the inheritance conflict mission matching the given {@link ElementKind} for the
	 * parent element of the change log entry, see
	 * {@link #enqueueInheritanceConflict(long, ElementKind)}.
	 * 
	 * @param elementKind
	 *            the kind of the changed element
	 */
	protected void enqueueInheritanceConflict(ElementKind elementKind) {
		// The mission goes to the parent of the changed element, not to the element itself.
		enqueueInheritanceConflict(IdUtil.asVAL(changeLogEntrySO.getParentElementId()), elementKind);
	}

	/**
	 * Enqueues the inheritance conflict mission matching the given {@link ElementKind} for the
	 * given owner and all elements inheriting from it. Supported kinds:
	 * {@link ElementKind#ATTRIBUTE attribute}, {@link ElementKind#MAPPING_VARIABLE mappingVariable},
	 * {@link ElementKind#PARAMETER parameter}, {@link ElementKind#EVENT_STATUS_VARIABLE eventStatusVariable},
	 * {@link ElementKind#EVENT event}, {@link ElementKind#OPERATION_DECLARATION abstractOperation},
	 * {@link ElementKind#OPERATION_IMPLEMENTATION refiningOperation},
	 * {@link ElementKind#SYSTEM_CONFIGURATION systemConfiguration}, {@link ElementKind#TEST_GROUP testGroup},
	 * {@link ElementKind#TEST_SUITE testSuite}.
	 * 
	 * @param ownerId
	 *            the id of the owning element
	 * @param elementKind
	 *            the kind of the changed element
	 * 
	 */
	protected void enqueueInheritanceConflict(long ownerId, ElementKind elementKind) {

		// A fresh set per call keeps separate calls from suppressing each other's missions.
		Set<Long> visitedIds = new HashSet<>();

		switch (elementKind) {

		case ATTRIBUTE:
			enqueueInheritanceConflicts(ownerId, ElementKind.IMPLEMENTATION_CLASS, RelationKind.IMPLEMENTATION_INHERITANCE,
					ModelConstraintsActionMetadata.ATTRIBUTE_INHERITANCE_CONFLICT, visitedIds);
			break;

		case MAPPING_VARIABLE:
			enqueueInheritanceConflicts(ownerId, ElementKind.MAPPING_CLASS, RelationKind.MAPPING_CLASS_INHERITANCE,
					ModelConstraintsActionMetadata.MAPPING_VARIABLE_INHERITANCE_CONFLICT, visitedIds);
			break;

		case PARAMETER:
			enqueueInheritanceConflicts(ownerId, ElementKind.PARAMETER_CLASS, RelationKind.PARAMETER_CLASS_INHERITANCE,
					ModelConstraintsActionMetadata.PARAMETER_INHERITANCE_CONFLICT, visitedIds);
			break;

		case EVENT_STATUS_VARIABLE:
			enqueueInheritanceConflicts(ownerId, ElementKind.EVENT, RelationKind.EVENT_INHERITANCE,
					ModelConstraintsActionMetadata.EVENT_STATUS_VARIABLE_INHERITANCE_CONFLICT, visitedIds);
			break;

		// EVENT and EVENT_STATUS_VARIABLE walk the same event hierarchy but enqueue different
		// actions.
		case EVENT:
			enqueueInheritanceConflicts(ownerId, ElementKind.EVENT, RelationKind.EVENT_INHERITANCE,
					ModelConstraintsActionMetadata.EVENT_REQUIRED_PARENT, visitedIds);
			break;

		case OPERATION_DECLARATION:
			enqueueInheritanceConflicts(ownerId, ElementKind.INTERFACE, RelationKind.INTERFACE_INHERITANCE,
					ModelConstraintsActionMetadata.LIB_CLASS_OPERATION_INHERITANCE_CONFLICT, visitedIds);
			break;

		// Shares its action with OPERATION_DECLARATION but walks the implementation class
		// hierarchy instead of the interface one.
		case OPERATION_IMPLEMENTATION:
			enqueueInheritanceConflicts(ownerId, ElementKind.IMPLEMENTATION_CLASS, RelationKind.IMPLEMENTATION_INHERITANCE,
					ModelConstraintsActionMetadata.LIB_CLASS_OPERATION_INHERITANCE_CONFLICT, visitedIds);
			break;
		case SYSTEM_CONFIGURATION:
			enqueueInheritanceConflicts(ownerId, ElementKind.SYSTEM_CONFIGURATION, RelationKind.SYS_CONFIG_INHERITANCE,
					ModelConstraintsActionMetadata.SYSTEM_CONFIGURATION_INHERITANCE_CONFLICT, visitedIds);
			break;
		case TEST_GROUP:
			// A test group change walks the TEST_SUITE hierarchy starting at its owner.
			enqueueInheritanceConflicts(ownerId,ElementKind.TEST_SUITE,  RelationKind.TEST_SUITE_INHERITANCE, ModelConstraintsActionMetadata.TEST_GROUP_INHERITANCE_CONFLICTS, visitedIds);
			break;
		case TEST_SUITE:
			enqueueInheritanceConflicts(ownerId,ElementKind.TEST_SUITE,  RelationKind.TEST_SUITE_INHERITANCE, ModelConstraintsActionMetadata.TEST_SUITE_ATTRIBTE_INHERITANCE_CONFLICTS, visitedIds);
			break;
		default:
			String msg = "Invalid ElementKind " + elementKind + " for InheritanceConflict-Mission";
			// Kinds outside this switch are not ignored but fail with an internal error carrying
			// the owner id.
			throw new ServerInternalErrorException(msg, IdUtil.asXML(ownerId), null);
		}
	}

	/**
	 * enqueues the element with ownerId and recursively all children related via relationKind with the given action,
	 * skipping cycles.
	 * 
	 * @param ownerId
	 *            the id of root element from where the DFT should start to enqueue children+itself
	 * @param elementKind
	 *            the kind of the root element
	 * @param relationKind
	 *            the relation kind to search for children
	 * @param action
	 *            the metadata of the action that has to be enqueued
	 * @param visitedIds
	 *            to prevent cycles
	 */
	protected void enqueueInheritanceConflicts(long ownerId, ElementKind elementKind, RelationKind relationKind, IGeneratorActionMetadata action,
			Set<Long> visitedIds) {
		Long ownerPOId = IdUtil.asPO(ownerId);
		if (!visitedIds.add(ownerPOId)) {
			return;
		}
		// The root is enqueued before its children and without their version and domain check.
		enqueueMissionForElement(action, ownerId, elementKind, null);
		Map<Long, IElement> children = modelAPI.findElementsRelatedTo(IdUtil.asPOList0(ownerPOId), relationKind.getSingleton(), elementKind.getSingleton(), false);
		for (IElement child : children.values()) {
			if (!child.hasVersion() || IdUtil.isNull(child.getDomainId())) {
				continue;
			}
			enqueueInheritanceConflicts(IdUtilElement.asVAL(child), elementKind, relationKind, action, visitedIds);
		}

	}

	/**
	 * Enqueues all affected {@link ElementKind#STEREOTYPE} of
	 * {@link RelationKind#TAG_DEFINITION_OF_STEREOTYPE}.
	 */
	protected void enqueueStereotypeHasUniqueTagDefinitions() {
		// Stereotypes still linked to the tag definition are joined with those whose link this
		// entry deleted, since the latter no longer show up in findRelation; the set keeps each
		// stereotype once.
		Set<Long> stereotypeIds = new HashSet<>();
		Long tagDefId = IdUtil.asPO(this.changeLogEntry.getElementId());
		List<XmElementRelationPO> relations = modelAPI.findRelation(tagDefId, Collections.emptyList(), RelationKind.TAG_DEFINITION_OF_STEREOTYPE);
		for (XmElementRelationPO relation : relations) {
			stereotypeIds.add(IdUtilPO.toAsPO(relation));
		}
		for (RelationSO relation : this.changeLogEntrySO.getDeletedRelations()) {
			if (RelationKind.TAG_DEFINITION_OF_STEREOTYPE.equals(relation.getRelationKind())) {
				stereotypeIds.add(IdUtil.asPO(relation.getToElementId()));
			}
		}
		for (Long stereotypeId : stereotypeIds) {
			IElement stereotype = modelAPI.getElementById(stereotypeId, ElementKind.STEREOTYPE, false);
			if (!stereotype.hasVersion() || IdUtil.isNull(stereotype.getDomainId())) {
				continue;
			}
			enqueueMission(ModelConstraintsActionMetadata.STEREOTYPE_HAS_UNIQUE_TAGDEFINITIONS, stereotype.getVersion(), null);
		}
	}

	/**
	 * Enqueues
	 * {@link ModelConstraintsActionMetadata#TEST_GROUP_CALLS_MAIN_FLOWS_OR_TEST_GROUPS} for
	 * the given test group.
	 * 
	 * @param ownerId
	 *            the id of the test group
	 */
	protected void enqueueTestGroupCallsMainFlowsOrTestGroups(long ownerId) {
		enqueueMissionForElement(ModelConstraintsActionMetadata.TEST_GROUP_CALLS_MAIN_FLOWS_OR_TEST_GROUPS, ownerId, ElementKind.TEST_GROUP, null);
	}

	protected void enqueueTestSuitesIncludedByCampaignHaveExecuteMethods(long ownerId) {
		enqueueMissionForElement(ModelConstraintsActionMetadata.TEST_SUITES_INCLUDED_BY_CAMPAIGN_HAVE_EXECUTE_METHODS, ownerId,
				ElementKind.TEST_CAMPAIGN, null);
	}

	/**
	 * Collects all {@link ElementKind#TEST_CAMPAIGN}s which call the {@link ElementKind#TEST_SUITE}
	 * <code>testSuiteId</code> or one of the test suites inheriting from it
	 * ({@link RelationKind#TEST_SUITE_INHERITANCE}), grouped by the affected model configurations.
	 * It enqueues the collected testCampaigns with {@link ModelConstraintsActionMetadata#TEST_SUITES_INCLUDED_BY_CAMPAIGN_HAVE_EXECUTE_METHODS}
	 * within each of these model configurations.
	 * 
	 * @param testSuiteId
	 *            the id of the ancestor of the inheritance-line
	 */
	protected void enqueueTestSuitesIncludedByCampaignHaveExecuteMethodsForTestSuite(Long testSuiteId) {
		List<Long> allModelConfigs = versionConfigAPI.getVersionConfigIDs(CallerContext.getSessionIdWithModel(), VersionConfigKind.MODEL_CONFIG.getSingleton());
		Deque<Long> toDo = new ArrayDeque<>();
		toDo.add(testSuiteId); // add current changed testSuite which are either added or deleted.
		Set<Long> visited = new HashSet<>();
		// Seeding the set with null makes any null id, including the null that pollFirst returns
		// on an empty deque, fail the add in the helper and return at once, so a null testSuiteId
		// enqueues nothing.
		visited.add(null);// null ids are skipped
		Long nonVersionedPickerId = SpecialElementIdGetter.getNonVersionedPickerId(modelAPI);
		Map<Long, Set<IdObjBranchVersion>> config2TestCampaigns = new HashMap<>();
		// Each call handles exactly one deque entry and may append children, so the loop runs
		// until every test suite reachable through TEST_SUITE_INHERITANCE has been polled once.
		do {
			enqueueTestSuitesIncludedByCampaignHaveExecuteMethodsForTestSuite(toDo, visited, allModelConfigs, nonVersionedPickerId, config2TestCampaigns);
		} while (!toDo.isEmpty());
		// set CallerContext to every distinct modelConfigs
		Long configId = CallerContext.getModelConfigurationId(); // backup current Pickers
		
		// Each campaign is enqueued while its affected configuration is the current one; the
		// finally block restores the saved configuration even when enqueueing throws.
		try {
			for (Map.Entry<Long, Set<IdObjBranchVersion>> entry : config2TestCampaigns.entrySet()) {
				CallerContextExtended.setCurrentModelConfigurationByID(entry.getKey(), versionConfigAPI, modelAPI);
				for (IdObjBranchVersion testCampaignId : entry.getValue()) {
					enqueueTestSuitesIncludedByCampaignHaveExecuteMethods(IdUtilPO.asVAL(testCampaignId));
				}
			}
		} finally {
			// reset CallerContext
			CallerContextExtended.setCurrentModelConfigurationByID(configId, versionConfigAPI, modelAPI);
		}
	}

	private void enqueueTestSuitesIncludedByCampaignHaveExecuteMethodsForTestSuite(Deque<Long> toDo, Set<Long> visited, //
			List<Long> allModelConfigs, Long nonVersionedPickerId, Map<Long, Set<IdObjBranchVersion>> config2TestCampaigns) {
		Long testSuiteId = toDo.pollFirst();
		// A suite already scanned is skipped, so cycles in the inheritance line end the walk.
		if (!visited.add(testSuiteId)) {
			return;
		}
		// get all called CampaignPOs
		String sessionId = CallerContext.getSessionIdWithModel();
		Long modelConfigId = CallerContext.getModelConfigurationId();
		IVersionConfigAPI vcAPI = versionConfigAPI;
		// The campaign lookup uses the model configuration that is current before any switching
		// below happens.
		List<IdObjBranchVersion> testCampaignIds = vcAPI.findTestCampaignByCalledTestSuite(sessionId, testSuiteId, modelConfigId);
		// get all called CampaignPOs for current ModelConfig
		for (IdObjBranchVersion testCampaignId : testCampaignIds) {
			List<Long> pickerIds = vcAPI.getVersionPickersByElementVersionId(sessionId, testCampaignId);

			Collection<Long> affectedModelConfigs = allModelConfigs;
			// An element version whose pickers include the non-versioned picker belongs to every
			// model configuration, so all of them are used; otherwise only the configurations
			// containing one of its pickers are affected.
			if (!pickerIds.contains(nonVersionedPickerId)) {
				/*
				 * fetch only ModelConfigs which contain the pickers of the element version
				 */
				affectedModelConfigs = vcAPI.getVersionConfigContainingPickerIds(sessionId, pickerIds);
			}

			for (Long id : affectedModelConfigs) {
				// A set per configuration means a campaign found through several test suites in
				// the inheritance line is enqueued only once for that configuration.
				CollectionUtil.getSet(config2TestCampaigns, id, 0).add(testCampaignId);
			}
		}
		// find recursive all inherited testSuiteIds and add the children to be
		// scanned
		List<XmElementRelationPO> childRelations = modelAPI.findRelation(IdUtil.NULLID_PO, testSuiteId, RelationKind.TEST_SUITE_INHERITANCE);
		for (XmElementRelationPO relation : childRelations) {
			// Children are appended at the tail while the helper polls from the head, so test
			// suites are scanned breadth-first; the shared visited set makes a suite reached
			// through several parents count only once.
			toDo.addLast(IdUtilPO.fromAsPO(relation));
		}
	}

	/**
	 * Enqueues {@link ModelConstraintsActionMetadata#DOMAIN_DEPENDENCY_MET} for the domain
	 * which contains the changed element.
	 */
	protected void enqueueDomainDependencyMet() {
		IElement element = modelAPI.getElementById(IdUtil.asPO(this.changeLogEntry.getElementId()));
		Long domainId = element.getDomainId();
		// Nothing is enqueued for an element without a version or domain, nor when the domain has
		// no version.
		if (element.hasVersion() && domainId != null) {
			IElement domain = modelAPI.getElementById(domainId, ElementKindUtil.PACKAGE_VARIANTS, false);
			if (!domain.hasVersion()) {
				return;
			}

			String cause = CauseUtil.convertPOToCause(IdUtil.asPO(this.changeLogEntry.getElementId()));
			// For a test composition the cause is its parent, not the element itself.
			if (element.getElementKind() == ElementKind.TEST_COMPOSITION) {
				cause = CauseUtil.convertPOToCause(element.getParentId());
			}

			enqueueMission(ModelConstraintsActionMetadata.DOMAIN_DEPENDENCY_MET, domain.getVersion(), cause);
		}
	}

	/**
	 * Checks the given elements concerning cycles of the given relation kind.
	 *
	 * @param elementIds
	 *            the ids of the elements to check
	 * @param relationToCheck
	 *            the relation kind to check
	 * @param involvedElementKinds
	 *            the kinds of elements involved in the check
	 */
	protected void enqueueRelationCycle(Collection<Long> elementIds, RelationKind relationToCheck, Collection<ElementKind> involvedElementKinds) {
		Set<Long> allCalledIds = new HashSet<>();
		Set<Long> nextIds = new HashSet<>();
		nextIds.addAll(elementIds);

		// Transitive Closure über alle verbundenen
		while (!nextIds.isEmpty()) {
			allCalledIds.addAll(nextIds);
			// check all relations
			List<XmElementRelationPO> outRelations = modelAPI.findRelation(nextIds, null, relationToCheck);
			nextIds = IdUtilPO.toAsPOSet1(outRelations);
			nextIds.removeAll(allCalledIds);
		}
		// Filter valide Ids
		Map<Long, IElement> elements = modelAPI.findElementsById(allCalledIds, involvedElementKinds, false);

		// create Mission for each reached element
		for (IElement element : elements.values()) {
			if (!element.hasVersion()) {
				continue;
			}
			// Every reached element gets a mission, not only those lying on a cycle; the relation
			// kind literal is passed as cause.
			enqueueMission(ModelConstraintsActionMetadata.RELATION_CYCLE, element.getIElementVersionPO(), relationToCheck.getLiteral());
		}
	}

	/**
	 * Enqueues the mission only at the Top-Level-Node
	 * 
	 * @param causingName
	 */
	protected void enqueueShortnameUnique(String causingName) {
		// The mission is enqueued once, on the root package, not per changed element.
		Long rootId = SpecialElementIdGetter.getRootPackageId(modelAPI);

		enqueueMissionForElement(ModelConstraintsActionMetadata.SHORT_NAME_UNIQUE, IdUtil.asVAL(rootId), ElementKind.PACKAGE, StringUtil.asNull(causingName));
	}

	protected void enqueueElementHasModelDomain() {
		Long rootId = SpecialElementIdGetter.getRootPackageId(modelAPI);
		IdObjBranchVersion id = new IdObjBranchVersion(IdUtil.asVAL(rootId), 1, 1);
		Long pickerId = SpecialElementIdGetter.getNonVersionedPickerId(modelAPI);
		// Unlike the other root-package missions, this one is addressed with the non-versioned
		// picker id.
		enqueueMissionForElement(ModelConstraintsActionMetadata.ELEMENT_HAS_MODEL_DOMAIN, pickerId, IdUtilPO.asPO(id), ElementKind.PACKAGE, null);
	}

	protected void enqueueTestCaseIdsUnique() {
		Long rootId = SpecialElementIdGetter.getRootPackageId(modelAPI);

		enqueueMissionForElement(ModelConstraintsActionMetadata.TEST_CASE_IDS_UNIQUE, IdUtil.asVAL(rootId), ElementKind.PACKAGE, null);
	}

	protected void enqueueSyncIdsUnique() {
		Long rootId = SpecialElementIdGetter.getRootPackageId(modelAPI);

		enqueueMissionForElement(ModelConstraintsActionMetadata.SYNC_IDS_UNIQUE, IdUtil.asVAL(rootId), ElementKind.PACKAGE, null);

	}

	/**
	 * Creates {@link ModelConstraintsActionMetadata#VARIABLE_MAPPING_CORRECT} for {@link ElementKind#VARIABLE_MAPPING}s
	 * related to the changed element.
	 */
	protected void enqueueVariableMappingCorrect() {
		Map<Long, IElement> varMappings = modelAPI.findElementsRelatedTo(IdUtil.asPOList0(this.changeLogEntry.getElementId()),
				RelationKind.VARIABLE_MAPPING_TO_SHORT_NAME.getSingleton(), ElementKind.VARIABLE_MAPPING.getSingleton(), false);

		for (IElement varMapping : varMappings.values()) {
			if (!varMapping.hasVersion() || IdUtil.isNull(varMapping.getDomainId())) {
				continue;
			}
			enqueueMission(ModelConstraintsActionMetadata.VARIABLE_MAPPING_CORRECT, varMapping.getVersion(), null);
		}
	}

	/**
	 * Creates {@link ModelConstraintsActionMetadata#EVENT_MAPPING_CORRECT} for {@link ElementKind#EVENT_MAPPING}s
	 * related to the changed element.
	 */
	protected void enqueueEventMappingCorrect() {
		Map<Long, IElement> eventMappings = modelAPI.findElementsRelatedTo(IdUtil.asPOList0(this.changeLogEntry.getElementId()),
				RelationKind.EVENT_MAPPING_TO_SHORT_NAME.getSingleton(), ElementKind.EVENT_MAPPING.getSingleton(), false);

		for (IElement eventMapping : eventMappings.values()) {
			if (!eventMapping.hasVersion() || IdUtil.isNull(eventMapping.getDomainId())) {
				continue;
			}
			enqueueMission(ModelConstraintsActionMetadata.EVENT_MAPPING_CORRECT, eventMapping.getVersion(), null);
		}
	}

	/**
	 * Enqueues all parameter sets related to the parameters of the given parameterClassId and of
	 * its parent classes.
	 * 
	 * @param parameterClassId
	 * @param visitedIds
	 */
	protected void enqueueParameterSetCorrectForParameterClass(Long parameterClassId, Set<Long> visitedIds) {
		// Guards against cycles in the parameter class hierarchy; the walk goes upward to parent
		// classes.
		if (!visitedIds.add(parameterClassId)) {
			return;
		}

		IElement po = modelAPI.getElementById(parameterClassId);
		if (!po.hasVersion() || IdUtil.isNull(po.getDomainId())) {
			return;
		}

		/*
		 * find all related Parameters
		 */
		Map<Long, IElement> children = modelAPI.findElementsByParentId(parameterClassId, ElementKind.PARAMETER.getSingleton(), false);

		for (IElement child : children.values()) {
			if (!child.hasVersion() || IdUtil.isNull(child.getDomainId())) {
				continue;
			}
			enqueueParameterSetCorrectForParameter(child.getPOId());
		}

		/*
		 * find parent classes
		 */
		Map<Long, IElement> parents = modelAPI.findElementsRelatedFrom(Arrays.asList(parameterClassId), RelationKind.PARAMETER_CLASS_INHERITANCE.getSingleton(),
				ElementKind.PARAMETER_CLASS.getSingleton(), false);
		// Parents are recursed without a version check here; the check at the top of the recursive
		// call covers them.
		for (Long parentId : parents.keySet()) {
			enqueueParameterSetCorrectForParameterClass(parentId, visitedIds);
		}

	}

	/**
	 * Enqueues all parameter sets related to the given parameter.
	 * 
	 * @param parameterId
	 */
	protected void enqueueParameterSetCorrectForParameter(Long parameterId) {
		Map<Long, IElement> parameterSets = modelAPI.findElementsRelatedTo(Arrays.asList(parameterId), RelationKind.PARAM_TABLE_TO_PARAM.getSingleton(),
				ElementKind.PARAMETER_SET.getSingleton(), false);

		for (IElement parameterSet : parameterSets.values()) {
			if (!parameterSet.hasVersion() || IdUtil.isNull(parameterSet.getDomainId())) {
				continue;
			}
			enqueueMission(ModelConstraintsActionMetadata.PARAMETER_SET_CORRECT, parameterSet.getVersion(), null);
		}

	}

	/**
	 * Enqueue all {@link ElementKindUtil#ELEMENT_CONTAINING_SERIALIZED_PARAMETER_TABLE}
	 * related to the given parameterId.
	 * 
	 * @param parameterId
	 */
	protected void enqueueParameterTableCorrectForParameter(Long parameterId) {
		Map<Long, IElement> elmsWithParameterTable = modelAPI.findElementsRelatedTo(Arrays.asList(parameterId), RelationKind.PARAM_TABLE_TO_PARAM.getSingleton(),
				ElementKindUtil.ELEMENT_CONTAINING_SERIALIZED_PARAMETER_TABLE, false);

		for (IElement elmWithParameterTable : elmsWithParameterTable.values()) {
			if (!elmWithParameterTable.hasVersion() || IdUtil.isNull(elmWithParameterTable.getDomainId())) {
				continue;
			}
			enqueueMission(ModelConstraintsActionMetadata.PARAMETER_TABLE_CORRECT, elmWithParameterTable.getVersion(), null);
		}
	}

	protected void enqueueMission(ModelConstraintsActionMetadata actionMetadata, String cause) {

		// Targets the changed element with the kind recorded in the change log entry.
		enqueueMissionForElement(actionMetadata, changeLogEntry.getElementId(), changeLogEntrySO.getElementKind(), cause);
	}

	protected void enqueueMission(ModelConstraintsActionMetadata actionMetadata, IElementVersionPO owner, String cause) {
		// A null owner is skipped, so callers may pass a version without checking it first.
		if (owner == null) {
			return;
		}

		enqueueMissionForElement(actionMetadata, IdUtilPO.asVAL(owner), owner.getElementKind(), cause);
	}

	/**
	 * Returns the {@link RelationSO#getToElementId() target ids} of the created and deleted
	 * relations of the change log entry whose kind is contained in the given relation kinds.
	 * 
	 * @param relationKinds
	 *            which have to be considered, if {@link Collection#isEmpty()} considers all
	 * @return the IDs of the target elements of the {@link RelationSO}s
	 */
	protected Set<Long> getRelationToIds(Collection<RelationKind> relationKinds) {
		Set<Long> toIds = new HashSet<>();
		for (RelationSO relation : this.changeLogEntrySO.getCreatedRelations()) {
			// An empty collection accepts every relation kind; an id found in both created and
			// deleted relations is returned once.
			if (!relationKinds.isEmpty() && !relationKinds.contains(relation.getRelationKind())) {
				continue;
			}
			toIds.add(IdUtil.asPO(relation.getToElementId()));
		}
		for (RelationSO relation : this.changeLogEntrySO.getDeletedRelations()) {
			if (!relationKinds.isEmpty() && !relationKinds.contains(relation.getRelationKind())) {
				continue;
			}
			toIds.add(IdUtil.asPO(relation.getToElementId()));
		}
		return toIds;
	}

	/**
	 * Enqueues {@link ModelConstraintsActionMetadata#ELEMENT_HAS_DEAD_LINK} for all elements
	 * which have a relation to the changed element.
	 */
	protected void enqueueElementHasDeadLinkReferringOwner() {
		Long ownerId = IdUtil.asPO(this.changeLogEntry.getElementId());
		// Relations of any kind that end at the changed element; each referring source is loaded
		// once because the map is keyed by id.
		List<XmElementRelationPO> relations = modelAPI.findRelation(Collections.emptySet(), ownerId, null);

		Map<Long, IElement> elementMap = modelAPI.getElementsById(IdUtilPO.fromIdAsPOSet1(relations));

		for (IElement element : elementMap.values()) {
			this.enqueueElementHasDeadLink(element);
		}
	}

	/**
	 * Enqueues {@link ModelConstraintsActionMetadata#ELEMENT_HAS_DEAD_LINK} for the given element.
	 * 
	 * @param element
	 *            which is checked
	 */
	protected void enqueueElementHasDeadLink(IElement element) {
		enqueueMission(ModelConstraintsActionMetadata.ELEMENT_HAS_DEAD_LINK, element.getVersion(), null);
	}

	/**
	 * Enqueues {@link ModelConstraintsActionMetadata#PARAMETER_CONTAINER_INHERITANCE_ALLOWED}.
	 * 
	 * @param element
	 *            enqueue for the changed element
	 * @param children
	 *            enqueue for the parameter containers related via
	 *            {@link RelationKind#PARAMETER_CLASS_INHERITANCE} to the changed element
	 */
	protected void enqueueParameterContainerInheritanceAllowed(boolean element, boolean children) {
		if (element) {
			// Enqueues the mission for the changed element itself.
			enqueueMission(ModelConstraintsActionMetadata.PARAMETER_CONTAINER_INHERITANCE_ALLOWED, null);
		}
		if (children) {
			modelAPI.findElementsRelatedTo(Arrays.asList(this.changeLogEntry.getElementId()), RelationKind.PARAMETER_CLASS_INHERITANCE.getSingleton(),
					ElementKindUtil.PARAMETER_CONTAINER, false).values().stream().filter(e -> e.hasVersion()).forEach(
							e -> enqueueMission(ModelConstraintsActionMetadata.PARAMETER_CONTAINER_INHERITANCE_ALLOWED, e.getVersion(), null));
		}
	}

	protected void enqueueParameterTableInheritanceAllowed(Set<IElementVersionPO> elementsToCheck) {
		elementsToCheck.forEach(e -> enqueueMission(ModelConstraintsActionMetadata.PARAMETER_TABLE_INHERITANCE_CONFLICTS, e, null));
	}

	protected void enqueueParameterTableUsesParameterClass() {
		switch (this.changeLogEntrySO.getElementKind()) {
		case PARAMETER:
			modelAPI.findElementsRelatedTo(Arrays.asList(this.changeLogEntry.getElementId()), RelationKind.PARAM_TABLE_TO_PARAM.getSingleton(),
					ElementKindUtil.ELEMENT_CONTAINING_SERIALIZED_PARAMETER_TABLE, false).values().stream().filter(e -> e.hasVersion()).forEach(
							e -> enqueueMission(ModelConstraintsActionMetadata.PARAMETER_TABLE_USES_PARAMETER_CLASS, e.getVersion(), null));
			
			break;
			case TEST_CASE: // intended fallthrough
			case ADMIN_CASE: // intended fallthrough
			case PARAMETER_TABLE: 
				// Test cases, admin cases and parameter tables get the mission on the changed
				// element itself.
				enqueueMission(ModelConstraintsActionMetadata.PARAMETER_TABLE_USES_PARAMETER_CLASS, null);
				break;
			case PARAMETER_CLASS: // intended fallthrough
			case PARAMETER_GROUP:
				// 1. create set 
				Set<Long> parameterIds = modelAPI.findElementsByParentId(this.changeLogEntry.getElementId(), ElementKind.PARAMETER.getSingleton(), false)
						.values().stream().filter(e -> e.hasVersion()).map(e-> e.getElement().getId()).collect(Collectors.toSet());
				// 2. take all PARAMETER_TABLES which (transitively )use any element in 1.
				modelAPI.findElementsRelatedTo(parameterIds, RelationKind.PARAM_TABLE_TO_PARAM.getSingleton(),
						ElementKindUtil.ELEMENT_CONTAINING_SERIALIZED_PARAMETER_TABLE, true).values().stream().filter(e -> e.hasVersion()).forEach(
								e -> enqueueMission(ModelConstraintsActionMetadata.PARAMETER_TABLE_USES_PARAMETER_CLASS, e.getVersion(), null));
				
				break;
		default:
			break;
		}
	}
	
	
	/**
	 *  Determines and returns {@link IdUtil#asVAL(long) mainFlowDiagrams} transitive calling the given flowId. Therefore 
	 *  {@link ElementKindUtil#MAIN_FLOW_KINDS mainFlows} or flows itself are searched in {@link RelationKind#FLOW_CALLS_FLOW calledByRelations}. 
	 *  
	 * @param flowId
	 * @return the {@link IdUtil#asVAL(long) mainFlowDiagrams} which transitively call the given flowId.
	 */
	protected Set<Long> collectTransMainFlowCallers(Long flowId){
		// flows which transitively call the given flow
		Set<IdRelation> flowsCallingFlowRelations = modelAPI.findRelationsFromTransitive(getSessionId(), Arrays.asList(flowId), RelationKind.FLOW_CALLS_FLOW.getSingleton());
		Set<Long> flows = IdUtilPO.fromAsPOSet1(flowsCallingFlowRelations);
		// transitively called flows might be mainFlows or also flows
		flows.add(flowId);
		Map<Long, IElement> mainFlows = modelAPI.findElementsById(flows, ElementKindUtil.MAIN_FLOW_KINDS, false);
		
		return mainFlows.values().stream().filter(m -> m.hasVersion()).map(m -> m.getId()).collect(Collectors.toSet());
	}
	
	protected  Set<IElementVersionPO> collectTransDerivedParameterTables(Long paramTableId){
		Set<IdRelation> derivedParameterTables = modelAPI.findRelationsFromTransitive(getSessionId(), Arrays.asList(paramTableId), RelationKind.PARAMETER_TABLE_INHERITANCE.getSingleton());
		// add all inheriting parameter tables
		Set<Long> parameterTableIds = IdUtilPO.fromAsPOSet1(derivedParameterTables);
		// The given table itself is included, unlike collectTransMainFlowDerivedFromParamTable,
		// whose result never contains the starting table.
		parameterTableIds.add(paramTableId);
		
		Map<Long, IElement> parameterTables = modelAPI.findElementsById(parameterTableIds, ElementKindUtil.ELEMENT_CONTAINING_SERIALIZED_PARAMETER_TABLE, false);
		
		return parameterTables.values().stream().filter(m -> m.hasVersion()).map(m -> m.getIElementVersionPO()).collect(Collectors.toSet());
	}
	
	/**
	 * Calculates all {@link ElementKindUtil#MAIN_FLOW_KINDS} of diagrams which transitively are connected via {@link RelationKind#PARAMETER_TABLE_INHERITANCE} with the given parameterTableId.
	 * @param paramTableId is the parent parameter table
	 * @return the ids of the main flows with version
	 */
	protected Set<Long> collectTransMainFlowDerivedFromParamTable(Long paramTableId) {
		Set<IdRelation> potentialMainFlowsDerivedFromParameterTable = modelAPI.findRelationsFromTransitive(getSessionId(), Arrays.asList(paramTableId), RelationKind.PARAMETER_TABLE_INHERITANCE.getSingleton());
		// Only the inheriting elements are taken; the given table is not added.
		Set<Long> potentialMainFlows = IdUtilPO.fromAsPOSet1(potentialMainFlowsDerivedFromParameterTable);
		Map<Long, IElement> mainFlows = modelAPI.findElementsById(potentialMainFlows, ElementKindUtil.MAIN_FLOW_KINDS , false);
		
		return mainFlows.values().stream().filter(m -> m.hasVersion()).map(m -> m.getId()).collect(Collectors.toSet());
	}

	protected void enqueueParameterTableComplete(Set<Long> mainFlows) {
		// Passes no element kind and no cause.
		mainFlows.forEach(m -> enqueueMissionForElement(ModelConstraintsActionMetadata.PARAMETER_TABLE_COMPLETE, m, null, null));
		
	}
}
