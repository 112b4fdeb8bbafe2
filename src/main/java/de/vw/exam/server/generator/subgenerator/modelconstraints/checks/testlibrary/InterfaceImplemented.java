package de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testlibrary;

import de.vw.exam.server.bo.modelling.modelapi.api.local.ModelAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.local.VersionConfigAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.model.IElement;
import de.vw.exam.server.data.design.po.IdUtilPO;
import de.vw.exam.server.data.design.po.generatordata.XmMissionPO;
import de.vw.exam.server.data.design.po.generatordata.devel.CauseUtil;
import de.vw.exam.server.data.design.po.structure.IElementVersionPO;
import de.vw.exam.server.data.design.po.structure.XmElementRelationPO;
import de.vw.exam.server.data.design.po.structure.XmElementVersionPO;
import de.vw.exam.server.data.design.po.testlibrary.XmOperationDeclarationPO;
import de.vw.exam.server.data.design.po.testlibrary.XmOperationPO;
import de.vw.exam.server.data.design.po.types.IdObjBranchVersion;
import de.vw.exam.server.data.design.so.op.OpOperationSO;
import de.vw.exam.server.data.design.util.SOGetterSetter;
import de.vw.exam.server.generator.subgenerator.api.AbortActionException;
import de.vw.exam.server.generator.subgenerator.api.IGenerationResultCollector;
import de.vw.exam.server.generator.subgenerator.api.util.FullNameModelAPIGeneratorFetcher;
import de.vw.exam.server.generator.subgenerator.api.util.SubGeneratorUtil;
import de.vw.exam.server.generator.subgenerator.modelconstraints.ModelConstraintsActionMetadata;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.ClassOperation;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.ElementChecker;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.InconsistencyCreator;
import de.vw.exam.server.shared.common.IFullNameFetcher;
import de.vw.exam.server.shared.common.callercontext.CallerContext;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.RelationKind;
import de.vw.exam.shared.ws1.basetypes.devel.IdUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Checks for an Implementation class/interface pair, that the implementation really
 * implements the interface. <br/>
 * <ul>
 * <li>Check that for every operation declaration of the interface and its bases an
 * operation implementation exists with matching signature.
 * <li>The model MUST be consistent, i.e. 1) no inheritance cycles on basis of
 * implementation/interface and 2) no dangling links on basis of implementation, bases or
 * interface.
 * </ul>
 */
public class InterfaceImplemented extends ElementChecker {

    /**
     * Constructor.
     * <p>
     * Initializes the check.
     * 
     * @param modelAPILocal model API
     * @param versionConfigAPI API to find elements based on multiple versions
     * @param generationResultCollector result collector
     * @param actionMetadata context information
     */
    public InterfaceImplemented(ModelAPILocal modelAPILocal,
        VersionConfigAPILocal versionConfigAPI,
        IGenerationResultCollector generationResultCollector,
        ModelConstraintsActionMetadata actionMetadata) {

        super(modelAPILocal, versionConfigAPI, generationResultCollector,
            actionMetadata);
    }


    /**
     * An empty or null mission cause means that every interface of the implementation class is
     * checked. Otherwise the cause is converted to the id of the single interface to check.
     */
    @Override
    public void doCheck(XmMissionPO mission) throws AbortActionException {

        Long implementationClassId = IdUtil.asPO(mission.getElementId());
        IElement implementation = modelAPI.getElementById(implementationClassId);

        if (implementation.hasVersion()) {
            XmElementVersionPO implementationPO = implementation.getVersion();

            InconsistencyCreator inconsistencyCreator =
                getInconsistencyCreator(mission);

            String cause = mission.getCause();
            if (cause == null || cause.isEmpty()) {
                checkInterfaceImplemented(implementationPO, null, inconsistencyCreator);

            }
            else {
                Long interfaceId = CauseUtil.convertCauseToPO(cause);

                // now check that there really is a relation
                // if not, do nothing
                boolean relationExists =
                    !modelAPI.findRelation(implementationClassId, interfaceId,
                        RelationKind.INTERFACE_IMPLEMENTATION).isEmpty();
                // If the cause names an interface that the class no longer implements, no relation
                // is found and nothing is reported for this mission.
                if (relationExists) {
                    checkInterfaceImplemented(implementationPO, interfaceId,
                        inconsistencyCreator);

                }
            }
        }
    }


    /**
     * Full-run entry point. The owner must be an XmElementVersionPO or the cast throws. All
     * interfaces of the class are checked.
     */
    @Override
    public void doCheck(IElementVersionPO owner) throws AbortActionException {
        XmElementVersionPO po = (XmElementVersionPO) owner;
        InconsistencyCreator inconsistencyCreator = getInconsistencyCreator();
        checkInterfaceImplemented(po, null, inconsistencyCreator);
    }


    @Override
    public IElement loadOwner(IdObjBranchVersion id) {
        return versionConfigAPI.findElementByIdVersion(
            CallerContext.getCurrentSessionIdWithModel(), id,
            ElementKind.IMPLEMENTATION_CLASS.getSingleton(), false);
    }


    @Override
    public List<IdObjBranchVersion> getAllIdsToCheck() {
        return modelAPI.getAllIds(ElementKind.IMPLEMENTATION_CLASS.getSingleton());
    }


    /**
     * @param implClassPO implementation class
     * @param interfaceId null to check all interfaces of implClassPO, otherwise check
     *        only valid interface
     * @param inconsistencyCreator result collector
     * @throws AbortActionException on action abort
     */
    private void checkInterfaceImplemented(XmElementVersionPO implClassPO,
        Long interfaceId, InconsistencyCreator inconsistencyCreator)
        throws AbortActionException {

        // implementation declared by implementation classes, their bases:
        // all operations implementations
        Long classId = IdUtilPO.asPO(implClassPO);
        // The implementations of the class and its implementation bases are loaded once and reused
        // for every interface checked below.
        Map<String, XmOperationPO> operationsPerName =
            loadOperationsIndexedPerName(classId);

        // interfaces of implementation classes to check
        Set<Long> interfacesToCheck = new HashSet<Long>();

        if (interfaceId == null) {
            // check all interfaces of implementation class
            List<XmElementRelationPO> implementsRelations =
                modelAPI.findRelation(IdUtil.asPOList0(classId), IdUtil.NULLID_PO,
                    RelationKind.INTERFACE_IMPLEMENTATION);

            for (XmElementRelationPO relation : implementsRelations) {
                // Collecting into a set means that several relations to the same interface lead to
                // only one check of it.
                interfacesToCheck.add(IdUtilPO.toAsPO(relation));
            }
        }
        else {
            // interface given for one particular relation
            interfacesToCheck.add(interfaceId);
        }


        // check interfaces
        for (Long interfaceToCheck : interfacesToCheck) {
            // interface and its parents: all operation declarations
            Set<Long> interfaceAndParentIds = new HashSet<Long>();
            interfaceAndParentIds.add(interfaceToCheck);
            // The set starts with the interface alone and afterwards also holds its interface
            // bases. The class comment requires an acyclic model for this step.
            inheritanceUtil.collectBases(interfaceAndParentIds,
                RelationKind.INTERFACE_INHERITANCE.getSingleton());
            // This may throw AbortActionException and end the action before any declaration is
            // compared.
            SubGeneratorUtil.checkInvalidLinkById(interfaceAndParentIds, modelAPI,
                versionConfigAPI);

            // The declarations come from the interface and all of its bases, so an inherited
            // declaration must also be implemented.
            Map<Long, IElement> operationDeclPOs =
                modelAPI.findElementsByParentId(interfaceAndParentIds,
                    ElementKind.OPERATION_DECLARATION.getSingleton(), true);

            // check declarations
            for (Map.Entry<Long, IElement> entry : operationDeclPOs.entrySet()) {
                IElement element = entry.getValue();
                Long operationDeclId = entry.getKey();
                final XmOperationDeclarationPO operationDeclPO =
                    (XmOperationDeclarationPO) element.getDetail();

                // Implementations are matched to declarations by name only. The signature is
                // compared only after a name match has been found.
                XmOperationPO operationImpl =
                    operationsPerName.get(operationDeclPO.getName());
                // One report per declaration and interface. The same declaration reached through
                // two interfaces is reported once for each interface.
                if (operationImpl == null) {
                    // no implementation for this operation declaration
                    inconsistencyCreator
                        .createImplementationDoesNotImplementOperationProblem(
                            implClassPO, interfaceToCheck, operationDeclId);

                }
                else {
                    // The full-name fetcher is built for the implementation and then rebuilt for
                    // the declaration, so each SO resolves its own names.
                    IFullNameFetcher fullNameFetcher =
                        new FullNameModelAPIGeneratorFetcher(modelAPI,
                            versionConfigAPI, operationImpl);
                    OpOperationSO implSO =
                        SOGetterSetter.getOperationSO(fullNameFetcher, operationImpl);

                    fullNameFetcher =
                        new FullNameModelAPIGeneratorFetcher(modelAPI,
                            versionConfigAPI, operationDeclPO);
                    OpOperationSO declSO =
                        SOGetterSetter.getOperationSO(fullNameFetcher, operationDeclPO);

                    boolean match =
                        ClassOperation.matchSignatures(implSO, declSO, true);
                    // On a mismatch the report carries the declaration's signature and the id of
                    // the implementation found by name.
                    if (!match) {
                        // signatures does not match
                        Long operationImplId = IdUtilPO.asPO(operationImpl);
                        String declSignature =
                            ClassOperation.getOperationSignature(declSO);

                        inconsistencyCreator
                            .createImplementationDoesNotImplementOperationSignatureProblem(
                                implClassPO, interfaceToCheck, operationDeclId,
                                declSignature, operationImplId);
                    }
                }
            }
        }
    }


    /**
     * @param classId given class id, check its ancestors's implementations
     * @return Map of Operation names to Operations
     * @throws AbortActionException on tried to use invalid detail versions
     */
    private Map<String, XmOperationPO> loadOperationsIndexedPerName(Long classId)
        throws AbortActionException {

        // The class plus its implementation bases, so an operation inherited from a base counts as
        // implementing a declaration.
        Set<Long> classAndParentIds = new HashSet<Long>();
        classAndParentIds.add(classId);
        inheritanceUtil.collectBases(classAndParentIds,
            RelationKind.IMPLEMENTATION_INHERITANCE.getSingleton());
        SubGeneratorUtil.checkInvalidLinkById(classAndParentIds, modelAPI,
            versionConfigAPI);

        Map<Long, IElement> operationImpls =
            modelAPI.findElementsByParentId(classAndParentIds,
                ElementKind.OPERATION_IMPLEMENTATION.getSingleton(), true);
        // The map is presized to the number of implementations, which is an upper bound on the
        // number of distinct names.
        Map<String, XmOperationPO> operationsPerName =
            new HashMap<String, XmOperationPO>(operationImpls.size());

        for (IElement operationImpl : operationImpls.values()) {
            // Only one implementation is kept per name. When the class and a base, or two bases,
            // share a name, the entry iterated last overwrites the earlier ones.
            operationsPerName.put(operationImpl.getName(),
                (XmOperationPO) operationImpl.getDetail());
        }

        return operationsPerName;
    }
}
