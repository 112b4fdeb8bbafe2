/*
 * Turns findings of the model-constraint checks into model inconsistency records and hands them to
 * a generation result collector. Each public create method builds an ordered list of message
 * arguments for one problem kind, picks an owner element version and an optional cause string, and
 * passes them to createModelInconsistency. The arguments are text values or references to elements
 * by XML id. createModelInconsistency looks up the problem metadata for the message id and wraps
 * the owner in a generator subject. Problems that concern the whole model are attached to the root
 * package through createModelIncRootOwner. The instance holds only the final collaborators and the
 * causing user set in the constructor, so every call reports under the same user and action
 * metadata.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.checks;

import de.vw.exam.server.bo.modelling.modelapi.api.local.ModelAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.local.VersionConfigAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.model.DeadLinkData;
import de.vw.exam.server.bo.modelling.modelapi.api.model.IElement;
import de.vw.exam.server.data.design.po.IdUtilPO;
import de.vw.exam.server.data.design.po.generatordata.devel.CauseUtil;
import de.vw.exam.server.data.design.po.structure.IElementVersionPO;
import de.vw.exam.server.data.design.po.structure.XmElementVersionPO;
import de.vw.exam.server.data.design.po.testdesign.XmParameterPO;
import de.vw.exam.server.data.design.po.testlibrary.XmSystemConfigurationPO;
import de.vw.exam.server.data.design.so.devel.IdUtilSO;
import de.vw.exam.server.data.design.so.gen.AbstractMessageArgumentSO;
import de.vw.exam.server.data.design.so.gen.GenMeta;
import de.vw.exam.server.data.design.so.gen.MessageArgumentReferencesSO;
import de.vw.exam.server.data.design.so.gen.ModelInconsistencySO;
import de.vw.exam.server.data.design.so.gen.devel.MessageArgumentUtil;
import de.vw.exam.server.generator.subgenerator.api.IGenerationResultCollector;
import de.vw.exam.server.generator.subgenerator.api.IGeneratorActionMetadata;
import de.vw.exam.server.generator.subgenerator.api.util.GeneratorSubject;
import de.vw.exam.server.generator.subgenerator.modelconstraints.ModelConstraintsActionMetadata;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.ClassificationValueAssignmentIncorrectProblem;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.ClassificationValueInheritanceProblem;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.CompositionIsIncompleteProblem;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.DeadLinkProblem;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.DuplicateUsedEventIdProblem;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.DuplicateUsedShortnameProblem;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.ElementHasModelDomainProblem;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.EnumLiteralDuplicateDefaultValue;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.EnumLiteralMissingDefaultValue;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.EventDoesNotInheritBaseEventProblem;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.ImplementationDoesNotImplementOperationProblem;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.ImplementationDoesNotImplementOperationSignatureProblem;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.LinkInStringInParameterTableValueProblem;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.LinkInStringInParameterValueProblem;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.ParameterSetParameterNotInClassProblem;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.ParameterSetValueDatatypeEnumProblem;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.ParameterSetValueDatatypeProblem;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.ParameterSetValueSyntaxProblem;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.ParameterTableValueDatatypeEnumProblem;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.ParameterTableValueDatatypeProblem;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.ParameterTableValueSyntaxProblem;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.RelationCycleProblem;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.RelationInvalidTargetProblem;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.ShortnameIsNotUniqueProblem;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.StereotypeHasDuplicateTagDefinitionsProblem;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.SyncConfigToolInheritanceConflictProblem;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.SyncIdIsNotUniqueProblem;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.SystemConfigInheritanceConflictProblem;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.TestCampaignCallsInvalidTestSuiteProblem;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.TestCaseIdIsNotUniqueProblem;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.TestCompositionIsIncompleteProblem;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.TestGroupCallsInvalidElementKindProblem;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.TestGroupInheritanceConflictProblem;
import de.vw.exam.server.shared.common.callercontext.CallerContext;
import de.vw.exam.server.shared.common.problem.IProblemMetadata;
import de.vw.exam.server.shared.modelapi.util.SpecialElementIdGetter;
import de.vw.exam.shared.common.python.PythonParsingException;
import de.vw.exam.shared.common.python.UnsupportedNodeException;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.RelationKind;
import de.vw.exam.shared.ws1.basetypes.devel.ElementKindUtil;
import de.vw.exam.shared.ws1.basetypes.devel.IdUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Keeps no state between calls beyond the constructor arguments. Each call to
 * createModelInconsistency passes exactly one inconsistency to the collector straight away, and
 * this class does no batching or de-duplication of its own.
 */
public class InconsistencyCreator {

    /**
     * Receives every inconsistency built here; this class only adds to it and never reads from it.
     */
    private final IGenerationResultCollector generationResultCollector;

    /**
     * Used to load elements by id, to find the root package and base event ids, and to build the
     * generator subject for each owner.
     */
    private final ModelAPILocal modelAPI;

    /**
     * Consulted only while walking parent chains to find the last known full name of a dead link
     * target.
     */
    private final VersionConfigAPILocal versionConfigAPI;

    /**
     * Recorded as the causing user on every inconsistency this instance reports.
     */
    private final String causingUser;

    /**
     * Maps a short message id to its problem metadata and takes part in building the generator
     * subject. It is stored under the general interface, although the constructor accepts only the
     * model-constraints type.
     */
    private final IGeneratorActionMetadata actionMetadata;

    /**
     * Stores the collaborators unchanged; no argument is checked for null here.
     */
    public InconsistencyCreator(IGenerationResultCollector generationResultCollector, ModelAPILocal modelAPI,
            VersionConfigAPILocal versionConfigAPI, ModelConstraintsActionMetadata actionMetadata, String causingUser) {
        this.generationResultCollector = generationResultCollector;
        this.modelAPI = modelAPI;
        this.versionConfigAPI = versionConfigAPI;
        this.actionMetadata = actionMetadata;
        this.causingUser = causingUser;
    }

    /**
     * Common last step of every create method. The caller's arguments are copied into a fresh
     * inconsistency SO in the order the caller built them, and these are the positions the
     * numbered argument comments further down refer to. The cause is passed through as given, and
     * null is allowed, as many callers show. The SO, the metadata, the subject and the causing
     * user then go to the collector in a single call.
     */
    public void createModelInconsistency(short messageId, XmElementVersionPO owner, String cause,
            List<? extends AbstractMessageArgumentSO> messageArguments) {
        // set problem properties
        ModelInconsistencySO prop = GenMeta.FACTORY.createModelInconsistencySO();
        prop.getMessageArgs().addAll(messageArguments);

        // messageId is one of the problem classes' ID constants; the action metadata resolves it
        // to the metadata object.
        final IProblemMetadata problemMetadata = this.actionMetadata.getProblemMetadata(messageId);
        final GeneratorSubject generatorSubject = GeneratorSubject.createGeneratorSubject(this.modelAPI,
                this.actionMetadata, owner);
        this.generationResultCollector.addModelInconsistency(problemMetadata, generatorSubject, cause,
                this.causingUser, prop);
    }

    /**
     * Reports a test group that calls an element of a kind it may not call. The called element's
     * PO id is the cause. The arguments are, in order: a reference to the group, the called
     * element's kind name as text, and a reference to the called element.
     */
    public void createTestGroupCallsInvalidElementKindInconsistency(XmElementVersionPO testGroup,
            IElementVersionPO invalidCalledElement) {
        // The same PO id is used both for the cause string and, converted to XML, for the third
        // argument.
        final Long causeId = IdUtilPO.asPO(invalidCalledElement);
        final String cause = CauseUtil.convertPOToCause(IdUtilPO.asPO(invalidCalledElement));

        final List<AbstractMessageArgumentSO> msgArgs = new ArrayList<AbstractMessageArgumentSO>();

        final String groupId = IdUtilPO.asXML(testGroup);
        msgArgs.add(MessageArgumentUtil.createArgReferenceSO(groupId));

        final String kind = invalidCalledElement.getElementKind().getName();
        msgArgs.add(MessageArgumentUtil.createArgTextSO(kind));

        msgArgs.add(MessageArgumentUtil.createArgReferenceSO(IdUtil.asXML(causeId)));

        this.createModelInconsistency(TestGroupCallsInvalidElementKindProblem.ID, testGroup, cause, msgArgs);
    }

    /**
     * Reports a cycle along one relation kind. The element's version owns the problem, the
     * relation kind's literal is the cause, and the arguments are a reference to the element
     * followed by the relation kind name.
     */
    public void createRelationCycleProblem(Long elementId, RelationKind kind) {
        final IElement owner = this.modelAPI.getElementById(elementId);
        // An element without a version has nothing to attach the problem to, so the cycle is
        // dropped without any report.
        if (!owner.hasVersion()) {
            return;
        }

        final List<AbstractMessageArgumentSO> msgArgs = new ArrayList<AbstractMessageArgumentSO>();

        final String elementXMLId = IdUtil.asXML(elementId);
        msgArgs.add(MessageArgumentUtil.createArgReferenceSO(elementXMLId));

        msgArgs.add(MessageArgumentUtil.createArgTextSO(kind.getName()));

        this.createModelInconsistency(RelationCycleProblem.ID, owner.getVersion(), kind.getLiteral(), msgArgs);
    }

    /**
     * Reports a config whose tool assignment conflicts with an inherited one. It has the same
     * early return as the cycle check when the config has no version. The four ids become
     * references in the fixed order config, tool, parent config, parent tool, and no cause is set.
     */
    public void createSyncConfigToolInheritanceProblem(Long configId, Long toolId, Long parentConfigId,
            Long parentToolId) {
        final IElement owner = this.modelAPI.getElementById(configId);
        if (!owner.hasVersion()) {
            return;
        }

        final List<AbstractMessageArgumentSO> msgArgs = new ArrayList<AbstractMessageArgumentSO>();

        final String configXMLId = IdUtil.asXML(configId);
        msgArgs.add(MessageArgumentUtil.createArgReferenceSO(configXMLId));

        final String toolXMLId = IdUtil.asXML(toolId);
        msgArgs.add(MessageArgumentUtil.createArgReferenceSO(toolXMLId));

        final String parentConfigXMLId = IdUtil.asXML(parentConfigId);
        msgArgs.add(MessageArgumentUtil.createArgReferenceSO(parentConfigXMLId));

        final String parentToolXMLId = IdUtil.asXML(parentToolId);
        msgArgs.add(MessageArgumentUtil.createArgReferenceSO(parentToolXMLId));

        this.createModelInconsistency(SyncConfigToolInheritanceConflictProblem.ID, owner.getVersion(), null, msgArgs);
    }

    /**
     * The campaign owns the problem. The arguments are a reference to the campaign and a reference
     * to the suite, and no cause is set.
     */
    public void createTestCampaignCallsInvalidTestSuiteInconsistency(XmElementVersionPO testCampaign, Long suiteId) {
        final List<AbstractMessageArgumentSO> msgArgs = new ArrayList<AbstractMessageArgumentSO>();

        final String campaignId = IdUtilPO.asXML(testCampaign);
        msgArgs.add(MessageArgumentUtil.createArgReferenceSO(campaignId));

        final String suiteXMLId = IdUtil.asXML(suiteId);
        msgArgs.add(MessageArgumentUtil.createArgReferenceSO(suiteXMLId));

        this.createModelInconsistency(TestCampaignCallsInvalidTestSuiteProblem.ID, testCampaign, null, msgArgs);
    }

    /**
     * The enum owns the problem, not the literal, even though both are referenced: the literal
     * first, the enum second.
     */
    public void createEnumLiteralMissingDefaultValue(XmElementVersionPO enumLiteral, XmElementVersionPO enumPO) {
        final List<AbstractMessageArgumentSO> msgArgs = new ArrayList<AbstractMessageArgumentSO>();

        final String enumLiteralId = IdUtilPO.asXML(enumLiteral);
        msgArgs.add(MessageArgumentUtil.createArgReferenceSO(enumLiteralId));

        final String enumId = IdUtilPO.asXML(enumPO);
        msgArgs.add(MessageArgumentUtil.createArgReferenceSO(enumId));

        this.createModelInconsistency(EnumLiteralMissingDefaultValue.ID, enumPO, null, msgArgs);
    }

    /**
     * The enum owns the problem. The duplicated value follows the enum reference as plain text and
     * is not used as the cause.
     */
    public void createEnumLiteralDuplicateDefaultValue(XmElementVersionPO enumPO, String duplicateValue) {
        final List<AbstractMessageArgumentSO> msgArgs = new ArrayList<AbstractMessageArgumentSO>();

        final String enumId = IdUtilPO.asXML(enumPO);
        msgArgs.add(MessageArgumentUtil.createArgReferenceSO(enumId));

        msgArgs.add(MessageArgumentUtil.createArgTextSO(duplicateValue));

        this.createModelInconsistency(EnumLiteralDuplicateDefaultValue.ID, enumPO, null, msgArgs);
    }

    /**
     * The group name is both the second, textual argument and the cause. The parent ids become one
     * multi-reference argument in the order of the given list.
     */
    public void createTestGroupInheritanceConflictInconsistency(XmElementVersionPO testSuite, String groupName,
            List<String> parentIds) {
        final List<AbstractMessageArgumentSO> msgArgs = new ArrayList<AbstractMessageArgumentSO>();

        final String suiteId = IdUtilPO.asXML(testSuite);
        msgArgs.add(MessageArgumentUtil.createArgReferenceSO(suiteId));

        msgArgs.add(MessageArgumentUtil.createArgTextSO(groupName));

        msgArgs.add(MessageArgumentUtil.createArgReferenceSOs(parentIds));

        this.createModelInconsistency(TestGroupInheritanceConflictProblem.ID, testSuite, groupName, msgArgs);
    }

    /**
     * The base event's XML id is fetched from the model on every call and added as the second
     * reference, after the offending event.
     */
    public void createEventDoesNotInheritBaseEventInconsistency(XmElementVersionPO event) {
        final List<AbstractMessageArgumentSO> msgArgs = new ArrayList<AbstractMessageArgumentSO>();

        final String eventId = IdUtilPO.asXML(event);
        msgArgs.add(MessageArgumentUtil.createArgReferenceSO(eventId));

        final String baseEventId = SpecialElementIdGetter.getBaseEventXmlId(this.modelAPI);
        msgArgs.add(MessageArgumentUtil.createArgReferenceSO(baseEventId));

        this.createModelInconsistency(EventDoesNotInheritBaseEventProblem.ID, event, null, msgArgs);
    }

    /**
     * The source's element version owns the problem and the relation kind literal is the cause, so
     * two invalid targets reached from one source through the same relation kind share a cause.
     * The arguments alternate kind name and reference, first for the source and then for the
     * target, and end with the relation kind name.
     */
    public void createRelationInvalidTargetInconsistency(IElementVersionPO source, IElementVersionPO target,
            RelationKind relationKind) {
        final List<AbstractMessageArgumentSO> msgArgs = new ArrayList<AbstractMessageArgumentSO>();

        msgArgs.add(MessageArgumentUtil.createArgTextSO(source.getElementKind().getName()));

        msgArgs.add(MessageArgumentUtil.createArgReferenceSO(IdUtilPO.asXML(source)));

        msgArgs.add(MessageArgumentUtil.createArgTextSO(target.getElementKind().getName()));

        msgArgs.add(MessageArgumentUtil.createArgReferenceSO(IdUtilPO.asXML(target)));

        msgArgs.add(MessageArgumentUtil.createArgTextSO(relationKind.getName()));

        this.createModelInconsistency(RelationInvalidTargetProblem.ID, source.getElementVersion(), relationKind.getLiteral(), msgArgs);
    }

    /**
     * The shortname text is both the first argument and the cause, and every element id using it
     * goes into one reference list. The problem concerns the whole model, so the root package owns
     * it.
     */
    public void createShortnameIsNotUniqueInconsistency(String name, Collection<String> shortnameIds) {
        final List<AbstractMessageArgumentSO> msgArgs = new ArrayList<AbstractMessageArgumentSO>();

        msgArgs.add(MessageArgumentUtil.createArgTextSO(name));

        // Copies the collection into a new list in its iteration order before the references are
        // built.
        final List<String> shortnameList = new ArrayList<String>(shortnameIds);
        msgArgs.add(MessageArgumentUtil.createArgReferenceSOs(shortnameList));

        this.createModelIncRootOwner(ShortnameIsNotUniqueProblem.ID, name, msgArgs);
    }

    /**
     * Same shape as the shortname check but with a null cause. The duplicated id is given as text
     * and the test cases as references in list order.
     */
    public void createTestCaseIdIsNotUniqueInconsistency(String id, List<String> testCases) {
        final List<AbstractMessageArgumentSO> msgArgs = new ArrayList<AbstractMessageArgumentSO>();

        msgArgs.add(MessageArgumentUtil.createArgTextSO(id));

        msgArgs.add(MessageArgumentUtil.createArgReferenceSOs(testCases));

        this.createModelIncRootOwner(TestCaseIdIsNotUniqueProblem.ID, null, msgArgs);
    }

    /**
     * Same shape as the test case id check: the sync id as text, then references to every element
     * carrying it. The root package owns the problem and no cause is set.
     */
    public void createSyncIdIsNotUniqueInconsistency(String syncId, List<String> ids) {
        final List<AbstractMessageArgumentSO> msgArgs = new ArrayList<AbstractMessageArgumentSO>();

        msgArgs.add(MessageArgumentUtil.createArgTextSO(syncId));

        msgArgs.add(MessageArgumentUtil.createArgReferenceSOs(ids));

        this.createModelIncRootOwner(SyncIdIsNotUniqueProblem.ID, null, msgArgs);
    }

    /**
     * A one-argument problem: the incomplete composition owns the inconsistency and is its only
     * reference.
     */
    public void createCompositionIsIncompleteProblem(XmElementVersionPO composition) {
        final List<AbstractMessageArgumentSO> msgArgs = new ArrayList<AbstractMessageArgumentSO>();

        final String compositionId = IdUtilPO.asXML(composition);
        msgArgs.add(MessageArgumentUtil.createArgReferenceSO(compositionId));

        this.createModelInconsistency(CompositionIsIncompleteProblem.ID, composition, null, msgArgs);
    }

    /**
     * Identical in shape to the composition check, but reported under the test composition problem
     * id.
     */
    public void createTestCompositionIsIncompleteProblem(XmElementVersionPO testComposition) {
        final List<AbstractMessageArgumentSO> msgArgs = new ArrayList<AbstractMessageArgumentSO>();

        final String compositionId = IdUtilPO.asXML(testComposition);
        msgArgs.add(MessageArgumentUtil.createArgReferenceSO(compositionId));

        this.createModelInconsistency(TestCompositionIsIncompleteProblem.ID, testComposition, null, msgArgs);
    }

    /**
     * The interface id, turned into a cause, ties the problem to the interface being implemented.
     * The arguments reference the class, the interface and the missing operation declaration, in
     * that order.
     */
    public void createImplementationDoesNotImplementOperationProblem(XmElementVersionPO implClass, Long interfaceId,
            Long operationDeclId) {
        final String cause = CauseUtil.convertPOToCause(interfaceId);

        final List<AbstractMessageArgumentSO> msgArgs = new ArrayList<AbstractMessageArgumentSO>();

        final String classId = IdUtilPO.asXML(implClass);
        msgArgs.add(MessageArgumentUtil.createArgReferenceSO(classId));

        msgArgs.add(MessageArgumentUtil.createArgReferenceSO(IdUtil.asXML(interfaceId)));

        msgArgs.add(MessageArgumentUtil.createArgReferenceSO(IdUtil.asXML(operationDeclId)));

        this.createModelInconsistency(ImplementationDoesNotImplementOperationProblem.ID, implClass, cause, msgArgs);
    }

    /**
     * Adds two arguments to the missing-operation ones: the declared signature as text and a
     * reference to the implementing operation, five arguments in all. The interface id is again
     * the cause.
     */
    public void createImplementationDoesNotImplementOperationSignatureProblem(XmElementVersionPO implClass,
            Long interfaceId, Long operationDeclId, String declSignature, Long operationImplId) {
        final String cause = CauseUtil.convertPOToCause(interfaceId);

        final List<AbstractMessageArgumentSO> msgArgs = new ArrayList<AbstractMessageArgumentSO>();

        final String classId = IdUtilPO.asXML(implClass);
        msgArgs.add(MessageArgumentUtil.createArgReferenceSO(classId));

        msgArgs.add(MessageArgumentUtil.createArgReferenceSO(IdUtil.asXML(interfaceId)));

        msgArgs.add(MessageArgumentUtil.createArgReferenceSO(IdUtil.asXML(operationDeclId)));

        msgArgs.add(MessageArgumentUtil.createArgTextSO(declSignature));

        msgArgs.add(MessageArgumentUtil.createArgReferenceSO(IdUtil.asXML(operationImplId)));

        this.createModelInconsistency(ImplementationDoesNotImplementOperationSignatureProblem.ID, implClass, cause, msgArgs);
    }

    /**
     * The shortname is both the cause and the first argument. It is followed by the mapping's kind
     * name, a reference to the mapping, and references to every element using the name.
     */
    public void createDuplicateUsedShortnameProblem(XmElementVersionPO mappingPO, String shortnameName,
            List<String> elementIds) {
        final String cause = shortnameName;

        final List<AbstractMessageArgumentSO> msgArgs = new ArrayList<AbstractMessageArgumentSO>();

        msgArgs.add(MessageArgumentUtil.createArgTextSO(shortnameName));

        msgArgs.add(MessageArgumentUtil.createArgTextSO(mappingPO.getElementKind().getName()));

        final String mappingId = IdUtilPO.asXML(mappingPO);
        msgArgs.add(MessageArgumentUtil.createArgReferenceSO(mappingId));

        msgArgs.add(MessageArgumentUtil.createArgReferenceSOs(elementIds));

        this.createModelInconsistency(DuplicateUsedShortnameProblem.ID, mappingPO, cause, msgArgs);
    }

    /**
     * This reference list is built by hand rather than through createArgReferenceSOs. Every entry
     * points at the same mapping and uses one of the other event ids as its sub id, so all
     * conflicting entries resolve inside that one mapping. For example, with mapping m and
     * eventIds [a, b], the third argument holds (m, a) and (m, b). The event id is also the cause.
     */
    public void createDuplicateUsedEventIdProblem(XmElementVersionPO eventMappingPO, String eventId,
            List<String> eventIds) {
        final List<AbstractMessageArgumentSO> msgArgs = new ArrayList<AbstractMessageArgumentSO>();

        msgArgs.add(MessageArgumentUtil.createArgTextSO(eventId));

        final String mappingId = IdUtilPO.asXML(eventMappingPO);
        msgArgs.add(MessageArgumentUtil.createArgReferenceSO(mappingId));

        final MessageArgumentReferencesSO arg = GenMeta.FACTORY.createMessageArgumentReferencesSO();
        for (String otherEventId : eventIds) {
            arg.getRefs().add(MessageArgumentUtil.createReferenceSOWithSubId(mappingId, otherEventId));
        }
        msgArgs.add(arg);

        this.createModelInconsistency(DuplicateUsedEventIdProblem.ID, eventMappingPO, eventId, msgArgs);
    }

    /**
     * Reports a parameter value that does not fit the parameter's datatype. The arguments are, in
     * order: the value text; a reference to the parameter with sub ids [localContainerId,
     * parameterId]; the parameter's Python type name; the local context chosen by the switch; the
     * owner reference; and the text of the failing node, six in all. The parameter's PO id is the
     * cause.
     */
    public void createParameterValueDatatypeProblem(XmElementVersionPO owner, String localContainerId,
            XmParameterPO parameterPO, String value, UnsupportedNodeException e) {
        final List<AbstractMessageArgumentSO> msgArgs = new ArrayList<AbstractMessageArgumentSO>();

        msgArgs.add(MessageArgumentUtil.createArgTextSO(value));

        final String ownerId = IdUtilPO.asXML(owner);
        final String parameterId = IdUtil.asXML(parameterPO.getId().getElementId());
        final List<String> subId = new ArrayList<String>();
        subId.add(localContainerId);
        subId.add(parameterId);
        msgArgs.add(MessageArgumentUtil.createMessageArgumentReferencesSO(parameterId, subId));

        msgArgs.add(MessageArgumentUtil.createArgTextSO(parameterPO.getPyType().getName()));

        // generate message based on the owner kind
        final short messageId;
        // Each branch adds exactly one context argument, so the owner reference that follows sits
        // at the same position whichever message id is chosen.
        switch (owner.getElementKind()) {
        case TEST_CASE:
        case ADMIN_CASE:
        case PARAMETER_TABLE:
            // if parameter is local, also add the local context
            messageId = ParameterTableValueDatatypeProblem.ID;
            msgArgs.add(MessageArgumentUtil.createArgTextSO(localContainerId));
            break;
        default:
            // if not local, set the owner as local context
            messageId = ParameterSetValueDatatypeProblem.ID;
            msgArgs.add(MessageArgumentUtil.createArgReferenceSOSubId(localContainerId, localContainerId));
            break;
        }

        msgArgs.add(MessageArgumentUtil.createArgReferenceSO(ownerId));

        // The exception must carry a node, because toString is called on it directly.
        msgArgs.add(MessageArgumentUtil.createArgTextSO(e.getNode().toString()));

        this.createModelInconsistency(messageId, owner, CauseUtil.convertPOToCause(IdUtilPO.asPO(parameterPO)),
                msgArgs);
    }

    /**
     * The enum version of the datatype check. It has no type name and no node text, so the
     * arguments are the value, the parameter reference, the local context and the owner reference,
     * four in all.
     */
    public void createParameterValueDatatypeEnumProblem(XmElementVersionPO owner, String localContainerId,
            XmParameterPO parameterPO, String value) {
        final List<AbstractMessageArgumentSO> msgArgs = new ArrayList<AbstractMessageArgumentSO>();

        msgArgs.add(MessageArgumentUtil.createArgTextSO(value));

        final String ownerId = IdUtilPO.asXML(owner);
        final String parameterId = IdUtilPO.asXML(parameterPO);

        final List<String> subId = new ArrayList<String>();
        subId.add(localContainerId);
        subId.add(parameterId);
        msgArgs.add(MessageArgumentUtil.createMessageArgumentReferencesSO(parameterId, subId));

        // generate message based on the owner kind
        final short messageId;
        // The same split by owner kind as the datatype check: table-like owners get the container
        // as text, and every other kind gets it as a reference with itself as sub id.
        switch (owner.getElementKind()) {
        case TEST_CASE:
        case ADMIN_CASE:
        case PARAMETER_TABLE:
            // if parameter is local, also add the local context
            messageId = ParameterTableValueDatatypeEnumProblem.ID;
            msgArgs.add(MessageArgumentUtil.createArgTextSO(localContainerId));
            break;
        default:
            // if not local, set the owner as local context
            messageId = ParameterSetValueDatatypeEnumProblem.ID;
            msgArgs.add(MessageArgumentUtil.createArgReferenceSOSubId(localContainerId, localContainerId));
            break;
        }

        msgArgs.add(MessageArgumentUtil.createArgReferenceSO(ownerId));

        this.createModelInconsistency(messageId, owner, CauseUtil.convertPOToCause(IdUtilPO.asPO(parameterPO)),
                msgArgs);
    }

    /**
     * The syntax version of the same check. After the value, the parameter reference, the local
     * context and the owner reference, the parser exception's message is added as a fifth, textual
     * argument.
     */
    public void createParameterValueSyntaxProblem(XmElementVersionPO owner, String localContainerId,
            XmParameterPO parameterPO, String value, PythonParsingException e) {
        final List<AbstractMessageArgumentSO> msgArgs = new ArrayList<AbstractMessageArgumentSO>();

        msgArgs.add(MessageArgumentUtil.createArgTextSO(value));

        final String ownerId = IdUtilPO.asXML(owner);
        final String parameterId = IdUtilPO.asXML(parameterPO);

        final List<String> subId = new ArrayList<String>();
        subId.add(localContainerId);
        subId.add(parameterId);
        msgArgs.add(MessageArgumentUtil.createMessageArgumentReferencesSO(parameterId, subId));

        // generate message based on the owner kind
        final short messageId;
        switch (owner.getElementKind()) {
        case TEST_CASE:
        case ADMIN_CASE:
        case PARAMETER_TABLE:
            // if parameter is local, also add the local context
            messageId = ParameterTableValueSyntaxProblem.ID;
            msgArgs.add(MessageArgumentUtil.createArgTextSO(localContainerId));
            break;
        default:
            // if not local, set the owner as local context
            messageId = ParameterSetValueSyntaxProblem.ID;
            msgArgs.add(MessageArgumentUtil.createArgReferenceSOSubId(localContainerId, localContainerId));
            break;
        }

        msgArgs.add(MessageArgumentUtil.createArgReferenceSO(ownerId));

        // The exception message is used exactly as given; nothing here replaces a missing message.
        msgArgs.add(MessageArgumentUtil.createArgTextSO(e.getMessage()));

        this.createModelInconsistency(messageId, owner, CauseUtil.convertPOToCause(IdUtilPO.asPO(parameterPO)),
                msgArgs);
    }

    /**
     * The parameter set owns the problem. The container id appears twice: as the first sub id of
     * the parameter reference, and as a reference to itself with itself as sub id. The parameter's
     * PO id is the cause.
     */
    public void createParameterNotInClassProblem(XmElementVersionPO parameterSetPO, XmParameterPO parameterPO,
            String parameterContainerId) {
        final List<AbstractMessageArgumentSO> msgArgs = new ArrayList<AbstractMessageArgumentSO>();

        final String parameterSetId = IdUtilPO.asXML(parameterSetPO);
        msgArgs.add(MessageArgumentUtil.createArgReferenceSO(parameterSetId));

        final String parameterId = IdUtilPO.asXML(parameterPO);
        final List<String> subId = new ArrayList<String>();
        subId.add(parameterContainerId);
        subId.add(parameterId);
        msgArgs.add(MessageArgumentUtil.createMessageArgumentReferencesSO(parameterId, subId));

        msgArgs.add(MessageArgumentUtil.createArgReferenceSOSubId(parameterContainerId, parameterContainerId));

        this.createModelInconsistency(ParameterSetParameterNotInClassProblem.ID, parameterSetPO, CauseUtil.convertPOToCause(IdUtilPO.asPO(parameterPO)),
                msgArgs);
    }

    /**
     * The arguments are the kind name and a reference to the element linked from inside a string
     * value, then the parameter reference, the local context and the owner reference. elementId is
     * used as the reference XML id as given, with no conversion.
     */
    public void createLinkInStringInParameterValueProblem(XmElementVersionPO owner, XmParameterPO parameterPO,
            String localContainerId, ElementKind elementKind, String elementId) {
        final List<AbstractMessageArgumentSO> msgArgs = new ArrayList<AbstractMessageArgumentSO>();

        msgArgs.add(MessageArgumentUtil.createArgTextSO(elementKind.getName()));
        msgArgs.add(MessageArgumentUtil.createArgReferenceSO(elementId));

        final String parameterId = IdUtilPO.asXML(parameterPO);
        final List<String> subId = new ArrayList<String>();
        subId.add(localContainerId);
        subId.add(parameterId);
        msgArgs.add(MessageArgumentUtil.createMessageArgumentReferencesSO(parameterId, subId));

        // generate message based on the owner kind
        final short messageId;
        // Table-like owners get the table message with the container as text; every other kind
        // gets the plain parameter value message.
        switch (owner.getElementKind()) {
        case TEST_CASE:
        case ADMIN_CASE:
        case PARAMETER_TABLE:
            // if parameter is local, also add the local context
            messageId = LinkInStringInParameterTableValueProblem.ID;
            msgArgs.add(MessageArgumentUtil.createArgTextSO(localContainerId));
            break;
        default:
            // if not local, set the owner as local context
            messageId = LinkInStringInParameterValueProblem.ID;
            msgArgs.add(MessageArgumentUtil.createArgReferenceSOSubId(localContainerId, localContainerId));
            break;
        }

        final String ownerId = IdUtilPO.asXML(owner);
        msgArgs.add(MessageArgumentUtil.createArgReferenceSO(ownerId));

        this.createModelInconsistency(messageId, owner, CauseUtil.convertPOToCause(IdUtilPO.asPO(parameterPO)),
                msgArgs);
    }

    /**
     * A single reference to the classification value, which also owns the problem; no cause is
     * set.
     */
    public void createClassificationValueAssignmentIncorrectProblem(XmElementVersionPO classificationValuePO) {
        final List<AbstractMessageArgumentSO> msgArgs = new ArrayList<AbstractMessageArgumentSO>();

        String classificationValueId = IdUtilPO.asXML(classificationValuePO);
        msgArgs.add(MessageArgumentUtil.createArgReferenceSO(classificationValueId));

        this.createModelInconsistency(ClassificationValueAssignmentIncorrectProblem.ID, classificationValuePO, null, msgArgs);
    }

    /**
     * The parent value's id is the cause. The arguments reference the child value, the child
     * dimension, the parent value and the parent dimension, in that order.
     */
    public void createClassificationValueInheritanceProblem(XmElementVersionPO childValue, Long childDimensionId,
            Long parentValueId, Long parentDimensionId) {
        final List<AbstractMessageArgumentSO> msgArgs = new ArrayList<AbstractMessageArgumentSO>();

        String childValueId = IdUtilPO.asXML(childValue);
        msgArgs.add(MessageArgumentUtil.createArgReferenceSO(childValueId));

        msgArgs.add(MessageArgumentUtil.createArgReferenceSO(IdUtil.asXML(childDimensionId)));

        msgArgs.add(MessageArgumentUtil.createArgReferenceSO(IdUtil.asXML(parentValueId)));

        msgArgs.add(MessageArgumentUtil.createArgReferenceSO(IdUtil.asXML(parentDimensionId)));

        this.createModelInconsistency(ClassificationValueInheritanceProblem.ID, childValue, CauseUtil.convertPOToCause(parentValueId), msgArgs);
    }

    /**
     * Each duplicate tag definition becomes its XML id in the collection's iteration order. The
     * stereotype's element version owns the problem and no cause is set.
     */
    public void createStereotypeHasDuplicateTagDefinitions(IElementVersionPO stereotype,
            Collection<XmElementVersionPO> duplicates) {
        final List<AbstractMessageArgumentSO> msgArgs = new ArrayList<AbstractMessageArgumentSO>();

        final String stereotypeId = IdUtilPO.asXML(stereotype);
        msgArgs.add(MessageArgumentUtil.createArgReferenceSO(stereotypeId));

        final List<String> tagDefinitionIds = new ArrayList<String>();
        for (XmElementVersionPO tagDef : duplicates) {
            tagDefinitionIds.add(IdUtilPO.asXML(tagDef));
        }

        msgArgs.add(MessageArgumentUtil.createArgReferenceSOs(tagDefinitionIds));

        this.createModelInconsistency(StereotypeHasDuplicateTagDefinitionsProblem.ID, stereotype.getElementVersion(), null, msgArgs);
    }

    /**
     * The count argument is always the full collection size, no matter what limit is passed to the
     * reference list, so the text can name more elements than are referenced.
     */
    public void createElementHasModelDomainProblem(Collection<Long> elementIds) {
        final List<AbstractMessageArgumentSO> msgArgs = new ArrayList<AbstractMessageArgumentSO>();

        // first argument - number of elements
        msgArgs.add(MessageArgumentUtil.createArgTextSO(elementIds.size()));

        // second argument - reference list (with limit)
        msgArgs.add(MessageArgumentUtil.createArgReferenceSOs(elementIds, ElementHasModelDomainProblem.MAX_ELEMENTS_SHOWN));

        // owner is always Root package
        this.createModelIncRootOwner(ElementHasModelDomainProblem.ID, null, msgArgs);
    }

    /**
     * Attaches a model-wide problem to the root package. Its id comes from SpecialElementIdGetter,
     * the element is loaded, and its version becomes the owner. Both lookups run again on every
     * call.
     */
    private void createModelIncRootOwner(short messageId, String cause,
            List<? extends AbstractMessageArgumentSO> messageArguments) {
        // TODO Handle case of no root package found (result = null)
        final Long rootPackageId = SpecialElementIdGetter.getRootPackageId(this.modelAPI);
        final IElement rootPackage = this.modelAPI.getElementById(rootPackageId);

        this.createModelInconsistency(messageId, rootPackage.getVersion(), cause, messageArguments);
    }

    /**
     * Reports a link from owner to a target that no longer resolves. The cause is the caller's XML
     * string converted by convertXMLToCause. In this version the target's domain id is taken from
     * the link data, not from a model lookup.
     */
    public void createElementHasDeadLinkProblem(IElementVersionPO owner, DeadLinkData invalidLinkData, String cause) {
        final List<AbstractMessageArgumentSO> msgArgs = new ArrayList<AbstractMessageArgumentSO>();

        // first argument - owner
        final String ownerId = IdUtilPO.asXML(owner);
        msgArgs.add(MessageArgumentUtil.createArgReferenceSO(ownerId));

        // second argument - element kind of 'to' element
        // third argument - id of 'to' element
        final Long toElementId = IdUtil.asPO(invalidLinkData.getToElementId());
        ElementKind toElementKind = null;
        // Only this branch asks the model for the target; the version config case sets its kind
        // without any lookup.
        if (invalidLinkData.getRelationKind() != RelationKind.TEST_CAMPAIGN_REFERS_VERSION_CONFIG) {
            final IElement toElement = this.modelAPI.getElementById(toElementId);
            toElementKind = toElement.getElementKind();
        } else {
            // The "to" element of a "Test_Campaign_refers_VersionConfig is not
            // a model element but is just inserted into the campaign.
            toElementKind = ElementKind.VERSION_CONFIG;
        }

        msgArgs.add(MessageArgumentUtil.createArgTextSO(toElementKind.getName()));
        // The target id is passed as text, not as a reference, unlike the domain id that follows.
        msgArgs.add(MessageArgumentUtil.createArgTextSO(IdUtil.asXML(toElementId)));

        // fourth argument - relation kind
        msgArgs.add(MessageArgumentUtil.createArgTextSO(invalidLinkData.getRelationKind().getName()));

        // fifth argument - domain id of 'to' element (reference)
        msgArgs.add(MessageArgumentUtil.createArgReferenceSO(IdUtil.asXML(invalidLinkData.getDomainId())));

        // sixth argument - reference list (last known fullname). While model
        // update is running, "to" element could be deleted
        final List<String> fullname = new ArrayList<String>();
        // For unversioned kinds the parent walk is skipped and fullname stays empty, so an empty
        // reference list becomes the sixth argument.
        if (!ElementKindUtil.ELEMENT_UNVERSIONED.contains(toElementKind)) {
            this.getLastKnownFullname(toElementId, fullname);
        }
        msgArgs.add(MessageArgumentUtil.createArgReferenceSOs(fullname));

        this.createModelInconsistency(DeadLinkProblem.ID, owner.getElementVersion(), CauseUtil.convertXMLToCause(cause),
                msgArgs);
    }

    /**
     * Version for dead links found at a local id inside an owner. Unlike the other version, it
     * always loads the target from the model, reads the domain id from that element instead of
     * from the link data, and always runs the parent walk. Its cause is the XML id built from
     * ownerXmlId and localId; ownerXmlId is used only there.
     */
    public void createElementHasDeadLinkProblem(String ownerXmlId, IElementVersionPO owner,
            DeadLinkData invalidLinkData, String localId) {
        final List<AbstractMessageArgumentSO> msgArgs = new ArrayList<AbstractMessageArgumentSO>();

        // first argument - owner
        final String ownerId = IdUtilPO.asXML(owner);
        msgArgs.add(MessageArgumentUtil.createArgReferenceSO(ownerId));

        // second argument - element kind of 'to' element
        final Long toElementId = IdUtil.asPO(invalidLinkData.getToElementId());
        final IElement toElement = this.modelAPI.getElementById(toElementId);

        msgArgs.add(MessageArgumentUtil.createArgTextSO(toElement.getElementKind().getName()));

        // third argument - id of 'to' element
        msgArgs.add(MessageArgumentUtil.createArgTextSO(IdUtil.asXML(toElementId)));

        // fourth argument - relation kind
        msgArgs.add(MessageArgumentUtil.createArgTextSO(invalidLinkData.getRelationKind().getName()));

        // fifth argument - domain id of 'to' element (reference)
        msgArgs.add(MessageArgumentUtil.createArgReferenceSO(IdUtil.asXML(toElement.getDomainId())));

        // sixth argument - reference list (last known fullname). While model
        // update is running, "to" element could be deleted
        final List<String> fullname = new ArrayList<String>();
        this.getLastKnownFullname(toElementId, fullname);
        // The walk records the target's own id first, so a single entry means no parent was found.
        // Only a chain of two or more ids becomes a reference list; otherwise the literal text
        // <unknown> is used. For example, a target 7 whose newest version has parent 3, where 3
        // has no parent, yields [3, 7] and a reference list.
        if (fullname.size() > 1) {
            msgArgs.add(MessageArgumentUtil.createArgReferenceSOs(fullname));
        } else {
            msgArgs.add(MessageArgumentUtil.createArgTextSO("<unknown>"));
        }

        final String xmlId = IdUtilSO.convertArgumentSO2XML(ownerXmlId, localId);
        this.createModelInconsistency(DeadLinkProblem.ID, owner.getElementVersion(), CauseUtil.convertXMLToCause(xmlId),
                msgArgs);
    }

    /**
     * Walks up the parent chain from elementId, using the newest element version found in the
     * current session's model. Each XML id is inserted at the front, so the list ends ordered from
     * the topmost ancestor down to the element. The walk stops at an id IdUtil.isNull treats as
     * null, or when an id repeats, which stops a parent cycle from looping forever. Ids are added
     * to the caller's list, and every caller here passes an empty one.
     */
    private void getLastKnownFullname(Long elementId, List<String> fullname) {
        final String sessionId = CallerContext.getSessionIdWithModel();
        Long id = elementId;
        String xmlId = IdUtil.asXML(id);
        while (!IdUtil.isNull(xmlId) && !fullname.contains(xmlId)) {
            // insert at beginning of list to keep structural ordering
            fullname.add(0, xmlId);

            // When no version is found, for example because the element was deleted, the next id
            // becomes null and the walk ends with this element's id already recorded.
            final IElementVersionPO element = this.versionConfigAPI.findNewestElementVersion(sessionId, id);
            id = element != null ? element.getParentId() : null;
            xmlId = IdUtil.asXML(id);
        }
    }

    /**
     * The arguments are the number of conflicting assignments as text, references to every causing
     * system config, then references to at most MAX_ELEMENTS_SHOWN of the conflicting assignment
     * ids. The system configuration's element version owns the problem and no cause is set.
     */
    public void createSystemConfigInheritanceProblem(XmSystemConfigurationPO sysConfigPO,
            Collection<String> conflictingAssignments, Collection<String> causingSystemConfig) {
        final List<AbstractMessageArgumentSO> msgArgs = new ArrayList<AbstractMessageArgumentSO>();

        msgArgs.add(MessageArgumentUtil.createArgTextSO(conflictingAssignments.size()));

        // Copies every causing config id, with no limit, in iteration order.
        final List<String> msgArgSystemConfigIds = new ArrayList<String>();
        for (String systemConfigId : causingSystemConfig) {
            msgArgSystemConfigIds.add(systemConfigId);
        }
        msgArgs.add(MessageArgumentUtil.createArgReferenceSOs(msgArgSystemConfigIds));

        // The pre-decrement caps the copied ids at the limit. With a limit of 3, the checks see 2,
        // 1 and 0 and add three ids, then see -1 and stop; a limit of 0 adds none. The count
        // argument still reports the full size.
        int max = SystemConfigInheritanceConflictProblem.MAX_ELEMENTS_SHOWN;
        final List<String> msgArgInterfaceIds = new ArrayList<String>();
        for (String interfaceId : conflictingAssignments) {
            if (--max < 0) {
                break;
            }
            msgArgInterfaceIds.add(interfaceId);
        }
        msgArgs.add(MessageArgumentUtil.createArgReferenceSOs(msgArgInterfaceIds));

        this.createModelInconsistency(SystemConfigInheritanceConflictProblem.ID, sysConfigPO.getElementVersion(), null, msgArgs);
    }
}
