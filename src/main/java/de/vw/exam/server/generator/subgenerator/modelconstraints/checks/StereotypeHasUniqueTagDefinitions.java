/*
 * Reports stereotypes that own two or more tag definitions with the same name. A stereotype to
 * check comes either from a mission's element id or, in a whole-model run, from getAllIdsToCheck
 * and loadOwner, both restricted to ElementKind.STEREOTYPE. check gathers the stereotype's tag
 * definitions through TAG_DEFINITION_OF_STEREOTYPE relations and groups them by name. It then
 * raises one inconsistency that lists every member of every clashing group.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.checks;

import de.vw.exam.server.bo.modelling.modelapi.api.local.ModelAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.local.VersionConfigAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.model.IElement;
import de.vw.exam.server.data.design.po.IdUtilPO;
import de.vw.exam.server.data.design.po.classification.XmStereotypePO;
import de.vw.exam.server.data.design.po.generatordata.XmMissionPO;
import de.vw.exam.server.data.design.po.structure.IElementVersionPO;
import de.vw.exam.server.data.design.po.structure.XmElementVersionPO;
import de.vw.exam.server.data.design.po.types.IdObjBranchVersion;
import de.vw.exam.server.generator.subgenerator.api.AbortActionException;
import de.vw.exam.server.generator.subgenerator.api.IGenerationResultCollector;
import de.vw.exam.server.generator.subgenerator.modelconstraints.ModelConstraintsActionMetadata;
import de.vw.exam.server.shared.common.callercontext.CallerContext;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.RelationKind;
import de.vw.exam.shared.ws1.basetypes.devel.IdUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StereotypeHasUniqueTagDefinitions extends ElementChecker {

    public StereotypeHasUniqueTagDefinitions(ModelAPILocal modelAPILocal,
                                      VersionConfigAPILocal versionConfigAPI,
                                      IGenerationResultCollector generationResultCollector,
                                      ModelConstraintsActionMetadata actionMetadata) {
        super(modelAPILocal, versionConfigAPI, generationResultCollector, actionMetadata);
    }

    @Override
    public void doCheck(XmMissionPO mission) throws AbortActionException {
        Long stereotypeId = IdUtil.asPO(mission.getElementId());
        IElement stereotype = modelAPI.getElementById(stereotypeId, ElementKind.STEREOTYPE, true);
        // A stereotype without a version is left unchecked.
        if (stereotype.hasVersion()) {
            XmStereotypePO stereotypePO = stereotype.getDetail();
            InconsistencyCreator inconsistencyCreator = getInconsistencyCreator(mission);
            check(inconsistencyCreator, stereotypePO);
        }
    }
    @Override
    public void doCheck(IElementVersionPO owner) throws AbortActionException {
        // The cast relies on loadOwner having loaded a stereotype. An owner of another type would
        // make the cast throw ClassCastException.
        XmStereotypePO detailPO = (XmStereotypePO) owner;
        InconsistencyCreator inconsistencyCreator = getInconsistencyCreator();
        check(inconsistencyCreator, detailPO);
    }

    @Override
    public List<IdObjBranchVersion> getAllIdsToCheck() {
        return modelAPI.getAllIds(ElementKind.STEREOTYPE.getSingleton());
    }

    @Override
    public IElement loadOwner(IdObjBranchVersion id) {
        return versionConfigAPI.findElementByIdVersion(CallerContext.getCurrentSessionIdWithModel(),
                id, ElementKind.STEREOTYPE.getSingleton(), true);
    }

    private void check(InconsistencyCreator inconsistencyCreator, XmStereotypePO stereotypePO) {
        // Tag definitions are looked up with findElementsRelatedTo on the stereotype's id, limited
        // to TAG_DEFINITION elements and the TAG_DEFINITION_OF_STEREOTYPE relation kind.
        Map<Long, IElement> tagDefinitions = modelAPI.findElementsRelatedTo(IdUtilPO.asPOList0(stereotypePO),
                RelationKind.TAG_DEFINITION_OF_STEREOTYPE.getSingleton(), ElementKind.TAG_DEFINITION.getSingleton(), false);
        // name2Elements groups the tag definitions by name. Names compare as exact strings, so
        // names that differ only in case land in separate groups. A null name forms its own group,
        // since HashMap accepts a null key.
        Map<String, Set<XmElementVersionPO>> name2Elements = new HashMap<String, Set<XmElementVersionPO>>();
        for (IElement tagDefinition : tagDefinitions.values()) {
            XmElementVersionPO tagDefinitionPO = tagDefinition.getVersion();
            String name = tagDefinition.getName();
            Set<XmElementVersionPO> elements = name2Elements.get(name);
            // The first definition seen with a name creates that name's set, and later ones are
            // added to it.
            if (elements == null) {
                elements = new HashSet<XmElementVersionPO>();
                name2Elements.put(name, elements);
            }
            elements.add(tagDefinitionPO);
        }

        // Every member of a group with more than one entry goes into duplicates, so all clashing
        // definitions are named, not only the later ones. Example: names a, b, a give groups a→2
        // and b→1, so duplicates holds the two definitions named a.
        Set<XmElementVersionPO> duplicates = new HashSet<XmElementVersionPO>();
        for (Set<XmElementVersionPO> elements : name2Elements.values()) {
            if (elements.size() > 1) {
                duplicates.addAll(elements);
            }
        }
        // A stereotype raises at most one inconsistency, covering all its clashes at once. It
        // raises none when all names are distinct or it has no tag definitions.
        if (!duplicates.isEmpty()) {
            inconsistencyCreator.createStereotypeHasDuplicateTagDefinitions(stereotypePO, duplicates);
        }
    }
}
