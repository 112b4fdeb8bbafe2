package de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testlibrary;

import de.vw.exam.server.bo.modelling.modelapi.api.local.ModelAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.local.VersionConfigAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.model.IElement;
import de.vw.exam.server.data.design.po.IdUtilPO;
import de.vw.exam.server.data.design.po.generatordata.XmMissionPO;
import de.vw.exam.server.data.design.po.structure.IElementVersionPO;
import de.vw.exam.server.data.design.po.structure.XmElementVersionPO;
import de.vw.exam.server.data.design.po.testlibrary.XmEnumLiteralPO;
import de.vw.exam.server.data.design.po.types.IdObjBranchVersion;
import de.vw.exam.server.data.design.so.gen.MissionSO;
import de.vw.exam.server.data.design.util.SOGetterSetter;
import de.vw.exam.server.generator.subgenerator.api.AbortActionException;
import de.vw.exam.server.generator.subgenerator.api.IGenerationResultCollector;
import de.vw.exam.server.generator.subgenerator.modelconstraints.ModelConstraintsActionMetadata;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.ElementChecker;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.InconsistencyCreator;
import de.vw.exam.server.shared.common.callercontext.CallerContext;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.devel.IdUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Check if Empty values for enum literals are valid.
 * <p>
 * The default values of the enum literals are checked:
 * <ul>
 * <li>If all are empty, then nothing is reported.</li>
 * <li>If at least one is filled, then an inconsistency is written for each empty
 * one.</li>
 * <li>If at least one is filled, then an inconsistency is written for each
 * duplicate.</li>
 * </ul>
 */
public class EnumLiteralsValid extends ElementChecker {

    /**
     * C'tor.
     * 
     * @param modelAPILocal model API
     * @param versionConfigAPI API to find elements based on multiple versions
     * @param generationResultCollector result collector
     * @param actionMetadata context information
     */
    public EnumLiteralsValid(ModelAPILocal modelAPILocal,
        VersionConfigAPILocal versionConfigAPI,
        IGenerationResultCollector generationResultCollector,
        ModelConstraintsActionMetadata actionMetadata) {

        super(modelAPILocal, versionConfigAPI, generationResultCollector,
            actionMetadata);
    }


    /**
     * The element kind comes from the mission properties and narrows the lookup of the enum
     * element.
     */
    @Override
    public void doCheck(XmMissionPO mission) throws AbortActionException {
        MissionSO missionSO = SOGetterSetter.getMissionPropertiesSO(mission);
        ElementKind elementKind = missionSO.getElementKind();

        IElement enumPO =
            modelAPI.getElementById(IdUtil.asPO(mission.getElementId()), elementKind,
                false);

        // An enum without a version is skipped, so no literals are inspected.
        if (enumPO.hasVersion()) {
            InconsistencyCreator inconsistencyCreator = getInconsistencyCreator(mission);
            check(inconsistencyCreator, enumPO.getVersion());
        }
    }


    @Override
    public void doCheck(IElementVersionPO owner) throws AbortActionException {
        InconsistencyCreator inconsistencyCreator = getInconsistencyCreator();
        // Full-run path. The literals are read from the owner's element version, the same as on
        // the mission path.
        check(inconsistencyCreator, owner.getElementVersion());
    }


    @Override
    public List<IdObjBranchVersion> getAllIdsToCheck() {
        return modelAPI.getAllIds(ElementKind.ENUM.getSingleton());
    }


    @Override
    public IElement loadOwner(IdObjBranchVersion id) {
        return versionConfigAPI.findElementByIdVersion(
            CallerContext.getCurrentSessionIdWithModel(), id, null, false);
    }


    /**
     * @param inconsistencyCreator Inconsistency creation
     * @param enumPO Enum Element
     */
    private void check(InconsistencyCreator inconsistencyCreator,
        XmElementVersionPO enumPO) {

        // The literals are looked up by the enum version's id as parent, one map entry per
        // literal.
        Map<Long, IElement> enumLiterals =
            modelAPI.findElementsByParentId(IdUtilPO.asPO(enumPO),
                ElementKind.ENUM_LITERAL.getSingleton(), true);

        // literals without default values
        Set<XmEnumLiteralPO> literalsWithoutDefault = new HashSet<XmEnumLiteralPO>();

        // duplicate default values
        Set<String> duplicateValues = new HashSet<String>();

        // values already present
        Set<String> values = new HashSet<String>();

        for (IElement detail : enumLiterals.values()) {
            XmEnumLiteralPO enumLiteral = (XmEnumLiteralPO) detail.getDetail();
            String value = enumLiteral.getValue();

            // Both null and "" count as a missing default. A whitespace-only value counts as
            // filled and takes part in the duplicate detection.
            if (value != null && !value.isEmpty()) {
                // values holds each distinct default value once. A value seen again goes into
                // duplicateValues, so for the defaults "A", "B", "A", "A", the value "A" is
                // recorded only once.
                boolean unique = values.add(value);
                if (!unique) {
                    duplicateValues.add(value);
                }
            }
            else {
                literalsWithoutDefault.add(enumLiteral);
            }
        }

        // if at least one literal has a valid default value
        if (!values.isEmpty()) {

            // This is reached only when at least one literal has a default. For the defaults null,
            // "", "x", two missing-default reports are written. If every literal is empty, nothing
            // is reported.
            for (XmEnumLiteralPO enumLiteral : literalsWithoutDefault) {
                inconsistencyCreator.createEnumLiteralMissingDefaultValue(
                    enumLiteral.getElementVersion(), enumPO);
            }

            // One report per distinct duplicated value, never one per repeated literal.
            for (String duplicateValue : duplicateValues) {
                inconsistencyCreator.createEnumLiteralDuplicateDefaultValue(enumPO,
                    duplicateValue);
            }
        }
    }
}
