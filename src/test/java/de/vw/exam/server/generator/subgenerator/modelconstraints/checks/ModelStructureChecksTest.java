/*
 * Exercises the model-structure checks through the fixture's check helper. Each test builds a
 * small model in the in-memory store with add, relate and store.addElement, runs one action
 * against an owner element (sometimes with a cause string), and asserts the message ids, arguments
 * and cause of the inconsistencies returned. Most tests then change the model, usually by
 * re-adding an element under the same id, and rerun the check to show the problem is gone. The
 * last test runs rebuildAll over the whole store and compares the stored problems of these
 * actions, keyed by message id and owner.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.checks;

import static de.vw.exam.server.generator.subgenerator.modelconstraints.ModelConstraintsActionMetadata.DOMAIN_DEPENDENCY_MET;
import static de.vw.exam.server.generator.subgenerator.modelconstraints.ModelConstraintsActionMetadata.ELEMENT_HAS_DEAD_LINK;
import static de.vw.exam.server.generator.subgenerator.modelconstraints.ModelConstraintsActionMetadata.ELEMENT_HAS_MODEL_DOMAIN;
import static de.vw.exam.server.generator.subgenerator.modelconstraints.ModelConstraintsActionMetadata.EVENT_MAPPING_CORRECT;
import static de.vw.exam.server.generator.subgenerator.modelconstraints.ModelConstraintsActionMetadata.RELATION_CYCLE;
import static de.vw.exam.server.generator.subgenerator.modelconstraints.ModelConstraintsActionMetadata.RELATION_HAS_VALID_TARGET;
import static de.vw.exam.server.generator.subgenerator.modelconstraints.ModelConstraintsActionMetadata.STEREOTYPE_HAS_UNIQUE_TAGDEFINITIONS;
import static de.vw.exam.server.generator.subgenerator.modelconstraints.ModelConstraintsActionMetadata.SYNC_CONFIG_TOOL_INHERITANCE_CONFLICT;
import static de.vw.exam.server.generator.subgenerator.modelconstraints.ModelConstraintsActionMetadata.SYNC_IDS_UNIQUE;
import static de.vw.exam.server.generator.subgenerator.modelconstraints.ModelConstraintsActionMetadata.VARIABLE_MAPPING_CORRECT;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import de.vw.exam.server.bo.modelling.modelapi.InMemoryModelStore.StoredModelInconsistency;
import de.vw.exam.server.data.design.po.classification.XmStereotypePO;
import de.vw.exam.server.data.design.po.mappings.XmEventMappingPO;
import de.vw.exam.server.data.design.po.mappings.XmVariableMappingPO;
import de.vw.exam.server.data.design.po.structure.XmGenericDetailPO;
import de.vw.exam.server.data.design.po.types.IdSubGenerator;
import de.vw.exam.server.data.design.so.em.EMEventMappingSO;
import de.vw.exam.server.data.design.so.em.EMMappedEventSO;
import de.vw.exam.server.data.design.so.em.EmMeta;
import de.vw.exam.server.data.design.so.vm.VMMappingSO;
import de.vw.exam.server.data.design.so.vm.VMVariableMappingSO;
import de.vw.exam.server.data.design.so.vm.VmMeta;
import de.vw.exam.server.generator.subgenerator.api.GenerationResultCollector.ModelInconsistency;
import de.vw.exam.server.generator.subgenerator.modelconstraints.CheckerFixture;
import de.vw.exam.server.generator.subgenerator.modelconstraints.ModelConstraintsActionMetadata;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.RelationKind;

/** Stereotypes, model domains, sync ids, relation cycles and sync configuration inheritance. */
class ModelStructureChecksTest extends CheckerFixture {

	/**
	 * Literal of the domain-to-domain relation kind, passed as the cause of the relation-cycle
	 * check so the walk follows only that kind.
	 */
	private static final String D2D = RelationKind.DOMAIN_TO_DOMAIN.getLiteral();

	/**
	 * Splits a comma-joined argument into a set, so assertions on listed refs do not depend on the
	 * order in which the check joined them.
	 */
	private static Set<String> refs(String arg) {
		return new HashSet<>(Arrays.asList(arg.split(",")));
	}

	/**
	 * Builds the expected side of those order-free comparisons.
	 */
	private static Set<String> set(String... items) {
		return new HashSet<>(Arrays.asList(items));
	}

	/**
	 * Both the tag-definition kind and the relation are needed: a short name linked the same way
	 * is ignored by the uniqueness check, as a test below shows.
	 */
	private void tagDefinition(long id, String name, long stereotype) {
		add(id, ElementKind.TAG_DEFINITION, LIBRARY, stereotype, name, null);
		relate(id, RelationKind.TAG_DEFINITION_OF_STEREOTYPE, stereotype);
	}

	/**
	 * Returns the detail so a test can change its sync id or generic flag in place; the tests rely
	 * on the next check seeing that change without re-adding the element.
	 */
	private XmGenericDetailPO synced(long id, String syncId) {
		XmGenericDetailPO detail = new XmGenericDetailPO();
		detail.setSyncId(syncId);
		add(id, ElementKind.TEST_CASE, LOGIC, LOGIC, "tc" + id, detail);
		return detail;
	}

	/**
	 * Each non-null argument adds one relation, to the parent configuration or to the tool.
	 * Calling it again with the same id replaces the element and its earlier relations, which is
	 * how the tests swap parent or tool.
	 */
	private void syncConfig(long id, Long parent, Long tool) {
		add(id, ElementKind.SYNCHRONIZATION_CONFIGURATION, LIBRARY, LIBRARY, "sc" + id, null);
		if (parent != null) {
			relate(id, RelationKind.SYNC_CONFIG_INHERITANCE, parent);
		}
		if (tool != null) {
			relate(id, RelationKind.TEST_SPEC_TOOL_OF_SYNC_CONFIG, tool);
		}
	}

	@Test
	void stereotypeWithTwoTagDefinitionsOfOneName() throws Exception {
		add(10, ElementKind.STEREOTYPE, LIBRARY, LIBRARY, "St", new XmStereotypePO());
		tagDefinition(11, "a", 10);
		tagDefinition(12, "a", 10);
		tagDefinition(13, "b", 10);
		// Names a and a clash while b does not, so there is one problem, message 101: the
		// stereotype first, then the comma-joined refs of only the two clashing definitions.
		List<ModelInconsistency> problems = check(STEREOTYPE_HAS_UNIQUE_TAGDEFINITIONS, 10);
		assertEquals(List.of(101), ids(problems));
		assertEquals(xml(10), args(problems.get(0)).get(0));
		assertEquals(set(xml(11), xml(12)), refs(args(problems.get(0)).get(1)));

		// mended: the second definition renamed
		tagDefinition(12, "c", 10);
		assertEquals(List.of(), check(STEREOTYPE_HAS_UNIQUE_TAGDEFINITIONS, 10));
	}

	@Test
	void stereotypeCountsOnlyItsOwnTagDefinitionsAndListsAllDuplicatesInOneProblem() throws Exception {
		add(10, ElementKind.STEREOTYPE, LIBRARY, LIBRARY, "St", new XmStereotypePO());
		add(20, ElementKind.STEREOTYPE, LIBRARY, LIBRARY, "Other", new XmStereotypePO());
		tagDefinition(11, "a", 10);
		tagDefinition(12, "b", 10);
		// Stereotype 20 also has a definition named a, but only the definitions of stereotype 10
		// are compared.
		tagDefinition(21, "a", 20);
		// an element of another kind related the same way does not count
		add(14, ElementKind.SHORT_NAME, LIBRARY, LIBRARY, "a", null);
		relate(14, RelationKind.TAG_DEFINITION_OF_STEREOTYPE, 10);
		// So far stereotype 10 has a and b once each, so there is no clash.
		assertEquals(List.of(), check(STEREOTYPE_HAS_UNIQUE_TAGDEFINITIONS, 10));

		// Now a and b both appear twice, and all four refs go into a single problem rather than
		// one problem per name.
		tagDefinition(15, "a", 10);
		tagDefinition(16, "b", 10);
		List<ModelInconsistency> problems = check(STEREOTYPE_HAS_UNIQUE_TAGDEFINITIONS, 10);
		assertEquals(List.of(101), ids(problems));
		assertEquals(set(xml(11), xml(12), xml(15), xml(16)), refs(args(problems.get(0)).get(1)));
	}

	@Test
	void elementOutsideModelDomains() throws Exception {
		// Added straight to the store with a null domain under the root, so it belongs to no model
		// domain.
		store.addElement(10, ElementKind.IMPLEMENTATION_CLASS, null, ROOT, "Loose", NON_VERSIONED_PICKER,
				new XmGenericDetailPO());
		// Checked on the root. The arguments are the count of loose elements as a string, then
		// their refs.
		List<ModelInconsistency> problems = check(ELEMENT_HAS_MODEL_DOMAIN, ROOT);
		assertEquals(List.of(102), ids(problems));
		assertEquals(List.of("1", xml(10)), args(problems.get(0)));

		// mended: a package may lie outside the model domains
		store.addElement(10, ElementKind.PACKAGE, null, ROOT, "Loose", NON_VERSIONED_PICKER, new XmGenericDetailPO());
		assertEquals(List.of(), check(ELEMENT_HAS_MODEL_DOMAIN, ROOT));
	}

	@Test
	void elementsOutsideModelDomainsAreCountedInFullButListedUpToFifty() throws Exception {
		// Ids 10 to 60 give 51 loose enums, one more than the listing limit.
		for (long id = 10; id < 61; id++) {
			store.addElement(id, ElementKind.ENUM, null, ROOT, "e" + id, NON_VERSIONED_PICKER, new XmGenericDetailPO());
		}
		List<ModelInconsistency> problems = check(ELEMENT_HAS_MODEL_DOMAIN, ROOT);
		assertEquals(List.of(102), ids(problems));
		// The count argument keeps the full total, 51, even though the list is cut.
		assertEquals("51", args(problems.get(0)).get(0));
		String[] listed = args(problems.get(0)).get(1).split(",");
		// Only 50 refs are listed, 10 through 59 in id order, so element 60 is counted but not
		// named.
		assertEquals(50, listed.length);
		assertEquals(xml(10), listed[0]);
		assertEquals(xml(59), listed[49]);
	}

	@Test
	void elementReferringToAnotherDomain() throws Exception {
		add(10, ElementKind.ATTRIBUTE, LIBRARY, LIBRARY, "attr", null);
		add(11, ElementKind.ENUM, LOGIC, LOGIC, "Enum", null);
		relate(10, RelationKind.TYPE_IS_ENUM, 11);
		// The cause names attribute 10 in the library domain, whose enum type 11 lives in the
		// logic domain.
		List<ModelInconsistency> problems = check(DOMAIN_DEPENDENCY_MET, LIBRARY, xml(10));
		assertEquals(List.of(103), ids(problems));
		// Arguments: the referring element, its domain, the foreign domain, the referenced
		// element. The problem's cause is the domain, not the element.
		assertEquals(List.of(xml(10), xml(LIBRARY), xml(LOGIC), xml(11)), args(problems.get(0)));
		assertEquals(xml(LIBRARY), problems.get(0).cause());

		// mended: the library domain may use the logic domain
		relate(LIBRARY, RelationKind.DOMAIN_TO_DOMAIN, LOGIC);
		assertEquals(List.of(), check(DOMAIN_DEPENDENCY_MET, LIBRARY, xml(10)));
	}

	@Test
	void domainDependencyScopeAndLimit() throws Exception {
		add(10, ElementKind.ATTRIBUTE, LIBRARY, LIBRARY, "attr", null);
		add(11, ElementKind.ENUM, LOGIC, LOGIC, "Enum", null);
		add(12, ElementKind.ENUM, LIBRARY, LIBRARY, "Own", null);
		relate(10, RelationKind.TYPE_IS_ENUM, 11);
		// Enum 12 lies in the attribute's own domain, so only the reference to 11 could break the
		// rule.
		relate(10, RelationKind.TYPE_IS_ENUM, 12);
		// only the domain's direct dependencies are allowed, not theirs
		add(13, ElementKind.LIBRARY, 13L, ROOT, "Third", null);
		add(14, ElementKind.ENUM, 13L, 13, "Far", null);
		// Dependencies run LOGIC -> LIBRARY -> 13 -> LOGIC, so LOGIC reaches 13 only indirectly.
		relate(LOGIC, RelationKind.DOMAIN_TO_DOMAIN, LIBRARY);
		relate(LIBRARY, RelationKind.DOMAIN_TO_DOMAIN, 13);
		relate(13, RelationKind.DOMAIN_TO_DOMAIN, LOGIC);
		add(15, ElementKind.ATTRIBUTE, LOGIC, LOGIC, "a2", null);
		// Attribute 15 in LOGIC refers to 14 in domain 13 (indirect, not allowed) and to 12 in
		// LIBRARY (a direct dependency, allowed).
		relate(15, RelationKind.TYPE_IS_ENUM, 14);
		relate(15, RelationKind.TYPE_IS_ENUM, 12);
		// the whole domain when the mission names no element
		List<ModelInconsistency> problems = check(DOMAIN_DEPENDENCY_MET, LOGIC);
		assertEquals(List.of(103), ids(problems));
		// Only the reference to 14 is reported. Attribute 10 belongs to LIBRARY and is not part of
		// the LOGIC run.
		assertEquals(List.of(xml(15), xml(LOGIC), xml(13), xml(14)), args(problems.get(0)));
		// an element of another domain than the mission's is not checked
		assertEquals(List.of(), check(DOMAIN_DEPENDENCY_MET, LIBRARY, xml(15)));

		// a legacy flow answers for the references of its test composition too
		add(20, ElementKind.LEGACY_TEST_CASE, LIBRARY, LIBRARY, "flow", null);
		add(21, ElementKind.TEST_COMPOSITION, LIBRARY, 20, "comp", null);
		add(22, ElementKind.PARAMETER_SET, LOGIC, LOGIC, "ps", null);
		relate(21, RelationKind.COMPOSITION_USES_PARAMETER_SET, 22);
		// Flow 20 references nothing itself. The foreign set 22 is reached through its child
		// composition 21, yet the problem names the flow.
		problems = check(DOMAIN_DEPENDENCY_MET, LIBRARY, xml(20));
		assertEquals(List.of(xml(20), xml(LIBRARY), xml(LOGIC), xml(22)), args(problems.get(0)));

		// no more than 500 problems are kept for one domain
		for (int i = 0; i < 499; i++) {
			// Every stored inconsistency of this action with the library domain as cause counts
			// toward the cap; 499 leave room for one more.
			store.storeModelInconsistency("s", DOMAIN_DEPENDENCY_MET, null, null, xml(LIBRARY), "u", null);
		}
		// 499 stored plus this run's one make 500, so the problem is still returned.
		assertEquals(1, check(DOMAIN_DEPENDENCY_MET, LIBRARY, xml(10)).size());
		store.storeModelInconsistency("s", DOMAIN_DEPENDENCY_MET, null, null, xml(LIBRARY), "u", null);
		// With 500 already stored, the check returns nothing, although the model still breaks the
		// rule.
		assertEquals(List.of(), check(DOMAIN_DEPENDENCY_MET, LIBRARY, xml(10)));
	}

	@Test
	void syncIdUsedTwice() throws Exception {
		synced(10, "S1");
		XmGenericDetailPO second = synced(11, "S1");
		synced(12, "S2");
		List<ModelInconsistency> problems = check(SYNC_IDS_UNIQUE, ROOT);
		assertEquals(List.of(104), ids(problems));
		// Arguments: the shared sync id, then its users joined as 10,11. S2 has a single user and
		// is not reported.
		assertEquals(List.of("S1", xml(10) + "," + xml(11)), args(problems.get(0)));
		// The subject's owner is the root, not either of the clashing test cases.
		assertEquals(xml(ROOT), xml(problems.get(0).subject().getOwner().getElement().getId()));

		// mended: the second one's sync id changed
		second.setSyncId("S3");
		assertEquals(List.of(), check(SYNC_IDS_UNIQUE, ROOT));
	}

	@Test
	void genericElementsTakeNoPartInSyncIdUniqueness() throws Exception {
		synced(10, "S1");
		synced(11, "S1").setGeneric(true);
		synced(12, "S2");
		synced(13, "S2");
		synced(14, "S2").setGeneric(true);
		List<ModelInconsistency> problems = check(SYNC_IDS_UNIQUE, ROOT);
		assertEquals(List.of(104), ids(problems));
		// Leaving out the generic ones, S1 has one user and S2 two, so only S2 is reported: 12 and
		// 13 are listed, generic 14 is not.
		assertEquals(List.of("S2", xml(12) + "," + xml(13)), args(problems.get(0)));
	}

	@Test
	void domainsDependingOnEachOther() throws Exception {
		relate(LIBRARY, RelationKind.DOMAIN_TO_DOMAIN, LOGIC);
		// A dependency in one direction alone is no cycle.
		assertEquals(List.of(), check(RELATION_CYCLE, LIBRARY, D2D));
		relate(LOGIC, RelationKind.DOMAIN_TO_DOMAIN, LIBRARY);
		List<ModelInconsistency> problems = check(RELATION_CYCLE, LIBRARY, D2D);
		assertEquals(List.of(112), ids(problems));
		// Message 112 carries the start domain and the relation kind's name, while the cause stays
		// the literal passed in.
		assertEquals(List.of(xml(LIBRARY), RelationKind.DOMAIN_TO_DOMAIN.getName()), args(problems.get(0)));
		assertEquals(D2D, problems.get(0).cause());
	}

	@Test
	void onlyCyclesThroughTheCheckedElementAreReported() throws Exception {
		// Two more domains, each its own domain under the root.
		add(10, ElementKind.LIBRARY, 10L, ROOT, "Third", null);
		add(11, ElementKind.TEST_LOGIC, 11L, ROOT, "Fourth", null);
		relate(LIBRARY, RelationKind.DOMAIN_TO_DOMAIN, LOGIC);
		relate(LOGIC, RelationKind.DOMAIN_TO_DOMAIN, 10);
		relate(10, RelationKind.DOMAIN_TO_DOMAIN, LOGIC);
		// the walk from LIBRARY meets the cycle LOGIC-10 and ends without a report
		assertEquals(List.of(), check(RELATION_CYCLE, LIBRARY, D2D));
		// Checked from LOGIC, the same cycle passes through the start element and is reported.
		assertEquals(List.of(112), ids(check(RELATION_CYCLE, LOGIC, D2D)));
		// a longer cycle back to the start: LIBRARY -> LOGIC -> 10 -> 11 -> LIBRARY
		relate(10, RelationKind.DOMAIN_TO_DOMAIN, 11);
		relate(11, RelationKind.DOMAIN_TO_DOMAIN, LIBRARY);
		assertEquals(List.of(112), ids(check(RELATION_CYCLE, LIBRARY, D2D)));
		// the mission's relation kind is the one followed
		assertEquals(List.of(), check(RELATION_CYCLE, LIBRARY, RelationKind.TYPE_IS_ENUM.getLiteral()));
	}

	@Test
	void parentSyncConfigurationWithAnotherTool() throws Exception {
		add(30, ElementKind.IMPLEMENTATION_CLASS, LIBRARY, LIBRARY, "ToolA", null);
		add(31, ElementKind.IMPLEMENTATION_CLASS, LIBRARY, LIBRARY, "ToolB", null);
		syncConfig(11, null, 31L);
		// Child 10 with tool 30 inherits from 11 with tool 31.
		syncConfig(10, 11L, 30L);
		List<ModelInconsistency> problems = check(SYNC_CONFIG_TOOL_INHERITANCE_CONFLICT, 10);
		assertEquals(List.of(113), ids(problems));
		// Arguments: the child, its tool, the parent, the parent's tool.
		assertEquals(List.of(xml(10), xml(30), xml(11), xml(31)), args(problems.get(0)));

		// mended: the child uses the parent's tool
		syncConfig(10, 11L, 31L);
		assertEquals(List.of(), check(SYNC_CONFIG_TOOL_INHERITANCE_CONFLICT, 10));
	}

	@Test
	void syncConfigurationToolsCompared() throws Exception {
		add(30, ElementKind.IMPLEMENTATION_CLASS, LIBRARY, LIBRARY, "ToolA", null);
		// Parent 11 has no tool anywhere in this test.
		syncConfig(11, null, null);
		// no parent: nothing to compare
		syncConfig(10, null, 30L);
		assertEquals(List.of(), check(SYNC_CONFIG_TOOL_INHERITANCE_CONFLICT, 10));
		// neither has a tool
		syncConfig(10, 11L, null);
		assertEquals(List.of(), check(SYNC_CONFIG_TOOL_INHERITANCE_CONFLICT, 10));
		// only the child has one
		syncConfig(10, 11L, 30L);
		List<ModelInconsistency> problems = check(SYNC_CONFIG_TOOL_INHERITANCE_CONFLICT, 10);
		assertEquals(List.of(113), ids(problems));
		assertEquals(xml(11), args(problems.get(0)).get(2));
		// Four arguments are still passed, although the parent has no tool to fill the last one.
		assertEquals(4, args(problems.get(0)).size());
	}

	@Test
	void rebuildAllRunsEachCheckOverTheElementsItLists() throws Exception {
		// one breach of each rule; the rebuild finds each owner through the checker's own id list
		add(10, ElementKind.STEREOTYPE, LIBRARY, LIBRARY, "St", new XmStereotypePO());
		tagDefinition(11, "a", 10);
		tagDefinition(12, "a", 10);
		// A loose enum outside any domain, reported on the root as 102.
		store.addElement(13, ElementKind.ENUM, null, ROOT, "Loose", NON_VERSIONED_PICKER, new XmGenericDetailPO());
		// the root renamed: its replaced first version is checked no more
		store.addElement(ROOT, ElementKind.PACKAGE, null, null, "Top", NON_VERSIONED_PICKER, new XmGenericDetailPO());
		// Attribute 43 refers to 41 in foreign domain 40 and to 42, which is then deleted.
		// Together these give 103 and 108 on 43.
		add(40, ElementKind.LIBRARY, 40L, ROOT, "Other", null);
		add(41, ElementKind.ENUM, 40L, 40, "Far", null);
		add(42, ElementKind.ENUM, LIBRARY, LIBRARY, "Gone", null);
		add(43, ElementKind.ATTRIBUTE, LIBRARY, LIBRARY, "attr", null);
		relate(43, RelationKind.TYPE_IS_ENUM, 41);
		relate(43, RelationKind.TYPE_IS_ENUM, 42);
		store.deleteElement(42);
		// Two packages sharing sync id S give 104, owned by the root.
		for (long id = 20; id < 22; id++) {
			XmGenericDetailPO detail = new XmGenericDetailPO();
			detail.setSyncId("S");
			add(id, ElementKind.PACKAGE, LIBRARY, LIBRARY, "p" + id, detail);
		}
		// The two-way dependency is reported from both ends, as 112 on LIBRARY and on LOGIC.
		relate(LIBRARY, RelationKind.DOMAIN_TO_DOMAIN, LOGIC);
		relate(LOGIC, RelationKind.DOMAIN_TO_DOMAIN, LIBRARY);
		add(30, ElementKind.ENUM, LIBRARY, LIBRARY, "NoTool", null);
		syncConfig(31, null, null);
		// Config 32 names enum 30 as its tool and inherits from 31, which has none. The expected
		// list has 111 and 113 on 32.
		syncConfig(32, 31L, 30L);
		// Both mappings list events 50 and 51 with the same short name and external event. The
		// expected list has 7 on mapping 52 and 6 on mapping 53.
		VMVariableMappingSO variables = VmMeta.FACTORY.createVMVariableMappingSO();
		EMEventMappingSO events = EmMeta.FACTORY.createEMEventMappingSO();
		for (long id = 50; id < 52; id++) {
			add(id, ElementKind.EVENT, LIBRARY, LIBRARY, "ev" + id, null);
			VMMappingSO mapping = VmMeta.FACTORY.createVMMappingSO();
			mapping.setAttrId(xml(id));
			mapping.setShortNameString("X");
			variables.getMappings().add(mapping);
			EMMappedEventSO event = EmMeta.FACTORY.createEMMappedEventSO();
			event.setEventId(xml(id));
			event.setExternalEvent("E");
			events.getEvents().add(event);
		}
		XmVariableMappingPO variableMapping = new XmVariableMappingPO();
		variableMapping.setSO(variables);
		add(52, ElementKind.VARIABLE_MAPPING, LIBRARY, LIBRARY, "vm", variableMapping);
		XmEventMappingPO eventMapping = new XmEventMappingPO();
		eventMapping.setSO(events);
		add(53, ElementKind.EVENT_MAPPING, LIBRARY, LIBRARY, "em", eventMapping);
		// The results are not returned; they are read back from the store below.
		checker.rebuildAll(new IdSubGenerator());
		// Filters to these actions so that problems of other checks run by rebuildAll over the
		// same model do not disturb the comparison.
		Set<ModelConstraintsActionMetadata> mine = EnumSet.of(STEREOTYPE_HAS_UNIQUE_TAGDEFINITIONS, ELEMENT_HAS_MODEL_DOMAIN,
				DOMAIN_DEPENDENCY_MET, SYNC_IDS_UNIQUE, ELEMENT_HAS_DEAD_LINK, RELATION_HAS_VALID_TARGET, RELATION_CYCLE,
				SYNC_CONFIG_TOOL_INHERITANCE_CONFLICT, VARIABLE_MAPPING_CORRECT, EVENT_MAPPING_CORRECT);
		List<String> stored = new ArrayList<>();
		for (StoredModelInconsistency problem : store.getModelInconsistencies()) {
			if (mine.contains(problem.getAction())) {
				stored.add(problem.getProblem().getMessageID() + ":" + xml(problem.getSubject().getOwner().getElement().getId()));
			}
		}
		// Sorting removes the store's order. The sort compares strings, so "6:" and "7:" come
		// after "113:".
		Collections.sort(stored);
		assertEquals(List.of("101:" + xml(10), "102:" + xml(ROOT), "103:" + xml(43), "104:" + xml(ROOT), "108:" + xml(43),
				"111:" + xml(32), "112:" + xml(LIBRARY), "112:" + xml(LOGIC), "113:" + xml(32), "6:" + xml(53), "7:" + xml(52)), stored);
	}
}
