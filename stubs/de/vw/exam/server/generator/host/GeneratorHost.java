// Stand-in of the server's generator that hosts the sub-generator, written from the entry points
// of ModelConstraintChecker: it plays the host's part on a small in-memory model and no more.
package de.vw.exam.server.generator.host;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import de.vw.exam.server.bo.modelling.modelapi.InMemoryModelStore;
import de.vw.exam.server.bo.modelling.modelapi.InMemoryModelStore.StoredModelInconsistency;
import de.vw.exam.server.data.design.po.generatordata.XmChangeLogEntryPO;
import de.vw.exam.server.data.design.po.generatordata.XmMissionPO;
import de.vw.exam.server.data.design.po.structure.XmGenericDetailPO;
import de.vw.exam.server.data.design.po.testdesign.XmAbstractTestCasePO;
import de.vw.exam.server.data.design.po.types.IdSubGenerator;
import de.vw.exam.server.data.design.po.types.XmChangeKind;
import de.vw.exam.server.data.design.po.types.XmImplementedAsKind;
import de.vw.exam.server.data.design.so.ad.ADActivityDiagramSO;
import de.vw.exam.server.data.design.so.ad.ADEndNodeSO;
import de.vw.exam.server.data.design.so.ad.ADStartNodeSO;
import de.vw.exam.server.data.design.so.ad.ADSubActivityRegionSO;
import de.vw.exam.server.data.design.so.ad.AdMeta;
import de.vw.exam.server.data.design.so.gen.AbstractMessageArgumentSO;
import de.vw.exam.server.data.design.so.gen.ChangeLogEntrySO;
import de.vw.exam.server.data.design.so.gen.GenMeta;
import de.vw.exam.server.data.design.so.gen.MessageArgumentReferencesSO;
import de.vw.exam.server.data.design.so.gen.MessageArgumentTextSO;
import de.vw.exam.server.data.design.so.gen.ReferenceSO;
import de.vw.exam.server.data.design.so.gen.RelationSO;
import de.vw.exam.server.generator.subgenerator.api.GenerationResultCollector;
import de.vw.exam.server.generator.subgenerator.api.MissionCollector;
import de.vw.exam.server.generator.subgenerator.modelconstraints.ModelConstraintChecker;
import de.vw.exam.server.shared.common.callercontext.CallerContext;
import de.vw.exam.server.shared.modelapi.util.callercontext.CallerContextExtended;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.RelationKind;
import de.vw.exam.shared.ws1.basetypes.VersionConfigKind;
import de.vw.exam.shared.ws1.basetypes.devel.IdUtil;

/**
 * Fills the store with a few elements, some of which break rules, then drives the checker through
 * its three entry points and prints each inconsistency found.
 */
public final class GeneratorHost {

	static final Long NON_VERSIONED_PICKER = 100L;
	static final Long PICKER = 101L;
	static final Long MODEL_CONFIG = 200L;

	private GeneratorHost() {
	}

	public static void main(String[] args) throws Exception {
		InMemoryModelStore store = new InMemoryModelStore();
		ModelConstraintChecker checker = EjbContainer.inject(new ModelConstraintChecker(), store);
		buildModel(store);
		System.out.println(checker.getName() + " (" + checker.getGlobalJNDIName() + "): "
				+ checker.getAllActionMetadata().length + " actions, " + checker.getAllProblemMetadata().length + " problems");

		// A short name used twice is created, a test case's diagram is modified, a model domain
		// that another one depends on is deleted.
		MissionCollector missions = new MissionCollector("host");
		processChange(checker, store, missions, entry(XmChangeKind.CREATE, 21, ElementKind.SHORT_NAME, "Speed"));
		processChange(checker, store, missions, entry(XmChangeKind.MODIFY, 30, ElementKind.TEST_CASE, "Drive"));
		store.deleteElement(4);
		processChange(checker, store, missions, entry(XmChangeKind.DELETE, 4, ElementKind.LIBRARY, "Obsolete"));

		System.out.println("\n== Missions from the change log ==");
		GenerationResultCollector collector = new GenerationResultCollector(store);
		for (XmMissionPO mission : missions.getMissions()) {
			if (mission.getVersionPickerId() != null) {
				CallerContextExtended.replaceVersionPickersByID(mission.getVersionPickerId(), store);
			} else {
				CallerContextExtended.setCurrentModelConfigurationByID(mission.getModelConfigId(), store, store);
			}
			checker.processMission(mission, collector);
		}
		collector.storeModelInconsistencies(CallerContext.getSessionIdWithModel());
		print(store);

		System.out.println("\n== Rebuild all ==");
		store.getModelInconsistencies().clear();
		CallerContextExtended.setCurrentModelConfigurationByID(MODEL_CONFIG, store, store);
		checker.rebuildAll(new IdSubGenerator());
		print(store);
	}

	/** The model: a root package, two model domains that depend on each other, and test logic. */
	static void buildModel(InMemoryModelStore store) {
		store.addVersionConfig(NON_VERSIONED_PICKER, "non-versioned", VersionConfigKind.VERSION_PICKER);
		store.addVersionConfig(PICKER, "main", VersionConfigKind.VERSION_PICKER);
		store.addVersionConfig(MODEL_CONFIG, "Model", VersionConfigKind.MODEL_CONFIG, PICKER);
		store.setNonVersionedPickerId(NON_VERSIONED_PICKER);
		store.addElement(1, ElementKind.PACKAGE, null, null, "Root", NON_VERSIONED_PICKER, new XmGenericDetailPO());
		store.addElement(2, ElementKind.LIBRARY, 2L, 1L, "Library", PICKER, new XmGenericDetailPO());
		store.addElement(3, ElementKind.TEST_LOGIC, 3L, 1L, "Logic", PICKER, new XmGenericDetailPO());
		store.addElement(4, ElementKind.LIBRARY, 4L, 1L, "Obsolete", PICKER, new XmGenericDetailPO());
		store.addRelation(2, RelationKind.DOMAIN_TO_DOMAIN, 3);
		store.addRelation(3, RelationKind.DOMAIN_TO_DOMAIN, 2);
		store.addRelation(3, RelationKind.DOMAIN_TO_DOMAIN, 4);
		store.addElement(20, ElementKind.SHORT_NAME, 2L, 2L, "Speed", PICKER, new XmGenericDetailPO());
		store.addElement(21, ElementKind.SHORT_NAME, 2L, 2L, "Speed", PICKER, new XmGenericDetailPO());

		// A test case whose start node has no successor and whose end node no predecessor.
		ADActivityDiagramSO diagram = AdMeta.FACTORY.createADActivityDiagramSO();
		ADSubActivityRegionSO region = AdMeta.FACTORY.createADSubActivityRegionSO();
		region.setLocalId("r");
		ADStartNodeSO start = AdMeta.FACTORY.createADStartNodeSO();
		start.setLocalId("s");
		ADEndNodeSO end = AdMeta.FACTORY.createADEndNodeSO();
		end.setLocalId("e");
		region.setStartNode(start);
		region.getEndNodes().add(end);
		diagram.setRoot(region);
		XmAbstractTestCasePO testCase = new XmAbstractTestCasePO();
		testCase.setTestCaseId("TC-1");
		testCase.setImplementedAs(XmImplementedAsKind.ACTIVITY_DIAGRAM);
		testCase.setSO(diagram);
		store.addElement(30, ElementKind.TEST_CASE, 3L, 3L, "Drive", PICKER, testCase);
	}

	static XmChangeLogEntryPO entry(XmChangeKind kind, long elementId, ElementKind elementKind, String name) {
		ChangeLogEntrySO so = GenMeta.FACTORY.createChangeLogEntrySO();
		so.setElementKind(elementKind);
		so.setVersionPickerId(IdUtil.asXML(PICKER));
		so.setParentElementId(IdUtil.asXML(1L));
		so.setOriginalName(name);
		if (kind == XmChangeKind.MODIFY) {
			// feature 5 of a test case's detail: its diagram
			so.getChangedDetailFeatures().add(5);
		}
		if (kind == XmChangeKind.DELETE) {
			RelationSO relation = GenMeta.FACTORY.createRelationSO();
			relation.setRelationKind(RelationKind.DOMAIN_TO_DOMAIN);
			relation.setToElementId(IdUtil.asXML(elementId));
			so.getDeletedRelations().add(relation);
		}
		XmChangeLogEntryPO entry = new XmChangeLogEntryPO();
		entry.setChangeKind(kind);
		entry.setElementId(elementId);
		entry.setBranch(1);
		entry.setVersion(1);
		entry.setSO(so);
		return entry;
	}

	/** Each entry starts in the model configuration, as the change processors may switch it. */
	static void processChange(ModelConstraintChecker checker, InMemoryModelStore store, MissionCollector missions,
			XmChangeLogEntryPO entry) {
		CallerContext.setSessionId("host-session");
		CallerContextExtended.setCurrentModelConfigurationByID(MODEL_CONFIG, store, store);
		checker.processChangeLogEntry(entry, missions);
	}

	static void print(InMemoryModelStore store) {
		for (StoredModelInconsistency inconsistency : store.getModelInconsistencies()) {
			List<Object> args = new ArrayList<>();
			for (AbstractMessageArgumentSO arg : inconsistency.getProperties().getMessageArgs()) {
				args.add(arg instanceof MessageArgumentTextSO ? ((MessageArgumentTextSO) arg).getText()
						: names(store, (MessageArgumentReferencesSO) arg));
			}
			System.out.printf("[%s] %s (owner: %s)%n", inconsistency.getAction().getHeading(),
					MessageFormat.format(inconsistency.getProblem().getMessageTemplate(), args.toArray()),
					inconsistency.getSubject().getOwner().getName());
		}
	}

	private static String names(InMemoryModelStore store, MessageArgumentReferencesSO references) {
		List<String> names = new ArrayList<>();
		for (ReferenceSO reference : references.getRefs()) {
			// an id with parts after the element's own id names a part of the element
			String id = reference.getElementId();
			Long elementId = IdUtil.asPO(id);
			String name = store.findNewestElementVersion(null, elementId).getElementVersion().getName();
			name += id.substring(IdUtil.asXML(elementId).length());
			names.add(reference.getSubIds().isEmpty() ? name : name + "/" + String.join("/", reference.getSubIds()));
		}
		return String.join(", ", names);
	}
}
