/*
 * Turns a change-log entry that records the creation of a model element into queued
 * model-constraint check missions. Three overridden hooks give three paths, and the choice between
 * them is made outside this class. Two of them loop over model configurations, skip abstract ones,
 * and make each remaining one current before they read the element. Both then dispatch on the
 * element kind. The third reacts only to a few kinds and never switches configuration. All paths
 * read the inherited modelAPI, versionConfigAPI, changeLogEntry and changeLogEntrySO, and queue
 * their checks through inherited enqueue helpers.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.changeprocessing;

import de.vw.exam.server.bo.modelling.modelapi.api.local.ModelAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.local.VersionConfigAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.model.IElement;
import de.vw.exam.server.data.design.po.IdUtilPO;
import de.vw.exam.server.data.design.po.generatordata.XmChangeLogEntryPO;
import de.vw.exam.server.data.design.po.generatordata.devel.CauseUtil;
import de.vw.exam.server.data.design.po.structure.IElementVersionPO;
import de.vw.exam.server.data.design.po.structure.XmElementRelationPO;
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
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class processes {@link ModelConstraintsActionMetadata} from a CLE with action create
 *
 * @see ModelConstraintsActionMetadata
 */
public class ChangeLogCreateProcessor extends AbstractModelConstraintCLEProcessor
{
	/**
	 * Adds no state of its own; every collaborator, including the misspelled session id parameter,
	 * is handed unchanged to the superclass, whose fields the methods below read.
	 */
	public ChangeLogCreateProcessor(ModelAPILocal modelAPI, VersionConfigAPILocal versionAPI,
	                                String sesssioId, XmChangeLogEntryPO changeLogEntry, IMissionCollector missionCollector)
	{
		super(modelAPI, versionAPI, sesssioId, changeLogEntry, missionCollector);
	}

	/**
	 * The model-domain check runs once, before and independent of the configuration loop. The
	 * kind-specific checks inside the loop run once per non-abstract configuration in which the
	 * element exists. For example, with three such configurations a new package queues the sync-id
	 * check three times, each under a different current configuration. Kinds not named in the
	 * switch queue nothing in the loop.
	 */
	@Override
	protected void processActionForElementsInDefaultDomain(ElementKind elementKind)
	{
		// if element should be inside a model domain, but is not, then it should be there
		if (!ElementKindUtil.ELEMENT_OUTSIDE_MODELDOMAINS.contains(elementKind))
		{
			enqueueElementHasModelDomain();
		}

		String sessionId = CallerContext.getSessionIdWithModel();
		// This path visits every model configuration of the MODEL_CONFIG kind, not only those
		// containing the entry's version picker.
		Collection<Long> modelConfigIds = versionConfigAPI.getVersionConfigIDs(sessionId, VersionConfigKind.MODEL_CONFIG.getSingleton());
		// Fetches all configurations in one call; the loop then looks each one up by id in this
		// map.
		Map<Long, XmVersionConfigPO> configs = versionConfigAPI.findVersionConfigs(sessionId, modelConfigIds);

		for (Long modelConfigId : modelConfigIds)
		{
			XmVersionConfigPO modelConfig = configs.get(modelConfigId);
			VersionConfigPropertiesSO so = SOGetterSetter.getVersionConfigPropertiesSO(modelConfig);
			// Abstract configurations are skipped before the caller context is switched, so they
			// never become current.
			if (so.isAbstract())
			{
				continue;
			}
			// This must come before getElementFromChange so that the element is read in this
			// configuration; a null result then means it is absent here.
			CallerContextExtended.setCurrentModelConfigurationByID(modelConfigId, versionConfigAPI, modelAPI);

			IElement po = getElementFromChange();
			if (po == null)
			{
				// may be deleted in that configuration
				continue;
			}

			// since each of these checks only operates on elements of a certain type, the switch case simplifies things
			switch (elementKind)
			{
				case PACKAGE:
				{
					enqueueSyncIdsUnique();
					break;
				}
				case TEST_CAMPAIGN:
				{
					// Unlike processTestCampaign, this path always adds the dead-link check for
					// the campaign element.
					enqueueElementHasDeadLink(po);
					enqueueMission(ModelConstraintsActionMetadata.TEST_SUITES_INCLUDED_BY_CAMPAIGN_HAVE_EXECUTE_METHODS, null);
					break;
				}
				case SHORT_NAME:
				{
					// The uniqueness check is keyed by the name recorded in the change-log entry.
					enqueueShortnameUnique(changeLogEntrySO.getOriginalName());
					break;
				}
				// Legacy and regular test cases share the same two uniqueness checks on this path.
				case LEGACY_TEST_CASE:
				case TEST_CASE:
				{
					enqueueTestCaseIdsUnique();
					enqueueSyncIdsUnique();
					break;
				}
			}
		}
	}

	/**
	 * Visits only the configurations that contain the entry's version picker. For each
	 * non-abstract one where the element exists, it queues the owner dead-link check, then the
	 * relation checks if relations were created, then a kind-specific routine. Kinds with no case
	 * here, such as ENUM_LITERAL, get only the common checks.
	 */
	@Override
	protected void processModelConfigAction(ElementKind elementKind)
	{
		// The picker id from the entry is converted to its value form before it is used to look up
		// configurations.
		long versionPickerId = IdUtil.asVAL(changeLogEntrySO.getVersionPickerId());

		String sessionId = CallerContext.getSessionIdWithModel();
		Collection<Long> modelConfigIds = versionConfigAPI.getVersionConfigContainingPickerId(sessionId, versionPickerId);
		Map<Long, XmVersionConfigPO> configs = versionConfigAPI.findVersionConfigs(sessionId, modelConfigIds);

		for (Long modelConfigId : modelConfigIds)
		{
			XmVersionConfigPO modelConfig = configs.get(modelConfigId);
			VersionConfigPropertiesSO so = SOGetterSetter.getVersionConfigPropertiesSO(modelConfig);
			if (so.isAbstract())
			{
				continue;
			}
			CallerContextExtended.setCurrentModelConfigurationByID(modelConfigId, versionConfigAPI, modelAPI);

			IElement po = getElementFromChange();
			if (po == null)
			{
				// may be deleted in that configuration
				continue;
			}

			// Runs for every element kind, before the kind-specific dispatch.
			enqueueElementHasDeadLinkReferringOwner();

			// The dead-link and domain-dependency checks are only needed when the new element came
			// with relations.
			if (!changeLogEntrySO.getCreatedRelations().isEmpty())
			{
				enqueueElementHasDeadLink(po);
				enqueueDomainDependencyMet();
			}

			// since each of these checks only operates on elements of a certain type, the switch case simplifies things
			switch (elementKind)
			{
				case PACKAGE:
					processPackage();
					break;
				case TEST_CAMPAIGN:
					processTestCampaign();
					break;
				case SHORT_NAME:
					processShortname();
					break;
				case LEGACY_TEST_CASE:
					processLegacyTestCase();
					break;
				case TEST_CASE:
					processTestCase();
					break;
				case LEGACY_ADMIN_CASE:
					processLegacyAdminCase();
					break;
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
				case TEST_COMPOSITION:
					processTestComposition();
					break;
				case TEST_GROUP:
					processTestGroup();
					break;
				case TEST_SEQUENCE:
					processTestSequence();
					break;
				case TEST_SUITE:
					processTestSuite();
					break;
				case VARIABLE_MAPPING:
					processVariableMapping();
					break;
				// Libraries and test logic go to processModelDomain, which queues nothing beyond
				// the common checks above.
				case LIBRARY:
				case TEST_LOGIC:
					processModelDomain();
					break;
				case PARAMETER_TABLE:
					processParameterTable();
					break;
				case ADMIN_CASE:
					processAdminCase();
					break;
			}
		}
	}

	/**
	 * Has no configuration loop and no context switch. Only three kinds queue anything; for every
	 * other kind this does nothing.
	 */
	@Override
	protected void processVersionPickerAction(ElementKind elementKind)
	{
		switch (elementKind)
		{
			case CLASSIFICATION_VALUE:
				enqueueMissionsForOwningElement(ModelConstraintsActionMetadata.CLASSIFICATION_VALUE_ASSIGNMENT_CORRECT, null);
				break;
			case OPERATION_IMPLEMENTATION:
				enqueueMissionsForOwningElement(ModelConstraintsActionMetadata.ATTRIBUTE_LINKED_ILLEGALLY_BY_OPERATION, null);
				enqueueMissionsForOwningElement(ModelConstraintsActionMetadata.PYTHON_BODY_EMPTY, null);
				break;
			case ENUM_LITERAL:
				// Targets the container of the change-log element, whereas the two cases above
				// target its owning element.
				enqueueMissionsForCLEContainerElement(ModelConstraintsActionMetadata.ENUM_LITERALS_VALID, null);
			default:
				break;
		}

	}

	/**
	 * Shared by all flow-like kinds; the flow-diagram check is queued on every call.
	 */
	private void processAbstractFlow()
	{
		enqueueRelationHasValidTargetForTarget();

		enqueueMission(ModelConstraintsActionMetadata.FLOW_DIAGRAM_VALID, null);
	}

	/**
	 * Does nothing unless the flow-to-parameter-set relation changed. When it did, it queues
	 * composition completeness for the flows that refer to this one, and one
	 * PARAMETER_SET_COMPLETE mission per relation found. Each mission's cause is built from that
	 * relation record.
	 */
	private void processParameterizedFlow()
	{
		if (isRelationChanged(RelationKind.FLOW_PARAMETERIZED_BY_PARAMETER_SET))
		{
			// The element id is converted to PO form for the lookups below.
			Long flowId = IdUtil.asPO(changeLogEntry.getElementId());

			enqueueCompositionIsCompleteForAllReferringTestFlow(flowId);

			List<XmElementRelationPO> relatedParamSets = modelAPI.findRelation(flowId, Collections.EMPTY_LIST, RelationKind.FLOW_PARAMETERIZED_BY_PARAMETER_SET);
			for (XmElementRelationPO relatedParamSet : relatedParamSets)
			{
				enqueueMission(ModelConstraintsActionMetadata.PARAMETER_SET_COMPLETE, CauseUtil.convertPOToCause(IdUtilPO.toAsPO(relatedParamSet)));
			}
		}
	}

	// *********** business processing methods -- one for each ElementKind to check ***************

	private void processLegacyAdminCase()
	{
		// Gets the flow checks and the parameter-set handling, but no parameter-table checks,
		// which sets it apart from processAdminCase.
		processAbstractFlow();

		processParameterizedFlow();
	}

	/**
	 * Gets the flow checks and the parameter-table checks, but no parameter-set handling.
	 */
	private void processAdminCase()
	{
		processAbstractFlow();

		// output
		processParameterTable();
	}

	private void processClassificationValue()
	{
		// Inheritance conflicts only need rechecking when the inheritance relation itself changed.
		if (isRelationChanged(RelationKind.CLASSIFICATION_VALUE_INHERITANCE))
		{
			enqueueMission(ModelConstraintsActionMetadata.CLASSIFICATION_VALUE_INHERITANCE_CONFLICTS, null);
		}
	}

	private void processAttribute()
	{
		enqueueInheritanceConflict(ElementKind.ATTRIBUTE);
	}

	private void processParameterClass()
	{
		// if a relation to another parameter class is added, then this changes the inherited parameters
		if (isRelationChanged(RelationKind.PARAMETER_CLASS_INHERITANCE))
		{
			// Parameters inherited through the new parent class may now clash with this class's
			// own.
			enqueueInheritanceConflict(changeLogEntry.getElementId(), ElementKind.PARAMETER);

			// it could be the case that the parameter class was inherited, if so these parameter sets have to be checked
			Set<Long> newParentIds = getRelationToIds(RelationKind.PARAMETER_CLASS_INHERITANCE.getSingleton());
			for (Long newParentId : newParentIds)
			{
				// Each parent gets its own fresh empty set, so no set is shared between the calls.
				enqueueParameterSetCorrectForParameterClass(newParentId, new HashSet<Long>());
			}

			enqueueParameterContainerInheritanceAllowed(true, false);
		}
	}

	private void processParameterGroup()
	{
		// the inheritance also is supposed to be checked when the parentGroups change
		if (isRelationChanged(RelationKind.PARAMETER_CLASS_INHERITANCE))
		{
			enqueueParameterContainerInheritanceAllowed(true, false);
		}
	}

	private void processPackage()
	{
		enqueueSyncIdsUnique();
	}

	private void processParameter()
	{
		enqueueInheritanceConflict(ElementKind.PARAMETER);
	}

	private void processEventMapping()
	{
		enqueueMission(ModelConstraintsActionMetadata.EVENT_MAPPING_CORRECT, null);
	}

	private void processVariableMapping()
	{
		enqueueMission(ModelConstraintsActionMetadata.VARIABLE_MAPPING_CORRECT, null);
	}

	private void processImplementationClass()
	{
		if (isRelationChanged(RelationKind.INTERFACE_IMPLEMENTATION))
		{
			// Resolves the target interfaces of the implementation relation; only elements
			// returned in the map are visited.
			Set<Long> interfaceIds = getRelationToIds(RelationKind.INTERFACE_IMPLEMENTATION.getSingleton());
			Map<Long, IElement> interfaceMap = modelAPI.getElementsById(interfaceIds);
			for (Map.Entry<Long, IElement> entry : interfaceMap.entrySet())
			{
				// Only interfaces that have a domain id give INTERFACE_IMPLEMENTED.
				// Interfaces without one are skipped.
				if (!IdUtil.isNull(entry.getValue().getDomainId()))
				{
					enqueueMission(ModelConstraintsActionMetadata.INTERFACE_IMPLEMENTED, CauseUtil.convertPOToCause(entry.getKey()));
				}
			}
		}

		// This is independent of the interface check above, so one change can queue both groups.
		if (isRelationChanged(RelationKind.IMPLEMENTATION_INHERITANCE))
		{
			// Here the element id is converted to PO form, while the two conflict calls below take
			// the raw id.
			enqueueInterfaceImplementedForImplementation(IdUtil.asPO(changeLogEntry.getElementId()), new HashSet<Long>());
			enqueueInheritanceConflict(changeLogEntry.getElementId(), ElementKind.ATTRIBUTE);
			enqueueInheritanceConflict(changeLogEntry.getElementId(), ElementKind.OPERATION_IMPLEMENTATION);
		}

		// Queued for every created implementation class, whether or not any relation changed.
		enqueueRelationHasValidTargetForTarget();
	}

	private void processInterface()
	{
		if (isRelationChanged(RelationKind.INTERFACE_INHERITANCE))
		{
			enqueueInheritanceConflict(changeLogEntry.getElementId(), ElementKind.OPERATION_DECLARATION);

			// A changed interface hierarchy can alter what the owner's flow diagrams may call, so
			// they are rechecked.
			enqueueFlowDiagramValidReferringOwner();

			Long interfaceId = IdUtil.asPO(changeLogEntry.getElementId());
			enqueueInterfaceImplementedForInterface(interfaceId, new HashSet<Long>());
		}

		enqueueRelationHasValidTargetForTarget();
	}

	/**
	 * The inheritance conflict check depends on the relation change, while the interface/class
	 * check and the source-side relation check always run.
	 */
	private void processSystemConfiguration()
	{
		if (isRelationChanged(RelationKind.SYS_CONFIG_INHERITANCE))
		{
			enqueueInheritanceConflict(changeLogEntry.getElementId(), ElementKind.SYSTEM_CONFIGURATION);
		}

		enqueueMission(ModelConstraintsActionMetadata.SYSTEM_CONFIGURATION_CORRECT_INTERFACES_AND_CLASSES, null);

		enqueueRelationHasValidTargetForSource();
	}

	private void processOperationDeclaration()
	{
		// The new declaration's parent is treated as its interface, whose implementations must now
		// cover it.
		Long interfaceId = IdUtil.asPO(changeLogEntrySO.getParentElementId());
		enqueueInterfaceImplementedForInterface(interfaceId, new HashSet<Long>());

		enqueueInheritanceConflict(ElementKind.OPERATION_DECLARATION);

		enqueueMissionsForOwningElement(ModelConstraintsActionMetadata.ARGUMENTS_CORRECT, null);
	}

	private void processOperationImplementation()
	{
		// The new operation's parent is treated as its implementation class.
		Long classId = IdUtil.asPO(changeLogEntrySO.getParentElementId());
		enqueueInterfaceImplementedForImplementation(classId, new HashSet<Long>());

		enqueueInheritanceConflict(ElementKind.OPERATION_IMPLEMENTATION);

		enqueueMission(ModelConstraintsActionMetadata.FLOW_DIAGRAM_VALID, null);

		enqueueMissionsForOwningElement(ModelConstraintsActionMetadata.ARGUMENTS_CORRECT, null);
	}

	/**
	 * Test compositions and compositions get the same completeness check.
	 */
	private void processTestComposition()
	{
		enqueueCompositionIsComplete();
	}

	private void processComposition()
	{
		enqueueCompositionIsComplete();
	}

	/**
	 * A new shortname for a element is enqueued; this may create a collision
	 */
	private void processShortname()
	{
		enqueueShortnameUnique(changeLogEntrySO.getOriginalName());
	}

	/**
	 * Adds the parameter-set handling where processTestCase adds the parameter-table checks
	 * instead.
	 */
	private void processLegacyTestCase()
	{
		enqueueTestCaseIdsUnique();
		enqueueSyncIdsUnique();

		// flow, but no output
		processAbstractFlow();

		processParameterizedFlow();
	}

	private void processTestCase()
	{
		enqueueTestCaseIdsUnique();
		enqueueSyncIdsUnique();

		// flow and output
		processAbstractFlow();

		// output
		processParameterTable();
	}

	private void processMappingVariable()
	{
		enqueueInheritanceConflict(ElementKind.MAPPING_VARIABLE);
	}

	/**
	 * Only a changed inheritance relation can bring in mapping variables that clash.
	 */
	private void processMappingClass()
	{
		if (isRelationChanged(RelationKind.MAPPING_CLASS_INHERITANCE))
		{
			enqueueInheritanceConflict(changeLogEntry.getElementId(), ElementKind.MAPPING_VARIABLE);
		}
	}

	private void processModelDomain()
	{
	}

	private void processTestGroup()
	{
		// adding a new TestGroup may create the first TestGroup calling a Flow or another TestGroup, missing this
		// TestGroup
		enqueueTestGroupCallsMainFlowsOrTestGroups(changeLogEntry.getElementId());

		// The parent of a new test group is treated as its test suite.
		Long testSuiteId = IdUtil.asPO(changeLogEntrySO.getParentElementId());
		// Only a group named after the EXECUTE group type affects the campaign check on execute
		// methods.
		if (changeLogEntrySO.getOriginalName().equals(TestGroupTypeUtil.getName(TestGroupType.EXECUTE)))
		{
			enqueueTestSuitesIncludedByCampaignHaveExecuteMethodsForTestSuite(testSuiteId);
		}
		// The suite is loaded so that inheritance conflicts are only queued for a suite that has a
		// version and a non-null domain id.
		IElement po = modelAPI.getElementById(testSuiteId);
		if (po.hasVersion() && !IdUtil.isNull(po.getDomainId()))
		{
			// Unlike the calls in processTestSuite, this one passes the suite id in value form.
			enqueueInheritanceConflict(IdUtil.asVAL(testSuiteId), ElementKind.TEST_GROUP);
		}
	}

	private void processTestSuite()
	{
		if (isRelationChanged(RelationKind.TEST_SUITE_INHERITANCE))
		{
			// The element id is taken as a primitive long and used for both conflict checks.
			long elementId = changeLogEntry.getElementId();

			enqueueInheritanceConflict(elementId, ElementKind.TEST_GROUP);
			enqueueInheritanceConflict(elementId, ElementKind.TEST_SUITE);
		}
	}

	private void processTestActivity()
	{
		// test activity
		processAbstractFlow();

		// potential parameter set relation
		processParameterizedFlow();
	}

	private void processTestCampaign()
	{
		enqueueMission(ModelConstraintsActionMetadata.TEST_SUITES_INCLUDED_BY_CAMPAIGN_HAVE_EXECUTE_METHODS, null);
	}

	private void processTestSequence()
	{
		// test sequence
		processAbstractFlow();

		// potential parameter set relation
		processParameterizedFlow();
	}

	private void processParameterSet()
	{
		if (isRelationChanged(RelationKind.PARAMETER_SET_INHERITANCE))
		{
			// Starts with no extra argument and an empty set; the correctness check below runs
			// regardless.
			enqueueParameterSetInheritanceConflicts(changeLogEntry.getElementId(), null, new HashSet<Long>());
		}
		enqueueMission(ModelConstraintsActionMetadata.PARAMETER_SET_CORRECT, null);
	}

	private void processEvent()
	{
		enqueueMission(ModelConstraintsActionMetadata.EVENT_REQUIRED_PARENT, null);

		// Status variables inherited through a changed event hierarchy are rechecked for
		// conflicts.
		if (isRelationChanged(RelationKind.EVENT_INHERITANCE))
		{
			enqueueInheritanceConflict(changeLogEntry.getElementId(), ElementKind.EVENT_STATUS_VARIABLE);
		}
	}

	private void processEventStatusVariable()
	{
		enqueueInheritanceConflict(ElementKind.EVENT_STATUS_VARIABLE);
	}

	private void processTagDefinition()
	{
		if (isRelationChanged(RelationKind.TAG_DEFINITION_OF_STEREOTYPE))
		{
			enqueueStereotypeHasUniqueTagDefinitions();
		}
	}

	private void processSynchronizationConfiguration()
	{
		// A change to either relation kind is enough to recheck the sync-tool inheritance.
		if (isRelationChanged(RelationKind.SYNC_CONFIG_INHERITANCE, RelationKind.TEST_SPEC_TOOL_OF_SYNC_CONFIG))
		{
			enqueueMission(ModelConstraintsActionMetadata.SYNC_CONFIG_TOOL_INHERITANCE_CONFLICT, null);
		}

		// Runs for every created synchronization configuration, whether or not a relation changed.
		enqueueRelationHasValidTargetForSource();
	}

	/**
	 * Shared by test cases and admin cases. The two relation-driven checks run only when their own
	 * relation changed, while PARAMETER_TABLE_CORRECT always runs.
	 */
	private void processParameterTable()
	{
		if (isRelationChanged(RelationKind.PARAM_TABLE_TO_PARAM))
		{
			enqueueParameterTableUsesParameterClass();
		}
		if (isRelationChanged(RelationKind.PARAMETER_TABLE_INHERITANCE))
		{
			// Loads the element restricted to the kinds that hold a serialized parameter table;
			// its version is then wrapped in a one-element set for the inheritance check.
			IElement paramTable = modelAPI.getElementById(getChangeLogEntryElementId(), ElementKindUtil.ELEMENT_CONTAINING_SERIALIZED_PARAMETER_TABLE, true);
			Set<IElementVersionPO> paramTables = new HashSet<>();
			paramTables.add(paramTable.getIElementVersionPO());
			enqueueParameterTableInheritanceAllowed(paramTables);
		}

		enqueueMission(ModelConstraintsActionMetadata.PARAMETER_TABLE_CORRECT, null);
		// Completeness is only demanded when the owner is one of the main flow kinds.
		if (ElementKindUtil.MAIN_FLOW_KINDS.contains(getOwnerElementKind()))
		{
			enqueueMission(ModelConstraintsActionMetadata.PARAMETER_TABLE_COMPLETE, null);
		}
	}
}
