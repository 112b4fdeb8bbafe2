/*
 * Checks model elements against a set of constraint checks, each chosen by a
 * ModelConstraintsActionMetadata constant, as a stateless EJB sub-generator. A change log entry is
 * passed to a processor from ChangeLogProcessorFactory, which receives the mission collector.
 * processMission reloads the mission's element, drops the mission when the element is gone or
 * isMissionValid rejects it, and runs the matching ElementChecker. Rebuild-all runs one check over
 * every id that checker lists. It calls back into this bean through its business object, so each
 * element gets a transaction of its own while one GenerationResultCollector is shared.
 * getCheckClass is the one switch that turns a constant into a checker, and both paths use it.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints;

import de.vw.exam.server.bo.modelling.modelapi.api.local.GeneratorModelAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.local.ModelAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.local.VersionConfigAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.model.IElement;
import de.vw.exam.server.data.design.po.IdUtilPO;
import de.vw.exam.server.data.design.po.generatordata.XmChangeLogEntryPO;
import de.vw.exam.server.data.design.po.generatordata.XmMissionPO;
import de.vw.exam.server.data.design.po.types.IdObjBranchVersion;
import de.vw.exam.server.data.design.po.types.IdSubGenerator;
import de.vw.exam.server.generator.base.api.AbortException;
import de.vw.exam.server.generator.base.api.StandardSubGeneratorId;
import de.vw.exam.server.generator.subgenerator.api.AbortActionException;
import de.vw.exam.server.generator.subgenerator.api.AbstractSubGenerator;
import de.vw.exam.server.generator.subgenerator.api.GenerationResultCollector;
import de.vw.exam.server.generator.subgenerator.api.IGenerationResultCollector;
import de.vw.exam.server.generator.subgenerator.api.IGeneratorActionMetadata;
import de.vw.exam.server.generator.subgenerator.api.IMissionCollector;
import de.vw.exam.server.generator.subgenerator.api.ISubGenerator;
import de.vw.exam.server.generator.subgenerator.api.util.AbstractChangeLogEntryProcessor;
import de.vw.exam.server.generator.subgenerator.modelconstraints.changeprocessing.ChangeLogProcessorFactory;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.ClassMemberInheritanceConflict;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.ElementChecker;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.ElementHasDeadLink;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.RelationCycleChecker;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.RelationHasValidTargetChecker;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.StereotypeHasUniqueTagDefinitions;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.SyncConfigInheritanceConflict;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.SyncIdsUnique;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.domain.DomainDependencyMet;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.domain.ElementHasModelDomain;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.mappings.EventMappingCorrect;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.mappings.VariableMappingCorrect;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testdesign.ClassificationValueAssignmentCorrect;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testdesign.ClassificationValueInheritanceConflict;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testdesign.CompositionIsComplete;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testdesign.EventRequiredParent;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testdesign.FlowDiagramInvalid;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testdesign.ParameterContainerInheritanceAllowed;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testdesign.ParameterSetComplete;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testdesign.ParameterSetCorrect;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testdesign.ParameterSetInheritanceConflicts;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testdesign.ParameterTableComplete;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testdesign.ParameterTableCorrect;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testdesign.ParameterTableInheritanceConflict;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testdesign.ParameterTableUsesParameterClass;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testdesign.ShortnameUnique;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testdesign.TestCaseIdsUnique;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testdesign.TestGroupInheritanceConflicts;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testexecution.TestGroupCallsMainFlowsOrTestGroups;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testexecution.TestSuiteAttributeInheritanceConflict;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testexecution.TestSuitesIncludedByCampaignHaveExecuteMethods;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testlibrary.ArgumentsCorrect;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testlibrary.AttributeLinkedIllegallyByOperation;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testlibrary.EnumLiteralsValid;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testlibrary.InterfaceImplemented;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testlibrary.PythonBodyEmpty;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testlibrary.SystemConfigInheritanceConflict;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testlibrary.SystemConfigurationCorrect;
import de.vw.exam.server.generator.subgenerator.modelconstraints.log.LogCode;
import de.vw.exam.server.shared.common.annotation.ExamInterceptors;
import de.vw.exam.server.shared.common.callercontext.CallerContext;
import de.vw.exam.server.shared.common.em.CreateCurrentEntityManagerInterceptor;
import de.vw.exam.server.shared.common.exception.ServerInternalErrorException;
import de.vw.exam.server.shared.common.log.ExamLogger;
import de.vw.exam.server.shared.common.problem.IProblemMetadata;
import de.vw.exam.server.shared.modelapi.util.SpecialElementIdGetter;
import de.vw.exam.shared.ws1.basetypes.devel.IdUtil;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.ejb.EJB;
import javax.ejb.Local;
import javax.ejb.LocalBean;
import javax.ejb.SessionContext;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;

@Stateless
@Local(value = { ISubGenerator.class })
@LocalBean
@EJB(name = "java:global/exam/SubGenerator/ModelConstraintChecker", 
     beanInterface = ISubGenerator.class)
public class ModelConstraintChecker extends AbstractSubGenerator {

    // Must stay equal to the name in the class-level @EJB annotation, because getGlobalJNDIName
    // reports this string as the bean's lookup name.
    public static final String GLOBAL_JNDI_NAME = "java:global/exam/SubGenerator/ModelConstraintChecker";
	// Taken once from the standard sub-generator enum and returned unchanged by getId.
	public static final short SUBGEN_ID = StandardSubGeneratorId.MODEL_CONSTRAINT_CHECKER.getShortValue();
    // Static and shared by all pooled instances; used for the debug trace of each check and the
    // warning when a rebuild element fails.
    private static ExamLogger logger = ExamLogger.getLogger(ModelConstraintChecker.class);
	
    // Found by global JNDI lookup. The field is also read directly in the rebuild-all action and
    // for RELATION_CYCLE, so an override of getModelAPI would not reach those two places.
    @EJB(lookup="java:global/exam/ModelAPILocal")
    private ModelAPILocal modelAPI;
    // Used only to build the GenerationResultCollector for rebuild-all and for the
    // DOMAIN_DEPENDENCY_MET checker.
    @EJB(lookup="java:global/exam/GeneratorModelAPILocal")
    private GeneratorModelAPILocal generatorModelAPI;
    // Passed to every checker and to the change log processor along with the model API.
    @EJB(lookup="java:global/exam/VersionConfigAPILocal")
    private VersionConfigAPILocal versionConfigAPI;
    /**
    * Injected by the EJB container; used to obtain this bean's business object
    * so that per-element rebuilds run through the container.
    */
    @Resource
    private SessionContext sessionContext;
    
	// Runs without a transaction, since it only returns a constant.
	@Override
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public short getId() {
		return SUBGEN_ID;
	}

	@Override
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public String getName() {
        // Uses the runtime class, so a subclass would report its own simple name, not this one.
        return this.getClass().getSimpleName();
    }

	@Override
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public String getGlobalJNDIName() {
        return GLOBAL_JNDI_NAME;
    } 
	
	/** {@inheritDoc} */
	@Override
	public void processChangeLogEntry (XmChangeLogEntryPO changeLogEntry, IMissionCollector missionCollector) {
		// TODO: Implement a more efficient way, because here we start a change processor for 
		//       every change log entry, this may be too much effort (CPU time), maybe 
		//       we could create a change processor for different groups of change log entry 
		//       types.
		// Get a change processor from the factory
		AbstractChangeLogEntryProcessor changeLogEntryProcessor = ChangeLogProcessorFactory.getChangeProcessor (
		                                         getModelAPI(), 
		                                         getVersionConfigAPI(),
		                                         CallerContext.getCurrentSessionIdWithModel(), 
		                                         changeLogEntry,
		                                         missionCollector);
		// A null processor means the entry is skipped without any action.
		if (changeLogEntryProcessor != null) {
		    changeLogEntryProcessor.processChangeLogEntry();
		}
	}

	@Override
	public void processMission(XmMissionPO mission,
			IGenerationResultCollector generationResultCollector)
			throws AbortActionException {
        // Looks up the check this mission asks for by the mission's action id.
        ModelConstraintsActionMetadata actionType = ModelConstraintsActionMetadata
                .getActionMetadataByID(mission.getActionId());
        // The same converted id is the key of the one-element lookup and of the map read below.
        // Using the raw mission id for the get would miss the entry.
        Long elementId = IdUtil.asPO(mission.getElementId());
        Map<Long, IElement> elements = getModelAPI()
                .findElementsById(IdUtil.asPOList0(elementId), null, true);
        // Null when no element with this id is found, for example after a delete.
        IElement elementPO = elements.get(elementId);
        // The null test comes first, so isMissionValid is never given a missing element.
        if ((elementPO == null) || (!isMissionValid(mission, actionType, elementPO))) {
            // element not found or mission not valid -> nothing to check
            return;
        }
        // A new checker is made for each mission and writes its findings into the collector the
        // caller passed in.
        ElementChecker checkClass = getCheckClass(actionType, generationResultCollector);
        logger.debug( LogCode.DBG, "Checking \"%s\" for owner %s with ID = \"%s\" and cause \"%s\".",
        			  actionType.getHeading(), elementPO.getElementKind().getName(),
        			  elementPO.getPOId(), mission.getCause());
        // An AbortActionException from the check is not caught here; it goes to the caller, as the
        // throws clause states.
        checkClass.doCheck(mission);
	}
	
	@Override
	public IGeneratorActionMetadata[] getAllActionMetadata() {
		// Every constant returned here is an action this generator offers, so each one needs a
		// case in getCheckClass or it ends in the default branch there.
		return ModelConstraintsActionMetadata.values();
	}
	
	@Override
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public IProblemMetadata[] getAllProblemMetadata() {
		// Runs without a transaction, since it only reads static metadata.
		return ModelConstraintsActionMetadata.getAllProblemMetadata();
	}
	
    @Override
    public void rebuildAll(IdSubGenerator rebuildAllTask) throws AbortException {
        // Hands off to the inherited rebuildAllImpl and adds nothing of its own.
        rebuildAllImpl(rebuildAllTask);
    }

    /**
     * This method executes the per element aspect of the rebuild all action.
     * <p>
     * It runs in a new transaction of its own.
     * 
     * @param sessionId
     *            the session ID
     * @param actionMetadata
     *            the action metadata of the check
     * @param checker
     *            the checker to be executed
     * @param id
     *            the element to be worked on.
     * @param genResultCollector
     *            the collector for the found inconsistencies
     */
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    @ExamInterceptors(CreateCurrentEntityManagerInterceptor.class)
    public void rebuildAll(String sessionId, ModelConstraintsActionMetadata actionMetadata,
    					   ElementChecker checker, IdObjBranchVersion id, 
    					   GenerationResultCollector genResultCollector) {
        // The id list was built before this call, so the owner is loaded again here inside the new
        // transaction.
        IElement element = checker.loadOwner(id);
        if (element == null) {
            // The element was deleted in between
            logger.debug(LogCode.DBG, "Rebuild All ignores element with id %d in check \"%s\", as it doesn't exist any more.", id, actionMetadata.getHeading());
            return;
        }
	     // The same inherited owner filter as the mission path; an element it rejects is skipped
	     // without an error.
	     if (!isOwnerValid(element, actionMetadata)) {
	    	 return;
	     }
        // Findings are saved only after a check finishes normally, and always in this element's
        // own transaction.
        try {
            // Checks the element's version object instead of a mission, since rebuild-all has no
            // missions.
            checker.doCheck(element.getIElementVersionPO());
            // Saves what the shared collector gathered for this one element under the caller's
            // session id.
            genResultCollector.storeModelInconsistencies(sessionId);
        } catch (AbortActionException e) {
            // The check was aborted, so the collected problems are not stored.
            return;
        } finally {
        	// Runs on every exit, including abort and runtime exceptions. The collector is shared
        	// across the whole loop, so without this cleanup one element's findings would be saved
        	// again with the next element's.
        	genResultCollector.cleanupModelInconsistency();
        }
    }

	@Override
	protected void rebuildAll(final AbstractSubGenerator.RebuildAllAction rebuildAllAction) throws AbortException {
		// Special handling for the ELEMENT_HAS_MODEL_DOMAIN check: it is only executed if the
		// non-versioned picker is among the current picker IDs.
		if (rebuildAllAction.getActionMetadata() == ModelConstraintsActionMetadata.ELEMENT_HAS_MODEL_DOMAIN) {
			Long nonVersionedPickerId = SpecialElementIdGetter.getNonVersionedPickerId(modelAPI);
			// If the non-versioned picker is not among the caller's current pickers, the whole
			// ELEMENT_HAS_MODEL_DOMAIN rebuild is skipped, not just single elements.
			if (!CallerContext.getCurrentPickerIDs().contains(nonVersionedPickerId)) {
				return;
			}
		}

		// The cast relies on the action coming from getAllActionMetadata, which only yields
		// ModelConstraintsActionMetadata constants.
		ModelConstraintsActionMetadata mcActionMetadata = (ModelConstraintsActionMetadata) rebuildAllAction.getActionMetadata();
    	// One collector shared by the checks of all elements.
    	GenerationResultCollector generationResultCollector = new GenerationResultCollector(getGeneratorModelAPI());
	    // One checker instance and one collector serve all ids. Both are passed into each
	    // per-element call instead of being rebuilt there.
	    ElementChecker checkClass = getCheckClass(mcActionMetadata, generationResultCollector);
        // The ids are read once before the loop. Elements deleted while the loop runs are caught
        // by the null check in the per-element method.
        List<IdObjBranchVersion> ids = checkClass.getAllIdsToCheck();
        for (IdObjBranchVersion id : ids) {
            // Checked before each element, so a requested abort stops the rebuild between
            // elements, never in the middle of one.
            rebuildAllAction.checkAborted();
    		try{
                // Calling through the business object, not this, makes the container apply
                // REQUIRES_NEW and the entity manager interceptor. A plain this.rebuildAll call
                // would skip both and run inside the caller's context.
                sessionContext.getBusinessObject(this.getClass())
                		  .rebuildAll(CallerContext.getCurrentSessionIdWithModel(), mcActionMetadata, 
                				  	  checkClass, id, generationResultCollector);
            } catch (Throwable e) {
                // The failing element is logged and the error is rethrown, so the first element
                // that fails ends the whole rebuild. Elements already done keep their committed
                // results.
                logger.warn(LogCode.WARN_REBUILD_ALL_ERROR_AT_ELEMENT, e,
                        "Error seen at RebuildAll for Element %d", IdUtilPO.asPO(id));
                throw e;
            }
		}
	}
	
	// Protected accessors for the injected APIs; the checker factory and the mission paths go
	// through them.
	protected ModelAPILocal getModelAPI() {
	    return modelAPI;
	}
	
	protected GeneratorModelAPILocal getGeneratorModelAPI() {
        return generatorModelAPI;
    }
	
    protected VersionConfigAPILocal getVersionConfigAPI() {
        return versionConfigAPI;
    }
	
	// Returns a new checker on every call, bound to the given collector. Several constants can
	// share one checker class that gets the constant itself. For example,
	// PARAMETER_INHERITANCE_CONFLICT builds a ClassMemberInheritanceConflict with that constant
	// passed in.
	private ElementChecker getCheckClass(ModelConstraintsActionMetadata actionMetaData, 
										 IGenerationResultCollector generationResultCollector) {		  
		  ElementChecker result;
		  ModelAPILocal mAPI = getModelAPI();
		  VersionConfigAPILocal vcAPI = getVersionConfigAPI();
		  IGenerationResultCollector grc = generationResultCollector;
		  
		  switch (actionMetaData) {
		  case ARGUMENTS_CORRECT: {
			  result = new ArgumentsCorrect(mAPI, vcAPI, grc, actionMetaData);
			  break;
	         }
		  // Five constants fall through to the same checker class; each instance tells them apart
		  // by the actionMetaData it receives.
		  case ATTRIBUTE_INHERITANCE_CONFLICT:
		  case LIB_CLASS_OPERATION_INHERITANCE_CONFLICT:
		  case PARAMETER_INHERITANCE_CONFLICT:
		  case MAPPING_VARIABLE_INHERITANCE_CONFLICT:
		  case EVENT_STATUS_VARIABLE_INHERITANCE_CONFLICT: {
			  result = new ClassMemberInheritanceConflict(mAPI, vcAPI, grc, actionMetaData);
			  break;
			  }
		  case ATTRIBUTE_LINKED_ILLEGALLY_BY_OPERATION: {
			  result = new AttributeLinkedIllegallyByOperation(mAPI, vcAPI, grc, actionMetaData);
			  break;
		            }
		  case CLASSIFICATION_VALUE_ASSIGNMENT_CORRECT: {
			  result = new ClassificationValueAssignmentCorrect(mAPI, vcAPI, grc, actionMetaData);
			  break;
		            }
		  case CLASSIFICATION_VALUE_INHERITANCE_CONFLICTS: {
			  result = new ClassificationValueInheritanceConflict(mAPI, vcAPI, grc, actionMetaData);
			  break;
		            }
		  case COMPOSITION_IS_COMPLETE: {
			  result = new CompositionIsComplete(mAPI, vcAPI, grc, actionMetaData);
			  break;
		            }
		  case DOMAIN_DEPENDENCY_MET: {
			  // The only checker that also gets the generator model API.
			  result = new DomainDependencyMet(mAPI, getGeneratorModelAPI(), vcAPI, grc, actionMetaData);
			  break;
		            }
		  case ELEMENT_HAS_DEAD_LINK: {
			  // Gets the session context as well, like
			  // TEST_SUITES_INCLUDED_BY_CAMPAIGN_HAVE_EXECUTE_METHODS below.
			  result = new ElementHasDeadLink(mAPI, vcAPI, grc, actionMetaData,sessionContext);
			  break;
		            }
		  case ELEMENT_HAS_MODEL_DOMAIN: {
			  result = new ElementHasModelDomain(mAPI, vcAPI, grc, actionMetaData);
			  break;
		            }
		  case EVENT_MAPPING_CORRECT: {
			  result = new EventMappingCorrect(mAPI, vcAPI, grc, actionMetaData);
			  break;
		            }
		  case EVENT_REQUIRED_PARENT: {
			  result = new EventRequiredParent(mAPI, vcAPI, grc, actionMetaData);
			  break;
		            }
		  case  FLOW_DIAGRAM_VALID: {
			  result = new FlowDiagramInvalid(mAPI, vcAPI, grc, actionMetaData);
			  break;
		            }
		  case INTERFACE_IMPLEMENTED: {
			  result = new InterfaceImplemented(mAPI, vcAPI, grc, actionMetaData);
			  break;
		            }
		  case PARAMETER_SET_COMPLETE: {
			  result = new ParameterSetComplete(mAPI, vcAPI, grc, actionMetaData);
			  break;
		            }
		  case PARAMETER_SET_CORRECT: {
			  result = new ParameterSetCorrect(mAPI, vcAPI, grc, actionMetaData);
			  break;
		            }
		  case PARAMETER_SET_INHERITANCE_CONFLICTS: {
			  result = new ParameterSetInheritanceConflicts(mAPI, vcAPI, grc, actionMetaData);
			  break;
		            }
		  case  PYTHON_BODY_EMPTY: {
			  result = new PythonBodyEmpty(mAPI, vcAPI, grc, actionMetaData);
			  break;
		            }
		  case ENUM_LITERALS_VALID: {
			  result = new EnumLiteralsValid(mAPI, vcAPI, grc, actionMetaData);
			  break;
		            }
		  case RELATION_CYCLE: {
			  // Reads the field directly and not mAPI. Both are the same object unless getModelAPI
			  // is overridden.
			  result = new RelationCycleChecker(modelAPI, vcAPI, grc, actionMetaData);
			  break;
		            }
		  case RELATION_HAS_VALID_TARGET: {
			  result = new RelationHasValidTargetChecker(mAPI, vcAPI, grc, actionMetaData);
			  break;
		            }
		  case SHORT_NAME_UNIQUE: {
			  result = new ShortnameUnique(mAPI, vcAPI,grc, actionMetaData);
			  break;
		            }
		  case SYNC_CONFIG_TOOL_INHERITANCE_CONFLICT: {
			  // Calls getModelAPI again, which gives the same object as mAPI.
			  result = new SyncConfigInheritanceConflict(getModelAPI() ,vcAPI, grc, actionMetaData);
			  break;
		            }
		  case SYNC_IDS_UNIQUE: {
			  result = new SyncIdsUnique(mAPI, vcAPI, grc, actionMetaData);
			  break;
		            }
		  case TEST_CASE_IDS_UNIQUE: {
			  result = new TestCaseIdsUnique(mAPI, vcAPI, grc, actionMetaData);
			  break;
		            }
		  case TEST_GROUP_CALLS_MAIN_FLOWS_OR_TEST_GROUPS: {
			  result = new TestGroupCallsMainFlowsOrTestGroups(mAPI, vcAPI, grc, actionMetaData);
			  break;
		            }
		  case TEST_GROUP_INHERITANCE_CONFLICTS: {
			  result = new TestGroupInheritanceConflicts(mAPI, vcAPI, grc, actionMetaData);
			  break;
		            }
		  case TEST_SUITE_ATTRIBTE_INHERITANCE_CONFLICTS: {
			  result = new TestSuiteAttributeInheritanceConflict(mAPI, vcAPI, grc, actionMetaData);
			  break;
		            }
		  case TEST_SUITES_INCLUDED_BY_CAMPAIGN_HAVE_EXECUTE_METHODS: {
			  // Gets the session context, like ELEMENT_HAS_DEAD_LINK.
			  result = new TestSuitesIncludedByCampaignHaveExecuteMethods(mAPI, vcAPI,grc, actionMetaData, sessionContext);
			  break;
		            }
		  case VARIABLE_MAPPING_CORRECT: {
			  result = new VariableMappingCorrect(mAPI, vcAPI, grc, actionMetaData);
			  break;
		            }
		  case  SYSTEM_CONFIGURATION_CORRECT_INTERFACES_AND_CLASSES: {
			  result = new SystemConfigurationCorrect(mAPI, vcAPI, grc, actionMetaData);
			  break;
		            }
		  case SYSTEM_CONFIGURATION_INHERITANCE_CONFLICT: {
			  result = new SystemConfigInheritanceConflict(mAPI, vcAPI, grc, actionMetaData);
			  break;
		            }
		  case PARAMETER_TABLE_USES_PARAMETER_CLASS: {
			result = new ParameterTableUsesParameterClass(mAPI, vcAPI, grc, actionMetaData);
			break;
		  }
		  case PARAMETER_CONTAINER_INHERITANCE_ALLOWED: {
				result = new ParameterContainerInheritanceAllowed(mAPI, vcAPI, grc, actionMetaData);
				break;
			  }
		  case PARAMETER_TABLE_CORRECT: {
			  result = new ParameterTableCorrect(mAPI, vcAPI, grc, actionMetaData);
			  break;
		  }
		  case PARAMETER_TABLE_COMPLETE: {
			  result = new ParameterTableComplete(mAPI, vcAPI, grc, actionMetaData);
			  break;
		  }
		  case PARAMETER_TABLE_INHERITANCE_CONFLICTS: {
			  result = new ParameterTableInheritanceConflict(mAPI, vcAPI, grc, actionMetaData);
			  break;
		  }
		  case STEREOTYPE_HAS_UNIQUE_TAGDEFINITIONS: {
			  result = new StereotypeHasUniqueTagDefinitions(mAPI, vcAPI, grc, actionMetaData);
			  break;
		  }
		  // Any constant without a case ends here and throws, which fails processMission or the
		  // rebuild for that action. A new metadata constant therefore needs its own case above.
		  default: throw new ServerInternalErrorException(
		                     String.format("Invalid action ID=%s in mission!", actionMetaData.getActionMetadataID()), null ,null);
	  }
	  // Always assigned at this point, because every case sets result and the default branch
	  // throws.
	  return result;
	}	
  }
