/*
 * Reacts to a deleted element, described by one change-log entry, by enqueuing the
 * model-constraint missions that must be rechecked afterwards. It has three entry points, each
 * overriding a base-class hook: processActionForElementsInDefaultDomain, processModelConfigAction
 * and processVersionPickerAction. The first two loop over model configurations and set each one as
 * current in the caller context before enqueuing, so every enqueue in the loop runs under that
 * configuration. Inside the loop, a switch on the element kind picks kind-specific checks. All
 * three methods read the entry through the inherited changeLogEntry and changeLogEntrySO fields.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.changeprocessing;

import de.vw.exam.server.bo.modelling.modelapi.api.local.ModelAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.local.VersionConfigAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.model.IElement;
import de.vw.exam.server.data.design.po.generatordata.XmChangeLogEntryPO;
import de.vw.exam.server.data.design.po.generatordata.devel.CauseUtil;
import de.vw.exam.server.data.design.po.structure.IElementVersionPO;
import de.vw.exam.server.data.design.po.structure.XmVersionConfigPO;
import de.vw.exam.server.data.design.so.vc.VersionConfigPropertiesSO;
import de.vw.exam.server.data.design.util.SOGetterSetter;
import de.vw.exam.server.generator.subgenerator.api.IMissionCollector;
import de.vw.exam.server.generator.subgenerator.modelconstraints.ModelConstraintsActionMetadata;
import de.vw.exam.server.shared.common.TestGroupTypeUtil;
import de.vw.exam.server.shared.common.callercontext.CallerContext;
import de.vw.exam.server.shared.modelapi.util.callercontext.CallerContextExtended;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.RelationKind;
import de.vw.exam.shared.ws1.basetypes.TestGroupType;
import de.vw.exam.shared.ws1.basetypes.VersionConfigKind;
import de.vw.exam.shared.ws1.basetypes.devel.ElementKindUtil;
import de.vw.exam.shared.ws1.basetypes.devel.IdUtil;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Processor for {@link XmChangeLogEntryPO} entries of change kind DELETE.
 */
public class ChangeLogDeleteProcessor extends AbstractModelConstraintCLEProcessor {

	/**
	 * Keeps no state of its own; every argument goes straight to the base processor, which holds
	 * the APIs, the entry and the collector.
	 */
	public ChangeLogDeleteProcessor(ModelAPILocal modelAPI, VersionConfigAPILocal versionAPI, String sessionId,
			XmChangeLogEntryPO changeLogEntry, IMissionCollector missionCollector) {
		super(modelAPI, versionAPI, sessionId, changeLogEntry, missionCollector);
	}

	@Override
	protected void processActionForElementsInDefaultDomain(ElementKind elementKind) {
		// Kinds in ELEMENT_OUTSIDE_MODELDOMAINS skip the model-domain check; every other kind gets
		// it once, before and outside the configuration loop.
		if (!ElementKindUtil.ELEMENT_OUTSIDE_MODELDOMAINS.contains(elementKind)) {
			enqueueElementHasModelDomain();
		}

		// Both lookups use the session id taken from the caller context, not the constructor's
		// sessionId argument.
		String sessionId = CallerContext.getSessionIdWithModel();
		// Get all model configurations
		Collection<Long> modelConfigIds = versionConfigAPI.getVersionConfigIDs(sessionId,
				VersionConfigKind.MODEL_CONFIG.getSingleton());
		// Loads all configurations in one batch call and then looks each one up by id inside the
		// loop.
		Map<Long, XmVersionConfigPO> configs = versionConfigAPI.findVersionConfigs(sessionId, modelConfigIds);
		// loop over all configurations
		for (Long modelConfigId : modelConfigIds) {
			XmVersionConfigPO modelConfig = configs.get(modelConfigId);
			// Skip this one if it is abstract
			VersionConfigPropertiesSO so = SOGetterSetter.getVersionConfigPropertiesSO(modelConfig);
			// Abstract configurations are skipped entirely, so they get neither the dead-link
			// check nor any kind-specific mission.
			if (so.isAbstract()) {
				continue;
			}
			// Set this model configuration to be used for this generation thread
			CallerContextExtended.setCurrentModelConfigurationByID(modelConfigId, versionConfigAPI, modelAPI);
			// Runs for every kind, once per non-abstract configuration.
			enqueueElementHasDeadLinkReferringOwner();

			// Example: deleting a TEST_CASE while three non-abstract model configurations exist
			// triggers the dead-link, test-case-id and sync-id enqueues three times each, once
			// under each configuration. Kinds without a case get only the dead-link check.
			switch (elementKind) {
			case PACKAGE:
				enqueueSyncIdsUnique();
				break;
			case SHORT_NAME:
				// Passes the name stored in the change-log entry rather than reading it from the
				// model.
				enqueueShortnameUnique(changeLogEntrySO.getOriginalName());
				break;
			case TEST_CAMPAIGN:
				enqueueMission(ModelConstraintsActionMetadata.TEST_SUITES_INCLUDED_BY_CAMPAIGN_HAVE_EXECUTE_METHODS, null);
				break;
			case TEST_CASE:
			case LEGACY_TEST_CASE:
				enqueueTestCaseIdsUnique();
				enqueueSyncIdsUnique();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Visits only the configurations that contain the entry's version picker. Unlike the
	 * default-domain path, it does not skip abstract configurations.
	 */
	@Override
	protected void processModelConfigAction(ElementKind elementKind) {
		// Converts the picker id to its value form with IdUtil.asVAL before the lookup.
		long versionPickerId = IdUtil.asVAL(changeLogEntrySO.getVersionPickerId());
		Collection<Long> modelConfigs = versionConfigAPI.getVersionConfigContainingPickerId(
				CallerContext.getSessionIdWithModel(), versionPickerId);

		// If no configuration contains the picker, the loop body never runs and nothing is
		// enqueued.
		for (Long modelConfig : modelConfigs) {
			// Set the model configuration to be used for this case
			CallerContextExtended.setCurrentModelConfigurationByID(modelConfig, versionConfigAPI, modelAPI);

			enqueueElementHasDeadLinkReferringOwner();
			// Main-flow kinds and PARAMETER_TABLE also call processParameterTableComplete with
			// their own kind, after their specific handler has run.
			switch (elementKind) {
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
				processParameterTableComplete(ElementKind.LEGACY_ADMIN_CASE);
				break;
			// LIBRARY and TEST_LOGIC both run the domain-to-domain cycle check.
			case LIBRARY:
			case TEST_LOGIC:
				processModelDomain();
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
				processParameterClass();
				break;
			case PARAMETER_GROUP:
				processParameterGroup();
				break;
			case PARAMETER_SET:
				processParameterSet();
				break;
			case PARAMETER_TABLE:
				processParameterTable();
				processParameterTableComplete(ElementKind.PARAMETER_TABLE);
				break;
			case SHORT_NAME:
				processShortname();
				break;
			case TAG_DEFINITION:
				processTagDefinition();
				break;
			case TEST_ACTIVITY:
				processTestActivity();
				processParameterTableComplete(ElementKind.TEST_ACTIVITY);
				break;
			case TEST_CAMPAIGN:
				processTestCampaign();
				break;
			case LEGACY_TEST_CASE:
				processLegacyTestCase();
				processParameterTableComplete(ElementKind.LEGACY_TEST_CASE);
				break;
			case TEST_CASE:
				processTestCase();
				processParameterTableComplete(ElementKind.TEST_CASE);
				break;
			case TEST_COMPOSITION:
				processTestComposition();
				break;
			case TEST_GROUP:
				processTestGroup();
				break;
			case TEST_SEQUENCE:
				processTestSequence();
				processParameterTableComplete(ElementKind.TEST_SEQUENCE);
				break;
			case TEST_SUITE:
				processTestSuite();
				break;
			case VARIABLE_MAPPING:
				processVariableMapping();
				break;
			case ADMIN_CASE:
				processAdminCase();
				processParameterTableComplete(ElementKind.ADMIN_CASE);
				break;
			default:
				break;
			}
		}
	}

	private void processModelDomain() {
		// Does nothing unless the DOMAIN_TO_DOMAIN relation changed in this entry.
		if (isRelationChanged(RelationKind.DOMAIN_TO_DOMAIN)) {
			// Collect relation ids of packages that target the currently processed package.
			Set<Long> toIds = getRelationToIds(RelationKind.DOMAIN_TO_DOMAIN.getSingleton());
			// Limits the cycle check to elements of the MODEL_DOMAINS kinds.
			enqueueRelationCycle(toIds, RelationKind.DOMAIN_TO_DOMAIN, ElementKindUtil.MODEL_DOMAINS);
		}

	}

	/**
	 * Does not loop over configurations or set one in the caller context; only two kinds enqueue
	 * anything here.
	 */
	@Override
	protected void processVersionPickerAction(ElementKind elementKind) {
		switch (elementKind) {
		case CLASSIFICATION_VALUE:
			// Targets the element that owns the deleted value, while ENUM_LITERAL below targets
			// the entry's container element.
			enqueueMissionsForOwningElement(ModelConstraintsActionMetadata.CLASSIFICATION_VALUE_ASSIGNMENT_CORRECT,
					null);
			break;
		case ENUM_LITERAL:
			enqueueMissionsForCLEContainerElement(ModelConstraintsActionMetadata.ENUM_LITERALS_VALID, null);
			break;
		default:
			break;
		}
	}

	/**
	 * Shared by all the flow kinds: test case, legacy test case, test activity, test sequence,
	 * admin case and legacy admin case.
	 */
	private void processAbstractFlow() {
		enqueueRelationHasValidTargetForTarget();
	}

	private void processClassificationValue() {
		if (isRelationChanged(RelationKind.CLASSIFICATION_VALUE_INHERITANCE)) {
			enqueueMission(ModelConstraintsActionMetadata.CLASSIFICATION_VALUE_INHERITANCE_CONFLICTS, null);
		}
	}

	private void processAttribute() {
		enqueueInheritanceConflict(ElementKind.ATTRIBUTE);
	}

	private void processEventMapping() {
		enqueueMission(ModelConstraintsActionMetadata.EVENT_MAPPING_CORRECT, null);
	}

	private void processVariableMapping() {
		enqueueMission(ModelConstraintsActionMetadata.VARIABLE_MAPPING_CORRECT, null);
	}

	private void processImplementationClass() {
		// Runs unconditionally, before either relation check.
		enqueueRelationHasValidTargetForTarget();

		if (isRelationChanged(RelationKind.INTERFACE_IMPLEMENTATION)) {
			// Collect relation ids of interfaces that the currently processed implementation class targets.
			Set<Long> interfaceIds = getRelationToIds(RelationKind.INTERFACE_IMPLEMENTATION.getSingleton());
			// Resolves all collected interface ids in one call; only the entries that come back
			// are checked.
			Map<Long, IElement> interfaceMap = modelAPI.getElementsById(interfaceIds);
			for (Map.Entry<Long, IElement> entry : interfaceMap.entrySet()) {
				// Only interfaces with a domain id give an INTERFACE_IMPLEMENTED
				// mission; the cause is built from the map key, the element id.
				if (!IdUtil.isNull(entry.getValue().getDomainId())) {
					enqueueMission(ModelConstraintsActionMetadata.INTERFACE_IMPLEMENTED,
							CauseUtil.convertPOToCause(entry.getKey()));
				}
			}
		}

		// Starts the walk from the deleted class's own id, converted with IdUtil.asPO, and a new
		// empty set.
		if (isRelationChanged(RelationKind.IMPLEMENTATION_INHERITANCE)) {
			// Collect relation ids of interfaces of the implementation classes that source from the currently processed
			// implementation class.
			enqueueInterfaceImplementedForImplementation(IdUtil.asPO(changeLogEntry.getElementId()), new HashSet<Long>());
		}
	}

	private void processInterface() {
		enqueueRelationHasValidTargetForTarget();
	}

	private void processTestComposition() {
		enqueueCompositionIsComplete();
	}

	private void processComposition() {
		enqueueCompositionIsComplete();
	}

	private void processShortname() {
		enqueueShortnameUnique(changeLogEntrySO.getOriginalName());
	}

	/**
	 * Takes the same steps as processTestCase: both id-uniqueness checks, then the flow-target
	 * check.
	 */
	private void processLegacyTestCase() {
		enqueueTestCaseIdsUnique();
		enqueueSyncIdsUnique();
		processAbstractFlow();
	}

	private void processTestCase() {
		enqueueTestCaseIdsUnique();
		enqueueSyncIdsUnique();
		processAbstractFlow();
	}

	private void processTestActivity() {
		processAbstractFlow();
	}

	private void processTestSequence() {
		processAbstractFlow();

	}

	private void processLegacyAdminCase() {
		processAbstractFlow();
	}

	private void processAdminCase() {
		processAbstractFlow();
	}

	private void processParameterTable() {
		// Collects the parameter tables transitively derived from the deleted one and passes the
		// whole set to a single enqueue call.
		Set<IElementVersionPO> parameterTablesToCheck = collectTransDerivedParameterTables(changeLogEntry.getElementId());
		enqueueParameterTableInheritanceAllowed(parameterTablesToCheck);
	}

	/**
	 * Enqueue a mission to check TestActivity, TestSequence, TestCase, AdminCase, LegacyTestCase and LegacyAdminCase
	 * for completeness.
	 * 
	 * @param kind Kind of the element that is analyzed
	 */
	private void processParameterTableComplete(ElementKind kind) {
		// Picks what to check by kind. Main-flow kinds use their transitive callers,
		// PARAMETER_TABLE uses the main flows derived from it, and any other kind enqueues
		// nothing.
		switch (kind) {
		case LEGACY_ADMIN_CASE:
		case LEGACY_TEST_CASE:
		case TEST_CASE:
		case ADMIN_CASE:
		case TEST_ACTIVITY:
		case TEST_SEQUENCE:
			// the changelog element is a main flow: check its transitive callers
			enqueueParameterTableComplete(collectTransMainFlowCallers(changeLogEntry.getElementId()));
			break;
		case PARAMETER_TABLE:
			// check all main flows that are using the changed parameter table
			enqueueParameterTableComplete(collectTransMainFlowDerivedFromParamTable(changeLogEntry.getElementId()));
			break;
		default:
			break;
		}
	}

	private void processMappingVariable() {
		enqueueInheritanceConflict(ElementKind.MAPPING_VARIABLE);
	}

	/**
	 * Has an empty body, so a deleted mapping class gets only the dead-link check done by the
	 * caller.
	 */
	private void processMappingClass() {
	}

	private void processPackage() {
		enqueueSyncIdsUnique();
	}

	private void processParameter() {
		enqueueInheritanceConflict(ElementKind.PARAMETER);
		enqueueParameterTableUsesParameterClass();
	}

	private void processParameterClass() {
		// Reads the targets of the PARAMETER_CLASS_INHERITANCE relation. Each target id gets its
		// own call with a new empty set.
		Set<Long> newParentIds = getRelationToIds(RelationKind.PARAMETER_CLASS_INHERITANCE.getSingleton());
		for (Long newParentId : newParentIds) {
			enqueueParameterSetCorrectForParameterClass(newParentId, new HashSet<Long>());
		}

		// Runs once, after the loop, whether or not any parent id was found.
		enqueueParameterContainerInheritanceAllowed(false, true);
	}

	private void processParameterGroup() {
		enqueueParameterContainerInheritanceAllowed(false, true);
	}

	/**
	 * Has an empty body, so a deleted parameter set gets only the dead-link check.
	 */
	private void processParameterSet() {
	}

	private void processTestGroup() {
		enqueueTestGroupCallsMainFlowsOrTestGroups(changeLogEntry.getElementId());

		// The test group's parent element id is used as the test suite id.
		Long testSuiteId = IdUtil.asPO(changeLogEntrySO.getParentElementId());
		// The execute-methods check for the suite runs only when the deleted group's original name
		// equals the name of TestGroupType.EXECUTE.
		if (changeLogEntrySO.getOriginalName().equals(TestGroupTypeUtil.getName(TestGroupType.EXECUTE))) {
			enqueueTestSuitesIncludedByCampaignHaveExecuteMethodsForTestSuite(testSuiteId);
		}

		IElement po = modelAPI.getElementById(testSuiteId);
		// Checks inheritance conflicts only when the parent suite has a version and a non-null
		// domain id.
		if (po.hasVersion() && !IdUtil.isNull(po.getDomainId())) {
			// Converts the suite id back to value form for this overload.
			enqueueInheritanceConflict(IdUtil.asVAL(testSuiteId), ElementKind.TEST_GROUP);
		}
	}

	private void processTestSuite() {
		if (isRelationChanged(RelationKind.TEST_SUITE_INHERITANCE)) {
			enqueueMission(ModelConstraintsActionMetadata.TEST_GROUP_INHERITANCE_CONFLICTS, null);
		}
	}

	private void processTestCampaign() {
		enqueueMission(ModelConstraintsActionMetadata.TEST_SUITES_INCLUDED_BY_CAMPAIGN_HAVE_EXECUTE_METHODS, null);
	}

	private void processEvent() {
		enqueueMission(ModelConstraintsActionMetadata.EVENT_REQUIRED_PARENT, null);
	}

	private void processEventStatusVariable() {
		enqueueInheritanceConflict(ElementKind.EVENT_STATUS_VARIABLE);
	}

	private void processOperationDeclaration() {
		// For an operation declaration, the parent element is taken as the interface, and its
		// implementations are checked starting from a new empty set.
		Long interfaceId = IdUtil.asPO(changeLogEntrySO.getParentElementId());
		enqueueInterfaceImplementedForInterface(interfaceId, new HashSet<Long>());

		enqueueInheritanceConflict(ElementKind.OPERATION_DECLARATION);
	}

	private void processOperationImplementation() {
		// For an operation implementation, the parent element is taken as the implementing class.
		Long classId = IdUtil.asPO(changeLogEntrySO.getParentElementId());
		enqueueInterfaceImplementedForImplementation(classId, new HashSet<Long>());

		enqueueInheritanceConflict(ElementKind.OPERATION_IMPLEMENTATION);
	}

	private void processTagDefinition() {
		// Checks stereotype tag-definition uniqueness only when the TAG_DEFINITION_OF_STEREOTYPE
		// relation changed.
		if (isRelationChanged(RelationKind.TAG_DEFINITION_OF_STEREOTYPE)) {
			enqueueStereotypeHasUniqueTagDefinitions();
		}
	}

}
