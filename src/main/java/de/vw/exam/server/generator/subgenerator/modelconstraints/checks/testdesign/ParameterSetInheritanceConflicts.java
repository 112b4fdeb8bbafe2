/*
 * Reports a model inconsistency when a parameter set inherits the same parameter of the same
 * parameter class from different parameter sets through its parents, and does not assign that
 * parameter itself. It first indexes the set's own assignments by parameter class id and parameter
 * name. Then it indexes each parent together with that parent's bases, base-first so that derived
 * values replace inherited ones. Each parent's result is merged into one map shared by all
 * parents, and a clash with an assignment from a different origin set is reported. Checks start
 * either from a mission or from an owner loaded through loadOwner for each id from
 * getAllIdsToCheck.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testdesign;

import de.vw.exam.server.bo.modelling.modelapi.api.local.ModelAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.local.VersionConfigAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.model.IElement;
import de.vw.exam.server.data.design.po.IdUtilPO;
import de.vw.exam.server.data.design.po.generatordata.XmMissionPO;
import de.vw.exam.server.data.design.po.structure.IElementVersionPO;
import de.vw.exam.server.data.design.po.structure.XmElementRelationPO;
import de.vw.exam.server.data.design.po.testdesign.XmParameterSetPO;
import de.vw.exam.server.data.design.po.types.IdObjBranchVersion;
import de.vw.exam.server.data.design.so.gen.AbstractMessageArgumentSO;
import de.vw.exam.server.data.design.so.gen.devel.MessageArgumentUtil;
import de.vw.exam.server.data.design.so.pm.PMInstanceSO;
import de.vw.exam.server.data.design.so.pm.PMParameterSetSO;
import de.vw.exam.server.data.design.so.pm.PMValueSO;
import de.vw.exam.server.data.design.util.SOGetterSetter;
import de.vw.exam.server.generator.subgenerator.api.AbortActionException;
import de.vw.exam.server.generator.subgenerator.api.IGenerationResultCollector;
import de.vw.exam.server.generator.subgenerator.api.util.FullNameModelAPIGeneratorFetcher;
import de.vw.exam.server.generator.subgenerator.api.util.SubGeneratorUtil;
import de.vw.exam.server.generator.subgenerator.modelconstraints.ModelConstraintsActionMetadata;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.ElementChecker;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.InconsistencyCreator;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.ParameterSetInheritanceConflictsProblem;
import de.vw.exam.server.shared.common.IFullNameFetcher;
import de.vw.exam.server.shared.common.callercontext.CallerContext;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.RelationKind;
import de.vw.exam.shared.ws1.basetypes.devel.IdUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Checks that the parent parameter sets of a ParameterSet do not assign the same parameter of the same parameter class
 * from different parameter sets, unless the ParameterSet itself overrides that assignment
 *
 */
public class ParameterSetInheritanceConflicts extends ElementChecker {

    /**
     * One value assignment seen during indexing: the parameter's entity name, the parameter class
     * id from the instance, and the id of the parameter set that holds the value, kept in XML form
     * so that it can be compared as a string.
     */
    private static class ParameterAssignment {
        private final String parameterName;
        private final String pcId;
        private final String psId;

        public ParameterAssignment(String parameterName, String pc, XmParameterSetPO ps) {
            this.parameterName = parameterName;
            this.pcId = pc;
            this.psId = IdUtilPO.asXML(ps);
        }

        /**
         * Map key that joins class id and name, for example class id "12" and parameter "speed"
         * give "12.speed". A later put under the same key replaces the earlier assignment.
         */
        public String getKey() {
            return this.pcId + "." + this.parameterName;
        }

        /**
         * @param right
         * @return true if both parameter assignments assigns the same parameter (identified by its name) to the same parameter class
         */
        public boolean equalsInSignature(ParameterAssignment right) {
            return this.parameterName.equals(right.parameterName) && this.pcId.equals(right.pcId);
        }

        /**
         * @param right
         * @return true if both parameter assignments use the same parameter set
         */
        public boolean isIdentical(ParameterAssignment right) {
            // Also requires the same origin set. Two parents that inherit an untouched value from
            // one shared base both carry that base's psId, so they count as identical and are not
            // a conflict.
            return equalsInSignature(right) && this.psId.equals(right.psId);
        }

        public String getParameterName() {
            return this.parameterName;
        }

        public String getPcId() {
            return this.pcId;
        }

        public String getPsId() {
            return this.psId;
        }

    }

    public ParameterSetInheritanceConflicts(ModelAPILocal modelAPI, VersionConfigAPILocal versionConfigAPI,
        IGenerationResultCollector generationResultCollector, ModelConstraintsActionMetadata actionMetaData) {
        super(modelAPI, versionConfigAPI, generationResultCollector, actionMetaData);
    }

    @Override
    public void doCheck(XmMissionPO mission) throws AbortActionException {
        // Loads the element the mission points at. Without a version there is no detail to read,
        // so nothing is checked.
        IElement parameterSet =
            modelAPI.getElementById(IdUtil.asPO(mission.getElementId()), ElementKind.PARAMETER_SET, true);
        if (parameterSet.hasVersion()) {

            InconsistencyCreator inconsistencyCreator = getInconsistencyCreator(mission);
            XmParameterSetPO parameterSetPO = (XmParameterSetPO) parameterSet.getDetail();

            // An AbortActionException from the check propagates to the caller here, unlike in
            // doCheck(IElementVersionPO).
            check(inconsistencyCreator, parameterSetPO);
        }
    }

    /**
     * Identify all inheritance conflicts for all parent parameter sets and the current parameter set
     * 
     * @param inconsistencyCreator
     * @param parameterSetPO : child parameter set which base parameter sets are checked
     * @throws AbortActionException
     */
    private void check(InconsistencyCreator inconsistencyCreator, XmParameterSetPO parameterSetPO)
            throws AbortActionException {
        Map<String, ParameterAssignment> ownerParameterAssignments = new HashMap<String, ParameterAssignment>();
        // The set's own assignments are indexed before any parent is looked at, so every parent
        // key can be tested for an override.
        indexParameterAssignmentsOfParameterSet(parameterSetPO, ownerParameterAssignments);

        // get all parents
        Map<Long, IElement> parentParameterSets = modelAPI.findElementsRelatedFrom(IdUtilPO.asPOList0(parameterSetPO),
            RelationKind.PARAMETER_SET_INHERITANCE.getSingleton(), ElementKind.PARAMETER_SET.getSingleton(), true);
        // The parents are validated as links before their details are cast and read.
        SubGeneratorUtil.checkInvalidLink(parentParameterSets.values(), modelAPI, versionConfigAPI);

        // collection of all parameter assignments of the parent parameter sets, indexed by parameter class id and parameter name
        Map<String, ParameterAssignment> allParentsParameterAssignments = new HashMap<String, ParameterAssignment>();

        // Each parent gets a fresh map, so overrides along that parent's own chain are resolved
        // first. Conflicts can only arise in the map shared across parents, and the first parent
        // visited for a key becomes the reference that later parents are compared to.
        for (IElement parent : parentParameterSets.values()) {
            XmParameterSetPO parentParameterSet = (XmParameterSetPO) parent.getDetail();
            Map<String, ParameterAssignment> parentParameterAssignments = new HashMap<String, ParameterAssignment>();
            indexParameterAssignmentsOfAllParameterSets(parentParameterSet, parentParameterAssignments);

            checkParameterAssignments(inconsistencyCreator, parameterSetPO, ownerParameterAssignments,
                parentParameterAssignments, allParentsParameterAssignments);
        }

    }

    /** {@inheritDoc} */
    @Override
    public List<IdObjBranchVersion> getAllIdsToCheck() {
        // An empty source list and a null second argument match every PARAMETER_SET_INHERITANCE
        // relation. The from-side ids of these relations are the only sets checked, because a set
        // without this relation has no parents to clash.
        List<XmElementRelationPO> relations =
            modelAPI.findRelation(Collections.EMPTY_LIST, null, RelationKind.PARAMETER_SET_INHERITANCE);
        List<IdObjBranchVersion> allIdsToCheck = new ArrayList<IdObjBranchVersion>();
        allIdsToCheck.addAll(IdUtilPO.fromIdAsVersionSet1(relations));

        return allIdsToCheck;
    }

    /** {@inheritDoc} */
    @Override
    public void doCheck(IElementVersionPO owner) throws AbortActionException {

        // The owner is assumed to be a parameter set version and is cast directly.
        XmParameterSetPO parameterSetPO = (XmParameterSetPO) owner;
        InconsistencyCreator inconsistencyCreator = getInconsistencyCreator();

        try {
            // An abort ends only this parameter set's check, and doCheck returns normally.
            check(inconsistencyCreator, parameterSetPO);
        } catch (AbortActionException e) {
            // an aborted check of this parameter set is intentionally ignored
        }

    }

    /** {@inheritDoc} */
    @Override
    public IElement loadOwner(IdObjBranchVersion id) {
        return versionConfigAPI.findElementByIdVersion(CallerContext.getCurrentSessionIdWithModel(), id,
            ElementKind.PARAMETER_SET.getSingleton(), true);
    }

    /**
     * Fills the given map with one assignment per value of this parameter set. Values with an
     * equal class id and parameter name replace each other, so assignments already in the map from
     * earlier calls are overridden.
     */
    private void indexParameterAssignmentsOfParameterSet(XmParameterSetPO parameterSetPO,
        Map<String, ParameterAssignment> parameterAssignments) throws AbortActionException {
        IFullNameFetcher fullNameFetcher = new FullNameModelAPIGeneratorFetcher(modelAPI, versionConfigAPI, parameterSetPO);
        PMParameterSetSO parameterSetSO = SOGetterSetter.getParameterSetSO(fullNameFetcher, parameterSetPO);

        // The first pass only gathers ids, so that all parameters load in one getElementsById call
        // and all parameter classes are validated before any assignment is built.
        Set<Long> parameterIdCollector = new HashSet<Long>();
        Set<Long> parameterClassIdCollector = new HashSet<Long>();
        for (PMInstanceSO parameterClassSO : parameterSetSO.getInstances()) {
            for (PMValueSO parameterSO : parameterClassSO.getValues()) {
                parameterIdCollector.add(IdUtil.asPO(parameterSO.getParamId()));
                parameterClassIdCollector.add(IdUtil.asPO(parameterClassSO.getClazzId()));
            }
        }
        Map<Long, IElement> elementsMap = modelAPI.getElementsById(parameterIdCollector, ElementKind.PARAMETER, false);
        SubGeneratorUtil.checkInvalidLink(elementsMap.values(), modelAPI, versionConfigAPI);
        SubGeneratorUtil.checkInvalidLinkById(parameterClassIdCollector, modelAPI, versionConfigAPI);

        for (PMInstanceSO parameterClassSO : parameterSetSO.getInstances()) {
            for (PMValueSO parameterSO : parameterClassSO.getValues()) {
                IElement param = elementsMap.get(IdUtil.asPO(parameterSO.getParamId()));
                // The key uses the parameter's name, not its id, so different parameter elements
                // with one name in the same class id fall into the same slot.
                ParameterAssignment parameterAssignment = new ParameterAssignment(SubGeneratorUtil.getEntityName(param),
                        parameterClassSO.getClazzId(), parameterSetPO);
                parameterAssignments.put(parameterAssignment.getKey(), parameterAssignment);
            }
        }

    }

    /**
     * Indexes a parent set together with all of its bases into one map, in an order in which
     * derived sets overwrite their bases.
     */
    private void indexParameterAssignmentsOfAllParameterSets(XmParameterSetPO parameterSetPO,
        Map<String, ParameterAssignment> parameterAssignments) throws AbortActionException {
        Set<Long> parameterSetIds = new HashSet<Long>();
        parameterSetIds.add(IdUtilPO.asPO(parameterSetPO));
        
        // get sorted list of all base prameter sets
        List<XmElementRelationPO> relations = inheritanceUtil.collectBases(parameterSetIds,
            RelationKind.PARAMETER_SET_INHERITANCE.getSingleton());
        
        // index here because base class may be anywhere in the model
        Map<Long, IElement> elementsMap = modelAPI.getElementsById(parameterSetIds, ElementKind.PARAMETER_SET, true);
        SubGeneratorUtil.checkInvalidLink(elementsMap.values(), modelAPI, versionConfigAPI);

       
        // The list is walked from last to first, so the most basic sets are indexed first. For a
        // chain P derives from B and B from A, the value for "12.speed" is written by A, then by
        // B, and finally by P.
        for (int i = relations.size() - 1; i >= 0; --i) {
            // The to-side of each relation gives the base set whose values are indexed.
            Long parameterSetId = IdUtilPO.toAsPO(relations.get(i));
            indexParameterAssignmentsOfParameterSet((XmParameterSetPO) elementsMap.get(parameterSetId).getDetail(),
                parameterAssignments);
        }

        // child overrides the same parameter used in subclasses,
        // so start with base classes and redefine derived classes in next step

        indexParameterAssignmentsOfParameterSet((XmParameterSetPO) elementsMap.get(IdUtilPO.asPO(parameterSetPO)).getDetail(),
            parameterAssignments);

    }

    /**
     * Compares one parent's resolved assignments with those of the parents already seen. It adds
     * new keys to the shared map and reports conflicts in place.
     */
    private void checkParameterAssignments(InconsistencyCreator inconsistencyCreator, XmParameterSetPO paramSetPO,
        Map<String, ParameterAssignment> ownerParameterAssignments,
        Map<String, ParameterAssignment> parentParameterAssignments,
        Map<String, ParameterAssignment> allParentsParameterAssignments) {

        for (ParameterAssignment parameterAssignment : parentParameterAssignments.values()) {
            ParameterAssignment childParameterAssignment =
                ownerParameterAssignments.get(parameterAssignment.getKey());

            // If the checked set assigns the key itself, that value replaces all inherited ones,
            // so the parent's value can neither clash nor enter the shared map.
            if (childParameterAssignment != null) {
                // parameter conflict of parent and child is resolved by derived class, thus ignore this parameter
                // because of override mechanism
                continue;
            }

            ParameterAssignment existingParameterAssignment =
                allParentsParameterAssignments.get(parameterAssignment.getKey());

            // The first parent that brings a key becomes the reference for that key.
            if (existingParameterAssignment == null) {
                allParentsParameterAssignments.put(parameterAssignment.getKey(), parameterAssignment);
            } else {

                // A conflict is reported only when the origin sets differ. If three parents assign
                // a key from three different sets, the second and third are each reported against
                // the first.
                if (!existingParameterAssignment.isIdentical(parameterAssignment)) {
                    List<AbstractMessageArgumentSO> messageArgs = buildMessageArgs(IdUtilPO.asXML(paramSetPO), 
                        parameterAssignment.getPcId(), parameterAssignment.getParameterName(), parameterAssignment.getPsId(), 
                        existingParameterAssignment.getPsId());
                    // The owner is loaded again by id because the inconsistency needs its version,
                    // and the cause is the parameter name.
                    IElement owner = modelAPI.getElementById(IdUtilPO.asPO(paramSetPO));
                    String cause = parameterAssignment.getParameterName();
                    inconsistencyCreator.createModelInconsistency(ParameterSetInheritanceConflictsProblem.ID, owner.getVersion(),
                            cause, messageArgs);
                }
            }
        }
    }

    /**
     * Builds five message arguments in a fixed order: references to the checked set and to the
     * parameter class, the parameter name as text, then references to the conflicting origin set
     * and to the first-seen origin set. Reordering the arguments would change which value lands in
     * which position.
     */
    private static List<AbstractMessageArgumentSO> buildMessageArgs(String elementId,  String pcId, String parameterName, String psId, String exisitingPsId) {
        List<AbstractMessageArgumentSO> messageArgs = new ArrayList<>();
        messageArgs.add(MessageArgumentUtil.createArgReferenceSO(elementId));
        messageArgs.add(MessageArgumentUtil.createArgReferenceSO(pcId));
        messageArgs.add(MessageArgumentUtil.createArgTextSO(parameterName));
        messageArgs.add(MessageArgumentUtil.createArgReferenceSO(psId));
        messageArgs.add(MessageArgumentUtil.createArgReferenceSO(exisitingPsId));
        return messageArgs;
    }

}
