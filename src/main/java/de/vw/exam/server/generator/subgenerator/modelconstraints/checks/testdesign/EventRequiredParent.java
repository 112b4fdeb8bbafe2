package de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testdesign;

import de.vw.exam.server.bo.modelling.modelapi.api.local.ModelAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.local.VersionConfigAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.model.IElement;
import de.vw.exam.server.data.design.po.IdUtilPO;
import de.vw.exam.server.data.design.po.generatordata.XmMissionPO;
import de.vw.exam.server.data.design.po.structure.IElementVersionPO;
import de.vw.exam.server.data.design.po.structure.XmElementVersionPO;
import de.vw.exam.server.data.design.po.types.IdObjBranchVersion;
import de.vw.exam.server.generator.subgenerator.api.AbortActionException;
import de.vw.exam.server.generator.subgenerator.api.IGenerationResultCollector;
import de.vw.exam.server.generator.subgenerator.api.util.SubGeneratorUtil;
import de.vw.exam.server.generator.subgenerator.modelconstraints.ModelConstraintsActionMetadata;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.ElementChecker;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.InconsistencyCreator;
import de.vw.exam.server.shared.common.callercontext.CallerContext;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.RelationKind;
import de.vw.exam.shared.ws1.basetypes.devel.IdUtil;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Check that every test event inherits the required parent event.
 */
public class EventRequiredParent extends ElementChecker 
{
    
    /**
     * Creates a new {@code EventRequiredParent} checker instance.
     * 
     * @param modelAPILocal         model api
     * @param versionConfigAPI      version config api
     * @param generationResultCollector collector for all created artifacts
     * @param actionMetaData        action meta data
     */
    public EventRequiredParent(ModelAPILocal modelAPILocal, VersionConfigAPILocal versionConfigAPI, 
                               IGenerationResultCollector generationResultCollector, ModelConstraintsActionMetadata actionMetaData)
    {
        super(modelAPILocal, versionConfigAPI, generationResultCollector, actionMetaData);
    }
    
    /**
     * Checks that the event referenced by the mission inherits the required parent event.
     * 
     * @param mission    mission that might reference the event.
     * @throws AbortActionException
     */
    @Override
    public void doCheck(XmMissionPO mission) throws AbortActionException
    {
        Long eventId = IdUtil.asPO(mission.getElementId());
        InconsistencyCreator inconsistencyCreator = getInconsistencyCreator(mission);

        // Events without a version are skipped. This path has no exclusion for the event with the
        // fixed UUID used below.
        IElement event = modelAPI.getElementById(eventId, ElementKind.EVENT, false);
        if (event.hasVersion())
        {
            checkEventRequiredParent(event.getVersion(), inconsistencyCreator);
        }
    }
    
    /**
     * Checks that the given event does have a path to the required parent event,
     * or it is the required parent event itself. Ignores TestEvent root.
     * 
     * @param owner     the given event
     * @throws AbortActionException
     */
    @Override
    public void doCheck(IElementVersionPO owner) throws AbortActionException
    {
        XmElementVersionPO eventPO = (XmElementVersionPO) owner;
        InconsistencyCreator inconsistencyCreator = getInconsistencyCreator();
        // The event with this UUID is the one every other event must reach. It is not checked
        // against itself.
        if (!"f4e968f4-2a67-410f-8672-8fd185a6a249".equals(eventPO.getUuid())) // Ignore root
        {
            checkEventRequiredParent(eventPO, inconsistencyCreator);
        }
    }

    /**
     * Load the given element in some modelling session.
     * 
     * @param id    id of the element
     * @return @{code IElement} loaded element or null.
     */
    @Override
    public IElement loadOwner(IdObjBranchVersion id)
    {
        return versionConfigAPI.findElementByIdVersion(CallerContext.getCurrentSessionIdWithModel(), id, ElementKind.EVENT.getSingleton(), false);
    }
    
    /**
     * returns the ids for every created element of the model.
     * 
     * @return list of {@code IdObjBranchVersion}s.
     */
    @Override
    public List<IdObjBranchVersion> getAllIdsToCheck()
    {
        return  modelAPI.getAllIds(ElementKind.EVENT.getSingleton());
    }
    
    private void checkEventRequiredParent(XmElementVersionPO event, InconsistencyCreator inconsistencyCreator)
        throws AbortActionException
    {
        Set<Long> eventIds = IdUtilPO.asPOSet0(event);
        // After this call, eventIds must hold the event's inheritance bases as well. Otherwise the
        // UUID search below only sees the event itself.
        inheritanceUtil.collectBases(eventIds, RelationKind.EVENT_INHERITANCE.getSingleton());
        Map<Long, IElement> elementsMap = modelAPI.getElementsById(eventIds, ElementKind.EVENT, false);
        // The link check runs on all loaded events before the search. A broken link among them is
        // raised ahead of any missing-parent inconsistency.
        SubGeneratorUtil.checkInvalidLink(elementsMap.values(), modelAPI, versionConfigAPI);
        
        for (IElement element : elementsMap.values())
        {
            // The first loaded event with the required UUID ends the check, so at most one
            // inconsistency is created per event.
            if ("f4e968f4-2a67-410f-8672-8fd185a6a249".equals(element.getUuid()))
            {
                return;
            }
        }
        
        inconsistencyCreator.createEventDoesNotInheritBaseEventInconsistency(event);
    }
}
