/*
 * Checks one class per call for members that clash with what it inherits. The action metadata
 * given at construction picks the class kinds, member kinds, inheritance relation kinds and the
 * two problem ids. The class's own members are gathered by name, and each related parent is then
 * expanded into a full member map that includes that parent's bases. Every parent member is then
 * compared with the class: a same-named own member must have an equal signature, and a member that
 * is not overridden must be identical across all parents. The allParentMembers map is shared
 * across the parent loop, so clashes between parents surface only from the second parent that
 * supplies a name. Problems are raised through an InconsistencyCreator, obtained with or without a
 * mission.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.checks;

import de.vw.exam.server.bo.modelling.modelapi.api.local.ModelAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.local.VersionConfigAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.model.IElement;
import de.vw.exam.server.data.design.po.IdUtilPO;
import de.vw.exam.server.data.design.po.generatordata.XmMissionPO;
import de.vw.exam.server.data.design.po.structure.IElementVersionPO;
import de.vw.exam.server.data.design.po.structure.XmElementDetailPO;
import de.vw.exam.server.data.design.po.structure.XmElementRelationPO;
import de.vw.exam.server.data.design.po.structure.XmElementVersionPO;
import de.vw.exam.server.data.design.po.testlibrary.XmOperationDeclarationPO;
import de.vw.exam.server.data.design.po.testlibrary.XmOperationPO;
import de.vw.exam.server.data.design.po.types.IWithPyType;
import de.vw.exam.server.data.design.po.types.IdObjBranchVersion;
import de.vw.exam.server.data.design.so.gen.AbstractMessageArgumentSO;
import de.vw.exam.server.data.design.so.gen.devel.MessageArgumentUtil;
import de.vw.exam.server.generator.subgenerator.api.AbortActionException;
import de.vw.exam.server.generator.subgenerator.api.IGenerationResultCollector;
import de.vw.exam.server.generator.subgenerator.api.util.FullNameModelAPIGeneratorFetcher;
import de.vw.exam.server.generator.subgenerator.api.util.SubGeneratorUtil;
import de.vw.exam.server.generator.subgenerator.modelconstraints.ModelConstraintsActionMetadata;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.AttributeInheritanceConflictProblem0;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.AttributeInheritanceConflictProblem1;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.EventStatusVariableInheritanceConflictProblem0;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.EventStatusVariableInheritanceConflictProblem1;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.LibClassOperationInheritanceConflictProblem0;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.LibClassOperationInheritanceConflictProblem1;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.MappingVariableInheritanceConflictProblem0;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.MappingVariableInheritanceConflictProblem1;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.ParameterInheritanceConflictProblem0;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.ParameterInheritanceConflictProblem1;
import de.vw.exam.server.shared.common.IFullNameFetcher;
import de.vw.exam.server.shared.common.callercontext.CallerContext;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.RelationKind;
import de.vw.exam.shared.ws1.basetypes.devel.ElementKindUtil;
import de.vw.exam.shared.ws1.basetypes.devel.IdUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ClassMemberInheritanceConflict extends ElementChecker {

    /**
     * The defaults are empty, so an action metadata that init does not recognise leaves classKind
     * empty: doCheck(mission) then returns at once, and getAllIdsToCheck yields an empty list.
     */
    private Set<ElementKind> classKind = new HashSet<ElementKind>();
    private Set<ElementKind> memberKind = new HashSet<ElementKind>();
    private Set<RelationKind> relationKind = new HashSet<RelationKind>();
    /**
     * Maps each class kind to the single relation kind that getAllIdsToCheck queries for it; only
     * the operation case puts two entries here.
     */
    private Map<ElementKind, RelationKind> class2relation = new HashMap<ElementKind, RelationKind>();
    /**
     * Both ids are set once in init: the Problem1 id is used for a signature clash with an
     * override, and the Problem0 id for differing members inherited from different parents.
     */
    private short signatureConflictProblemId;
    private short ambiguousInheritanceProblemId;

    public ClassMemberInheritanceConflict(ModelAPILocal modelAPILocal,
            VersionConfigAPILocal versionConfigAPI,
            IGenerationResultCollector generationResultCollector,
            ModelConstraintsActionMetadata actionMetadata) {
        super(modelAPILocal, versionConfigAPI, generationResultCollector, actionMetadata);

        // init runs after super and replaces the empty defaults, matching the metadata with equals
        // against five known constants.
        this.init(actionMetadata);
    }

    private void init(ModelConstraintsActionMetadata actionMetadata) {
        if (actionMetadata.equals(ModelConstraintsActionMetadata.EVENT_STATUS_VARIABLE_INHERITANCE_CONFLICT)) {
            // Each of the first four branches narrows the check to one class kind, one member kind
            // and one inheritance relation kind, and maps that class kind to that relation.
            this.classKind = ElementKind.EVENT.getSingleton();
            this.memberKind = ElementKind.EVENT_STATUS_VARIABLE.getSingleton();
            this.relationKind = RelationKind.EVENT_INHERITANCE.getSingleton();
            this.class2relation.put(ElementKind.EVENT,RelationKind.EVENT_INHERITANCE);
            this.ambiguousInheritanceProblemId = EventStatusVariableInheritanceConflictProblem0.ID;
            this.signatureConflictProblemId = EventStatusVariableInheritanceConflictProblem1.ID;
        } else if (actionMetadata.equals(ModelConstraintsActionMetadata.MAPPING_VARIABLE_INHERITANCE_CONFLICT)) {
            this.classKind = ElementKind.MAPPING_CLASS.getSingleton();
            this.memberKind = ElementKind.MAPPING_VARIABLE.getSingleton();
            this.relationKind = RelationKind.MAPPING_CLASS_INHERITANCE.getSingleton();
            this.class2relation.put(ElementKind.MAPPING_CLASS, RelationKind.MAPPING_CLASS_INHERITANCE);
            this.ambiguousInheritanceProblemId = MappingVariableInheritanceConflictProblem0.ID;
            this.signatureConflictProblemId = MappingVariableInheritanceConflictProblem1.ID;
        } else if (actionMetadata.equals(ModelConstraintsActionMetadata.PARAMETER_INHERITANCE_CONFLICT)) {
            this.classKind = ElementKind.PARAMETER_CLASS.getSingleton();
            this.memberKind = ElementKind.PARAMETER.getSingleton();
            this.relationKind = RelationKind.PARAMETER_CLASS_INHERITANCE.getSingleton();
            this.class2relation.put(ElementKind.PARAMETER_CLASS, RelationKind.PARAMETER_CLASS_INHERITANCE);
            this.ambiguousInheritanceProblemId = ParameterInheritanceConflictProblem0.ID;
            this.signatureConflictProblemId = ParameterInheritanceConflictProblem1.ID;
        } else if (actionMetadata.equals(ModelConstraintsActionMetadata.ATTRIBUTE_INHERITANCE_CONFLICT)) {
            this.classKind = ElementKind.IMPLEMENTATION_CLASS.getSingleton();
            this.memberKind = ElementKind.ATTRIBUTE.getSingleton();
            this.relationKind = RelationKind.IMPLEMENTATION_INHERITANCE.getSingleton();
            this.class2relation.put(ElementKind.IMPLEMENTATION_CLASS, RelationKind.IMPLEMENTATION_INHERITANCE);
            this.ambiguousInheritanceProblemId = AttributeInheritanceConflictProblem0.ID;
            this.signatureConflictProblemId = AttributeInheritanceConflictProblem1.ID;
        } else if (actionMetadata.equals(ModelConstraintsActionMetadata.LIB_CLASS_OPERATION_INHERITANCE_CONFLICT)) {
            // In the operation case, both implementation and interface inheritance are walked when
            // collecting parents and bases, and each of these class kinds gets its own entry for
            // getAllIdsToCheck.
            this.classKind = ElementKindUtil.ELEMENT_CLASS_WITH_OPERATION_PERSISTENT;
            this.memberKind = ElementKindUtil.ELEMENT_OPERATION_PERSISTENT;
            this.relationKind = EnumSet.of(RelationKind.IMPLEMENTATION_INHERITANCE, RelationKind.INTERFACE_INHERITANCE);
            this.class2relation.put(ElementKind.IMPLEMENTATION_CLASS, RelationKind.IMPLEMENTATION_INHERITANCE);
            this.class2relation.put(ElementKind.INTERFACE, RelationKind.INTERFACE_INHERITANCE);
            this.ambiguousInheritanceProblemId = LibClassOperationInheritanceConflictProblem0.ID;
            this.signatureConflictProblemId = LibClassOperationInheritanceConflictProblem1.ID;
        }
    }

    /**
     * Elements whose kind is not in classKind are skipped, and so are elements without a version.
     * Unlike doCheck(owner), an AbortActionException raised by the check propagates to the caller
     * here.
     */
    @Override
    public void doCheck(XmMissionPO mission) throws AbortActionException {
        IElement classPO = this.modelAPI.getElementById(IdUtil.asPO(mission.getElementId()));
        if (!this.classKind.contains(classPO.getElementKind())) {
            return;
        }
        if (classPO.hasVersion()) {
            InconsistencyCreator inconsistencyCreator = this.getInconsistencyCreator(mission);
            this.check(inconsistencyCreator, classPO.getVersion());
        }
    }

    /**
     * ownerMembers holds only the members declared on the class itself. Parents are the elements
     * of classKind related from the class via relationKind, and checkInvalidLink runs on them
     * before any parent member is read.
     */
    private void check(InconsistencyCreator inconsistencyCreator, XmElementVersionPO classPO) throws AbortActionException {
        Map<String, ClassMember> ownerMembers = new HashMap<String, ClassMember>();

        Long classId = IdUtilPO.asPO(classPO);
        this.getMembers(classId, ownerMembers);

        
        Map<Long, IElement> parentClasses = this.modelAPI.findElementsRelatedFrom(IdUtil.asPOList0(classId), this.relationKind, this.classKind, false);
        SubGeneratorUtil.checkInvalidLink(parentClasses.values(),this.modelAPI, this.versionConfigAPI);

        //collects all the inherited Members,to compare them later with other base Class which do not have a common base Class.
        Map<String, ClassMember> allParentMembers = new HashMap<String, ClassMember>();
        for (IElement parentClassPO : parentClasses.values()) {
            Map<String, ClassMember> parentMembers = new HashMap<String, ClassMember>();
            // parentMembers is fresh for each parent and holds that parent's whole inherited view,
            // in which nearer classes overwrite farther ones by name.
            this.getAllMembers(parentClassPO.getVersion(), parentMembers);
            //Check the Conflict between the given Members and all ownerMembers
            this.checkInheritanceConflict(inconsistencyCreator,classPO, ownerMembers, parentMembers, allParentMembers);
        }
    }
    /**
     * For each class kind, findRelation is called with an empty id list, null and the class kind's
     * relation kind. The ids that IdUtilPO.fromIdAsVersionSet1 derives from the results are
     * appended, and the kinds' results are concatenated into one list without removing repeats.
     */
    @Override
    public List<IdObjBranchVersion> getAllIdsToCheck(){
        List<IdObjBranchVersion> allIdsToCheck = new ArrayList<IdObjBranchVersion>();

        for (ElementKind clazz : this.class2relation.keySet()) {
            RelationKind relation=this.class2relation.get(clazz);
            List<XmElementRelationPO> relations = this.modelAPI.findRelation(Collections.<Long>emptyList(), null, relation);
            allIdsToCheck.addAll(IdUtilPO.fromIdAsVersionSet1(relations));
        }
        return allIdsToCheck;
    }

    @Override
    public void doCheck(IElementVersionPO owner) throws AbortActionException {
        // The cast requires owner to be an XmElementVersionPO. An AbortActionException ends the
        // check for this owner only and is swallowed, so a batch over getAllIdsToCheck continues
        // with the next owner.
        InconsistencyCreator inconsistencyCreator = this.getInconsistencyCreator();
        try {
            this.check(inconsistencyCreator, (XmElementVersionPO) owner);
        } catch (AbortActionException e) {
        }
    }

    @Override
    public IElement loadOwner(IdObjBranchVersion id) {
        // Filters by classKind and uses the caller's session taken from CallerContext.
        return this.versionConfigAPI.findElementByIdVersion(CallerContext.getSessionIdWithModel(),id, this.classKind, false);
    }

    /**
     * @param classPO the current Version given Class
     * @param parentMembers allMembers inherited from a given Base Class.
     * @throws AbortActionException 
     */
    private void getAllMembers(XmElementVersionPO classPO, Map<String, ClassMember> parentMembers) throws AbortActionException {
        // Later puts replace earlier ones by name. Relations are therefore read from the last
        // index back to 0 and the class itself last, so its own member beats any same-named base
        // member, and among bases the lower index wins. Example: with three relations, indices 2,
        // 1 and 0 are read and then the class; if the bases at 2 and 0 both define x and the class
        // does not, the x from index 0 is kept.
        Set<Long> ids = new HashSet<Long>();
        Long classId = IdUtilPO.asPO(classPO);
        ids.add(classId);
        List<XmElementRelationPO> relations = this.inheritanceUtil.collectBases(ids, this.relationKind);
        // Invalid links among the collected bases are checked before any of their members are
        // read.
        SubGeneratorUtil.checkInvalidLinkById(IdUtilPO.toAsPOSet1(relations),this.modelAPI,this.versionConfigAPI);
        for (int i = relations.size() - 1; i >= 0; i--) {
            this.getMembers(IdUtilPO.toAsPO(relations.get(i)), parentMembers);
        }
        this.getMembers(classId, parentMembers);
    }

    /**
     * @param classId the current Version given Class
     * @param ownerMembers allMembers of a given Base Class
     * @throws AbortActionException 
     */
    private void getMembers(Long classId, Map<String, ClassMember> ownerMembers) throws AbortActionException {
        // Members are keyed only by entity name, so two members of one class with the same name
        // keep just the one iterated last.
        Map<Long, IElement> detailPOChildren = this.modelAPI.findElementsByParentId(classId, this.memberKind, true);
        for (IElement detailChild : detailPOChildren.values()) {

            XmElementDetailPO detailPOChild = detailChild.getDetail();

            // A member with a Python type uses that type's literal as its signature, and an
            // operation or operation declaration uses the argument string built by ClassOperation.
            // Details of any other kind are ignored.
            if (detailPOChild instanceof IWithPyType) {
                IWithPyType memberPO = (IWithPyType) detailPOChild;
                ClassMember classMember = new ClassMember(SubGeneratorUtil.getEntityName(detailChild),
                        memberPO.getPyType().getLiteral(), classId);
                ownerMembers.put(classMember.getName(), classMember);
            } else if( (detailPOChild instanceof XmOperationPO) || (detailPOChild instanceof  XmOperationDeclarationPO) ){
                IFullNameFetcher opfullNameFetcher = new FullNameModelAPIGeneratorFetcher(this.modelAPI, this.versionConfigAPI, detailChild);
                // Building the operation's signature can throw AbortActionException, which leaves
                // getMembers and the check.
                ClassOperation classOperation = new ClassOperation(detailChild,opfullNameFetcher, classId);
                ownerMembers.put(classOperation.getName(), classOperation);
            }
        }
    }

    /**
     * Checks if the classMembers and parentClassMembers match to each other.
     * 
     * @param ownerMembers complete list which contains all members of
     *            the current class
     * @param parentMembers complete list which contains all members of
     *            the given inherited class
     */
    private void checkInheritanceConflict(InconsistencyCreator inconsistencyCreator,XmElementVersionPO classPO,
            Map<String, ClassMember> ownerMembers, Map<String, ClassMember> parentMembers, Map<String, ClassMember> allParentMembers) {

        // Each inherited name is handled once per parent. If the class has a member of the same
        // name, only the signatures are compared; otherwise the name goes to the cross-parent
        // check. Names the class overrides are therefore never recorded in allParentMembers and
        // never compared across parents.
        for (ClassMember parentMember : parentMembers.values()) {
            ClassMember childMember = ownerMembers.get(parentMember.getName());
            if (childMember != null) {
                this.memberOverride(inconsistencyCreator,classPO, parentMember, childMember);
            } else {
                this.noMemberOverride(inconsistencyCreator,classPO, allParentMembers, parentMember);
            }
        }
    }

    private void noMemberOverride(InconsistencyCreator inconsistencyCreator,
            XmElementVersionPO classPO,
            Map<String, ClassMember> allParentMembers,
            ClassMember parentMember) {
        // the member is *NOT* overridden in the current class.
        // Now, check conflict between all parent classes
        ClassMember existingMember = allParentMembers.get(parentMember.getName());
        // The first parent supplying this name records its member. Each later parent must supply
        // an identical one, with the same name, signature and owning class id. This holds when
        // both parents inherit it from the same base, because getAllMembers keeps that base's id.
        // Example: parents P and Q both inheriting x from B carry B's id and the same signature,
        // so no problem is raised; if P declares its own x, the ids differ and a problem is raised
        // that names both owning classes.
        if (existingMember == null) {
            allParentMembers.put(parentMember.getName(), parentMember);
        } else if (! existingMember.isIdentical(parentMember))  {
            List<AbstractMessageArgumentSO> messageArgs = this.buildMessageArgsMissingOverride(IdUtilPO.asXML(classPO),
                    parentMember.getName(), parentMember.getClassId(), existingMember.getClassId());
            String cause = parentMember.getName();
            inconsistencyCreator.createModelInconsistency(this.ambiguousInheritanceProblemId, classPO, cause, messageArgs);
        }
    }

    private void memberOverride(InconsistencyCreator inconsistencyCreator,XmElementVersionPO classPO,
            ClassMember parentMember, ClassMember childMember) {
        // the member is overridden in the current class.
        // check if both signatures are the same
        if (!childMember.equalsInSignature(parentMember)) {
            List<AbstractMessageArgumentSO> messageArgs = this
                    .buildMessageArgsWrongType(IdUtilPO.asXML(classPO),
                            childMember.getName(), childMember.getSignature(),
                            parentMember.getSignature(), parentMember.getClassId());
            String cause = parentMember.getName();
            inconsistencyCreator.createModelInconsistency(this.signatureConflictProblemId, classPO,cause,messageArgs);
        }
    }

    //
    // M E S S A G E   A R G S
    //
    private static List<AbstractMessageArgumentSO> buildMessageArgsWrongType(String ownerMcId, String mvName, String ownerMvType,
            String parentMvType, String parentMcId) {
        // The member name appears twice, at [1] and [3]. The class ids are passed as reference
        // arguments and the names and types as text.
        List<AbstractMessageArgumentSO> messageArgs = new ArrayList<AbstractMessageArgumentSO>();
        messageArgs.add(MessageArgumentUtil.createArgReferenceSO(ownerMcId)); // [0]
        messageArgs.add(MessageArgumentUtil.createArgTextSO(mvName)); // [1]
        messageArgs.add(MessageArgumentUtil.createArgTextSO(ownerMvType)); // [2]
        messageArgs.add(MessageArgumentUtil.createArgTextSO(mvName)); // [3]
        messageArgs.add(MessageArgumentUtil.createArgTextSO(parentMvType)); // [4]
        messageArgs.add(MessageArgumentUtil.createArgReferenceSO(parentMcId)); // [5]
        return messageArgs;
    }

    private static List<AbstractMessageArgumentSO> buildMessageArgsMissingOverride(String ownerMcId, String mvName, String parentMcId,
            String otherParentMcId) {
        // The two owner ids at [2] and [3] are the declaring classes of the newly seen parent
        // member and of the member recorded first, in that order.
        List<AbstractMessageArgumentSO> messageArgs = new ArrayList<AbstractMessageArgumentSO>();
        messageArgs.add(MessageArgumentUtil.createArgReferenceSO(ownerMcId)); // [0]
        messageArgs.add(MessageArgumentUtil.createArgTextSO(mvName)); // [1]
        messageArgs.add(MessageArgumentUtil.createArgReferenceSO(parentMcId)); // [2]
        messageArgs.add(MessageArgumentUtil.createArgReferenceSO(otherParentMcId)); // [3]
        return messageArgs;
    }

}
