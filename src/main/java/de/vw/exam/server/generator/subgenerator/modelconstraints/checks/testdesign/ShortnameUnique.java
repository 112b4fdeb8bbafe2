/*
 * Reports short names that occur on more than one element. getAllIdsToCheck yields only the root
 * package, so an owner-based run makes a single pass over every ambiguous short name that the
 * model API returns. A mission-based run looks only at the one name held in the mission's cause.
 * Both paths group the found elements by name into sets of XML ids and create one inconsistency
 * for each name that has more than one id.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testdesign;

import de.vw.exam.server.bo.modelling.modelapi.api.local.ModelAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.local.VersionConfigAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.model.IElement;
import de.vw.exam.server.bo.modelling.modelapi.api.model.IdUtilElement;
import de.vw.exam.server.data.design.po.generatordata.XmMissionPO;
import de.vw.exam.server.data.design.po.structure.IElementVersionPO;
import de.vw.exam.server.data.design.po.types.IdObjBranchVersion;
import de.vw.exam.server.generator.subgenerator.api.AbortActionException;
import de.vw.exam.server.generator.subgenerator.api.IGenerationResultCollector;
import de.vw.exam.server.generator.subgenerator.modelconstraints.ModelConstraintsActionMetadata;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.ElementChecker;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.InconsistencyCreator;
import de.vw.exam.server.shared.common.callercontext.CallerContext;
import de.vw.exam.server.shared.modelapi.util.SpecialElementIdGetter;
import de.vw.exam.shared.ecore.util.CollectionUtil;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** 
 * the generator checks here if all short names in the test design models are unique
 */
public class ShortnameUnique extends ElementChecker {
	

	public ShortnameUnique(ModelAPILocal modelAPILocal, VersionConfigAPILocal versionConfigAPI,
			IGenerationResultCollector generationResultCollector, ModelConstraintsActionMetadata actionMetaData) {
		super(modelAPILocal, versionConfigAPI, generationResultCollector, actionMetaData);
	}


	@Override
	public IElement loadOwner(IdObjBranchVersion id) {
		// The owner handed out by getAllIdsToCheck is the root package, not a table element, so no
		// element kind filter is passed.
		return this.versionConfigAPI.findElementByIdVersion(
				CallerContext.getCurrentSessionIdWithModel(),
				id, null, false);
	}
	
	@Override
	public void doCheck(final XmMissionPO mission) throws AbortActionException{
		// The mission's cause field is used as the short name to recheck.
		final String name = mission.getCause();
		InconsistencyCreator inconsistencyCreator = this.getInconsistencyCreator(mission);
		this.checkShortnameUnique(inconsistencyCreator, name);
	}
	
	
	@Override
	public void doCheck(final IElementVersionPO owner) throws AbortActionException{
		// The owner is ignored; passing null makes the check cover every ambiguous short name at
		// once.
		this.checkShortnameUnique(this.getInconsistencyCreator(), null);
	}


	/**
	 * only the root package, all short names are checked at once.
	 */
	@Override
	public List<IdObjBranchVersion> getAllIdsToCheck(){
		// A single id means the full check runs once per pass instead of once per element.
		final Long rootPackageId = SpecialElementIdGetter.getRootPackageId(this.modelAPI);
		final IElement rootPackage = this.modelAPI.getElementById(rootPackageId);
		return Collections.singletonList(IdUtilElement.asVersion(rootPackage));
	}


	private void checkShortnameUnique(final InconsistencyCreator inconsistencyCreator, final String specialName) {
		
		final Map<String, Set<String>> name2Ids = new HashMap<String, Set<String>>();
		// Stays empty when the name lookup finds one element or none, so a unique name produces no
		// inconsistency.
		Collection<IElement> shortnames = Collections.EMPTY_LIST;
		if (specialName != null && !specialName.isEmpty()){
			Map<Long, IElement> byName = this.modelAPI.findElementsByName(
					specialName, ElementKind.SHORT_NAME.getSingleton(), false);
			if (byName.size() > 1)
				shortnames = byName.values();
		}
		else
			shortnames = this.modelAPI.getAmbiguousShortnames();
		for (IElement shortname : shortnames){
			String name = shortname.getName();
			Set<String> sameNameShortnames = CollectionUtil.getSet(name2Ids, name, 0);
			// Ids are collected in a set, so an element returned twice counts once; two distinct
			// elements named X give a set of size 2 and one report for X.
			sameNameShortnames.add(IdUtilElement.asXML(shortname));
		}
		for(Map.Entry<String, Set<String>> entry : name2Ids.entrySet()){
			Set<String> ids = entry.getValue();
			// A name backed by only one distinct id is not reported.
			if (ids.size() > 1)
				inconsistencyCreator.createShortnameIsNotUniqueInconsistency(entry.getKey(), ids);
		}
	}
	

}
