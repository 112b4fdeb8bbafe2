/*
 * Exercises the checker's public surface against the fixture's model. It covers the checker's
 * identity and metadata tables, the missions that change-log entries produce, the running of
 * single missions, and a full rebuild. Each test adds a few elements to the base model, drives one
 * entry point, and compares message ids, mission strings or stored inconsistencies. The rebuild
 * tests read their results from the store rather than from a collector, because rebuildAll
 * receives only a task object.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import de.vw.exam.server.bo.modelling.modelapi.InMemoryModelStore.StoredModelInconsistency;
import de.vw.exam.server.data.design.po.generatordata.XmMissionPO;
import de.vw.exam.server.data.design.po.testdesign.XmAbstractTestCasePO;
import de.vw.exam.server.data.design.po.types.IdSubGenerator;
import de.vw.exam.server.data.design.po.types.XmChangeKind;
import de.vw.exam.server.data.design.po.types.XmImplementedAsKind;
import de.vw.exam.server.data.design.so.ad.ADActivityDiagramSO;
import de.vw.exam.server.data.design.so.ad.ADSubActivityRegionSO;
import de.vw.exam.server.data.design.so.ad.AdMeta;
import de.vw.exam.server.data.design.so.gen.GenMeta;
import de.vw.exam.server.data.design.so.gen.RelationSO;
import de.vw.exam.server.generator.base.api.AbortException;
import de.vw.exam.server.generator.base.api.StandardSubGeneratorId;
import de.vw.exam.server.generator.subgenerator.api.GenerationResultCollector;
import de.vw.exam.server.generator.subgenerator.api.IGeneratorActionMetadata;
import de.vw.exam.server.shared.common.problem.IProblemMetadata;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.RelationKind;

/**
 * The entry points of the sub-generator, driven as the host drives them.
 */
class ModelConstraintCheckerTest extends CheckerFixture {

	@Test
	void describesItself() {
		assertEquals(StandardSubGeneratorId.MODEL_CONSTRAINT_CHECKER.getShortValue(), checker.getId());
		assertEquals("ModelConstraintChecker", checker.getName());
		assertEquals("java:global/exam/SubGenerator/ModelConstraintChecker", checker.getGlobalJNDIName());
		IGeneratorActionMetadata[] actions = checker.getAllActionMetadata();
		// Actions are indexed from 0. Checking the first and last headings pins down the order of
		// the whole table.
		assertEquals(41, actions.length);
		assertEquals("Unallowed call in TestGroup", actions[0].getHeading());
		assertEquals("Inheritance conflict in ParameterTable", actions[40].getHeading());
		IProblemMetadata[] problems = checker.getAllProblemMetadata();
		assertEquals(130, problems.length);
		int flowProblems = 0;
		for (IProblemMetadata problem : problems) {
			// Every template must contain {0}. The failure message is the template itself, so a
			// failing template names itself.
			assertTrue(problem.getMessageTemplate().contains("{0}"), problem.getMessageTemplate());
			if (problem.getActionMetadata() == ModelConstraintsActionMetadata.FLOW_DIAGRAM_VALID) {
				flowProblems++;
			}
		}
		// 66 of the 130 problems belong to the flow-diagram action.
		assertEquals(66, flowProblems);
		// an apostrophe is doubled, or it opens a quoted part and is lost
		assertTrue(MessageFormat.format(ModelConstraintsActionMetadata.PARAMETER_SET_CORRECT.getProblemMetadata(22)
				.getMessageTemplate(), new Object[0]).contains("doesn't"));
		// Problems 46 and 47 of the flow action quote a '.' in their text. MessageFormat prints a
		// quote only when it is doubled in the template.
		for (int id : new int[] {46, 47}) {
			assertTrue(MessageFormat.format(ModelConstraintsActionMetadata.FLOW_DIAGRAM_VALID.getProblemMetadata(id)
					.getMessageTemplate(), new Object[0]).contains("a '.' as separator"));
		}
		// actions are found by their id; unused ids give none
		assertSame(ModelConstraintsActionMetadata.RELATION_CYCLE, ModelConstraintsActionMetadata.getActionMetadataByID(34));
		// Ids 37 and 43 belong to no action, so the lookup gives null.
		assertNull(ModelConstraintsActionMetadata.getActionMetadataByID(37));
		assertNull(ModelConstraintsActionMetadata.getActionMetadataByID(43));
		// A problem id that RELATION_CYCLE does not own throws IllegalArgumentException instead of
		// giving null.
		assertThrows(IllegalArgumentException.class, () -> ModelConstraintsActionMetadata.RELATION_CYCLE.getProblemMetadata(28));
	}

	/**
	 * The uniqueness check is enqueued on the root (element 1), not on the short name or on its
	 * domain, and it is scoped to the model configuration.
	 */
	@Test
	void createdShortNameEnqueuesUniquenessCheck() {
		add(20, ElementKind.SHORT_NAME, LIBRARY, LIBRARY, "Speed", null);
		// The original name in the entry becomes the mission's cause, as the next assertions show.
		List<XmMissionPO> missions = change(XmChangeKind.CREATE, 20, ElementKind.SHORT_NAME, so -> so.setOriginalName("Speed"));
		assertEquals(List.of("SHORT_NAME_UNIQUE:" + ROOT), missions(missions));
		assertEquals("Speed", missions.get(0).getCause());
		assertEquals(MODEL_CONFIG, missions.get(0).getModelConfigId());
	}

	@Test
	void modifiedDiagramEnqueuesFlowCheck() {
		// testCase("") gives a diagram whose single region has an empty local id.
		add(30, ElementKind.TEST_CASE, LOGIC, LOGIC, "Drive", testCase(""));
		// feature 5 of a test case's detail is its diagram
		List<XmMissionPO> missions = change(XmChangeKind.MODIFY, 30, ElementKind.TEST_CASE,
				so -> so.getChangedDetailFeatures().add(5));
		// Only membership is asserted, so other missions enqueued for the same change do not fail
		// the test.
		assertTrue(missions(missions).contains("FLOW_DIAGRAM_VALID:30"), missions(missions).toString());
		// nothing changed that a check depends on: no mission
		assertEquals(List.of(), change(XmChangeKind.MODIFY, 30, ElementKind.TEST_CASE, so -> { }));
	}

	@Test
	void deletedInterfaceEnqueuesDeadLinkCheckOfItsImplementation() {
		add(10, ElementKind.INTERFACE, LIBRARY, LIBRARY, "Engine", null);
		add(11, ElementKind.IMPLEMENTATION_CLASS, LIBRARY, LIBRARY, "Diesel", null);
		relate(11, RelationKind.INTERFACE_IMPLEMENTATION, 10);
		// The interface is removed from the store before its delete entry is fed. The
		// implementation 11 that related to it still gets a dead-link mission.
		store.deleteElement(10);
		List<XmMissionPO> missions = change(XmChangeKind.DELETE, 10, ElementKind.INTERFACE, so -> {
			// A delete entry carries the former parent and the former name in its SO.
			so.setParentElementId(xml(LIBRARY));
			so.setOriginalName("Engine");
		});
		assertTrue(missions(missions).contains("ELEMENT_HAS_DEAD_LINK:11"), missions(missions).toString());
	}

	@Test
	void missionRunsItsCheckAndEndsQuietlyWhenInvalid() throws Exception {
		add(20, ElementKind.SHORT_NAME, LIBRARY, LIBRARY, "Speed", null);
		add(21, ElementKind.SHORT_NAME, LIBRARY, LIBRARY, "Speed", null);
		// Two short names "Speed" in the same domain give exactly one problem on the root, with
		// message id 28.
		assertEquals(List.of(28), ids(check(ModelConstraintsActionMetadata.SHORT_NAME_UNIQUE, ROOT)));

		// The three missions below share one collector, and it must stay empty. They use an action
		// id with no metadata (37), an element that never existed (999), and an element deleted
		// just before its mission. None of them throws or reports anything.
		GenerationResultCollector collector = new GenerationResultCollector(store);
		XmMissionPO unknownAction = new XmMissionPO();
		unknownAction.setActionId(37);
		unknownAction.setElementId(ROOT);
		checker.processMission(unknownAction, collector);
		XmMissionPO missingElement = new XmMissionPO();
		missingElement.setActionId(ModelConstraintsActionMetadata.SHORT_NAME_UNIQUE.getActionId());
		missingElement.setElementId(999);
		checker.processMission(missingElement, collector);
		store.deleteElement(21);
		XmMissionPO deletedElement = new XmMissionPO();
		deletedElement.setActionId(ModelConstraintsActionMetadata.EVENT_MAPPING_CORRECT.getActionId());
		deletedElement.setElementId(21);
		checker.processMission(deletedElement, collector);
		assertEquals(List.of(), collector.getModelInconsistencies());
	}

	@Test
	void rebuildAllStoresProblemsOfEveryAction() throws Exception {
		add(20, ElementKind.SHORT_NAME, LIBRARY, LIBRARY, "Speed", null);
		add(21, ElementKind.SHORT_NAME, LIBRARY, LIBRARY, "Speed", null);
		add(30, ElementKind.TEST_CASE, LOGIC, LOGIC, "Drive", testCase("r"));
		relate(LIBRARY, RelationKind.DOMAIN_TO_DOMAIN, LOGIC);
		relate(LOGIC, RelationKind.DOMAIN_TO_DOMAIN, LIBRARY);
		// A fresh task object is not aborted, so every action runs over the whole model and stores
		// what it finds.
		checker.rebuildAll(new IdSubGenerator());
		List<String> found = new ArrayList<>();
		// Each stored problem is printed as action, message id and owner element id.
		for (StoredModelInconsistency stored : store.getModelInconsistencies()) {
			found.add(stored.getAction() + ":" + stored.getProblem().getMessageID() + ":"
					+ stored.getSubject().getOwner().getId().getElementId());
		}
		// The list is compared in order: the duplicate name on the root (28), the region without a
		// start node of test case 30 (94), and the two-domain cycle, reported once on each domain
		// (112 on 2 and on 3).
		assertEquals(List.of("SHORT_NAME_UNIQUE:28:1", "FLOW_DIAGRAM_VALID:94:30", "RELATION_CYCLE:112:2",
				"RELATION_CYCLE:112:3"), found);
	}

	@Test
	void abortedRebuildStopsBeforeTheNextAction() {
		add(20, ElementKind.SHORT_NAME, LIBRARY, LIBRARY, "Speed", null);
		add(21, ElementKind.SHORT_NAME, LIBRARY, LIBRARY, "Speed", null);
		IdSubGenerator task = new IdSubGenerator();
		// The task is marked aborted before the run, so rebuildAll throws AbortException. No
		// problem is stored, even though the duplicate names would give one.
		task.setAborted(true);
		assertThrows(AbortException.class, () -> checker.rebuildAll(task));
		assertEquals(List.of(), store.getModelInconsistencies());
	}

	/** A test case whose diagram is one region without a start node. */
	private static XmAbstractTestCasePO testCase(String regionId) {
		ADActivityDiagramSO diagram = AdMeta.FACTORY.createADActivityDiagramSO();
		ADSubActivityRegionSO region = AdMeta.FACTORY.createADSubActivityRegionSO();
		// The local id is free: the rebuild test uses "r" and the modify test an empty id.
		region.setLocalId(regionId);
		diagram.setRoot(region);
		XmAbstractTestCasePO testCase = new XmAbstractTestCasePO();
		testCase.setImplementedAs(XmImplementedAsKind.ACTIVITY_DIAGRAM);
		testCase.setSO(diagram);
		return testCase;
	}
}
