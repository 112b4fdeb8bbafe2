/*
 * Checks one event mapping for short names or external event ids that more than one mapped event
 * uses, and reports each clash through an InconsistencyCreator. An element arrives in one of two
 * ways: from a generation mission, which loads it through the model API, or directly as an already
 * loaded version. Both paths end in checkEventMappingCorrect. That method sorts every mapped event
 * into two maps, one keyed by name and one by event id, and the two duplicate checks then report
 * each key that holds more than one entry.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.checks.mappings;

import de.vw.exam.server.bo.modelling.modelapi.api.local.ModelAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.local.VersionConfigAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.model.IElement;
import de.vw.exam.server.data.design.po.generatordata.XmMissionPO;
import de.vw.exam.server.data.design.po.mappings.XmEventMappingPO;
import de.vw.exam.server.data.design.po.structure.IElementVersionPO;
import de.vw.exam.server.data.design.po.types.IdObjBranchVersion;
import de.vw.exam.server.data.design.so.em.EMEventMappingSO;
import de.vw.exam.server.data.design.so.em.EMMappedEventSO;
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

public class EventMappingCorrect extends ElementChecker {

	public EventMappingCorrect(ModelAPILocal modelAPILocal,
			VersionConfigAPILocal versionConfigAPI,
			IGenerationResultCollector generationResultCollector,
			ModelConstraintsActionMetadata actionMetadata) {
		super(modelAPILocal, versionConfigAPI, generationResultCollector,
				actionMetadata);
	}

	@Override
	public void doCheck(XmMissionPO mission) throws AbortActionException {
		// The mission carries the element id in its own form, and IdUtil.asPO turns it into the
		// Long id that the model API lookup takes.
		Long eventMappingId = de.vw.exam.shared.ws1.basetypes.devel.IdUtil
				.asPO(mission.getElementId());
		InconsistencyCreator inconsistencyCreator = getInconsistencyCreator(mission);
	
		IElement eventMapping = modelAPI.getElementById(eventMappingId,
				ElementKind.EVENT_MAPPING, true);
		// Only an element with a version has detail to check; without one the mission ends quietly
		// and no problem is reported. The detail is cast to XmEventMappingPO, so the loaded
		// element must be an event mapping.
		if(eventMapping.hasVersion()){
			checkEventMappingCorrect((XmEventMappingPO) eventMapping.getDetail(), inconsistencyCreator);
		}
		
	}

	@Override
	public void doCheck(IElementVersionPO owner) throws AbortActionException {
		// The caller must pass an event mapping version, since any other IElementVersionPO fails
		// this cast with a ClassCastException. Unlike the mission path, this one takes its
		// inconsistency creator without a mission.
		XmEventMappingPO eventMappingPO = (XmEventMappingPO) owner;
		InconsistencyCreator inconsistencyCreator = getInconsistencyCreator();
		checkEventMappingCorrect(eventMappingPO, inconsistencyCreator);
	}
	
	

	/**
	 * Looks up the event mapping for the given id and version in the model of the current session.
	 */
	@Override
	public IElement loadOwner(IdObjBranchVersion id) {
		return versionConfigAPI.findElementByIdVersion(
				CallerContext.getCurrentSessionIdWithModel(), id,
				ElementKind.EVENT_MAPPING.getSingleton(), true);
	}



	/**
	 * Returns the ids that the model API holds for the event-mapping element kind.
	 */
	@Override
	public List<IdObjBranchVersion> getAllIdsToCheck() {
		return modelAPI.getAllIds(ElementKind.EVENT_MAPPING
				.getSingleton());
	}

	/**
	 * For each key, both maps collect the event element ids of all mapped events that use it. They
	 * hold lists rather than sets, so the same event listed twice under one key also counts as a
	 * duplicate.
	 */
	public void checkEventMappingCorrect(XmEventMappingPO eventMapping,
			InconsistencyCreator inconsistencyCreator)
			throws AbortActionException {
		Map<String, List<String>> shortnameName2EventElementIds = new HashMap<String, List<String>>();
		Map<String, List<String>> eventId2EventElementId = new HashMap<String, List<String>>();
		
		// The SO view is built with a full-name fetcher bound to this mapping, and its events list
		// drives the whole check.
		IFullNameFetcher fullNameFetcher = new FullNameModelAPIGeneratorFetcher(
				modelAPI, versionConfigAPI, eventMapping);
		EMEventMappingSO eventMappingSO = SOGetterSetter
				.getEventMappingSO(fullNameFetcher, eventMapping);

		
		for (EMMappedEventSO mappedEventSO : eventMappingSO
				.getEvents()) {
			String eventElementId = mappedEventSO.getEventId();
			// Each referenced event element goes through checkInvalidLink before any of its names
			// are recorded.
			SubGeneratorUtil.checkInvalidLink(modelAPI.getElementById(de.vw.exam.shared.ws1.basetypes.devel.IdUtil
					.asPO(eventElementId)), this.modelAPI, this.versionConfigAPI);
			String shortnameId = mappedEventSO.getShortNameId();
			String shortnameName = mappedEventSO.getShortNameString();
			String eventId = mappedEventSO.getExternalEvent();
			
			// A linked short-name element wins over the stored short-name string, because its
			// current name replaces shortnameName. Two events that link different short-name
			// elements with the same name therefore still collide.
			if (shortnameId != null && !shortnameId.isEmpty()) {
				IElement shortNamePO = modelAPI.getElementById(
						de.vw.exam.shared.ws1.basetypes.devel.IdUtil
								.asPO(shortnameId),
						ElementKind.SHORT_NAME, false);
				SubGeneratorUtil.checkInvalidLink(shortNamePO, this.modelAPI, this.versionConfigAPI);
				shortnameName = shortNamePO.getName();
			}
			
			// Null or empty names are never recorded, so they can never count as duplicates. For
			// example, events E1 and E2 that are both named X give the entry X -> [E1, E2], which
			// is reported once.
			if (shortnameName != null && !shortnameName.isEmpty()) {
				List<String> eventElementIds = getOrCreate(shortnameName2EventElementIds, shortnameName);
				eventElementIds.add(eventElementId);
			}
			
			// The same skip applies to external event ids, so events with no id are never compared
			// with each other.
			if (eventId != null && !eventId.isEmpty()) {
				List<String> eventElementIds = getOrCreate(eventId2EventElementId, eventId);
				eventElementIds.add(eventElementId);
			}
		}
		
		// Short-name duplicates are reported before event-id duplicates. Within each check, the
		// order of problems follows HashMap iteration and is not fixed.
		checkForDuplicateNames(eventMapping, shortnameName2EventElementIds,
				inconsistencyCreator);
		checkForDuplicateEventIds(eventMapping, eventId2EventElementId,
				inconsistencyCreator);
	}

	/**
	 * Returns the list stored under the key, first putting a new empty list there if none exists.
	 * Callers append to the returned list, which updates the map in place.
	 */
	private static List<String> getOrCreate(
			Map<String, List<String>> map, String key) {
		List<String> value = map.get(key);
		if (value == null) {
			value = new ArrayList<String>();
			map.put(key, value);
		}
		return value;
	}

	/**
	 * Raises one problem for each short name that two or more events share, passing the name and
	 * every event id that uses it, against the mapping's element version.
	 */
	private static void checkForDuplicateNames(
			XmEventMappingPO eventMapping,
			Map<String, List<String>> shortname2EventElementIds,
			InconsistencyCreator inconsistencyCreator) {
		for (Map.Entry<String, List<String>> entry : shortname2EventElementIds
				.entrySet()) {
			if (entry.getValue().size() > 1) {
				inconsistencyCreator
						.createDuplicateUsedShortnameProblem(eventMapping.getElementVersion(), entry
								.getKey(), entry.getValue());
			}
		}
	}
	
	/**
	 * Applies the same rule to external event ids, raising one problem for each id that appears on
	 * more than one mapped event.
	 */
	private static void checkForDuplicateEventIds(
			XmEventMappingPO eventMapping,
			Map<String, List<String>> eventId2EventElementIds,
			InconsistencyCreator inconsistencyCreator) {
		for (Map.Entry<String, List<String>> entry : eventId2EventElementIds
				.entrySet()) {
			if (entry.getValue().size() > 1) {
				inconsistencyCreator
						.createDuplicateUsedEventIdProblem(eventMapping.getElementVersion(), entry
								.getKey(), entry.getValue());
			}
		}
	}
	
	

	
}
