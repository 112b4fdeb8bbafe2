package de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testdesign;

import de.vw.exam.server.bo.modelling.modelapi.api.local.ModelAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.local.VersionConfigAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.model.IElement;
import de.vw.exam.server.data.design.po.IdUtilPO;
import de.vw.exam.server.data.design.po.generatordata.XmMissionPO;
import de.vw.exam.server.data.design.po.generatordata.devel.CauseUtil;
import de.vw.exam.server.data.design.po.structure.IElementVersionPO;
import de.vw.exam.server.data.design.po.structure.XmElementDetailPO;
import de.vw.exam.server.data.design.po.structure.XmElementRelationPO;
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
import de.vw.exam.server.generator.subgenerator.api.util.SubGeneratorUtil;
import de.vw.exam.server.generator.subgenerator.modelconstraints.ModelConstraintsActionMetadata;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.ElementChecker;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.InconsistencyCreator;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.ParameterTableInheritanceConflictsProblem;
import de.vw.exam.server.shared.common.callercontext.CallerContext;
import de.vw.exam.shared.ecore.util.CollectionUtil;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.RelationKind;
import de.vw.exam.shared.ws1.basetypes.devel.ElementKindUtil;
import de.vw.exam.shared.ws1.basetypes.devel.IdUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.emf.common.util.EList;

/** 
 * The method checks the test design models for conflicts in the inheritance of the parameter tables. If a parameter
 * has a value in the same variant in two parameter tables, the second table must be derived from the first one.
 * Otherwise an inconsistency is created.
 */
public class ParameterTableInheritanceConflict extends ElementChecker {
	
	private static final String PATH_SEPARATOR = "->";
			
	public ParameterTableInheritanceConflict(ModelAPILocal modelAPILocal,
			VersionConfigAPILocal versionConfigAPI,
			IGenerationResultCollector generationResultCollector,
			ModelConstraintsActionMetadata actionMetadata) {
		super(modelAPILocal, versionConfigAPI, generationResultCollector, actionMetadata);
	}


	@Override
	public void doCheck(XmMissionPO mission) throws AbortActionException{
		final IElement element = this.modelAPI.getElementById(IdUtil.asPO(mission.getElementId()), 
				ElementKindUtil.ELEMENT_CONTAINING_SERIALIZED_PARAMETER_TABLE, true);
		// Elements without a version detail are skipped without a report.
		if (element.hasVersionDetail()){
			this.check(this.getInconsistencyCreator(mission), element.getDetail());
		}
	}

	@Override
	public void doCheck(IElementVersionPO owner) throws AbortActionException{
		// The owner must be an XmElementDetailPO, or the cast fails.
		final XmElementDetailPO detailPO = (XmElementDetailPO)owner;
		this.check(this.getInconsistencyCreator(), detailPO);
	}

	/** the real check algorithm */
	private void check(final InconsistencyCreator inconsistencyCreator, final XmElementDetailPO elementDetailPO) 
			throws AbortActionException{
		
		//variant name => parameter id => (value => path of the table defining the value)
		final Map<String, Map<Long, Map<String, String>>> variantsMap = new HashMap<String, Map<Long, Map<String, String>>>();
		//get param table inheritance relations
		final Set<IdRelation> paramTableInheritanceRelations = this.modelAPI.findRelationsToTransitive(
				CallerContext.getCurrentSessionIdWithModel(), IdUtilPO.asPOList1(elementDetailPO),
				RelationKind.PARAMETER_TABLE_INHERITANCE.getSingleton());
		
		// The checked table must be in the set, because the walk starts at it and reads it from
		// paramTables. Without it the first lookup would fail.
		final Set<Long> paramTableIds = IdUtilPO.toRelAsPOSet1(paramTableInheritanceRelations);
		paramTableIds.add(IdUtilPO.asPO(elementDetailPO));
		//get all param tables relevant for the check
		final Map<Long, IElement> paramTables = this.modelAPI.findElementsById(paramTableIds,
							ElementKindUtil.ELEMENT_CONTAINING_SERIALIZED_PARAMETER_TABLE, true);
		// Tables, parameters and parameter groups are each passed to checkInvalidLink before the
		// conflict walk. The walk itself reads only paramTables.
		SubGeneratorUtil.checkInvalidLink(paramTables.values(), this.modelAPI, this.versionConfigAPI);
		//get parameters
		final Map<Long, IElement> referencedParameters = this.modelAPI.findElementsRelatedFrom(paramTableIds, 
				RelationKind.PARAM_TABLE_TO_PARAM.getSingleton(), ElementKind.PARAMETER.getSingleton(), false);
		SubGeneratorUtil.checkInvalidLink(referencedParameters.values(), this.modelAPI, this.versionConfigAPI);
		//get parameter groups of the parameters
		final List<Long> parameterContainerIds = referencedParameters.values().stream()
				.map(p -> p.getParentId()).collect(Collectors.toList());
		Map<Long, IElement> parameterGroups = this.modelAPI.findElementsById(parameterContainerIds, 
				ElementKind.PARAMETER_GROUP.getSingleton(), false);
		SubGeneratorUtil.checkInvalidLink(parameterGroups.values(), this.modelAPI, this.versionConfigAPI);		
		
		// Keyed by the from side of each relation, with all its to sides as parents. Because the
		// relations were found transitively, this covers the whole chain above the checked table.
		final Map<Long, Set<Long>> paramTableInheritance = buildParamTableInheritance(paramTableInheritanceRelations);
		//check the inheritance for the inconsistencies
		checkInheritanceConflict(inconsistencyCreator, IdUtilPO.asXML(elementDetailPO), 
				IdUtilPO.asPO(elementDetailPO), new HashSet<Long>(),	paramTables, 
				paramTableInheritance, variantsMap, elementDetailPO);
	}
		
	private static Map<Long, Set<Long>> buildParamTableInheritance(final Set<IdRelation> inheritanceRelations){
		final Map<Long, Set<Long>> paramTableInheritance = new HashMap<Long, Set<Long>>();

		inheritanceRelations.forEach(
				rel -> CollectionUtil.getSet(paramTableInheritance, 
						rel.getFromElementId(), 0).add(rel.getToElementId()
						));
		return paramTableInheritance;
	}
	
	private static void checkInheritanceConflict(final InconsistencyCreator inconsistencyCreator,
			final String path, final Long actParamTable,
			final Set<Long> alreadyProcessed, final Map<Long, IElement> paramTables,
			final Map<Long, Set<Long>> paramTableInheritance,
			final Map<String, Map<Long, Map<String, String>>> variantsMap,
			final XmElementDetailPO elementDetailPO){
		
		//each table is processed only once in this path, that's why we use a set
		if (!alreadyProcessed.add(actParamTable))
			return;
		//get all variants values and detect if the same parameter has a value in a variant twice
		PTParameterTableSO parameterTableSO = SOGetterSetter.getParameterTableSO(null, 
				paramTables.get(actParamTable).getDetail());
		for(final PTVariantSO variant : parameterTableSO.getVariants()){
			final EList<PTValueSO> values = variant.getValues();
			// A variant without values still gets an empty entry in variantsMap.
			if (values == null || values.isEmpty())
				//create empty map for the parameters
				CollectionUtil.getMap(variantsMap, variant.getName(), 0);

			else{
				for (final PTValueSO val : values){
					//get parameter map of the variant if exists, create a new if not exists
					final Map<Long, Map<String, String>> parameterMap = CollectionUtil.getMap(variantsMap, variant.getName(), 0);
					//get value map of the parameter if exists, create a new if not exists
					final Map<String, String>  valueMap = CollectionUtil.getMap(parameterMap, IdUtil.asPO(val.getParamId()), 0);
					// Each parameter map keeps only the first value found and the path that led to
					// it, so every later value is compared with that one path. The walk goes from
					// the checked table to the tables it derives from. If the stored path is a
					// prefix of the current path, the current table lies further up the same chain
					// and its value is allowed. Equal paths, or paths ending in the same table (a
					// table reached through parallel branches), also pass.
					if (valueMap.isEmpty()){
						//remember the value and the path of the table defining it
						valueMap.put(val.getValue(), path);
					}
					else{
						//there exists already a value for the parameter, it is only allowed if the second parameter table
						//is derived from the first one (directly or transitive)
						final String storedPath = valueMap.values().iterator().next();
						//check if the current path continues the stored path, if yes everything is ok
						if (path.equals(storedPath) || path.startsWith(storedPath + PATH_SEPARATOR)
								|| extractParamTableIdFromPath(path).equals(extractParamTableIdFromPath(storedPath)))
							continue;
						// Reached when one parameter has a value in the same variant in two tables
						// on different branches. Example: stored path "X->12" and current path
						// "X->30" report tables "12" and "30". Both paths here always contain a
						// separator, because any path compared with the bare root path passes the
						// check. Extraction therefore yields a numeric id for Long.parseLong.
						createInconsistency(inconsistencyCreator, IdUtilPO.asXML(elementDetailPO),
								val.getParamId(), variant.getName(), 
								extractParamTableIdFromPath(storedPath), 
								extractParamTableIdFromPath(path), 
								elementDetailPO);						
					}
				}
			}
		}
		// A table without an entry has no parents, and the walk ends there.
		final Set<Long> parentParamTables = paramTableInheritance.get(actParamTable);
		if (parentParamTables == null)
			return;
		// The table is removed after its branch so it can be visited again through a parallel
		// branch. alreadyProcessed therefore only stops a table from reappearing on the path being
		// walked, which ends inheritance cycles. variantsMap is not reset between branches.
		for(final Long pt : parentParamTables){
			checkInheritanceConflict(inconsistencyCreator,
					path + PATH_SEPARATOR + pt, pt, alreadyProcessed, paramTables,
							paramTableInheritance, variantsMap, elementDetailPO);
			//we have already processed the table and its parents (derived from)
			//now we process parallel paths
			alreadyProcessed.remove(pt);
		}
	}
	
	/**
	 * extracts the last parameter table id from the given path.
	 * @param path path of the parameter tables starting with the current one.
	 * format: <actTableId>-><nextTableId>->...<lastTableId>
	 * @return the last parameter table id if the path contains a separator else null.
	 */
	private static String extractParamTableIdFromPath(final String path){
		
		if (path == null || path.isEmpty())
			return null;
		if (!path.contains(PATH_SEPARATOR))
			return null;
		// The offset 2 is the length of PATH_SEPARATOR and must change with it. Example:
		// "X->12->30" yields "30".
		return path.substring(path.lastIndexOf(PATH_SEPARATOR)+2);
	}
	
	
	private static void createInconsistency(final InconsistencyCreator inconsistencyCreator, 
			final String parameterTableId, final String parameterId, final String varName,
			final String parentParameterTable1, final String parentParameterTable2, 
			final XmElementDetailPO owner){
		
		// Message 151 expects its arguments in this order: checked table, parameter, variant name,
		// then the two conflicting tables, each referenced with variant and parameter.
		final List<AbstractMessageArgumentSO> msgArgs = new ArrayList<>();
		msgArgs.add(MessageArgumentUtil.createArgReferenceSO(parameterTableId));
		msgArgs.add(MessageArgumentUtil.createArgReferenceSO(parameterId));
		msgArgs.add(MessageArgumentUtil.createArgTextSO(varName));
		msgArgs.add(MessageArgumentUtil.createMessageArgumentReferencesSO(
				IdUtil.asXML(Long.parseLong(parentParameterTable1)),
				Arrays.asList(varName, parameterId)));
		msgArgs.add(MessageArgumentUtil.createMessageArgumentReferencesSO(
				IdUtil.asXML(Long.parseLong(parentParameterTable2)),
				Arrays.asList(varName, parameterId)));
		inconsistencyCreator.createModelInconsistency(ParameterTableInheritanceConflictsProblem.ID,
				owner.getElementVersion(), CauseUtil.convertXMLToCause(parameterId), msgArgs);
		
	}


	@Override
	public IElement loadOwner(IdObjBranchVersion id) {
		return this.versionConfigAPI.findElementByIdVersion(
				CallerContext.getCurrentSessionIdWithModel(),
				id, ElementKindUtil.ELEMENT_CONTAINING_SERIALIZED_PARAMETER_TABLE, true);
	}
	
	@Override
	public List<IdObjBranchVersion> getAllIdsToCheck(){
		final List<XmElementRelationPO> relations = this.modelAPI.findRelation(
				Collections.EMPTY_LIST, null, RelationKind.PARAMETER_TABLE_INHERITANCE);
		final List<IdObjBranchVersion> allIdsToCheck = new ArrayList<>();
		// Only elements from PARAMETER_TABLE_INHERITANCE relations are checked. A table on its own
		// cannot produce a conflict, since every repeated parameter there compares equal paths and
		// passes.
		allIdsToCheck.addAll(IdUtilPO.fromIdAsVersionSet1(relations));
		return allIdsToCheck;		
	}



}
