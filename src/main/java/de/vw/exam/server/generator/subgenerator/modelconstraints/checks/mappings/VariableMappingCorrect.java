/*
 * Checks one variable mapping for a short name used by more than one mapping entry, and reports
 * each clash through an InconsistencyCreator. It is reached either from a generation mission, by
 * loading the element, or directly from a loaded version, and both paths end in
 * checkVariableMappingCorrect. That method resolves the short name of each mapping entry and
 * groups the entries by name. checkForDuplicateNames then reports every name that two or more
 * entries hold.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.checks.mappings;

import de.vw.exam.server.bo.modelling.modelapi.api.local.ModelAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.local.VersionConfigAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.model.IElement;
import de.vw.exam.server.data.design.po.generatordata.XmMissionPO;
import de.vw.exam.server.data.design.po.mappings.XmVariableMappingPO;
import de.vw.exam.server.data.design.po.structure.IElementVersionPO;
import de.vw.exam.server.data.design.po.types.IdObjBranchVersion;
import de.vw.exam.server.data.design.so.vm.VMMappingSO;
import de.vw.exam.server.data.design.so.vm.VMVariableMappingSO;
import de.vw.exam.server.data.design.util.SOGetterSetter;
import de.vw.exam.server.generator.subgenerator.api.AbortActionException;
import de.vw.exam.server.generator.subgenerator.api.IGenerationResultCollector;
import de.vw.exam.server.generator.subgenerator.api.util.FullNameModelAPIGeneratorFetcher;
import de.vw.exam.server.generator.subgenerator.api.util.SubGeneratorUtil;
import de.vw.exam.server.generator.subgenerator.modelconstraints.ModelConstraintsActionMetadata;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.ElementChecker;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.InconsistencyCreator;
import de.vw.exam.server.shared.common.IFullNameFetcher;
import de.vw.exam.server.shared.common.callercontext.CallerContext;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VariableMappingCorrect extends ElementChecker {

	public VariableMappingCorrect(ModelAPILocal modelAPILocal,
			VersionConfigAPILocal versionConfigAPI,
			IGenerationResultCollector generationResultCollector,
			ModelConstraintsActionMetadata actionMetadata) {
		super(modelAPILocal, versionConfigAPI, generationResultCollector,
				actionMetadata);
	}

	@Override
	public void doCheck(XmMissionPO mission) throws AbortActionException {
		// IdUtil.asPO turns the mission's element id into the Long id that the model API lookup
		// takes.
		Long varMappingId = de.vw.exam.shared.ws1.basetypes.devel.IdUtil
				.asPO(mission.getElementId());
		InconsistencyCreator inconsistencyCreator = getInconsistencyCreator(mission);
	
		IElement varMapping = modelAPI.getElementById(varMappingId,
				ElementKind.VARIABLE_MAPPING, true);
		// A variable mapping without a version is skipped and produces no problem. The detail must
		// be an XmVariableMappingPO, or the cast fails.
		if(varMapping.hasVersion()){
			checkVariableMappingCorrect((XmVariableMappingPO) varMapping.getDetail(), inconsistencyCreator);
		}
	}

	@Override
	public void doCheck(IElementVersionPO owner) throws AbortActionException {
		// The owner must be a variable mapping version, otherwise this cast throws. The
		// inconsistency creator here is not tied to a mission.
		XmVariableMappingPO varMappingPO = (XmVariableMappingPO) owner;
		InconsistencyCreator inconsistencyCreator = getInconsistencyCreator();
		checkVariableMappingCorrect(varMappingPO, inconsistencyCreator);
	}

	
	
	
	/**
	 * Looks up the variable mapping for the given id and version in the model of the current
	 * session.
	 */
	@Override
	public IElement loadOwner(IdObjBranchVersion id) {
		return versionConfigAPI.findElementByIdVersion(
				CallerContext.getCurrentSessionIdWithModel(), id,
				ElementKind.VARIABLE_MAPPING.getSingleton(), true);
	}

	/**
	 * Returns the ids that the model API holds for the variable-mapping element kind.
	 */
	@Override
	public List<IdObjBranchVersion> getAllIdsToCheck() {
		return modelAPI.getAllIds(ElementKind.VARIABLE_MAPPING
				.getSingleton());
	}
	
	private void checkVariableMappingCorrect(XmVariableMappingPO variableMapping, InconsistencyCreator inconsistencyCreator) throws AbortActionException
	{
		// Maps each resolved short name to the attribute ids of all mapping entries that use it. A
		// list keeps repeats, so an attribute listed twice under one name is reported as well.
		Map<String, List<String>> shortnameName2MappingVarIds = new HashMap<String, List<String>>();
		
		IFullNameFetcher fullNameFetcher = new FullNameModelAPIGeneratorFetcher(this.modelAPI, this.versionConfigAPI, variableMapping);
		VMVariableMappingSO variableMappingSO = SOGetterSetter
				.getVariableMappingSO(fullNameFetcher, variableMapping);
		
		for(VMMappingSO mappingSO : variableMappingSO.getMappings())
		{
			String mappingVarId = mappingSO.getAttrId();
			// Each mapped attribute element goes through checkInvalidLink before its short name is
			// recorded.
			SubGeneratorUtil.checkInvalidLink(modelAPI.getElementById(de.vw.exam.shared.ws1.basetypes.devel.IdUtil
					.asPO(mappingVarId)), this.modelAPI, this.versionConfigAPI);
			String shortnameId = mappingSO.getShortNameId();
			String shortnameName = mappingSO.getShortNameString();
			// A linked short-name element takes precedence, and its current name replaces the
			// stored string. Two entries that link different elements with the same name therefore
			// collide.
			if(shortnameId != null && !shortnameId.isEmpty())
			{
				IElement shortNamePO = modelAPI.getElementById(
						de.vw.exam.shared.ws1.basetypes.devel.IdUtil.asPO(shortnameId),
						ElementKind.SHORT_NAME, false);
				SubGeneratorUtil.checkInvalidLink(shortNamePO, this.modelAPI, this.versionConfigAPI);
				shortnameName = shortNamePO.getName();
			}
			
			// Entries whose name is null or empty are left out of the map entirely. For example,
			// attributes A1 and A2 that are both named S give S -> [A1, A2].
			if (shortnameName != null && !shortnameName.isEmpty())
			{
				// Creates the list the first time a name is seen and stores it, so later entries
				// with that name append to the same list.
				List<String> mappingVarIds = shortnameName2MappingVarIds.get(shortnameName);
				if(mappingVarIds == null)
				{
					mappingVarIds = new ArrayList<String>();
					shortnameName2MappingVarIds.put(shortnameName, mappingVarIds);
				}
				mappingVarIds.add(mappingVarId);
			}
		}
		
		checkForDuplicateNames(variableMapping, shortnameName2MappingVarIds, inconsistencyCreator);
	}

	/**
	 * Raises one problem for each short name held by more than one entry, against the mapping's
	 * element version. The order follows HashMap iteration.
	 */
	private static void checkForDuplicateNames(XmVariableMappingPO variableMapping,
			Map<String, List<String>> shortname2MappingVarIds,
			InconsistencyCreator inconsistencyCreator) {
		for (Map.Entry<String, List<String>> entry : shortname2MappingVarIds
				.entrySet()) {
			if (entry.getValue().size() > 1) {
				inconsistencyCreator
						.createDuplicateUsedShortnameProblem(variableMapping.getElementVersion(), entry
								.getKey(), entry.getValue());
			}
		}
	}

}
