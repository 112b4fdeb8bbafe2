/*
 * Checks one parameter container version, reached either through a mission or through the full
 * list of containers. It loads the elements reached from it through PARAMETER_CLASS_INHERITANCE
 * relations and reports at most one inconsistency. That report names the checked version and every
 * related container that breaks the rule. Both doCheck variants end in check; only the mission
 * variant skips elements that have no version.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testdesign;

import de.vw.exam.server.bo.modelling.modelapi.api.local.ModelAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.local.VersionConfigAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.model.IElement;
import de.vw.exam.server.data.design.po.IdUtilPO;
import de.vw.exam.server.data.design.po.generatordata.XmMissionPO;
import de.vw.exam.server.data.design.po.structure.IElementVersionPO;
import de.vw.exam.server.data.design.po.types.IdObjBranchVersion;
import de.vw.exam.server.data.design.so.gen.AbstractMessageArgumentSO;
import de.vw.exam.server.data.design.so.gen.devel.MessageArgumentUtil;
import de.vw.exam.server.generator.subgenerator.api.AbortActionException;
import de.vw.exam.server.generator.subgenerator.api.IGenerationResultCollector;
import de.vw.exam.server.generator.subgenerator.modelconstraints.ModelConstraintsActionMetadata;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.ElementChecker;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.InconsistencyCreator;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.ParameterContainerInheritanceAllowedProblem;
import de.vw.exam.server.shared.common.callercontext.CallerContext;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.RelationKind;
import de.vw.exam.shared.ws1.basetypes.devel.ElementKindUtil;
import de.vw.exam.shared.ws1.basetypes.devel.IdUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.eclipse.jdt.annotation.NonNull;

/**
 * Checks the inheritance between parameter containers: a parameter group must not inherit from
 * any parameter container, and no parameter container may inherit from a parameter group.
 * Each violation is reported as a model inconsistency.
 */
public class ParameterContainerInheritanceAllowed extends ElementChecker {

  /**
   * @param modelAPILocal für den Zugriff auf Modelldaten
   * @param versionConfigAPI für Zugriff auf eine konkrete Modellversion
   * @param generationResultCollector sammelt Meldungen
   * @param actionMetaData enthält Parameter, um die eigentliche Aktion zu beschreiben
   */
  public ParameterContainerInheritanceAllowed(final ModelAPILocal modelAPILocal, final VersionConfigAPILocal versionConfigAPI,
    final IGenerationResultCollector generationResultCollector, final ModelConstraintsActionMetadata actionMetaData) {
    super(modelAPILocal, versionConfigAPI, generationResultCollector, actionMetaData);
  }

  @Override
  public void doCheck(XmMissionPO mission) throws AbortActionException {
    // The lookup is restricted to parameter container kinds.
    IElement element = modelAPI.getElementById(IdUtil.asPO(mission.getElementId()), ElementKindUtil.PARAMETER_CONTAINER, true);
    // Without a version there is no IElementVersionPO to check, so nothing is reported.
    if (!element.hasVersion())
      return;
    InconsistencyCreator inconsistencyCreator = getInconsistencyCreator(mission);
    check(inconsistencyCreator, element.getIElementVersionPO());
  }

  @Override
  public void doCheck(IElementVersionPO owner) throws AbortActionException {
    InconsistencyCreator inconsistencyCreator = getInconsistencyCreator();
    check(inconsistencyCreator, owner);
  }

  private void check(InconsistencyCreator inconsistencyCreator, IElementVersionPO elementVersion) {
    // When the checked element is itself a parameter group, every related container is a
    // violation, not just the groups among them.
    boolean error = ElementKind.PARAMETER_GROUP.equals(elementVersion.getElementKind());
    // Looks up relations from the element id, not the version id. Results are limited to parameter
    // container kinds.
    Map<Long, IElement> parentParameterContainerMap = modelAPI.findElementsRelatedFrom(IdUtil.asPOList0(elementVersion.getElement()
      .getId()), RelationKind.PARAMETER_CLASS_INHERITANCE.getSingleton(), ElementKindUtil.PARAMETER_CONTAINER, false);
    // With no related containers there is nothing that can break the rule.
    if (parentParameterContainerMap.isEmpty())
      return;
    
    // collect all found parent containers that violate the rule
    @NonNull
    List<String> unallowedParentParameterContainerIds = parentParameterContainerMap.values().stream()
      .filter(e -> (error || ElementKind.PARAMETER_GROUP.equals(e.getElementKind())) && e.hasVersion()).map(e -> IdUtilPO.asXML(e.getVersion()))
      .collect(Collectors.toList());
    // The stream keeps a related container if the checked element is a group or if that container
    // is a group, and only if it has a version whose XML id can be listed. Example: a plain
    // container related to group A and container B yields [A]; a group with the same relations
    // yields [A, B]. An empty list means no violation.
    if (unallowedParentParameterContainerIds.isEmpty())
      return;
    // The first argument references the checked version and the second lists all violating
    // containers. Several violations therefore still give one inconsistency.
    List<AbstractMessageArgumentSO> msgArgs = new ArrayList<>();
    msgArgs.add(MessageArgumentUtil.createArgReferenceSO(IdUtilPO.asXML(elementVersion.getId())));
    msgArgs.add(MessageArgumentUtil.createArgReferenceSOs(unallowedParentParameterContainerIds));
    inconsistencyCreator.createModelInconsistency(ParameterContainerInheritanceAllowedProblem.ID, elementVersion.getElementVersion(), null, msgArgs);
  }

  /**
   * Full runs cover every parameter container kind, groups included.
   */
  @Override
  public List<IdObjBranchVersion> getAllIdsToCheck() {
    return modelAPI.getAllIds(ElementKindUtil.PARAMETER_CONTAINER);
  }

  /**
   * Loads the version for the current session's model, accepting only parameter container kinds.
   */
  @Override
  public IElement loadOwner(IdObjBranchVersion id) {
    return versionConfigAPI.findElementByIdVersion(CallerContext.getCurrentSessionIdWithModel(), id, ElementKindUtil.PARAMETER_CONTAINER, true);
  }

}
