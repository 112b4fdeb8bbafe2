/*
 * Finds operation implementations whose OPERATION_REFERS relations point at attributes they may
 * not use, and reports one model inconsistency per illegal link. The mission-driven doCheck looks
 * at a single element named by the mission, while the owner-driven doCheck handles each owner that
 * loadOwner built from the ids returned by getAllIdsToCheck. Both paths end in check. check loads
 * the operation's relations and all referenced attributes in one batch, then tests each link. A
 * versioned attribute must share the operation's parent. An unversioned attribute with a domain
 * must share the operation's domain.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testlibrary;

import de.vw.exam.server.bo.modelling.modelapi.api.local.ModelAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.local.VersionConfigAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.model.IElement;
import de.vw.exam.server.bo.modelling.modelapi.api.model.IdUtilElement;
import de.vw.exam.server.data.design.po.IdUtilPO;
import de.vw.exam.server.data.design.po.generatordata.XmMissionPO;
import de.vw.exam.server.data.design.po.generatordata.devel.CauseUtil;
import de.vw.exam.server.data.design.po.structure.IElementVersionPO;
import de.vw.exam.server.data.design.po.structure.XmElementRelationPO;
import de.vw.exam.server.data.design.po.structure.XmElementVersionPO;
import de.vw.exam.server.data.design.po.types.IdObjBranchVersion;
import de.vw.exam.server.data.design.so.gen.AbstractMessageArgumentSO;
import de.vw.exam.server.data.design.so.gen.devel.MessageArgumentUtil;
import de.vw.exam.server.generator.subgenerator.api.AbortActionException;
import de.vw.exam.server.generator.subgenerator.api.IGenerationResultCollector;
import de.vw.exam.server.generator.subgenerator.modelconstraints.ModelConstraintsActionMetadata;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.ElementChecker;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.InconsistencyCreator;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.AttributeLinkedIllegallyByOperationProblem;
import de.vw.exam.server.shared.common.callercontext.CallerContext;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.RelationKind;
import de.vw.exam.shared.ws1.basetypes.devel.IdUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Checks, if an operation is linked illegally to some attributes.
 * <p>
 * Legal: <br/>
 * - No relation <br/>
 * - Only to attributes that have a version and belong to the very same parent as the
 * operation <br/>
 * <p>
 * Illegal: <br/>
 * - Relation to the very same version of an element that does not belong to the very same
 * parent as the operation <br/>
 * - Relation to an element without version that belongs to a different domain than the
 * operation.
 */
public class AttributeLinkedIllegallyByOperation extends ElementChecker {

    /**
     * C'tor.
     * 
     * @param modelAPILocal model API
     * @param versionConfigAPI API to get versions
     * @param generationResultCollector result collector
     * @param actionMetaData context information
     */
    public AttributeLinkedIllegallyByOperation(ModelAPILocal modelAPILocal,
        VersionConfigAPILocal versionConfigAPI,
        IGenerationResultCollector generationResultCollector,
        ModelConstraintsActionMetadata actionMetaData) {

        super(modelAPILocal, versionConfigAPI, generationResultCollector,
            actionMetaData);
    }


    @Override
    public void doCheck(XmMissionPO mission) throws AbortActionException {

        InconsistencyCreator inconsistencyCreator = getInconsistencyCreator(mission);

        // Looked up by id alone, so the element kind is unknown until the test below.
        IElement elementPO =
            modelAPI.getElementById(IdUtil.asPO(mission.getElementId()));

        // Unversioned elements and any kind other than an operation implementation pass without a
        // report.
        if (elementPO.hasVersion()
            && elementPO.getElementKind().equals(ElementKind.OPERATION_IMPLEMENTATION)) {

            check(inconsistencyCreator, elementPO.getVersion());
        }
    }


    private void check(InconsistencyCreator inconsistencyCreator,
        XmElementVersionPO operationPO) {

        // The source set holds only this operation and no target is given, so the list covers
        // every OPERATION_REFERS link leaving the operation.
        List<XmElementRelationPO> relations =
            modelAPI.findRelation(IdUtilPO.asPOSet0(operationPO), null,
                RelationKind.OPERATION_REFERS);

        // load all referenced attributes at once
        Map<Long, IElement> attributePOs =
            modelAPI.findElementsById(IdUtilPO.toAsPOSet1(relations),
                ElementKind.ATTRIBUTE.getSingleton(), false);

        // Each relation is judged on its own, so an operation can produce several inconsistencies
        // in one pass.
        for (XmElementRelationPO relation : relations) {
            Long toPOId = IdUtilPO.toAsPO(relation);
            // The map holds only ATTRIBUTE elements, so a target that is not an attribute, or is
            // not found, gives null here.
            IElement toAttribute = attributePOs.get(toPOId);

            // Null targets are skipped without a report.
            if (toAttribute != null) {
                if (toAttribute.getElementKind() == ElementKind.ATTRIBUTE) {
                    // A versioned attribute is judged by its parent, not by its domain.
                    if (toAttribute.hasVersion()) {
                        checkForSameParent(inconsistencyCreator, operationPO,
                            toAttribute);
                    }
                    else {
                        // An unversioned attribute with no domain is never reported.
                        if (toAttribute.getDomainId() != null) {
                            // For example, attribute domain 7 against operation domain 9 is
                            // reported, and 7 against 7 is not.
                            if (!toAttribute.getDomainId().equals(
                                operationPO.getDomainId())) {
                                // The message arguments are the operation reference first and the
                                // attribute reference second, and checkForSameParent uses the same
                                // order.
                                List<AbstractMessageArgumentSO> msgArgs =
                                    new ArrayList<AbstractMessageArgumentSO>();
                                msgArgs.add(MessageArgumentUtil
                                    .createArgReferenceSO(IdUtilPO
                                        .asXML(operationPO)));
                                msgArgs.add(MessageArgumentUtil
                                    .createArgReferenceSO(IdUtil.asXML(toPOId)));

                                // The attribute id becomes the cause, which ties the report to
                                // this particular link.
                                inconsistencyCreator
                                    .createModelInconsistency(
                                        AttributeLinkedIllegallyByOperationProblem.ID,
                                        operationPO, CauseUtil
                                            .convertPOToCause(toPOId),
                                        msgArgs);
                            }
                        }
                    }
                }

            }
        }
    }


    /**
     * Reports a versioned attribute whose parent differs from the operation's parent. For example,
     * operation parent 10 and attribute parent 12 give one inconsistency, while 10 and 10 give
     * none.
     */
    private static void checkForSameParent(
        InconsistencyCreator inconsistencyCreator, XmElementVersionPO operationPO,
        IElement attributePO) {

        if (!operationPO.getParentId().equals(attributePO.getParentId())) {
            List<AbstractMessageArgumentSO> msgArgs =
                new ArrayList<AbstractMessageArgumentSO>();
            msgArgs
                .add(MessageArgumentUtil.createArgReferenceSO(IdUtilPO
                    .asXML(operationPO)));
            // The id is taken from the attribute element and is used for both the message
            // reference and the cause.
            Long attributeId = IdUtilElement.asPO(attributePO);
            String attributeXmlId = IdUtil.asXML(attributeId);
            msgArgs.add(MessageArgumentUtil.createArgReferenceSO(attributeXmlId));

            inconsistencyCreator.createModelInconsistency(
                AttributeLinkedIllegallyByOperationProblem.ID, operationPO,
                CauseUtil.convertPOToCause(attributeId), msgArgs);
        }
    }


    @Override
    public List<IdObjBranchVersion> getAllIdsToCheck() {
        // Supplies the ids for a full run; each one is turned into an owner by loadOwner.
        return modelAPI.getAllIds(ElementKind.OPERATION_IMPLEMENTATION);
    }


    @Override
    public void doCheck(IElementVersionPO owner) throws AbortActionException {
        // The cast relies on the owner being an element version, as loadOwner delivers.
        XmElementVersionPO po = (XmElementVersionPO) owner;
        // No mission exists on this path, so the creator is obtained without one.
        InconsistencyCreator inconsistencyCreator = getInconsistencyCreator();
        check(inconsistencyCreator, po);
    }


    @Override
    public IElement loadOwner(IdObjBranchVersion id) {
        // Resolves the id and version for the current session's model, limited to operation
        // implementations.
        return versionConfigAPI.findElementByIdVersion(
            CallerContext.getCurrentSessionIdWithModel(), id,
            ElementKind.OPERATION_IMPLEMENTATION.getSingleton(), false);
    }
}
