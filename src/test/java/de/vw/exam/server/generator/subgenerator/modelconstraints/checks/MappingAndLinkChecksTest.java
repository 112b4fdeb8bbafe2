/*
 * Tests the checks for variable and event mappings, for dead links and for relation targets. Each
 * test builds EMF detail trees such as mapping lists, diagrams, system configurations and test
 * campaigns, wraps them in detail objects, and adds them to the fixture's store. A link is made
 * dead by deleting its target after the relation exists. The test then compares the check's
 * problem ids, message arguments and causes. A cause names where the problem sits: a short name,
 * an event id, the owner's id, or the owner's id followed by a path to a diagram node or step.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.checks;

import static de.vw.exam.server.generator.subgenerator.modelconstraints.ModelConstraintsActionMetadata.ELEMENT_HAS_DEAD_LINK;
import static de.vw.exam.server.generator.subgenerator.modelconstraints.ModelConstraintsActionMetadata.EVENT_MAPPING_CORRECT;
import static de.vw.exam.server.generator.subgenerator.modelconstraints.ModelConstraintsActionMetadata.RELATION_HAS_VALID_TARGET;
import static de.vw.exam.server.generator.subgenerator.modelconstraints.ModelConstraintsActionMetadata.VARIABLE_MAPPING_CORRECT;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import de.vw.exam.server.data.design.po.mappings.XmEventMappingPO;
import de.vw.exam.server.data.design.po.mappings.XmVariableMappingPO;
import de.vw.exam.server.data.design.po.testdesign.XmAbstractFlowPO;
import de.vw.exam.server.data.design.po.testexecution.XmTestCampaignPO;
import de.vw.exam.server.data.design.po.testlibrary.XmSystemConfigurationPO;
import de.vw.exam.server.data.design.po.structure.XmElementDetailPO;
import de.vw.exam.server.data.design.po.structure.XmGenericDetailPO;
import de.vw.exam.server.data.design.po.types.XmImplementedAsKind;
import de.vw.exam.server.data.design.so.ad.ADActivityDiagramSO;
import de.vw.exam.server.data.design.so.ad.ADArgumentValueSO;
import de.vw.exam.server.data.design.so.ad.ADEdgeSO;
import de.vw.exam.server.data.design.so.ad.ADOperationCallNodeSO;
import de.vw.exam.server.data.design.so.ad.ADSubActivityRegionSO;
import de.vw.exam.server.data.design.so.ad.ADTestFlowNodeSO;
import de.vw.exam.server.data.design.so.ad.AdMeta;
import de.vw.exam.server.data.design.so.em.EMEventMappingSO;
import de.vw.exam.server.data.design.so.em.EMMappedEventSO;
import de.vw.exam.server.data.design.so.em.EmMeta;
import de.vw.exam.server.data.design.so.rd.RDNodeSO;
import de.vw.exam.server.data.design.so.rd.RDRelationshipDiagramSO;
import de.vw.exam.server.data.design.so.rd.RdMeta;
import de.vw.exam.server.data.design.so.sc.SCAssignmentSO;
import de.vw.exam.server.data.design.so.sc.SCSystemConfigSO;
import de.vw.exam.server.data.design.so.sc.ScMeta;
import de.vw.exam.server.data.design.so.sd.SDForSO;
import de.vw.exam.server.data.design.so.sd.SDLifelineSO;
import de.vw.exam.server.data.design.so.sd.SDOperationCallSO;
import de.vw.exam.server.data.design.so.sd.SDSequenceDiagramSO;
import de.vw.exam.server.data.design.so.sd.SDTestFlowRefSO;
import de.vw.exam.server.data.design.so.sd.SdMeta;
import de.vw.exam.server.data.design.so.tp.TPSysConfigSO;
import de.vw.exam.server.data.design.so.tp.TPTestCampaignSO;
import de.vw.exam.server.data.design.so.tp.TPTestSuiteSO;
import de.vw.exam.server.data.design.so.tp.TpMeta;
import de.vw.exam.server.data.design.so.vm.VMMappingSO;
import de.vw.exam.server.data.design.so.vm.VMVariableMappingSO;
import de.vw.exam.server.data.design.so.vm.VmMeta;
import de.vw.exam.server.generator.subgenerator.api.GenerationResultCollector.ModelInconsistency;
import de.vw.exam.server.generator.subgenerator.api.InvalidLinkException;
import de.vw.exam.server.generator.subgenerator.modelconstraints.CheckerFixture;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.RelationKind;
import de.vw.exam.shared.ws1.basetypes.VersionConfigKind;

/** Variable and event mappings, dead links and relation targets. */
class MappingAndLinkChecksTest extends CheckerFixture {

	/**
	 * These short names keep the many relate calls in the flow tests readable.
	 */
	private static final RelationKind OP = RelationKind.OPERATION_REFERS;
	private static final RelationKind FLOW = RelationKind.FLOW_CALLS_FLOW;
	private static final RelationKind IMPL = RelationKind.FLOW_IMPLEMENTATION_REFERS;

	private void library(long id, ElementKind kind, long parent) {
		// Elements added this way are named "e" plus their id, have no detail, and belong to the
		// LIBRARY domain under the given parent.
		add(id, kind, LIBRARY, parent, "e" + id, null);
	}

	/** Adds a variable mapping; each mapping is attribute id, short name id, short name string. */
	private void variableMapping(long id, String... mappings) {
		VMVariableMappingSO so = VmMeta.FACTORY.createVMVariableMappingSO();
		// The strings are read in groups of three, so their count must be a multiple of three.
		// Otherwise the loop reads past the end of the array.
		for (int i = 0; i < mappings.length; i += 3) {
			VMMappingSO mapping = VmMeta.FACTORY.createVMMappingSO();
			mapping.setAttrId(mappings[i]);
			mapping.setShortNameId(mappings[i + 1]);
			mapping.setShortNameString(mappings[i + 2]);
			so.getMappings().add(mapping);
		}
		XmVariableMappingPO detail = new XmVariableMappingPO();
		detail.setSO(so);
		add(id, ElementKind.VARIABLE_MAPPING, LIBRARY, LIBRARY, "vm", detail);
	}

	/** Adds an event mapping; each event is event id, short name id, short name string, external id. */
	private void eventMapping(long id, String... events) {
		EMEventMappingSO so = EmMeta.FACTORY.createEMEventMappingSO();
		// The strings are read in groups of four: event id, short name id, short name string and
		// external event.
		for (int i = 0; i < events.length; i += 4) {
			EMMappedEventSO event = EmMeta.FACTORY.createEMMappedEventSO();
			event.setEventId(events[i]);
			event.setShortNameId(events[i + 1]);
			event.setShortNameString(events[i + 2]);
			event.setExternalEvent(events[i + 3]);
			so.getEvents().add(event);
		}
		XmEventMappingPO detail = new XmEventMappingPO();
		detail.setSO(so);
		add(id, ElementKind.EVENT_MAPPING, LIBRARY, LIBRARY, "em", detail);
	}

	private static List<String> causes(List<ModelInconsistency> problems) {
		// An ArrayList keeps null causes in order, and deadLinksAreReportedOncePerRelationKind
		// expects one such null.
		List<String> causes = new ArrayList<>();
		problems.forEach(p -> causes.add(p.cause()));
		return causes;
	}

	private static XmElementDetailPO holding(XmElementDetailPO detail, org.eclipse.emf.ecore.EObject so) {
		// The detail is returned so that it can be built inline inside an add call.
		detail.setSO(so);
		return detail;
	}

	@Test
	void shortNameUsedByTwoVariableMappings() throws Exception {
		library(11, ElementKind.MAPPING_VARIABLE, LIBRARY);
		library(12, ElementKind.MAPPING_VARIABLE, LIBRARY);
		// Both attributes map to the short name string X and have no short name element, which
		// makes them duplicates.
		variableMapping(10, xml(11), "", "X", xml(12), "", "X");
		List<ModelInconsistency> problems = check(VARIABLE_MAPPING_CORRECT, 10);
		assertEquals(List.of(7), ids(problems));
		// The arguments are the short name, the mapping kind's label, the mapping, and the
		// attributes that share the name, joined by a comma.
		assertEquals(List.of("X", "VariableMapping", xml(10), xml(11) + "," + xml(12)), args(problems.get(0)));
		assertEquals("X", problems.get(0).cause());

		// mended: the second mapping gets its own short name
		variableMapping(10, xml(11), "", "X", xml(12), "", "Y");
		assertEquals(List.of(), check(VARIABLE_MAPPING_CORRECT, 10));
	}

	@Test
	void variableMappingShortNames() throws Exception {
		library(11, ElementKind.MAPPING_VARIABLE, LIBRARY);
		library(12, ElementKind.MAPPING_VARIABLE, LIBRARY);
		library(13, ElementKind.MAPPING_VARIABLE, LIBRARY);
		add(20, ElementKind.SHORT_NAME, LIBRARY, LIBRARY, "X", null);
		// mappings without a short name are no duplicates of each other
		variableMapping(10, xml(11), "", "", xml(12), null, null, xml(13), "", "X");
		assertEquals(List.of(), check(VARIABLE_MAPPING_CORRECT, 10));
		// a short name element wins over the stored string
		variableMapping(10, xml(11), xml(20), "Y", xml(12), "", "Y", xml(13), "", "X");
		List<ModelInconsistency> problems = check(VARIABLE_MAPPING_CORRECT, 10);
		assertEquals(List.of("X", "VariableMapping", xml(10), xml(11) + "," + xml(13)), args(problems.get(0)));
		// a mapped attribute or short name without a version ends the check
		store.deleteElement(20);
		assertThrows(InvalidLinkException.class, () -> check(VARIABLE_MAPPING_CORRECT, 10));
		variableMapping(10, xml(11), "", "X", xml(12), "", "X");
		// A mapped attribute being gone aborts the check as well.
		store.deleteElement(12);
		assertThrows(InvalidLinkException.class, () -> check(VARIABLE_MAPPING_CORRECT, 10));
	}

	@Test
	void eventMappingWithRepeatedShortNameAndEventId() throws Exception {
		library(11, ElementKind.EVENT, LIBRARY);
		library(12, ElementKind.EVENT, LIBRARY);
		// Both events share the short name S and the external id E1, so two separate problems are
		// expected.
		eventMapping(10, xml(11), "", "S", "E1", xml(12), "", "S", "E1");
		List<ModelInconsistency> problems = check(EVENT_MAPPING_CORRECT, 10);
		// The short-name problem comes before the event-id problem.
		assertEquals(List.of(7, 6), ids(problems));
		assertEquals(List.of("S", "EventMapping", xml(10), xml(11) + "," + xml(12)), args(problems.get(0)));
		// The event-id problem lists each clashing event as mapping id plus "/" plus event id,
		// joined by a comma.
		assertEquals(List.of("E1", xml(10), xml(10) + "/" + xml(11) + "," + xml(10) + "/" + xml(12)),
				args(problems.get(1)));
		assertEquals(List.of("S", "E1"), causes(problems));

		// mended: each event has its own short name and event id
		eventMapping(10, xml(11), "", "S", "E1", xml(12), "", "T", "E2");
		assertEquals(List.of(), check(EVENT_MAPPING_CORRECT, 10));
	}

	@Test
	void eventMappingGroupsShortNamesAndEventIdsApart() throws Exception {
		library(11, ElementKind.EVENT, LIBRARY);
		library(12, ElementKind.EVENT, LIBRARY);
		library(13, ElementKind.EVENT, LIBRARY);
		add(20, ElementKind.SHORT_NAME, LIBRARY, LIBRARY, "S", null);
		// a short name equal to another event's event id is no repetition; empty ones are skipped
		eventMapping(10, xml(11), "", "A", "B", xml(12), "", "B", "", xml(13), "", "", "");
		assertEquals(List.of(), check(EVENT_MAPPING_CORRECT, 10));
		// a short name element wins over the stored string
		eventMapping(10, xml(11), xml(20), "A", "E1", xml(12), "", "A", "E2", xml(13), "", "S", "E3");
		List<ModelInconsistency> problems = check(EVENT_MAPPING_CORRECT, 10);
		assertEquals(List.of(7), ids(problems));
		assertEquals(List.of("S", "EventMapping", xml(10), xml(11) + "," + xml(13)), args(problems.get(0)));
		// A mapped event being gone aborts the check.
		store.deleteElement(12);
		assertThrows(InvalidLinkException.class, () -> check(EVENT_MAPPING_CORRECT, 10));
	}

	@Test
	void linkToDeletedElement() throws Exception {
		library(12, ElementKind.MAPPING_CLASS, LIBRARY);
		// The variable 11 sits under mapping class 12, which gives it a longer location path in
		// the message.
		library(11, ElementKind.MAPPING_VARIABLE, 12);
		library(10, ElementKind.VARIABLE_MAPPING, LIBRARY);
		relate(10, RelationKind.VARIABLE_MAPPING_TO_VARIABLE, 11);
		// Deleting the target after the relation exists is what makes the link dead.
		store.deleteElement(11);
		List<ModelInconsistency> problems = check(ELEMENT_HAS_DEAD_LINK, 10);
		assertEquals(List.of(108), ids(problems));
		// The arguments are the owner, the target kind, the target, the relation name, the
		// target's domain, and the comma-joined path from ROOT down to the target.
		assertEquals(List.of(xml(10), "MappingVariable", xml(11), "VariableMappingToVariable", xml(LIBRARY),
				String.join(",", xml(ROOT), xml(LIBRARY), xml(12), xml(11))), args(problems.get(0)));
		assertEquals(xml(10), problems.get(0).cause());

		// mended: the variable is back in the configuration
		library(11, ElementKind.MAPPING_VARIABLE, 12);
		assertEquals(List.of(), check(ELEMENT_HAS_DEAD_LINK, 10));
	}

	@Test
	void deadLinksAreReportedOncePerRelationKind() throws Exception {
		for (long id = 11; id < 15; id++) {
			// Ids 11 to 13 are mapping variables and 14 is an enum, giving two relation kinds.
			library(id, id < 14 ? ElementKind.MAPPING_VARIABLE : ElementKind.ENUM, LIBRARY);
		}
		library(10, ElementKind.VARIABLE_MAPPING, LIBRARY);
		relate(10, RelationKind.VARIABLE_MAPPING_TO_VARIABLE, 11);
		relate(10, RelationKind.VARIABLE_MAPPING_TO_VARIABLE, 12);
		relate(10, RelationKind.VARIABLE_MAPPING_TO_VARIABLE, 13);
		relate(10, RelationKind.TYPE_IS_ENUM, 14);
		// Two dead links share a relation kind and one has a kind of its own, so two problems are
		// expected.
		store.deleteElement(12);
		store.deleteElement(13);
		store.deleteElement(14);
		List<ModelInconsistency> problems = check(ELEMENT_HAS_DEAD_LINK, 10);
		assertEquals(List.of(108, 108), ids(problems));
		// For the shared kind, only the first dead target, 12, is reported.
		assertEquals(xml(12), args(problems.get(0)).get(2));
		// kinds without a location in the owner give no cause
		assertEquals(Arrays.asList(xml(10), null), causes(problems));
	}

	@Test
	void deadLinksInActivityDiagramAreLocatedAtTheirNodeOrEdge() throws Exception {
		for (long id = 30; id < 37; id++) {
			// Element 33 gets no parent, which later gives its problem an unknown location.
			store.addElement(id, ElementKind.OPERATION_IMPLEMENTATION, LOGIC, id == 33 ? null : LOGIC, "e" + id, PICKER, null);
		}
		ADActivityDiagramSO diagram = AdMeta.FACTORY.createADActivityDiagramSO();
		ADSubActivityRegionSO root = AdMeta.FACTORY.createADSubActivityRegionSO();
		diagram.setRoot(root);
		root.setStartNode(AdMeta.FACTORY.createADStartNodeSO());
		// Call node n1 refers to operation 30 and class 31, and its argument expressions mention
		// 32 and 35 between [[ ]].
		ADOperationCallNodeSO call = AdMeta.FACTORY.createADOperationCallNodeSO();
		call.setLocalId("n1");
		call.setOperationId(xml(30));
		call.setClazzId(xml(31));
		for (long target : new long[] { 32, 35 }) {
			ADArgumentValueSO value = AdMeta.FACTORY.createADArgumentValueSO();
			value.setValue("[[" + xml(target) + "]] + 1");
			call.getArgumentValues().add(value);
		}
		// The guard on edge e1 mentions 34, which places the dead OP link to 34 on the edge.
		ADEdgeSO edge = AdMeta.FACTORY.createADEdgeSO();
		edge.setLocalId("e1");
		edge.setGuardCondition("[[" + xml(34) + "]]");
		call.getOutEdges().add(edge);
		// n2 and n3 call flows 33 and 36, and both are linked through FLOW.
		ADTestFlowNodeSO flowNode = AdMeta.FACTORY.createADTestFlowNodeSO();
		flowNode.setLocalId("n2");
		flowNode.setTestFlowId(xml(33));
		ADTestFlowNodeSO later = AdMeta.FACTORY.createADTestFlowNodeSO();
		later.setLocalId("n3");
		later.setTestFlowId(xml(36));
		root.getPassageNodes().addAll(List.of(call, flowNode, later));
		add(20, ElementKind.TEST_ACTIVITY, LOGIC, LOGIC, "flow", holding(new XmAbstractFlowPO(), diagram));
		relate(20, OP, 30);
		relate(20, IMPL, 32);
		relate(20, IMPL, 35);
		relate(20, OP, 34);
		relate(20, FLOW, 33);
		relate(20, FLOW, 36);
		// 30 and 31 stay alive. 32 and 35 share IMPL, 33 and 36 share FLOW, and 34 is the only
		// dead OP target.
		for (long id : new long[] { 32, 33, 34, 35, 36 }) {
			store.deleteElement(id);
		}
		List<ModelInconsistency> problems = check(ELEMENT_HAS_DEAD_LINK, 20);
		String at = xml(20) + "__TEST_ACTIVITY__ACTIVITY_DIAGRAM__";
		// There is one problem per relation kind, placed at the first node or edge that uses the
		// dead target. 35 and 36 are therefore not reported, and n3 never appears.
		assertEquals(List.of(at + "n1", at + "e1", at + "n2"), causes(problems));
		// 32's parent is LOGIC, so its path is ROOT, LOGIC, 32.
		assertEquals(List.of(xml(20), "OperationImplementation", xml(32), IMPL.getName(), xml(LOGIC),
				String.join(",", xml(ROOT), xml(LOGIC), xml(32))), args(problems.get(0)));
		assertEquals(List.of(xml(34), OP.getName()), args(problems.get(1)).subList(2, 4));
		// a target without a known parent has no known location
		assertEquals("<unknown>", args(problems.get(2)).get(5));

		// a Python body places the links at the whole owner
		XmAbstractFlowPO body = new XmAbstractFlowPO();
		body.setImplementedAs(XmImplementedAsKind.PYTHON_BODY);
		// The same diagram object is attached to a second detail. Once the body is Python, no node
		// locations are used.
		add(21, ElementKind.TEST_ACTIVITY, LOGIC, LOGIC, "py", holding(body, diagram));
		relate(21, OP, 33);
		relate(21, OP, 34);
		relate(21, IMPL, 36);
		problems = check(ELEMENT_HAS_DEAD_LINK, 21);
		// each kind once
		assertEquals(List.of(xml(21), xml(21)), causes(problems));
		// OP reports 33 before 34, and IMPL reports 36.
		assertEquals(List.of(xml(33), xml(36)), List.of(args(problems.get(0)).get(2), args(problems.get(1)).get(2)));
	}

	@Test
	void deadLinksInSequenceDiagramAreLocatedAtTheirStep() throws Exception {
		for (long id = 30; id < 35; id++) {
			// Each operation is added with a normal parent, so every dead target has a known
			// location.
			add(id, ElementKind.OPERATION_IMPLEMENTATION, LOGIC, LOGIC, "e" + id, null);
		}
		SDSequenceDiagramSO diagram = SdMeta.FACTORY.createSDSequenceDiagramSO();
		diagram.setRootStep(SdMeta.FACTORY.createSDContainerStepSO());
		SDOperationCallSO call = SdMeta.FACTORY.createSDOperationCallSO();
		call.setLocalId("s1");
		call.setOperation(xml(30));
		SDLifelineSO lifeline = SdMeta.FACTORY.createSDLifelineSO();
		// The class is reached only through the call's target lifeline, yet the problem is still
		// placed at step s1.
		lifeline.setClazz(xml(31));
		call.setTargetLifeline(lifeline);
		SDForSO loop = SdMeta.FACTORY.createSDForSO();
		loop.setLocalId("s2");
		// The loop's list expression mentions 32 between [[ ]], which places the IMPL link at s2.
		loop.setListExpression("range([[" + xml(32) + "]])");
		SDTestFlowRefSO ref = SdMeta.FACTORY.createSDTestFlowRefSO();
		ref.setLocalId("s3");
		ref.setTestFlow(xml(33));
		// s3 sits inside the loop but is reported at its own step, not at the enclosing s2.
		loop.getContainedSteps().add(ref);
		diagram.getRootStep().getContainedSteps().addAll(List.of(call, loop));
		add(20, ElementKind.TEST_SEQUENCE, LOGIC, LOGIC, "flow", holding(new XmAbstractFlowPO(), diagram));
		relate(20, OP, 31);
		relate(20, IMPL, 32);
		relate(20, FLOW, 33);
		for (long id = 31; id < 34; id++) {
			store.deleteElement(id);
		}
		String at = xml(20) + "__TEST_SEQUENCE__SEQUENCE_DIAGRAM__";
		// The three relation kinds each give one problem, located at s1, s2 and s3 in that order.
		assertEquals(List.of(at + "s1", at + "s2", at + "s3"), causes(check(ELEMENT_HAS_DEAD_LINK, 20)));
	}

	@Test
	void deadLinksInRelationDiagramAndSystemConfiguration() throws Exception {
		RDRelationshipDiagramSO diagram = RdMeta.FACTORY.createRDRelationshipDiagramSO();
		for (long id = 31; id < 34; id++) {
			library(id, ElementKind.ENUM, LIBRARY);
			RDNodeSO node = RdMeta.FACTORY.createRDNodeSO();
			node.setLocalId("r" + id);
			// Each node refers to one enum, and the node's local id is "r" plus that enum's id.
			node.setRef(xml(id));
			diagram.getNodes().add(node);
		}
		add(30, ElementKind.RELATION_DIAGRAM, LIBRARY, LIBRARY, "rd", holding(new XmGenericDetailPO(), diagram));
		for (long id = 31; id < 34; id++) {
			relate(30, RelationKind.RELATION_DIAGRAM_REFERS, id);
		}
		store.deleteElement(32);
		store.deleteElement(33);
		// 32 and 33 share a relation kind, so only the first node is reported. Its cause is the
		// owner's id, "__", and the node's local id.
		assertEquals(List.of(xml(30) + "__r32"), causes(check(ELEMENT_HAS_DEAD_LINK, 30)));

		// system configuration: a dead implementation is reported unless its interface is dead too
		library(41, ElementKind.INTERFACE, LIBRARY);
		library(42, ElementKind.IMPLEMENTATION_CLASS, LIBRARY);
		SCSystemConfigSO config = ScMeta.FACTORY.createSCSystemConfigSO();
		SCAssignmentSO assignment = ScMeta.FACTORY.createSCAssignmentSO();
		// The assignment pairs interface 41 with implementation 42.
		assignment.setInterface(xml(41));
		assignment.setImplementation(xml(42));
		config.getAssignments().add(assignment);
		add(40, ElementKind.SYSTEM_CONFIGURATION, LIBRARY, LIBRARY, "sc", holding(new XmSystemConfigurationPO(), config));
		relate(40, RelationKind.SYS_CONFIG_ASSIGNS_INTERFACE, 41);
		relate(40, RelationKind.SYS_CONFIG_ASSIGNS_IMPLEMENTATION, 42);
		// Only the implementation is gone, so one problem is reported at the owner for target 42.
		store.deleteElement(42);
		List<ModelInconsistency> problems = check(ELEMENT_HAS_DEAD_LINK, 40);
		assertEquals(List.of(xml(40)), causes(problems));
		assertEquals(xml(42), args(problems.get(0)).get(2));
		// With the interface dead too, the check reports nothing.
		store.deleteElement(41);
		assertEquals(List.of(), check(ELEMENT_HAS_DEAD_LINK, 40));
	}

	@Test
	void testCampaignCallingMissingSuitesAndConfigurations() throws Exception {
		// Picker 102 and model configuration 201 exist only so that the first suite's
		// configuration resolves.
		store.addVersionConfig(102L, "other", VersionConfigKind.VERSION_PICKER);
		store.addVersionConfig(201L, "Other", VersionConfigKind.MODEL_CONFIG, 102L);
		// Suite 51 is stored under picker 102, not under the campaign's picker, and it is reported
		// as a dead TestSuite.
		store.addElement(51, ElementKind.TEST_SUITE, LOGIC, LOGIC, "elsewhere", 102L, null);
		// System configuration 53 is created and then deleted, so every suite's sysConfig entry
		// points at a missing element.
		add(53, ElementKind.SYSTEM_CONFIGURATION, LIBRARY, LIBRARY, "gone", null);
		store.deleteElement(53);
		TPTestCampaignSO campaign = TpMeta.FACTORY.createTPTestCampaignSO();
		// The configuration ids are 201, empty, 999 and 200. Only 999 is reported, and the empty
		// id gives no problem.
		String[][] suites = { { xml(51), xml(201) }, { xml(51), "" }, { xml(51), xml(999) }, { xml(51), xml(200) } };
		for (String[] suite : suites) {
			TPTestSuiteSO suiteSO = TpMeta.FACTORY.createTPTestSuiteSO();
			suiteSO.setSuiteId(suite[0]);
			suiteSO.setSuiteConfigId(suite[1]);
			TPSysConfigSO sysConfig = TpMeta.FACTORY.createTPSysConfigSO();
			sysConfig.setId(xml(53));
			suiteSO.getSysConfigs().add(sysConfig);
			campaign.getSuites().add(suiteSO);
		}
		// The campaign has a null domain, sits directly under ROOT, and uses NON_VERSIONED_PICKER.
		store.addElement(50, ElementKind.TEST_CAMPAIGN, null, ROOT, "tc", NON_VERSIONED_PICKER,
				holding(new XmTestCampaignPO(), campaign));
		List<ModelInconsistency> problems = check(ELEMENT_HAS_DEAD_LINK, 50);
		// The dead system configuration is reported once even though all four suites refer to it,
		// and it comes before the version configuration and the suite.
		assertEquals(List.of(xml(53), xml(999), xml(51)), List.of(args(problems.get(0)).get(2),
				args(problems.get(1)).get(2), args(problems.get(2)).get(2)));
		assertEquals(List.of("SystemConfiguration", "VersionConfig", "TestSuite"), List.of(args(problems.get(0)).get(1),
				args(problems.get(1)).get(1), args(problems.get(2)).get(1)));
		// the system configuration's own domain, not the suite's
		assertEquals(xml(LIBRARY), args(problems.get(0)).get(4));
		// Campaign problems have no finer location, so every cause is the campaign's id.
		assertEquals(List.of(xml(50), xml(50), xml(50)), causes(problems));
	}

	@Test
	void testGroupCallingATestSuite() throws Exception {
		add(10, ElementKind.TEST_GROUP, LOGIC, LOGIC, "group", null);
		add(11, ElementKind.TEST_SUITE, LOGIC, LOGIC, "suite", null);
		// A test group calling a test suite is the case the check rejects.
		relate(10, RelationKind.TEST_GROUP_CALLS_FLOW, 11);
		String calls = RelationKind.TEST_GROUP_CALLS_FLOW.getLiteral();
		List<ModelInconsistency> problems = check(RELATION_HAS_VALID_TARGET, 10, calls);
		assertEquals(List.of(111), ids(problems));
		// The arguments are the source kind, the source, the target kind, the target and the
		// relation name.
		assertEquals(List.of("TestGroup", xml(10), "TestSuite", xml(11), "TestGroupCallsFlow"), args(problems.get(0)));
		// The cause holds the relation kind literal that was passed to check.
		assertEquals(calls, problems.get(0).cause());

		// mended: the called element is a test case
		add(11, ElementKind.TEST_CASE, LOGIC, LOGIC, "case", null);
		assertEquals(List.of(), check(RELATION_HAS_VALID_TARGET, 10, calls));
	}

	@Test
	void relationTargetsOfTheMissionsKindWithAVersionAreChecked() throws Exception {
		add(10, ElementKind.TEST_GROUP, LOGIC, LOGIC, "group", null);
		add(11, ElementKind.TEST_SUITE, LOGIC, LOGIC, "suite", null);
		add(12, ElementKind.TEST_SUITE, LOGIC, LOGIC, "gone", null);
		add(13, ElementKind.TEST_CASE, LOGIC, LOGIC, "case", null);
		relate(10, RelationKind.TEST_GROUP_CALLS_FLOW, 11);
		relate(10, RelationKind.TEST_GROUP_CALLS_FLOW, 12);
		// The suite 11 is alive, 12 will be deleted, and 13 is a test case. FLOW_CALLS_FLOW adds a
		// second relation kind from the group.
		relate(10, RelationKind.TEST_GROUP_CALLS_FLOW, 13);
		relate(10, RelationKind.FLOW_CALLS_FLOW, 13);
		store.deleteElement(12);
		List<ModelInconsistency> problems = check(RELATION_HAS_VALID_TARGET, 10,
				RelationKind.TEST_GROUP_CALLS_FLOW.getLiteral());
		// The deleted 12 gives no target problem, and 13 is valid, so only 11 is left.
		assertEquals(List.of(111), ids(problems));
		assertEquals(xml(11), args(problems.get(0)).get(3));
		// a source kind not allowed for the relation kind is reported too
		problems = check(RELATION_HAS_VALID_TARGET, 10, RelationKind.FLOW_CALLS_FLOW.getLiteral());
		// Here the target is a valid test case, so it is the group as source that gets reported.
		assertEquals(List.of("TestGroup", xml(10), "TestCase", xml(13), "FlowCallsFlow"), args(problems.get(0)));
		// The group has no TYPE_IS_ENUM relations, so nothing is reported.
		assertEquals(List.of(), check(RELATION_HAS_VALID_TARGET, 10, RelationKind.TYPE_IS_ENUM.getLiteral()));
	}
}
