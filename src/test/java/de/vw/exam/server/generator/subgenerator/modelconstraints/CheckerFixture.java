/*
 * Builds a small model in an in-memory store before each test, and offers helpers that drive the
 * injected checker through its two entry points: running one mission and feeding one change-log
 * entry. Both entry points work in the caller context's current model configuration. The helpers
 * therefore set MODEL_CONFIG before a call and set it again afterwards. A mission on a
 * picker-scoped action first switches the context to the element's own picker. The static helpers
 * turn the results into message ids, argument strings or "action:element" strings that assertions
 * can compare directly.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.jupiter.api.BeforeEach;

import de.vw.exam.server.bo.modelling.modelapi.InMemoryModelStore;
import de.vw.exam.server.data.design.po.generatordata.XmChangeLogEntryPO;
import de.vw.exam.server.data.design.po.generatordata.XmMissionPO;
import de.vw.exam.server.data.design.po.structure.XmElementDetailPO;
import de.vw.exam.server.data.design.po.structure.XmElementVersionPO;
import de.vw.exam.server.data.design.po.structure.XmGenericDetailPO;
import de.vw.exam.server.data.design.po.types.XmActionScope;
import de.vw.exam.server.data.design.po.types.XmChangeKind;
import de.vw.exam.server.data.design.so.gen.AbstractMessageArgumentSO;
import de.vw.exam.server.data.design.so.gen.ChangeLogEntrySO;
import de.vw.exam.server.data.design.so.gen.GenMeta;
import de.vw.exam.server.data.design.so.gen.MessageArgumentReferencesSO;
import de.vw.exam.server.data.design.so.gen.MessageArgumentTextSO;
import de.vw.exam.server.data.design.so.gen.MissionSO;
import de.vw.exam.server.data.design.so.gen.ReferenceSO;
import de.vw.exam.server.generator.host.EjbContainer;
import de.vw.exam.server.generator.subgenerator.api.GenerationResultCollector;
import de.vw.exam.server.generator.subgenerator.api.GenerationResultCollector.ModelInconsistency;
import de.vw.exam.server.generator.subgenerator.api.MissionCollector;
import de.vw.exam.server.shared.common.callercontext.CallerContext;
import de.vw.exam.server.shared.modelapi.util.callercontext.CallerContextExtended;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.RelationKind;
import de.vw.exam.shared.ws1.basetypes.VersionConfigKind;
import de.vw.exam.shared.ws1.basetypes.devel.IdUtil;

/**
 * The model every test starts from, and the host's ways of driving the checker: a non-versioned
 * picker with the root package, a picker with a library domain and a test-logic domain, and one
 * model configuration holding that picker. The checker is injected as the container does.
 */
public abstract class CheckerFixture {

	/**
	 * Version-configuration ids are boxed and element ids are primitive. The model configuration
	 * holds PICKER. The root lives in the non-versioned picker, and the two domains live in
	 * PICKER.
	 */
	protected static final Long NON_VERSIONED_PICKER = 100L;
	protected static final Long PICKER = 101L;
	protected static final Long MODEL_CONFIG = 200L;
	/**
	 * Element ids of the root package and of the two domains under it.
	 */
	protected static final long ROOT = 1;
	protected static final long LIBRARY = 2;
	protected static final long LOGIC = 3;

	/**
	 * JUnit creates a new test instance for each test method by default, so every test starts with
	 * its own empty store.
	 */
	protected final InMemoryModelStore store = new InMemoryModelStore();
	/**
	 * The checker and the helpers share this store, so whatever a test adds or deletes is exactly
	 * what the checker sees.
	 */
	protected final ModelConstraintChecker checker = EjbContainer.inject(new ModelConstraintChecker(), store);

	/**
	 * Inherited by every subclass, so each test starts from these three configurations and three
	 * elements, with the caller context on MODEL_CONFIG.
	 */
	@BeforeEach
	protected void baseModel() {
		store.addVersionConfig(NON_VERSIONED_PICKER, "non-versioned", VersionConfigKind.VERSION_PICKER);
		store.addVersionConfig(PICKER, "main", VersionConfigKind.VERSION_PICKER);
		store.addVersionConfig(MODEL_CONFIG, "Model", VersionConfigKind.MODEL_CONFIG, PICKER);
		store.setNonVersionedPickerId(NON_VERSIONED_PICKER);
		// The root has neither domain nor parent, and it is the only base element in the
		// non-versioned picker.
		store.addElement(ROOT, ElementKind.PACKAGE, null, null, "Root", NON_VERSIONED_PICKER, new XmGenericDetailPO());
		// Each domain is its own domain, because the domain argument equals its id, and both hang
		// directly under the root.
		store.addElement(LIBRARY, ElementKind.LIBRARY, LIBRARY, ROOT, "Library", PICKER, new XmGenericDetailPO());
		store.addElement(LOGIC, ElementKind.TEST_LOGIC, LOGIC, ROOT, "Logic", PICKER, new XmGenericDetailPO());
		CallerContext.setSessionId("test-session");
		inModelConfig();
	}

	/**
	 * The other helpers call this after every checker call, so that a picker switch made for one
	 * mission never carries over into the next call.
	 */
	protected void inModelConfig() {
		CallerContextExtended.setCurrentModelConfigurationByID(MODEL_CONFIG, store, store);
	}

	/** Adds an element in the main picker; a null detail gives a plain one. */
	protected XmElementVersionPO add(long id, ElementKind kind, long domain, long parent, String name,
			XmElementDetailPO detail) {
		// Every element added this way lives in PICKER, so a picker-scoped mission for it resolves
		// to picker 101.
		return store.addElement(id, kind, domain, parent, name, PICKER, detail == null ? new XmGenericDetailPO() : detail);
	}

	protected void relate(long from, RelationKind kind, long to) {
		store.addRelation(from, kind, to);
	}

	/** Runs one mission the way the host does and returns the problems found. */
	protected List<ModelInconsistency> check(ModelConstraintsActionMetadata action, long elementId, String cause)
			throws Exception {
		// Builds the mission as the host hands it over: the action, the element, an optional cause
		// and a fixed causing user.
		XmMissionPO mission = new XmMissionPO();
		mission.setActionId(action.getActionId());
		mission.setElementId(elementId);
		mission.setCause(cause);
		mission.setCausingUser("tester");
		// The element kind is read from the store, so elementId must name an element that exists
		// there.
		MissionSO so = GenMeta.FACTORY.createMissionSO();
		so.setElementKind(store.getElementById(elementId).getElementKind());
		mission.setSO(so);
		// Picker-scoped actions run against the picker of the element's newest version, and the
		// context is switched to that picker. For an element created with add(), that picker is
		// PICKER (101). All other actions run in MODEL_CONFIG.
		if (action.getActionScope() == XmActionScope.VERSION_PICKER) {
			Long picker = store.findNewestElementVersion(null, elementId).getElementVersion().getVersionPickerId();
			mission.setVersionPickerId(picker);
			CallerContextExtended.replaceVersionPickersByID(picker, store);
		} else {
			mission.setModelConfigId(MODEL_CONFIG);
			inModelConfig();
		}
		// A fresh collector per call, so the result holds only this mission's problems.
		GenerationResultCollector collector = new GenerationResultCollector(store);
		checker.processMission(mission, collector);
		// Puts the context back on MODEL_CONFIG, undoing any picker switch made above.
		inModelConfig();
		return new ArrayList<>(collector.getModelInconsistencies());
	}

	/**
	 * Runs the mission with no cause.
	 */
	protected List<ModelInconsistency> check(ModelConstraintsActionMetadata action, long elementId) throws Exception {
		return check(action, elementId, null);
	}

	/** The message ids of the problems, in order. */
	protected static List<Integer> ids(List<ModelInconsistency> problems) {
		// The cast makes the ids compare equal to int literals in lists such as List.of(28).
		List<Integer> ids = new ArrayList<>();
		for (ModelInconsistency problem : problems) {
			ids.add((int) problem.problemMetadata().getMessageID());
		}
		return ids;
	}

	/** The message arguments of a problem: texts as they are, references as their ids joined by ",". */
	protected static List<String> args(ModelInconsistency problem) {
		List<String> args = new ArrayList<>();
		// Text arguments are taken as they are; every other argument is read as a list of
		// references.
		for (AbstractMessageArgumentSO arg : problem.properties().getMessageArgs()) {
			if (arg instanceof MessageArgumentTextSO) {
				args.add(((MessageArgumentTextSO) arg).getText());
			} else {
				List<String> refs = new ArrayList<>();
				for (ReferenceSO ref : ((MessageArgumentReferencesSO) arg).getRefs()) {
					// A reference with sub-ids is written as its element id followed by the
					// sub-ids, all joined by "/". For example, element "30" with sub-ids "a" and
					// "b" gives "30/a/b", and one more reference "31" makes the argument
					// "30/a/b,31".
					refs.add(ref.getSubIds().isEmpty() ? ref.getElementId()
							: ref.getElementId() + "/" + String.join("/", ref.getSubIds()));
				}
				args.add(String.join(",", refs));
			}
		}
		return args;
	}

	/**
	 * The id in the string form that change-log entries and relation targets carry, produced by
	 * IdUtil.asXML.
	 */
	protected static String xml(long id) {
		return IdUtil.asXML(id);
	}

	/** Feeds a change-log entry of the main picker through the checker and returns the missions. */
	protected List<XmMissionPO> change(XmChangeKind kind, long elementId, ElementKind elementKind,
			Consumer<ChangeLogEntrySO> details) {
		// The element kind and PICKER are set before details runs, so a details consumer can add
		// features and relations or override the picker, as the non-versioned helper does.
		ChangeLogEntrySO so = GenMeta.FACTORY.createChangeLogEntrySO();
		so.setElementKind(elementKind);
		so.setVersionPickerId(xml(PICKER));
		details.accept(so);
		XmChangeLogEntryPO entry = new XmChangeLogEntryPO();
		entry.setChangeKind(kind);
		entry.setElementId(elementId);
		// Branch and version stay fixed at 1; the tests only vary the kind, the element and the
		// SO.
		entry.setBranch(1);
		entry.setVersion(1);
		entry.setSO(so);
		MissionCollector missions = new MissionCollector("tester");
		// The context is set to MODEL_CONFIG both before and after processing, so each call starts
		// and ends in the same configuration.
		inModelConfig();
		checker.processChangeLogEntry(entry, missions);
		inModelConfig();
		return missions.getMissions();
	}

	/** Missions as "action:element" strings, for comparing. */
	protected static List<String> missions(List<XmMissionPO> missions) {
		List<String> result = new ArrayList<>();
		for (XmMissionPO mission : missions) {
			// For example, "SHORT_NAME_UNIQUE:1". An action id with no metadata prints as "null".
			result.add(ModelConstraintsActionMetadata.getActionMetadataByID(mission.getActionId()) + ":" + mission.getElementId());
		}
		return result;
	}
}
