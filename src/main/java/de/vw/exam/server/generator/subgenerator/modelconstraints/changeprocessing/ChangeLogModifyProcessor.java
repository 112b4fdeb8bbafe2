/*
 * Turns one modify entry of the change log into queued model-constraint missions. The checks
 * depend on the changed element kind, on the kind of change (move, rename, a changed feature or
 * changed relations) and on the configurations the change touches. Two of the three overridden
 * entry points loop over model configurations: each iteration puts one configuration into the
 * caller context, resolves the changed element there and skips configurations where it cannot be
 * resolved. The version-picker entry point runs once, with no such loop. The model-configuration
 * pass dispatches on the kind stored in the entry to private process methods, several of which are
 * shared or chained, such as the flow and parameter-table helpers.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.changeprocessing;

import de.vw.exam.server.bo.modelling.modelapi.api.local.ModelAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.local.VersionConfigAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.model.IElement;
import de.vw.exam.server.bo.modelling.modelapi.api.model.IdUtilElement;
import de.vw.exam.server.data.design.po.IdUtilPO;
import de.vw.exam.server.data.design.po.generatordata.XmChangeLogEntryPO;
import de.vw.exam.server.data.design.po.generatordata.devel.CauseUtil;
import de.vw.exam.server.data.design.po.structure.IElementVersionPO;
import de.vw.exam.server.data.design.po.structure.XmElementPO;
import de.vw.exam.server.data.design.po.structure.XmElementRelationPO;
import de.vw.exam.server.data.design.po.structure.XmElementVersionPO;
import de.vw.exam.server.data.design.po.structure.XmVersionConfigPO;
import de.vw.exam.server.data.design.po.types.IdObjBranchVersion;
import de.vw.exam.server.data.design.so.gen.RelationSO;
import de.vw.exam.server.data.design.so.vc.VersionConfigPropertiesSO;
import de.vw.exam.server.data.design.util.SOGetterSetter;
import de.vw.exam.server.generator.subgenerator.api.IMissionCollector;
import de.vw.exam.server.generator.subgenerator.modelconstraints.ModelConstraintsActionMetadata;
import de.vw.exam.server.shared.common.callercontext.CallerContext;
import de.vw.exam.server.shared.modelapi.util.callercontext.CallerContextExtended;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.RelationKind;
import de.vw.exam.shared.ws1.basetypes.VersionConfigKind;
import de.vw.exam.shared.ws1.basetypes.devel.ElementKindUtil;
import de.vw.exam.shared.ws1.basetypes.devel.IdUtil;
import de.vw.exam.shared.ws1.basetypes.devel.RelationKindUtil;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Handles change-log entries of the modify kind; the constructor only forwards its arguments, so
 * the APIs, session and entry are held by the base processor.
 */
public class ChangeLogModifyProcessor extends AbstractModelConstraintCLEProcessor {

	public ChangeLogModifyProcessor(ModelAPILocal modelAPI, VersionConfigAPILocal versionAPI, String sessionId, XmChangeLogEntryPO changeLogEntry, IMissionCollector missionCollector) {
		super(modelAPI, versionAPI, sessionId, changeLogEntry, missionCollector);
	}

	@Override
	protected void processActionForElementsInDefaultDomain(ElementKind elementKind) {
		// The session id is read from the caller context, not from the one passed to the
		// constructor.
		String sessionId = CallerContext.getSessionIdWithModel();
		// Every model configuration is visited, not only those holding the changed element's
		// version picker; configurations where the element cannot be resolved are skipped in the
		// loop.
		Collection<Long> modelConfigs = versionConfigAPI.getVersionConfigIDs(sessionId, VersionConfigKind.MODEL_CONFIG.getSingleton());

		for (Long modelConfig : modelConfigs) {
			// The configuration is set before getElementFromChange, so the element is resolved in
			// that configuration. Any mission queued below is queued once per configuration that
			// passes the null check.
			CallerContextExtended.setCurrentModelConfigurationByID(modelConfig, versionConfigAPI, modelAPI);
			IElement po = getElementFromChange();
			if (po == null) {// may be deleted in that configuration
				continue;
			}

			// Dispatch uses the kind passed in, not the one stored in the entry. Kinds without a
			// case here queue nothing.
			switch (elementKind) {
			case SHORT_NAME:
				if (isRename()) {
					// A rename can break uniqueness under both names, so the original name is
					// queued first. The current element is then looked up by its versioned id, and
					// its name is queued only if it differs. Example: a rename from "A" to "B"
					// queues "A" and "B"; if the name is unchanged, only "A" is queued.
					String name = changeLogEntrySO.getOriginalName();
					enqueueShortnameUnique(name);
					IdObjBranchVersion id = IdUtilPO.asVersion(changeLogEntry);
					IElement element = versionConfigAPI.getElementByIdVersion(sessionId, id, null, false);
					if (!Objects.equals(name, element.getName())) {
						enqueueShortnameUnique(element.getName());
					}
				}
				break;
			case TEST_CASE:
			case LEGACY_TEST_CASE:
				// Feature numbers are passed to isFeatureChanged as they stand. Features 16 and 21
				// each trigger their own uniqueness check, and the flow-conversion check runs
				// afterwards in every case.
				if (isFeatureChanged(16, true)) {
					enqueueTestCaseIdsUnique();
				}
				if (isFeatureChanged(21, true)) {
					enqueueSyncIdsUnique();
				}
				handleTestFlowConversion();
				break;
			case ADMIN_CASE:
			case LEGACY_ADMIN_CASE:
			case TEST_SEQUENCE:
			case TEST_ACTIVITY:
				handleTestFlowConversion();
				break;
			case TEST_CAMPAIGN:
				if (isFeatureChanged(5, true)) {
					enqueueMission(ModelConstraintsActionMetadata.TEST_SUITES_INCLUDED_BY_CAMPAIGN_HAVE_EXECUTE_METHODS, null);
				}
				// A dead-link check is needed whenever the entry records any created or deleted
				// relation, whichever kind it is.
				if (!changeLogEntrySO.getCreatedRelations().isEmpty() || !changeLogEntrySO.getDeletedRelations().isEmpty()) {
					enqueueElementHasDeadLink(po);
				}
				break;
			case PACKAGE:
				if (isFeatureChanged(4, true)) {
					enqueueSyncIdsUnique();
				}
				break;
			}
		}

	}

	@Override
	protected void processModelConfigAction(ElementKind elementKind) {
		// The entry's version picker selects the model configurations to visit: only those
		// containing this picker are loaded, fetched in one call.
		long versionPickerId = IdUtil.asVAL(changeLogEntrySO.getVersionPickerId());
		String sessionId = CallerContext.getSessionIdWithModel();
		Collection<Long> modelConfigIds = versionConfigAPI.getVersionConfigContainingPickerId(sessionId, versionPickerId);
		Map<Long, XmVersionConfigPO> configs = versionConfigAPI.findVersionConfigs(sessionId, modelConfigIds);
		for (Long modelConfigId : modelConfigIds) {
			XmVersionConfigPO modelConfig = configs.get(modelConfigId);
			VersionConfigPropertiesSO so = SOGetterSetter.getVersionConfigPropertiesSO(modelConfig);
			// Abstract configurations are skipped before the caller context is switched, so no
			// lookup or mission happens for them.
			if (so.isAbstract()) {// abstract configurations are skipped
				continue;
			}
			CallerContextExtended.setCurrentModelConfigurationByID(modelConfigId, versionConfigAPI, modelAPI);
			IElement po = getElementFromChange();
			if (po == null) {// may be deleted in that configuration
				continue;
			}
			if (!changeLogEntrySO.getCreatedRelations().isEmpty() || !changeLogEntrySO.getDeletedRelations().isEmpty()) {
				enqueueElementHasDeadLink(po);
			}
			// deleted relations to convertible kinds need a valid target check
			Set<RelationKind> createdMissionKinds = new HashSet<>();
			for (RelationSO deletedRelation : changeLogEntrySO.getDeletedRelations()) {
				RelationKind relationKind = deletedRelation.getRelationKind();
				if (!createdMissionKinds.contains(relationKind) && RelationKindUtil.RELATIONS_TO_CONVERTABLE_KINDS.contains(relationKind)) {
					enqueueMission(ModelConstraintsActionMetadata.RELATION_HAS_VALID_TARGET, relationKind.getLiteral());
					createdMissionKinds.add(relationKind);
				}
			}
			// domain dependency
			if (!changeLogEntrySO.getCreatedRelations().isEmpty() || !changeLogEntrySO.getDeletedRelations().isEmpty()) {
				enqueueDomainDependencyMet();
			}

			// Dispatch uses the kind stored in the change-log entry; the elementKind parameter of
			// this method is not read.
			ElementKind changedElementKind = changeLogEntrySO.getElementKind();
			switch (changedElementKind) {

			case ATTRIBUTE:
				processAttribute();
				break;
			case CLASSIFICATION_VALUE:
				processClassificationValue();
				break;
			case COMPOSITION:
				processComposition();
				break;
			case EVENT:
				processEvent();
				break;
			case EVENT_MAPPING:
				processEventMapping();
				break;
			case EVENT_STATUS_VARIABLE:
				processEventStatusVariable();
				break;
			case IMPLEMENTATION_CLASS:
				processImplementationClass();
				break;
			case INTERFACE:
				processInterface();
				break;
			case LEGACY_ADMIN_CASE:
				processLegacyAdminCase();
				break;
			case LEGACY_TEST_CASE:
				processLegacyTestCase();
				break;
			case ADMIN_CASE:
				processAdminCase();
				break;
			case MAPPING_CLASS:
				processMappingClass();
				break;
			case MAPPING_VARIABLE:
				processMappingVariable();
				break;
			case OPERATION_DECLARATION:
				processOperationDeclaration();
				break;
			case OPERATION_IMPLEMENTATION:
				processOperationImplementation();
				break;
			case PACKAGE:
				processPackage();
				break;
			case PARAMETER:
				processParameter();
				break;
			case PARAMETER_CLASS:
				// PARAMETER_CLASS and PARAMETER_GROUP share one handler, which itself checks
				// whether a parameter class is involved.
				processParameterContainer();
				break;
			case PARAMETER_GROUP:
				processParameterContainer();
				break;
			case PARAMETER_SET:
				processParameterSet();
				break;
			case SHORT_NAME:
				processShortname();
				break;
			case SYNCHRONIZATION_CONFIGURATION:
				processSynchronizationConfiguration();
				break;
			case SYSTEM_CONFIGURATION:
				processSystemConfiguration();
				break;
			case TAG_DEFINITION:
				processTagDefinition();
				break;
			case TEST_ACTIVITY:
				processTestActivity();
				break;
			case TEST_CAMPAIGN:
				processTestCampaign();
				break;
			case TEST_CASE:
				processTestCase();
				break;
			case TEST_COMPOSITION:
				processTestComposition();
				break;
			case TEST_GROUP:
				processTestGroup();
				break;
			case TEST_SEQUENCE:
				processTestSequence();
				break;
			case VARIABLE_MAPPING:
				processVariableMapping();
				break;
			case TEST_SUITE:
				processTestSuite();
				break;

			// Other Domain Dependency Met elements
			case TEST_LOGIC:
			// Test logic and libraries go through the same domain handler, which only acts when a
			// domain-to-domain relation changed.
			case LIBRARY:
				processModelDomain();
				break;

			case PARAMETER_TABLE:
				// The three parameter-table checks run in this order, and each tests its own
				// conditions; with PARAMETER_TABLE passed, only the parameter-table branches of
				// each can fire.
				processParameterTable(changedElementKind);
				processParameterTableComplete(changedElementKind);
				processParameterTableInheritanceConflict(changedElementKind);
				break;

			default:
				break;
			}
		}
	}

	@Override
	protected void processVersionPickerAction(ElementKind elementKind) {
		// Runs once per call with no configuration loop and no null check on the element; kinds
		// not listed queue nothing.
		switch (elementKind) {
		case ATTRIBUTE:
			if (isMove()) {
				enqueueAttrLinkIllegallyByOp();
			}
			break;
		case CLASSIFICATION_VALUE:
			// Only a change of the relation to the dimension matters for a classification value
			// here; the mission is queued for the owning element.
			if (isRelationChanged(RelationKind.CLASSIFICATION_VALUE_OF_DIMENSION)) {
				enqueueMissionsForOwningElement(ModelConstraintsActionMetadata.CLASSIFICATION_VALUE_ASSIGNMENT_CORRECT, null);
			}
			break;
		case OPERATION_DECLARATION:
			if (isFeatureChanged(3, false)) {
				enqueueMissionsForOwningElement(ModelConstraintsActionMetadata.PYTHON_BODY_EMPTY, null);
			}
			break;
		case OPERATION_IMPLEMENTATION:
			if (isMove() || isRelationChanged(RelationKind.OPERATION_REFERS)) {
				enqueueMissionsForOwningElement(ModelConstraintsActionMetadata.ATTRIBUTE_LINKED_ILLEGALLY_BY_OPERATION, null);
			}
			if (isFeatureChanged(13, true) //
					|| isFeatureChanged(3, false)) {
				enqueueMissionsForOwningElement(ModelConstraintsActionMetadata.PYTHON_BODY_EMPTY, null);
			}
			break;
		case ENUM_LITERAL:
			if (isFeatureChanged(5, true)//
					|| isMove()) {
				enqueueMissionsForCLEContainerElement(ModelConstraintsActionMetadata.ENUM_LITERALS_VALID, null);
				if (isMove()) {
					enqueueMissionsForCurrentContainerElement(ModelConstraintsActionMetadata.ENUM_LITERALS_VALID, null);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Covers a kind conversion in both directions. If the kind recorded in the entry is a
	 * test-case kind, the uniqueness check is queued directly. Otherwise the current version is
	 * looked up, and the check is queued when its kind is a test-case kind. Nothing happens unless
	 * feature 2 changed.
	 */
	private void handleTestFlowConversion() {
		if (!isFeatureChanged(2, false)) {
			return;
		}
		if (ElementKindUtil.TEST_CASE_KINDS.contains(changeLogEntrySO.getElementKind())) {
			enqueueTestCaseIdsUnique();// create test case
		} else {
			IdObjBranchVersion id = IdUtilPO.asVersion(changeLogEntry);
			IElement element = versionConfigAPI.getElementByIdVersion(CallerContext.getSessionIdWithModel(), id, null, false);
			// An element without a version cannot be checked, so the method returns without
			// queuing anything.
			if (!element.hasVersion()) {
				return;
			}
			if (ElementKindUtil.TEST_CASE_KINDS.contains(element.getVersion().getElementKind())) {
				enqueueTestCaseIdsUnique();// convert test case to something else
			}
		}
	}

	/**
	 * Switches the caller context to the entry's version picker, then finds the operation
	 * implementations that refer to the changed attribute. One mission is queued per operation
	 * that has a version and a non-null domain id, keyed by that operation's own id and kind. The
	 * context switch is not undone here.
	 */
	protected void enqueueAttrLinkIllegallyByOp() {
		Long versionPickerId = IdUtil.asPO(changeLogEntrySO.getVersionPickerId());
		CallerContextExtended.replaceVersionPickersByID(versionPickerId, versionConfigAPI);
		Map<Long, IElement> operationPOs = modelAPI.findElementsRelatedTo(IdUtil.asPOList0(changeLogEntry.getElementId()), RelationKind.OPERATION_REFERS.getSingleton(),
				ElementKind.OPERATION_IMPLEMENTATION.getSingleton(), false);
		for (IElement operationPO : operationPOs.values()) {
			if (operationPO.hasVersion() && !IdUtil.isNull(operationPO.getDomainId())) {
				XmElementVersionPO elementVersionPO = operationPO.getVersion();
				enqueueMissionForElement(ModelConstraintsActionMetadata.ATTRIBUTE_LINKED_ILLEGALLY_BY_OPERATION, versionPickerId, IdUtilPO.asPO(elementVersionPO),
						elementVersionPO.getElementKind(), null);
			}
		}
	}

	private void processClassificationValue() {
		// Two guards nest. A change of either relation kind queues the inheritance-conflict check
		// for this value. Only a change of the dimension relation also reaches the child values.
		if (!isRelationChanged(RelationKind.CLASSIFICATION_VALUE_INHERITANCE, RelationKind.CLASSIFICATION_VALUE_OF_DIMENSION)) {
			return;
		}
		enqueueMission(ModelConstraintsActionMetadata.CLASSIFICATION_VALUE_INHERITANCE_CONFLICTS, null);
		if (!isRelationChanged(RelationKind.CLASSIFICATION_VALUE_OF_DIMENSION)) {
			return;
		}

		// Children are the values related to this one through classification-value inheritance.
		// Each child with a version and a domain id gets its own mission, bound to the child's
		// version.
		Map<Long, IElement> childValues = modelAPI.findElementsRelatedTo(IdUtil.asPOList0(changeLogEntry.getElementId()), RelationKind.CLASSIFICATION_VALUE_INHERITANCE.getSingleton(),
				ElementKind.CLASSIFICATION_VALUE.getSingleton(), false);
		for (IElement childValue : childValues.values()) {
			if (childValue.hasVersion() && !IdUtil.isNull(childValue.getDomainId())) {
				enqueueMission(ModelConstraintsActionMetadata.CLASSIFICATION_VALUE_INHERITANCE_CONFLICTS, childValue.getVersion(), null);
			}
		}
	}

	private void processAttribute() {
		// A move, a rename or a change of feature 6 can clash with inherited attributes, so the
		// inheritance check is queued for the attribute.
		if (isMove() || isRename() || isFeatureChanged(6, true)) {
			enqueueInheritanceConflict(ElementKind.ATTRIBUTE);
			if (isMove()) {
				// On a move, the element is read again in its current version to get its parent
				// now, and that parent is checked too.
				IdObjBranchVersion attributeId = IdUtilPO.asVersion(changeLogEntry);
				IElement attribute = versionConfigAPI.getElementByIdVersion(CallerContext.getSessionIdWithModel(), attributeId, null, false);
				enqueueInheritanceConflict(IdUtil.asVAL(attribute.getParentId()), ElementKind.ATTRIBUTE);
			}
		}
	}

	private void processEventMapping() {
		if (isFeatureChanged(5, true)
				|| isRelationChanged(RelationKind.EVENT_MAPPING_TO_SHORT_NAME)) {
			enqueueMission(ModelConstraintsActionMetadata.EVENT_MAPPING_CORRECT, null);
		}
	}

	private void processVariableMapping() {
		if (isFeatureChanged(6, true)
				|| isRelationChanged(RelationKind.VARIABLE_MAPPING_TO_SHORT_NAME)) {
			enqueueMission(ModelConstraintsActionMetadata.VARIABLE_MAPPING_CORRECT, null);
		}
	}

	private void processImplementationClass() {
		// Targets of the changed implementation relation are the interfaces involved. Every system
		// configuration assigning any of them gets one mission per interface that has a domain id.
		// Example: two such configurations and three interfaces in a domain queue six missions.
		if (isRelationChanged(RelationKind.INTERFACE_IMPLEMENTATION)) {
			Set<Long> interfaceIds = getRelationToIds(RelationKind.INTERFACE_IMPLEMENTATION.getSingleton());
			Map<Long, IElement> interfacePOs = modelAPI.getElementsById(interfaceIds);
			Map<Long, IElement> sysConfigPOs = modelAPI.findElementsRelatedTo(interfaceIds, RelationKind.SYS_CONFIG_ASSIGNS_INTERFACE.getSingleton(),
					ElementKind.SYSTEM_CONFIGURATION.getSingleton(), false);

			for (IElement sysConfig : sysConfigPOs.values()) {
				if (sysConfig.hasVersion() && !IdUtil.isNull(sysConfig.getDomainId())) {
					XmElementVersionPO sysConfigPO = sysConfig.getVersion();
					for (Map.Entry<Long, IElement> entry : interfacePOs.entrySet()) {
						if (!IdUtil.isNull(entry.getValue().getDomainId())) {
							enqueueMission(ModelConstraintsActionMetadata.SYSTEM_CONFIGURATION_CORRECT_INTERFACES_AND_CLASSES, sysConfigPO, CauseUtil.convertPOToCause(entry.getKey()));
						}
					}
				}
			}

			// Each affected interface with a domain id is checked separately for being
			// implemented, independent of any system configuration.
			for (Map.Entry<Long, IElement> entry : interfacePOs.entrySet()) {
				if (!IdUtil.isNull(entry.getValue().getDomainId())) {
					enqueueMission(ModelConstraintsActionMetadata.INTERFACE_IMPLEMENTED, CauseUtil.convertPOToCause(entry.getKey()));
				}
			}
		}
		if (isRelationChanged(RelationKind.IMPLEMENTATION_INHERITANCE)) {
			// An inheritance change can alter both the inherited attributes and the inherited
			// operation implementations of the class, so both kinds are checked. A fresh empty set
			// is passed to the interface check, so no collection is shared between calls.
			enqueueInheritanceConflict(changeLogEntry.getElementId(), ElementKind.ATTRIBUTE);
			enqueueInheritanceConflict(changeLogEntry.getElementId(), ElementKind.OPERATION_IMPLEMENTATION);
			enqueueFlowDiagramValidReferringOwner();
			enqueueInterfaceImplementedForImplementation(IdUtil.asPO(changeLogEntry.getElementId()), new HashSet<>());
		}
		// A change of feature 2 queues a valid-target check for relations pointing at this class.
		if (isFeatureChanged(2, false)) {
			enqueueRelationHasValidTargetForTarget();
		}
	}

	
	private void processInterface() {
		// An interface inheritance change re-checks inherited operation declarations, diagrams
		// referring to the owner and implementations of this interface, starting from a fresh
		// empty set.
		if (isRelationChanged(RelationKind.INTERFACE_INHERITANCE)) {
			enqueueInheritanceConflict(changeLogEntry.getElementId(), ElementKind.OPERATION_DECLARATION);
			enqueueFlowDiagramValidReferringOwner();
			Long interfaceId = IdUtil.asPO(changeLogEntry.getElementId());
			enqueueInterfaceImplementedForInterface(interfaceId, new HashSet<>());
		}

		if (isFeatureChanged(2, false)) {
			enqueueRelationHasValidTargetForTarget();
		}
	}

	private void processTestComposition() {
		// Test compositions and compositions use the same rule: feature 5 alone decides the
		// completeness check.
		if (isFeatureChanged(5, true)) {
			enqueueCompositionIsComplete();
		}
	}

	private void processComposition() {
		if (isFeatureChanged(5, true)) {
			enqueueCompositionIsComplete();
		}
	}

	private void processMappingVariable() {
		// Same pattern as attributes: a move, a rename or a change of feature 6 triggers the
		// inheritance check, and a move also checks the current parent read from the element's
		// version.
		if (isMove() || isRename() || isFeatureChanged(6, true)) {
			enqueueInheritanceConflict(ElementKind.MAPPING_VARIABLE);
			if (isMove()) {
				IdObjBranchVersion mappingVarId = IdUtilPO.asVersion(changeLogEntry);
				IElement mappingVariable = versionConfigAPI.getElementByIdVersion(CallerContext.getSessionIdWithModel(), mappingVarId, null, false);
				enqueueInheritanceConflict(IdUtil.asVAL(mappingVariable.getParentId()), ElementKind.MAPPING_VARIABLE);
			}
		}
	}

	private void processParameterContainer() {
		if (isRelationChanged(RelationKind.PARAMETER_CLASS_INHERITANCE)) {
			// The parameter and parameter-set checks apply only when a parameter class is
			// involved, either as the changed element or as its owner. The inheritance-allowed
			// check below runs for groups too.
			if (getOwnerElementKind() == ElementKind.PARAMETER_CLASS || changeLogEntrySO.getElementKind() == ElementKind.PARAMETER_CLASS) {
				enqueueInheritanceConflict(changeLogEntry.getElementId(), ElementKind.PARAMETER);

				// Every target of the changed inheritance relation is treated as a new parent, and
				// each gets its own parameter-set check starting from a fresh empty set.
				Set<Long> newParentIds = getRelationToIds(RelationKind.PARAMETER_CLASS_INHERITANCE.getSingleton());
				for (Long newParentId : newParentIds) {
					enqueueParameterSetCorrectForParameterClass(newParentId, new HashSet<>());
				}
				enqueueFlowDiagramValidReferringOwner();
			}
			enqueueParameterContainerInheritanceAllowed(true, false);
		}
		// The conversion check runs whether or not the inheritance relation changed.
		processParameterContainerConversion();
	}

	private void processParameterContainerConversion() {
		// A change of feature 2 queues the table-usage check and the inheritance-allowed check
		// with the second flag set to true.
		if (isFeatureChanged(2, false)) {
			enqueueParameterTableUsesParameterClass();
			enqueueParameterContainerInheritanceAllowed(true, true);
		}
	}

	private void processPackage() {
		if (isFeatureChanged(4, true)) {
			enqueueSyncIdsUnique();
		}
	}

	private void processParameter() {
		// The id is converted once and reused by the checks below; which checks run depends on the
		// move, rename and feature-5 combinations tested next.
		Long paramId = IdUtil.asPO(changeLogEntry.getElementId());
		if (isMove()//
				|| isRename()//
				|| isFeatureChanged(5, true)) {
			enqueueInheritanceConflict(ElementKind.PARAMETER);
		}

		if (isMove()//
				|| isFeatureChanged(5, true)) {
			enqueueParameterSetCorrectForParameter(paramId);
		}

		if (isFeatureChanged(5, true)) {
			enqueueParameterTableCorrectForParameter(paramId);
		}

		if (isMove()) {
			// On a move, the current parent is read from the element's version and checked for
			// conflicts, and table usage is re-checked.
			IdObjBranchVersion cleParamId = IdUtilPO.asVersion(changeLogEntry);
			String sessionId = CallerContext.getSessionIdWithModel();
			IElement param = versionConfigAPI.getElementByIdVersion(sessionId, cleParamId, null, false);
			enqueueInheritanceConflict(IdUtil.asVAL(param.getParentId()), ElementKind.PARAMETER);
			enqueueParameterTableUsesParameterClass();
		}

		if (isRename()) {
			// For a rename, owners are found through PARAM_TABLE_TO_PARAM relations pointing at
			// this parameter; the null source list leaves the source open. Only owners of kind
			// PARAMETER_SET get the inheritance-conflict check, each with a fresh empty set.
			Set<Long> ownerIds = IdUtilPO.fromIdAsPOSet1(modelAPI.findRelation((List<Long>) null, paramId, RelationKind.PARAM_TABLE_TO_PARAM));
			Map<Long, XmElementPO> ownerElmtPOs = getModelAPI().getElementPOsByIds(ownerIds);
			for (XmElementPO ownerElmtPO : ownerElmtPOs.values()) {
				if (ownerElmtPO.getElementKind() == ElementKind.PARAMETER_SET) {
					enqueueParameterSetInheritanceConflicts(ownerElmtPO.getId(), null, new HashSet<>());
				}
			}
		}
	}

	private void processParameterTable(ElementKind kind) {
		if (isRelationChanged(RelationKind.PARAM_TABLE_TO_PARAM)) {
			enqueueParameterTableUsesParameterClass();
		}
		// && binds tighter than ||, so each kind is paired with its own feature. Example: kind
		// TEST_CASE with feature 4 changed but feature 26 unchanged queues nothing.
		if (kind == ElementKind.PARAMETER_TABLE //
				&& isFeatureChanged(4, true)//
				|| kind == ElementKind.TEST_CASE //
						&& isFeatureChanged(26, true)//
				|| kind == ElementKind.ADMIN_CASE //
						&& isFeatureChanged(12, true)) {
			enqueueMission(ModelConstraintsActionMetadata.PARAMETER_TABLE_CORRECT, null);
		}
	}

	private void processParameterTableInheritanceConflict(ElementKind kind) {
		Long elementId = IdUtil.asPO(changeLogEntry.getElementId());
		// Uses the same kind-and-feature pairing as processParameterTable. If it holds and the
		// inheritance relation also changed, the derived tables are collected and queued twice.
		if (kind == ElementKind.PARAMETER_TABLE //
				&& isFeatureChanged(4, true)//
				|| kind == ElementKind.TEST_CASE //
						&& isFeatureChanged(26, true)//
				|| kind == ElementKind.ADMIN_CASE //
						&& isFeatureChanged(12, true)) {
			// Tables derived transitively from this element are checked, since an inheritance
			// change can affect every table below it.
			Set<IElementVersionPO> pTables = collectTransDerivedParameterTables(elementId);
			enqueueParameterTableInheritanceAllowed(pTables);
		}
		if (isRelationChanged(RelationKind.PARAMETER_TABLE_INHERITANCE)) {
			Set<IElementVersionPO> pTables = collectTransDerivedParameterTables(elementId);
			enqueueParameterTableInheritanceAllowed(pTables);
		}
	}

	private void processParameterTableComplete(ElementKind kind) {
		// Flow kinds collect the main flows that call this element transitively. A parameter table
		// collects the main flows derived from it. Any other kind queues nothing.
		switch (kind) {
		case LEGACY_TEST_CASE:
		case TEST_CASE:
		case LEGACY_ADMIN_CASE:
		case ADMIN_CASE:
		case TEST_SEQUENCE:
		case TEST_ACTIVITY:
			if (isRelationChanged(RelationKind.PARAM_TABLE_TO_PARAM)//
					|| isRelationChanged(RelationKind.PARAMETER_TABLE_INHERITANCE)//
					|| isRelationChanged(RelationKind.FLOW_IMPLEMENTATION_REFERS)//
					|| isRelationChanged(RelationKind.FLOW_CALLS_FLOW)//
					|| isFeatureChanged(12, true)//
					|| isFeatureChanged(26, true)) {

				enqueueParameterTableComplete(collectTransMainFlowCallers(changeLogEntry.getElementId()));
			}
			break;
		case PARAMETER_TABLE:
			if (isRelationChanged(RelationKind.PARAM_TABLE_TO_PARAM)//
					|| isRelationChanged(RelationKind.PARAMETER_TABLE_INHERITANCE)//
					|| isFeatureChanged(4, true)) {
				enqueueParameterTableComplete(collectTransMainFlowDerivedFromParamTable(changeLogEntry.getElementId()));
			}
			break;
		}
	}

	private void processMappingClass() {
		// A mapping class inheritance change re-checks the inherited mapping variables and the
		// diagrams referring to the owner.
		if (isRelationChanged(RelationKind.MAPPING_CLASS_INHERITANCE)) {
			enqueueInheritanceConflict(changeLogEntry.getElementId(), ElementKind.MAPPING_VARIABLE);
			enqueueFlowDiagramValidReferringOwner();
		}
	}

	private void processOperationDeclaration() {
		// The feature-6 result is computed once and reused both in the outer condition and for the
		// arguments check below.
		boolean isArgListChanging = isFeatureChanged(6, true);
		if (isMove() || isRename() || isArgListChanging) {
			// The parent id stored in the entry gives the interface the declaration belonged to.
			// On a move, the current parent read from the element's version is checked as well.
			Long interfaceId = IdUtil.asPO(changeLogEntrySO.getParentElementId());
			enqueueInterfaceImplementedForInterface(interfaceId, new HashSet<>());
			enqueueInheritanceConflict(ElementKind.OPERATION_DECLARATION);
			enqueueFlowDiagramValidReferringOwner();
			if (isMove()) {
				IdObjBranchVersion operationDeclarationId = IdUtilPO.asVersion(changeLogEntry);
				IElement operationDeclarationPO = versionConfigAPI.getElementByIdVersion(CallerContext.getSessionIdWithModel(), operationDeclarationId, null, false);
				Long newInterfaceId = operationDeclarationPO.getParentId();
				enqueueInterfaceImplementedForInterface(newInterfaceId, new HashSet<>());
				enqueueInheritanceConflict(IdUtil.asVAL(newInterfaceId), ElementKind.OPERATION_DECLARATION);
			}
			if (isArgListChanging) {
				enqueueMissionsForOwningElement(ModelConstraintsActionMetadata.ARGUMENTS_CORRECT, null);
			}
		}
		// Feature 3 is tested with false as the second argument, unlike feature 6 above; its
		// result alone decides the diagram check.
		if (isFeatureChanged(3, false)) {
			enqueueMission(ModelConstraintsActionMetadata.FLOW_DIAGRAM_VALID, null);
		}
	}

	private void processOperationImplementation() {
		boolean isArgListChanging = isFeatureChanged(6, true);
		if (isMove() || isRename() || isArgListChanging) {
			// Mirrors processOperationDeclaration for the class side. If feature 6 and feature 13
			// or 3 both changed, FLOW_DIAGRAM_VALID is queued twice in one pass.
			Long classId = IdUtil.asPO(changeLogEntrySO.getParentElementId());
			enqueueInterfaceImplementedForImplementation(classId, new HashSet<>());
			enqueueInheritanceConflict(ElementKind.OPERATION_IMPLEMENTATION);
			enqueueFlowDiagramValidReferringOwner();
			if (isArgListChanging) {
				enqueueMission(ModelConstraintsActionMetadata.FLOW_DIAGRAM_VALID, null);
				enqueueMissionsForOwningElement(ModelConstraintsActionMetadata.ARGUMENTS_CORRECT, null);
			}
			if (isMove()) {
				IdObjBranchVersion operationImplementationId = IdUtilPO.asVersion(changeLogEntry);
				IElement operationImplementationPO = versionConfigAPI.getElementByIdVersion(CallerContext.getSessionIdWithModel(), operationImplementationId, null, false);
				Long newClassId = operationImplementationPO.getParentId();
				enqueueInterfaceImplementedForImplementation(newClassId, new HashSet<>());
				enqueueInheritanceConflict(IdUtil.asVAL(newClassId), ElementKind.OPERATION_IMPLEMENTATION);
			}
		}
		if (isFeatureChanged(13, true)//
				|| isFeatureChanged(3, false)) {
			enqueueMission(ModelConstraintsActionMetadata.FLOW_DIAGRAM_VALID, null);
		}
	}

	private void processShortname() {
		// Same two-name rule as the default-domain pass: the original name is queued, and the
		// current name only if it differs. A rename here also re-checks variable and event
		// mappings, which the default-domain pass does not.
		if (isRename()) {
			String name = changeLogEntrySO.getOriginalName();
			enqueueShortnameUnique(name);
			IdObjBranchVersion id = IdUtilPO.asVersion(changeLogEntry);
			IElement element = versionConfigAPI.getElementByIdVersion(CallerContext.getSessionIdWithModel(), id, null, false);
			if (!Objects.equals(name, element.getName())) {
				enqueueShortnameUnique(element.getName());
			}
			enqueueVariableMappingCorrect();
			enqueueEventMappingCorrect();
		}
	}

	private void processSystemConfiguration() {
		// Feature 5 queues both the interfaces-and-classes check and the valid-target check for
		// this configuration's outgoing relations. Together with the inheritance relation, it also
		// drives the inheritance check below.
		if (isFeatureChanged(5, true)) {
			enqueueMission(ModelConstraintsActionMetadata.SYSTEM_CONFIGURATION_CORRECT_INTERFACES_AND_CLASSES, null);
			enqueueRelationHasValidTargetForSource();

		}
		if (isFeatureChanged(5, true)
				|| isRelationChanged(RelationKind.SYS_CONFIG_INHERITANCE)) {
			enqueueInheritanceConflict(changeLogEntry.getElementId(), ElementKind.SYSTEM_CONFIGURATION);
		}
	}

	private void processTestActivity() {
		// Test activities, test sequences and both legacy flow kinds run the shared flow checks
		// first, then the parameter-table completeness check with their own kind, then the
		// conversion check.
		processAbstractFlow();
		processParameterTableComplete(ElementKind.TEST_ACTIVITY);
		handleTestFlowConversion();
	}

	private void processTestSequence() {
		processAbstractFlow();
		processParameterTableComplete(ElementKind.TEST_SEQUENCE);
		handleTestFlowConversion();
	}

	private void processLegacyTestCase() {
		processAbstractFlow();
		processParameterTableComplete(ElementKind.LEGACY_TEST_CASE);
		if (isFeatureChanged(16, true)) {
			enqueueTestCaseIdsUnique();
		}
		if (isFeatureChanged(21, true)) {
			enqueueSyncIdsUnique();
		}
		handleTestFlowConversion();
	}

	private void processTestCase() {
		// Test cases and admin cases skip processAbstractFlow and run the three parameter-table
		// checks with their own kind instead. The kind-and-feature pairing then tests feature 26
		// for test cases and feature 12 for admin cases.
		processParameterTable(ElementKind.TEST_CASE);
		processParameterTableComplete(ElementKind.TEST_CASE);
		processParameterTableInheritanceConflict(ElementKind.TEST_CASE);
		if (isFeatureChanged(5, true)) {
			enqueueMission(ModelConstraintsActionMetadata.FLOW_DIAGRAM_VALID, null);
		}
		if (isFeatureChanged(16, true)) {
			enqueueTestCaseIdsUnique();
		}
		handleTestFlowConversion();
	}

	private void processLegacyAdminCase() {
		processAbstractFlow();
		processParameterTableComplete(ElementKind.LEGACY_ADMIN_CASE);
		handleTestFlowConversion();
	}

	private void processAdminCase() {
		processParameterTable(ElementKind.ADMIN_CASE);
		processParameterTableComplete(ElementKind.ADMIN_CASE);
		processParameterTableInheritanceConflict(ElementKind.ADMIN_CASE);
		if (isFeatureChanged(5, true)) {
			enqueueMission(ModelConstraintsActionMetadata.FLOW_DIAGRAM_VALID, null);
		}
		handleTestFlowConversion();
	}

	private void processTestCampaign() {
		if (isFeatureChanged(5, true)) {
			enqueueMission(ModelConstraintsActionMetadata.TEST_SUITES_INCLUDED_BY_CAMPAIGN_HAVE_EXECUTE_METHODS, null);
		}
	}

	private void processTestGroup() {
		// A change of feature 6 or a rename re-checks which main flows or test groups this group
		// calls.
		if (isFeatureChanged(6, true) || isRename()) {
			enqueueTestGroupCallsMainFlowsOrTestGroups(changeLogEntry.getElementId());
		}
		if (isMove() || isRename()) {
			// The parent recorded in the entry is the test suite checked first. On a move, the
			// group's current parent is read and checked as well.
			long testSuiteId = IdUtil.asVAL(changeLogEntrySO.getParentElementId());
			enqueueInheritanceConflict(testSuiteId, ElementKind.TEST_GROUP);
			enqueueTestSuitesIncludedByCampaignHaveExecuteMethodsForTestSuite(IdUtil.asPO(testSuiteId));
			if (isMove()) {
				IdObjBranchVersion groupId = IdUtilPO.asVersion(changeLogEntry);
				IElement group = versionConfigAPI.getElementByIdVersion(CallerContext.getSessionIdWithModel(), groupId, null, false);
				Long newTestSuiteId = group.getParentId();
				enqueueTestSuitesIncludedByCampaignHaveExecuteMethodsForTestSuite(newTestSuiteId);
				enqueueInheritanceConflict(IdUtil.asVAL(newTestSuiteId), ElementKind.TEST_GROUP);
			}
		}
	}

	private void processTestSuite() {
		if (isRelationChanged(RelationKind.TEST_SUITE_INHERITANCE)) {
			// The element id is used directly as the suite id. An inheritance change re-checks
			// inherited test groups and the campaigns including this suite.
			long testSuiteId = changeLogEntry.getElementId();
			enqueueInheritanceConflict(testSuiteId, ElementKind.TEST_GROUP);
			enqueueTestSuitesIncludedByCampaignHaveExecuteMethodsForTestSuite(IdUtil.asPO(testSuiteId));
		}
		if (isRelationChanged(RelationKind.TEST_SUITE_INHERITANCE)//
				|| isFeatureChanged(5, true)) {
			enqueueInheritanceConflict(changeLogEntry.getElementId(), ElementKind.TEST_SUITE);
		}
	}

	private void processParameterSet() {
		// Feature 5 or the inheritance relation queues the inheritance-conflict and completeness
		// checks, each starting from a fresh empty set. Feature 5 alone also queues the
		// correctness check.
		if (isRelationChanged(RelationKind.PARAMETER_SET_INHERITANCE)//
				|| isFeatureChanged(5, true)) {
			enqueueParameterSetInheritanceConflicts(changeLogEntry.getElementId(), null, new HashSet<>());
			enqueueParameterSetComplete(changeLogEntry.getElementId(), new HashSet<>());
		}
		if (isFeatureChanged(5, true)) {
			enqueueMission(ModelConstraintsActionMetadata.PARAMETER_SET_CORRECT, null);
		}
	}

	private void processAbstractFlow() {
		Long elementId = IdUtil.asPO(changeLogEntry.getElementId());
		// A change of feature 2 re-checks every test group that calls this flow and has a version
		// and a domain id, each by its own id, plus the valid-target check for relations pointing
		// at the flow.
		if (isFeatureChanged(2, false)) {
			Map<Long, IElement> callingTestGroups = modelAPI.findElementsRelatedTo(Arrays.asList(elementId), RelationKind.TEST_GROUP_CALLS_FLOW.getSingleton(),
					ElementKind.TEST_GROUP.getSingleton(), false);
			for (IElement testGroup : callingTestGroups.values()) {
				if (testGroup.hasVersion() && !IdUtil.isNull(testGroup.getDomainId())) {
					long testGroupId = IdUtilElement.asVAL(testGroup);
					enqueueTestGroupCallsMainFlowsOrTestGroups(testGroupId);
				}
			}
			enqueueRelationHasValidTargetForTarget();
		}

		if (isFeatureChanged(5, true)) {
			// Parameter sets are taken from the relations stored for this flow, not from the
			// change entry. Each set with a domain id gets its own completeness mission.
			List<XmElementRelationPO> relatedParamSets = modelAPI.findRelation(elementId, (List<Long>) null, RelationKind.FLOW_PARAMETERIZED_BY_PARAMETER_SET);
			Map<Long, IElement> paramSetMap = modelAPI.getElementsById(IdUtilPO.toAsPOSet1(relatedParamSets));
			for (Map.Entry<Long, IElement> entry : paramSetMap.entrySet()) {
				if (!IdUtil.isNull(entry.getValue().getDomainId())) {
					enqueueMission(ModelConstraintsActionMetadata.PARAMETER_SET_COMPLETE, CauseUtil.convertPOToCause(entry.getKey()));
				}
			}
			enqueueMission(ModelConstraintsActionMetadata.FLOW_DIAGRAM_VALID, null);
		}

		if (isRelationChanged(RelationKind.FLOW_PARAMETERIZED_BY_PARAMETER_SET)) {
			// A change of the parameterization relation checks the sets named as targets in the
			// change entry, with no domain filter.
			Set<Long> paramSetIds = getRelationToIds(RelationKind.FLOW_PARAMETERIZED_BY_PARAMETER_SET.getSingleton());
			for (Long paramSetId : paramSetIds) {
				enqueueMission(ModelConstraintsActionMetadata.PARAMETER_SET_COMPLETE, CauseUtil.convertPOToCause(paramSetId));
			}
		}

		// Any of these three changes re-checks composition completeness for every test flow that
		// refers to this one.
		if (isRelationChanged(RelationKind.FLOW_PARAMETERIZED_BY_PARAMETER_SET)//
				|| isFeatureChanged(2, false)//
				|| isFeatureChanged(62, true)) {
			enqueueCompositionIsCompleteForAllReferringTestFlow(elementId);
		}
	}

	private void processEvent() {
		if (isRelationChanged(RelationKind.EVENT_INHERITANCE)) {
			enqueueInheritanceConflict(changeLogEntry.getElementId(), ElementKind.EVENT);
			enqueueInheritanceConflict(changeLogEntry.getElementId(), ElementKind.EVENT_STATUS_VARIABLE);
			enqueueFlowDiagramValidReferringOwner();
		}
	}

	private void processEventStatusVariable() {
		if (isMove() || isRename() || isFeatureChanged(6, true)) {
			enqueueInheritanceConflict(ElementKind.EVENT_STATUS_VARIABLE);
			if (isMove()) {
				IdObjBranchVersion esvId = IdUtilPO.asVersion(changeLogEntry);
				IElement eventStatusVariable = versionConfigAPI.getElementByIdVersion(CallerContext.getSessionIdWithModel(), esvId, null, false);
				enqueueInheritanceConflict(IdUtil.asVAL(eventStatusVariable.getParentId()), ElementKind.EVENT_STATUS_VARIABLE);
			}
		}
	}

	private void processTagDefinition() {
		if (isRelationChanged(RelationKind.TAG_DEFINITION_OF_STEREOTYPE) || isRename()) {
			enqueueStereotypeHasUniqueTagDefinitions();
		}
	}

	private void processModelDomain() {
		if (isRelationChanged(RelationKind.DOMAIN_TO_DOMAIN)) {
			// The changed relation's targets are checked for a cycle, limited to model domain
			// kinds.
			Set<Long> toIds = getRelationToIds(RelationKind.DOMAIN_TO_DOMAIN.getSingleton());
			enqueueRelationCycle(toIds, RelationKind.DOMAIN_TO_DOMAIN, ElementKindUtil.MODEL_DOMAINS);
			IElement domain = modelAPI.getElementById(IdUtil.asPO(changeLogEntry.getElementId()));
			// If the current element has a version and is a model domain, the dependency mission
			// is bound to that version. Otherwise the default mission is queued.
			if (domain.hasVersion() && ElementKindUtil.MODEL_DOMAINS.contains(domain.getElementKind())) {
				enqueueMission(ModelConstraintsActionMetadata.DOMAIN_DEPENDENCY_MET, domain.getVersion(), null);
			} else {
				enqueueMission(ModelConstraintsActionMetadata.DOMAIN_DEPENDENCY_MET, null);
			}
		}
	}

	private void processSynchronizationConfiguration() {
		// Same nesting as processClassificationValue. Either relation kind queues the tool
		// inheritance check. Only a change of the test-spec-tool relation also checks relation
		// targets and the child configurations that inherit from this one.
		if (!isRelationChanged(RelationKind.SYNC_CONFIG_INHERITANCE, RelationKind.TEST_SPEC_TOOL_OF_SYNC_CONFIG)) {
			return;
		}
		enqueueMission(ModelConstraintsActionMetadata.SYNC_CONFIG_TOOL_INHERITANCE_CONFLICT, null);
		if (!isRelationChanged(RelationKind.TEST_SPEC_TOOL_OF_SYNC_CONFIG)) {
			return;
		}
		enqueueRelationHasValidTargetForSource();
		Map<Long, IElement> childSyncConfigs = modelAPI.findElementsRelatedTo(IdUtil.asPOList0(changeLogEntry.getElementId()), RelationKind.SYNC_CONFIG_INHERITANCE.getSingleton(),
				ElementKind.SYNCHRONIZATION_CONFIGURATION.getSingleton(), false);
		for (IElement childSyncConfig : childSyncConfigs.values()) {
			if (childSyncConfig.hasVersion() && !IdUtil.isNull(childSyncConfig.getDomainId())) {
				enqueueMission(ModelConstraintsActionMetadata.SYNC_CONFIG_TOOL_INHERITANCE_CONFLICT, childSyncConfig.getVersion(), null);
			}
		}
	}
}
