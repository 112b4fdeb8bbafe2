/*
 * Reports a model inconsistency when a main flow uses parameters that its parameter table,
 * together with every table reachable through parameter-table inheritance, lacks a value for in
 * some variant. check first merges the variants of the flow's own table and of all inherited
 * tables into one map from variant name to parameter ids. It then gathers the parameters referred
 * to by the flow and by every flow it calls transitively. Parameters whose group no longer has a
 * version are ignored. Both doCheck entry points end in check, which raises at most one
 * inconsistency per flow, listing all missing parameters.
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
import de.vw.exam.server.data.design.po.types.IdRelation;
import de.vw.exam.server.data.design.so.gen.AbstractMessageArgumentSO;
import de.vw.exam.server.data.design.so.gen.devel.MessageArgumentUtil;
import de.vw.exam.server.data.design.so.pt.PTParameterTableSO;
import de.vw.exam.server.data.design.so.pt.PTValueSO;
import de.vw.exam.server.data.design.so.pt.PTVariantSO;
import de.vw.exam.server.data.design.util.SOGetterSetter;
import de.vw.exam.server.generator.subgenerator.api.AbortActionException;
import de.vw.exam.server.generator.subgenerator.api.IGenerationResultCollector;
import de.vw.exam.server.generator.subgenerator.api.InvalidLinkException;
import de.vw.exam.server.generator.subgenerator.api.util.SubGeneratorUtil;
import de.vw.exam.server.generator.subgenerator.modelconstraints.ModelConstraintsActionMetadata;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.ElementChecker;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.InconsistencyCreator;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.ParameterTableCompleteProblem0;
import de.vw.exam.server.shared.common.callercontext.CallerContext;
import de.vw.exam.shared.ecore.util.CollectionUtil;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.RelationKind;
import de.vw.exam.shared.ws1.basetypes.devel.ElementKindUtil;
import de.vw.exam.shared.ws1.basetypes.devel.IdUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.emf.common.util.EList;

/**
 * Semantischer Check: Sind alle referenzierten Parameter in der
 * Parametertabelle enthalten?
 */
public class ParameterTableComplete extends ElementChecker {

	public ParameterTableComplete(ModelAPILocal modelAPILocal, VersionConfigAPILocal versionConfigAPI,
			IGenerationResultCollector generationResultCollector, ModelConstraintsActionMetadata actionMetadata) {
		super(modelAPILocal, versionConfigAPI, generationResultCollector, actionMetadata);
	}

	@Override
	public void doCheck(XmMissionPO mission) throws AbortActionException {
		// The mission's element id is resolved only among main flow kinds; an element without a
		// version detail is skipped, since it has no table to read.
		IElement element = modelAPI.getElementById(IdUtil.asPO(mission.getElementId()),
				ElementKindUtil.MAIN_FLOW_KINDS, true);
		if (element.hasVersionDetail()) {
			check(getInconsistencyCreator(mission), element.getDetail());
		}
	}

	@Override
	public void doCheck(IElementVersionPO owner) throws AbortActionException {
		// The owner is expected to be an element detail; for any other version type the cast
		// throws a ClassCastException.
		XmElementDetailPO detailPO = (XmElementDetailPO) owner;
		check(getInconsistencyCreator(), detailPO);
	}

	/**
	 * Baut einen Index für alle eingehenden Relationen für Parametertabellen.
	 */
	private static Map<Long, Set<Long>> buildParamTableInheritanceIndex(Set<IdRelation> inheritanceRelations) {
		// Keys are the relations' from-ids and values collect their to-ids, so several relations
		// from one table end up in one set; buildVariants walks these entries starting from the
		// flow's own table.
		Map<Long, Set<Long>> paramTableInheritance = new HashMap<Long, Set<Long>>();
		inheritanceRelations
				.forEach(rel -> CollectionUtil.getSet(paramTableInheritance, rel.getFromElementId(), 0).add(rel.getToElementId()));
		return paramTableInheritance;
	}

	private void buildVariants(Long actParamTableId, Set<Long> alreadyProcessed, Map<Long, IElement> paramTables,
			Map<Long, Set<Long>> paramTableInheritance, Map<String, Set<Long>> variantParamValuesMap)
					throws InvalidLinkException {
		// The visited set stops the recursion on cycles and on tables reached by more than one
		// path, so each table's variants are merged only once.
		if (!alreadyProcessed.add(actParamTableId)) {
			return;
		}

		IElement actParamTableElmt = paramTables.get(actParamTableId);
		// The table content is read from the element's detail, so the id must be among the tables
		// loaded in check.
		PTParameterTableSO parameterTableSO = SOGetterSetter.getParameterTableSO(null, actParamTableElmt.getDetail());
		for (PTVariantSO variant : parameterTableSO.getVariants()) {
			// Variants are merged by name across tables: if the flow's table has variant X with
			// parameter {1} and an inherited table has X with {2}, the entry for X ends up as {1,
			// 2}.
			Set<Long> paramValuesSet = CollectionUtil.getSet(variantParamValuesMap, variant.getName(), 0);
			EList<PTValueSO> values = variant.getValues();
			// Values may be null or empty; such a variant then adds no parameter ids.
			if (values != null && !values.isEmpty()) {
				for (PTValueSO value : values) {
					paramValuesSet.add(IdUtil.asPO(value.getParamId()));
				}
			}
		}

		// A table without an entry in the index inherits nothing, which ends this branch of the
		// recursion.
		Set<Long> parentParamTableIds = paramTableInheritance.get(actParamTableId);
		if (parentParamTableIds == null) {
			return;
		}
		// Each inherited table is visited with the same accumulator, so parent variants add to the
		// child's sets rather than replacing them.
		for (Long parentParamTableId : parentParamTableIds) {
			buildVariants(parentParamTableId, alreadyProcessed, paramTables, paramTableInheritance, variantParamValuesMap);
		}
	}

	/** Hat die Tabelle für eine Parameter Id einen Wert in jeder Variante? */
	private static boolean tableHasValueForParam(Long paramId, Map<String, Set<Long>> variantsParamValIds,
			Set<Long> defaultVariantParamValIds) {
		// A value in the default set counts for every variant, also when no named variant is left.
		if (defaultVariantParamValIds != null && defaultVariantParamValIds.contains(paramId)) {
			return true;
		}
		// If only the default variant existed, a parameter absent from it must count as missing;
		// without this check the loop below would find no variant and accept it.
		if (variantsParamValIds.isEmpty()) {
			// Tabelle enthäl nicht einen Wert für den Parameter
			return false;
		}
		// Any named variant lacking the id makes the parameter missing. Example: with variants
		// A={1,2} and B={1} and default {3}, parameter 3 passes via the default, 1 is in both, and
		// 2 fails at B.
		for (Set<Long> variantParamValIds : variantsParamValIds.values()) {
			if (!variantParamValIds.contains(paramId)) {
				return false;
			}
		}
		return true;
	}

	private void check(InconsistencyCreator inconsistencyCreator, XmElementDetailPO elementDetailPO)
			throws InvalidLinkException {
		Map<String, Set<Long>> variantsParamValIds = new HashMap<String, Set<Long>>();

		// Collects the parameter-table inheritance relations reachable transitively from this
		// element; their ids plus the element's own id form the set of tables to load.
		Set<IdRelation> paramTableInheritanceRelations = modelAPI.findRelationsToTransitive(
				CallerContext.getCurrentSessionIdWithModel(), IdUtilPO.asPOList1(elementDetailPO),
				RelationKind.PARAMETER_TABLE_INHERITANCE.getSingleton());
		Set<Long> paramTableIds = IdUtilPO.toRelAsPOSet1(paramTableInheritanceRelations);
		paramTableIds.add(IdUtilPO.asPO(elementDetailPO));
		Map<Long, IElement> paramTables = modelAPI.findElementsById(paramTableIds,
				ElementKindUtil.ELEMENT_CONTAINING_SERIALIZED_PARAMETER_TABLE, true);
		// checkInvalidLink runs over the loaded tables before buildVariants reads any of them.
		SubGeneratorUtil.checkInvalidLink(paramTables.values(), modelAPI, versionConfigAPI);

		Map<Long, Set<Long>> paramTableInheritance = buildParamTableInheritanceIndex(paramTableInheritanceRelations);
		// Starts at the flow's own table and follows the inheritance index, filling
		// variantsParamValIds.
		buildVariants(IdUtilPO.asPO(elementDetailPO), new HashSet<>(), paramTables, paramTableInheritance,
				variantsParamValIds);

		// Flows reached through flow-call relations, plus the flow itself, so parameters used by
		// called flows must also be covered by this flow's table.
		Set<IdRelation> testFlowCallRelations = modelAPI.findRelationsToTransitive(
				CallerContext.getCurrentSessionIdWithModel(), IdUtilPO.asPOList1(elementDetailPO),
				RelationKind.FLOW_CALLS_FLOW.getSingleton());
		Set<Long> idsOfFlowsInCallTree = IdUtilPO.toRelAsPOSet1(testFlowCallRelations);
		idsOfFlowsInCallTree.add(IdUtilPO.asPO(elementDetailPO));

		// Parameters referred to by the implementation of any flow in that call tree.
		Map<Long, IElement> refrencedParameterPOs = modelAPI.findElementsRelatedFrom(idsOfFlowsInCallTree,
				RelationKind.FLOW_IMPLEMENTATION_REFERS.getSingleton(), ElementKind.PARAMETER.getSingleton(), true);
		SubGeneratorUtil.checkInvalidLink(refrencedParameterPOs.values(), modelAPI, versionConfigAPI);

		// Ids der Paramtergruppen, die in der Teststruktur referenziert werden
		Set<Long> paramGroupIds = refrencedParameterPOs.values().stream().map(p -> p.getParentId())
				.collect(Collectors.toSet());

		// Es werden Paramtergruppen gelöscht und nicht auf null gesetzt!
		// Also sicherheitshalber bei allen referenzierten Paramtergruppen
		// sicherstellen, dass diese noch nicht gelöscht wurden
		Map<Long, IElement> paramGroupsMap = modelAPI.findElementsById(paramGroupIds,
				ElementKind.PARAMETER_GROUP.getSingleton(), false);
		// A group loaded without a version counts as deleted, so its parameters are dropped by the
		// filter below.
		paramGroupsMap.values().forEach(p -> {
			if (!p.hasVersion()) {
				paramGroupIds.remove(p.getPOId());
			}
		});

		// Alle Parameter, die in einer gelöschten Gruppe enthalten sind,
		// bleiben außen vor
		Set<Long> usedParameters = refrencedParameterPOs.values().stream()
				.filter(p -> paramGroupIds.contains(p.getParentId())).map(p -> p.getId()).collect(Collectors.toSet());
		Set<Long> missingParameters = new HashSet<>();
		// The default variant is taken out of the per-name map so that only named variants must
		// each contain a parameter, with the default set as a fallback; it is null when no table
		// has a default variant.
		Set<Long> defaultVariantParamValIds = variantsParamValIds.remove("<default>");
		usedParameters.forEach(p -> {
			if (!tableHasValueForParam(p, variantsParamValIds, defaultVariantParamValIds)) {
				missingParameters.add(p);
			}
		});
		// No inconsistency is raised when every used parameter is covered.
		if (missingParameters.isEmpty()) {
			return;
		}

		List<AbstractMessageArgumentSO> msgArgs = new ArrayList<>();
		// Message arguments are, in order, the references to all missing parameters and then a
		// reference to the checked element.
		msgArgs.add(MessageArgumentUtil.createArgReferenceSOs(IdUtil.poAsXMLList0(missingParameters)));
		msgArgs.add(MessageArgumentUtil.createArgReferenceSO(IdUtilPO.asXML(elementDetailPO)));
		// A single inconsistency on the element version covers all missing parameters together.
		inconsistencyCreator.createModelInconsistency(ParameterTableCompleteProblem0.ID,
				elementDetailPO.getElementVersion(), null, msgArgs);
	}

	@Override
	public IElement loadOwner(IdObjBranchVersion id) {
		// Owners are looked up only among main flow kinds, matching doCheck(XmMissionPO).
		return versionConfigAPI.findElementByIdVersion(CallerContext.getCurrentSessionIdWithModel(), id,
				ElementKindUtil.MAIN_FLOW_KINDS, true);
	}

	@Override
	public List<IdObjBranchVersion> getAllIdsToCheck() {
		// The ids to check are those of all main flow elements, the same kinds that loadOwner
		// accepts.
		return modelAPI.getAllIds(ElementKindUtil.MAIN_FLOW_KINDS);
	}

}
