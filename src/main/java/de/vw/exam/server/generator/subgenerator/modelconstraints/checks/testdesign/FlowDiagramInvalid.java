/*
 * Validates the executable flow diagram of model elements, either for the element named by a
 * mission or for every element whose kind is in ELEMENTS_TO_CHECK. The element's implementation
 * kind selects an activity-diagram or a sequence-diagram path. Each path loads the diagram
 * structure, resolves every element id it references in one query, runs the invalid-link check on
 * those elements, and then hands a list of checker objects to a walker that visits the diagram.
 * Problems are passed to an InconsistencyCreator from the base class, which is tied to the mission
 * or not, depending on the entry point. The modelAPI and versionConfigAPI fields inherited from
 * ElementChecker are passed into every checker.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testdesign;

import de.vw.exam.server.bo.modelling.modelapi.api.local.ModelAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.local.VersionConfigAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.model.IElement;
import de.vw.exam.server.data.design.po.IdUtilPO;
import de.vw.exam.server.data.design.po.generatordata.XmMissionPO;
import de.vw.exam.server.data.design.po.structure.IElementVersionPO;
import de.vw.exam.server.data.design.po.structure.XmElementDetailPO;
import de.vw.exam.server.data.design.po.types.IdObjBranchVersion;
import de.vw.exam.server.data.design.so.ad.ADActivityDiagramSO;
import de.vw.exam.server.data.design.so.common.ReferenceFinderFactory;
import de.vw.exam.server.data.design.so.sd.SDSequenceDiagramSO;
import de.vw.exam.server.data.design.util.SOGetterSetter;
import de.vw.exam.server.generator.subgenerator.api.AbortActionException;
import de.vw.exam.server.generator.subgenerator.api.IGenerationResultCollector;
import de.vw.exam.server.generator.subgenerator.api.InvalidLinkException;
import de.vw.exam.server.generator.subgenerator.api.util.FullNameModelAPIGeneratorFetcher;
import de.vw.exam.server.generator.subgenerator.api.util.SubGeneratorUtil;
import de.vw.exam.server.generator.subgenerator.modelconstraints.ModelConstraintsActionMetadata;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.ElementChecker;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.InconsistencyCreator;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testdesign.ad.ADLocalVariableDefinedChecker;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testdesign.ad.ADOperationChecker;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testdesign.ad.ADUnallowedMainFlowCallChecker;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testdesign.ad.ActivityDiagramWalker;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testdesign.ad.EdgeChecker;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testdesign.ad.EventDataOutChecker;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testdesign.ad.IActivityDiagramChecker;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testdesign.sd.AbortSequenceDiagramChecks;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testdesign.sd.AttributeRefChecker;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testdesign.sd.BreakValidChecker;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testdesign.sd.EmptyWhileChecker;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testdesign.sd.ISequenceDiagramChecker;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testdesign.sd.OperationUsesTestFlowOrParameterChecker;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testdesign.sd.SDLocalVariableDefinedChecker;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testdesign.sd.SDOperationChecker;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testdesign.sd.SDUnallowedMainFlowCallChecker;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testdesign.sd.SequenceDiagramWalker;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testdesign.sd.TryCatchFinallyChecker;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testdesign.sd.UnreachableCodeChecker;
import de.vw.exam.server.shared.common.IFullNameFetcher;
import de.vw.exam.server.shared.common.callercontext.CallerContext;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.devel.ElementKindUtil;
import de.vw.exam.shared.ws1.basetypes.devel.IdUtil;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Prüft Ablaufdiagramme (AD, SD)<br>
 * <br>
 * auf ungültige Verweise<br>
 * auf Operationsaufrufe und Aufrufe von <i>Haupt..</i> Ablaufdiagrammen<br>
 * sowie auf weitere Regeln der jeweiligen Diagrammart<br>
 */
public class FlowDiagramInvalid extends ElementChecker {

  /**
   * Kinds listed by getAllIdsToCheck and accepted by loadOwner. EnumSet.copyOf makes a separate
   * set, so changes to this field never alter the ElementKindUtil constant.
   */
  static final EnumSet<ElementKind> ELEMENTS_TO_CHECK = EnumSet.copyOf(ElementKindUtil.ELEMENT_CONTAINING_EXECUTABLE_FLOW_DIAGRAM);

  /**
   * @param modelAPILocal für den Zugriff auf Modelldaten
   * @param versionConfigAPI für Zugriff auf eine konkrete Modellversion
   * @param generationResultCollector sammelt Meldungen
   * @param actionMetaData enthält Parameter, um die eigentliche Aktion zu beschreiben
   */
  public FlowDiagramInvalid(final ModelAPILocal modelAPILocal, final VersionConfigAPILocal versionConfigAPI,
    final IGenerationResultCollector generationResultCollector, final ModelConstraintsActionMetadata actionMetaData) {
    super(modelAPILocal, versionConfigAPI, generationResultCollector, actionMetaData);
  }

  /**
   * Builds its own copy of the kind set before adding OPERATION_DECLARATION, because adding to the
   * shared constant would widen it for every other user. The lookup therefore also accepts a
   * declaration, which is then skipped instead of failing the load.
   */
  @Override
  public void doCheck(XmMissionPO mission) throws AbortActionException {
    EnumSet<ElementKind> kinds = EnumSet.copyOf(ElementKindUtil.ELEMENT_CONTAINING_EXECUTABLE_FLOW_DIAGRAM);
    kinds.add(ElementKind.OPERATION_DECLARATION);
    final IElement flowPO = modelAPI.getElementById(IdUtil.asPO(mission.getElementId()), kinds, true);

    if (ElementKind.OPERATION_DECLARATION.equals(flowPO.getElementKind()))
      return; // no need to check an AD or SD or Test Case without implementation
    // prüfen
    if (flowPO.hasVersion()) {
      // The creator is bound to this mission, so reported problems belong to it.
      final InconsistencyCreator inconsistencyCreator = getInconsistencyCreator(mission);
      check(flowPO.getDetail(), inconsistencyCreator);
    }
  }

  /**
   * prüft Ablaufdiagramme 
   * @param flowPO das zu prüfende Element mit Ablaufdiagramm
   * @param inconsistencyCreator zum Melden von Fehlern 
   * @throws AbortActionException
   */
  private void check(XmElementDetailPO flowPO, InconsistencyCreator inconsistencyCreator) throws AbortActionException {
    // The id of the checked element. It anchors the name fetcher that the diagram loaders use.
    final Long flowId = IdUtilPO.asPO(flowPO);

    IFullNameFetcher fullNameFetcher = new FullNameModelAPIGeneratorFetcher(modelAPI, versionConfigAPI, flowId);
    // Any implementation kind other than activity or sequence diagram falls through to default,
    // and no check runs.
    switch (SOGetterSetter.getImplementAsKind(flowPO)) {
      case ACTIVITY_DIAGRAM:
        checkAD(flowPO, inconsistencyCreator, fullNameFetcher);
        break;

      case SEQUENCE_DIAGRAM:
        checkSD(flowPO, inconsistencyCreator, fullNameFetcher);
        break;

      default:
        break;
    }
  }

  /**
   * Loads the activity diagram and resolves its references. It then runs the four walker checkers
   * in the order they are added and finishes with a separate local-variable pass.
   */
  private void checkAD(XmElementDetailPO flowPO, InconsistencyCreator inconsistencyCreator, IFullNameFetcher fullNameFetcher)
    throws InvalidLinkException, AbortActionException {
    final ADActivityDiagramSO activityDiagramSO = SOGetterSetter.getActivityDiagramSO(fullNameFetcher, flowPO);
    final Set<Long> adReferences = ReferenceFinderFactory.collectReferences(activityDiagramSO);
    // All referenced elements are fetched in one call. The resulting map is shared by the
    // operation and main-flow checkers, so neither has to reload them.
    final Map<Long, IElement> adReferencedPOs = modelAPI.findElementsById(adReferences, null, false);

    // ungültige Verweise
    SubGeneratorUtil.checkInvalidLink(adReferencedPOs.values(), modelAPI, versionConfigAPI);

    // prüfen
    final List<IActivityDiagramChecker> adCheckers = new ArrayList<>();
    adCheckers.add(new ADOperationChecker(modelAPI, versionConfigAPI,
      flowPO, adReferencedPOs, inconsistencyCreator));
    adCheckers.add(new ADUnallowedMainFlowCallChecker(modelAPI, versionConfigAPI,
      flowPO, adReferencedPOs, inconsistencyCreator));
    // EdgeChecker receives the local id of the diagram root, or null when the diagram has no root;
    // this avoids calling getLocalId on null.
    adCheckers.add(new EdgeChecker(modelAPI, versionConfigAPI,
      flowPO, inconsistencyCreator, activityDiagramSO.getRoot() == null ? null : activityDiagramSO.getRoot().getLocalId()));
    adCheckers.add(new EventDataOutChecker(modelAPI, versionConfigAPI,
      flowPO, inconsistencyCreator));

    final ActivityDiagramWalker adWalker = new ActivityDiagramWalker(adCheckers);
    adWalker.walk(activityDiagramSO);
    // The local-variable check is not part of the walker list. It runs afterwards, taking the
    // whole diagram in one call.
    ADLocalVariableDefinedChecker localVariableDefinedChecker = new ADLocalVariableDefinedChecker(modelAPI, versionConfigAPI,
      flowPO, inconsistencyCreator);
    localVariableDefinedChecker.check(activityDiagramSO);

  }

  /**
   * Same shape as checkAD for sequence diagrams. It adds a bulk preload of the referenced
   * operations and uses a longer checker list, one entry of which depends on the element kind.
   */
  private void checkSD(XmElementDetailPO flowPO, InconsistencyCreator inconsistencyCreator, IFullNameFetcher fullNameFetcher)
    throws InvalidLinkException, AbortActionException {
    final SDSequenceDiagramSO sequenceDiagramSO = SOGetterSetter.getSequenceDiagramSO(fullNameFetcher, flowPO);
    
    final Set<Long> sdReferences = ReferenceFinderFactory.collectReferences(sequenceDiagramSO);
    final Map<Long, IElement> sdReferencedPOs = modelAPI.findElementsById(sdReferences, null, false);

    // ungültige Verweise
    SubGeneratorUtil.checkInvalidLink(sdReferencedPOs.values(), modelAPI, versionConfigAPI);

    // von allen Operationen die Details vorab laden
    List<Long> detailIds = new ArrayList<>();
    // Collects the PO ids of only those referenced elements whose kind represents an operation.
    for (IElement element : sdReferencedPOs.values()) {
      if (ElementKindUtil.ELEMENT_REPRESENTING_AN_OPERATION.contains(element.getElementKind()))
        detailIds.add(IdUtil.asPO(element.getId()));
    }
    // The returned elements are not used; the call is made for its loading effect only.
    modelAPI.getElementsById(detailIds, ElementKindUtil.ELEMENT_REPRESENTING_AN_OPERATION, true);

    // prüfen
    final List<ISequenceDiagramChecker> sdCheckers = new ArrayList<>();
    // This is the only checker built without the flow element or the inconsistency creator; it
    // receives just the two APIs.
    sdCheckers.add(new AbortSequenceDiagramChecks(modelAPI, versionConfigAPI));
    sdCheckers.add(new SDOperationChecker(modelAPI, versionConfigAPI, flowPO, sdReferencedPOs, inconsistencyCreator));
    sdCheckers.add(new AttributeRefChecker(modelAPI, versionConfigAPI,
      flowPO, inconsistencyCreator));
    sdCheckers.add(new SDUnallowedMainFlowCallChecker(modelAPI, versionConfigAPI,
      flowPO, sdReferencedPOs, inconsistencyCreator));
    sdCheckers.add(new BreakValidChecker(modelAPI, versionConfigAPI,
      flowPO, inconsistencyCreator));
    sdCheckers.add(new SDLocalVariableDefinedChecker(modelAPI, versionConfigAPI,
      flowPO, inconsistencyCreator));
    sdCheckers.add(new UnreachableCodeChecker(modelAPI, versionConfigAPI,
      flowPO, inconsistencyCreator));
    sdCheckers.add(new TryCatchFinallyChecker(modelAPI, versionConfigAPI,
      flowPO, inconsistencyCreator));
    sdCheckers.add(new EmptyWhileChecker(modelAPI, versionConfigAPI,
      flowPO, inconsistencyCreator));
    // The check for test-flow or parameter use is added only when the checked element is an
    // operation implementation.
    if (flowPO.getElementKind() == ElementKind.OPERATION_IMPLEMENTATION) {
      sdCheckers.add(new OperationUsesTestFlowOrParameterChecker(modelAPI, versionConfigAPI,
        flowPO, inconsistencyCreator));
    }
    
    // The walker gets every checker collected above and visits the sequence diagram with them.
    final SequenceDiagramWalker sdWalker = new SequenceDiagramWalker(sdCheckers);
    sdWalker.walk(sequenceDiagramSO);
  }

  /**
   * Lists ids for elements of ELEMENTS_TO_CHECK only, so operation declarations are never part of
   * a full run.
   */
  @Override
  public List<IdObjBranchVersion> getAllIdsToCheck() {
    return modelAPI.getAllIds(ELEMENTS_TO_CHECK);
  }

  /**
   * Unlike the mission variant, this one does not test hasVersion and swallows
   * AbortActionException instead of propagating it.
   */
  @Override
  public void doCheck(IElementVersionPO owner) throws AbortActionException {
    // The cast relies on the owner being a detail PO, as produced through loadOwner with
    // ELEMENTS_TO_CHECK.
    final XmElementDetailPO flowPO = (XmElementDetailPO) owner;
    // Uses the creator without a mission for full-model runs.
    final InconsistencyCreator inconsistencyCreator = getInconsistencyCreator();
    try {
      check(flowPO, inconsistencyCreator);
    } catch (AbortActionException e) {
      // check of this element aborted, continue with the others
    }
  }

  /**
   * Loads the element version for the current session's model and accepts only kinds in
   * ELEMENTS_TO_CHECK.
   */
  @Override
  public IElement loadOwner(IdObjBranchVersion id) {
    return versionConfigAPI.findElementByIdVersion(CallerContext.getCurrentSessionIdWithModel(), id, ELEMENTS_TO_CHECK, true);
  }
}
