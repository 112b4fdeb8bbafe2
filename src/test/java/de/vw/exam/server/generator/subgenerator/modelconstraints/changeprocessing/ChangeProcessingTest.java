/*
 * Feeds change-log entries through the fixture's change helper and compares the enqueued missions
 * as a set of "action:element:cause:scope" strings. A size check makes sure no mission is enqueued
 * twice. Each test builds a small graph of elements and relations, mostly in PICKER, then
 * describes one create, modify or delete in the entry's SO: changed detail or version features,
 * created or deleted relations, the old parent of a move, a rename and the original name. The
 * small consumer helpers compose with andThen, so one entry can carry several of these facts. The
 * c and p helpers build the expected strings for model-configuration and picker scope.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.changeprocessing;

import static de.vw.exam.server.generator.subgenerator.modelconstraints.ModelConstraintsActionMetadata.*;
import static de.vw.exam.shared.ws1.basetypes.ElementKind.*;
import static de.vw.exam.shared.ws1.basetypes.RelationKind.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.function.Consumer;

import org.junit.jupiter.api.Test;

import de.vw.exam.server.data.design.po.generatordata.XmMissionPO;
import de.vw.exam.server.data.design.po.structure.XmGenericDetailPO;
import de.vw.exam.server.data.design.po.structure.XmVersionConfigPO;
import de.vw.exam.server.data.design.po.types.XmChangeKind;
import de.vw.exam.server.data.design.so.gen.ChangeLogEntrySO;
import de.vw.exam.server.data.design.so.gen.GenMeta;
import de.vw.exam.server.data.design.so.gen.RelationSO;
import de.vw.exam.server.data.design.so.vc.VcMeta;
import de.vw.exam.server.data.design.so.vc.VersionConfigPropertiesSO;
import de.vw.exam.server.generator.subgenerator.modelconstraints.CheckerFixture;
import de.vw.exam.server.generator.subgenerator.modelconstraints.ModelConstraintsActionMetadata;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.RelationKind;
import de.vw.exam.shared.ws1.basetypes.VersionConfigKind;

/**
 * The missions that the change-log processors enqueue for created, modified and deleted
 * elements, each as "action:element:cause:scope" (scope C = model configuration, P = picker).
 */
class ChangeProcessingTest extends CheckerFixture {

	/**
	 * Short aliases for the change kinds, matching the static ElementKind and RelationKind imports
	 * that keep the expectations short.
	 */
	private static final XmChangeKind CREATE = XmChangeKind.CREATE;
	private static final XmChangeKind MODIFY = XmChangeKind.MODIFY;
	private static final XmChangeKind DELETE = XmChangeKind.DELETE;

	@Test
	void nonVersionedPickerEntriesGetOnlyModelDomainAndRootChecks() {
		// Four elements in the non-versioned picker, each directly under the root and without a
		// domain.
		nonVersioned(40, TEST_CASE, "Stray");
		nonVersioned(41, PACKAGE, "Folder");
		nonVersioned(42, TEST_CAMPAIGN, "Nightly");
		nonVersioned(43, SHORT_NAME, "Speed");
		// detail features 16 and 21 of a test case: its test-case id and its sync id
		expect(changeNV(MODIFY, 40, TEST_CASE, detail(16, 21)), c(TEST_CASE_IDS_UNIQUE, ROOT, null),
				c(SYNC_IDS_UNIQUE, ROOT, null));
		// A changed feature 5 of the campaign plus a deleted call to suite 83 gives the
		// execute-method check and a dead-link check, both on the campaign itself.
		expect(changeNV(MODIFY, 42, TEST_CAMPAIGN, detail(5).andThen(so -> so.getDeletedRelations().add(rel(TEST_CAMPAIGN_CALLS_TEST_SUITE, 83)))),
				c(TEST_SUITES_INCLUDED_BY_CAMPAIGN_HAVE_EXECUTE_METHODS, 42, null), c(ELEMENT_HAS_DEAD_LINK, 42, null));
		// Creating the same call gives only the dead-link check.
		expect(changeNV(MODIFY, 42, TEST_CAMPAIGN, so -> so.getCreatedRelations().add(rel(TEST_CAMPAIGN_CALLS_TEST_SUITE, 83))),
				c(ELEMENT_HAS_DEAD_LINK, 42, null));

		// an abstract model configuration holding the picker gets no missions
		XmVersionConfigPO abstractConfig = store.addVersionConfig(201L, "Abstract", VersionConfigKind.MODEL_CONFIG, PICKER);
		// The abstract flag is set in the configuration's SO after it is added. From here on, the
		// expected missions name only MODEL_CONFIG (200) and never 201, even though 201 holds
		// PICKER too.
		VersionConfigPropertiesSO properties = VcMeta.FACTORY.createVersionConfigPropertiesSO();
		properties.setAbstract(true);
		abstractConfig.setSO(properties);
		// an element that belongs in a model domain but was created outside of one
		expect(changeNV(CREATE, 40, TEST_CASE, so -> { }), p(ELEMENT_HAS_MODEL_DOMAIN, ROOT, NON_VERSIONED_PICKER),
				c(TEST_CASE_IDS_UNIQUE, ROOT, null), c(SYNC_IDS_UNIQUE, ROOT, null));
		// a package may lie outside the model domains
		expect(changeNV(CREATE, 41, PACKAGE, so -> { }), c(SYNC_IDS_UNIQUE, ROOT, null));
		// 43 is gone from the store, so only the entry names it. Its original name "Speed" becomes
		// the cause of the root's uniqueness check, next to a picker-scoped domain check on the
		// root in the non-versioned picker.
		store.deleteElement(43);
		expect(changeNV(DELETE, 43, SHORT_NAME, so -> so.setOriginalName("Speed")),
				p(ELEMENT_HAS_MODEL_DOMAIN, ROOT, NON_VERSIONED_PICKER), c(SHORT_NAME_UNIQUE, ROOT, "Speed"));
		// an element missing in the first model configuration is still checked in a later one
		store.addVersionConfig(202L, "Other", VersionConfigKind.MODEL_CONFIG, 102L);
		// 44 exists only in picker 102, which configuration 202 holds and MODEL_CONFIG does not.
		// Its single mission is therefore scoped to C202 and written out by hand, because c()
		// always uses MODEL_CONFIG.
		store.addElement(44, PACKAGE, null, ROOT, "Moved", 102L, new XmGenericDetailPO());
		expect(changeNV(CREATE, 44, PACKAGE, so -> { }), "SYNC_IDS_UNIQUE:" + ROOT + ":null:C202");
	}

	@Test
	void pickerActionsAreBoundToTheEntrysPicker() {
		add(11, IMPLEMENTATION_CLASS, LIBRARY, LIBRARY, "Diesel", null);
		add(50, OPERATION_IMPLEMENTATION, LIBRARY, 11, "start", null);
		add(60, CLASSIFICATION_VALUE, LOGIC, LOGIC, "High", null);
		add(62, CLASSIFICATION_VALUE, LOGIC, LOGIC, "Higher", null);
		// 62 inherits from 60, which makes 62 a referrer of 60 for the dead-link checks below.
		relate(62, CLASSIFICATION_VALUE_INHERITANCE, 60);
		add(70, ENUM, LIBRARY, LIBRARY, "Gear", null);
		add(71, ENUM_LITERAL, LIBRARY, 70, "First", null);

		// An operation created under class 11 gives the class's interface and
		// operation-inheritance checks and the operation's own flow and argument checks, all in
		// MODEL_CONFIG. It also gives two picker-scoped checks, bound to PICKER, the picker named
		// in the entry.
		expect(change(CREATE, 50, OPERATION_IMPLEMENTATION, parent(11)), c(INTERFACE_IMPLEMENTED, 11, null),
				c(LIB_CLASS_OPERATION_INHERITANCE_CONFLICT, 11, null), c(FLOW_DIAGRAM_VALID, 50, null),
				c(ARGUMENTS_CORRECT, 50, null), p(ATTRIBUTE_LINKED_ILLEGALLY_BY_OPERATION, 50, PICKER),
				p(PYTHON_BODY_EMPTY, 50, PICKER));
		// version feature 3 of an operation: its body
		expect(change(MODIFY, 50, OPERATION_IMPLEMENTATION, so -> so.getChangedVersionFeatures().add(3)),
				c(FLOW_DIAGRAM_VALID, 50, null), p(PYTHON_BODY_EMPTY, 50, PICKER));
		// A new reference from the operation gives a dead-link check and the picker-scoped linking
		// check. It also gives a domain-dependency check on the operation's domain, whose cause is
		// the operation's id in xml form.
		expect(change(MODIFY, 50, OPERATION_IMPLEMENTATION, so -> so.getCreatedRelations().add(rel(OPERATION_REFERS, 62))),
				c(ELEMENT_HAS_DEAD_LINK, 50, null), c(DOMAIN_DEPENDENCY_MET, LIBRARY, xml(50)),
				p(ATTRIBUTE_LINKED_ILLEGALLY_BY_OPERATION, 50, PICKER));
		// A created literal checks its parent enum, 70.
		expect(change(CREATE, 71, ENUM_LITERAL, parent(70)), p(ENUM_LITERALS_VALID, 70, PICKER));
		// the value inheriting from 60 refers to it
		expect(change(CREATE, 60, CLASSIFICATION_VALUE, so -> { }), c(ELEMENT_HAS_DEAD_LINK, 62, null),
				p(CLASSIFICATION_VALUE_ASSIGNMENT_CORRECT, 60, PICKER));
		// a value put into another dimension: its assignment, and the inheritance of it and of its children
		expect(change(MODIFY, 60, CLASSIFICATION_VALUE, so -> so.getCreatedRelations().add(rel(CLASSIFICATION_VALUE_OF_DIMENSION, 61))),
				c(ELEMENT_HAS_DEAD_LINK, 60, null), c(DOMAIN_DEPENDENCY_MET, LOGIC, xml(60)),
				c(CLASSIFICATION_VALUE_INHERITANCE_CONFLICTS, 60, null), c(CLASSIFICATION_VALUE_INHERITANCE_CONFLICTS, 62, null),
				p(CLASSIFICATION_VALUE_ASSIGNMENT_CORRECT, 60, PICKER));
		// Deleting 60 gives the same two missions as creating it: a dead-link check on its
		// referrer 62 and the assignment check on 60.
		store.deleteElement(60);
		expect(change(DELETE, 60, CLASSIFICATION_VALUE, so -> { }), c(ELEMENT_HAS_DEAD_LINK, 62, null),
				p(CLASSIFICATION_VALUE_ASSIGNMENT_CORRECT, 60, PICKER));
		// 71 is gone from the store. Its delete entry names the former parent 70, which gets the
		// literal check.
		store.deleteElement(71);
		expect(change(DELETE, 71, ENUM_LITERAL, parent(70)), p(ENUM_LITERALS_VALID, 70, PICKER));
		// an element missing in the first model configuration is still checked in a later one
		store.addVersionConfig(201L, "Other", VersionConfigKind.MODEL_CONFIG, PICKER, 102L);
		// Configuration 201 holds PICKER and picker 102. Short name 20 exists only in 102, so its
		// uniqueness mission runs in 201 instead of MODEL_CONFIG.
		store.addElement(20, SHORT_NAME, LIBRARY, LIBRARY, "Speed", 102L, new XmGenericDetailPO());
		expect(change(CREATE, 20, SHORT_NAME, so -> so.setOriginalName("Speed")), "SHORT_NAME_UNIQUE:" + ROOT + ":Speed:C201");
	}

	@Test
	void createdAndDeletedRelationsRecheckBothEnds() {
		add(10, INTERFACE, LIBRARY, LIBRARY, "Engine", null);
		add(11, IMPLEMENTATION_CLASS, LIBRARY, LIBRARY, "Diesel", null);
		add(13, IMPLEMENTATION_CLASS, LIBRARY, LIBRARY, "Motor", null);
		add(12, SYSTEM_CONFIGURATION, LIBRARY, LIBRARY, "Car", null);
		// Configuration 12 assigns class 11, which makes 12 a referrer of 11.
		relate(12, SYS_CONFIG_ASSIGNS_IMPLEMENTATION, 11);
		// a class created with an interface and a base class; the configuration assigning it is its referrer
		expect(change(CREATE, 11, IMPLEMENTATION_CLASS, parent(LIBRARY).andThen(created(INTERFACE_IMPLEMENTATION, 10))
				.andThen(created(IMPLEMENTATION_INHERITANCE, 13))),
				c(ELEMENT_HAS_DEAD_LINK, 12, null), c(ELEMENT_HAS_DEAD_LINK, 11, null), c(DOMAIN_DEPENDENCY_MET, LIBRARY, xml(11)),
				c(INTERFACE_IMPLEMENTED, 11, xml(10)), c(INTERFACE_IMPLEMENTED, 11, null), c(ATTRIBUTE_INHERITANCE_CONFLICT, 11, null),
				c(LIB_CLASS_OPERATION_INHERITANCE_CONFLICT, 11, null),
				c(RELATION_HAS_VALID_TARGET, 12, SYS_CONFIG_ASSIGNS_IMPLEMENTATION.getLiteral()));
		// the source end: one mission per convertible relation kind a configuration may start
		expect(change(CREATE, 12, SYSTEM_CONFIGURATION, parent(LIBRARY)), c(SYSTEM_CONFIGURATION_CORRECT_INTERFACES_AND_CLASSES, 12, null),
				c(RELATION_HAS_VALID_TARGET, 12, SYS_CONFIG_ASSIGNS_INTERFACE.getLiteral()),
				c(RELATION_HAS_VALID_TARGET, 12, SYS_CONFIG_ASSIGNS_IMPLEMENTATION.getLiteral()));

		// a domain dependency closing a cycle: every domain on it, and the domain's dependencies
		relate(LIBRARY, DOMAIN_TO_DOMAIN, LOGIC);
		// The two domains now depend on each other. The relation created in the entry below closes
		// that cycle.
		relate(LOGIC, DOMAIN_TO_DOMAIN, LIBRARY);
		// Relation-cycle missions carry the relation kind's literal as their cause.
		String d2d = DOMAIN_TO_DOMAIN.getLiteral();
		// Library gets its own dead-link check, two domain-dependency checks (one caused by its
		// own id, one without a cause), and a cycle check for each domain on the cycle.
		expect(change(MODIFY, LIBRARY, ElementKind.LIBRARY, created(DOMAIN_TO_DOMAIN, LOGIC)), c(ELEMENT_HAS_DEAD_LINK, LIBRARY, null),
				c(DOMAIN_DEPENDENCY_MET, LIBRARY, xml(LIBRARY)), c(DOMAIN_DEPENDENCY_MET, LIBRARY, null),
				c(RELATION_CYCLE, LIBRARY, d2d), c(RELATION_CYCLE, LOGIC, d2d));
		// With Logic deleted, the relation removed in its entry points back to Library, which is
		// rechecked for dead links and for the cycle.
		store.deleteElement(LOGIC);
		expect(change(DELETE, LOGIC, TEST_LOGIC, so -> so.getDeletedRelations().add(rel(DOMAIN_TO_DOMAIN, LIBRARY))),
				c(ELEMENT_HAS_DEAD_LINK, LIBRARY, null), c(RELATION_CYCLE, LIBRARY, d2d));

		// a deleted call of a test group: the kind of its former target is rechecked
		add(81, TEST_SUITE, LIBRARY, LIBRARY, "Base", null);
		// Group 80 sits under suite 81. Target 93 is never added in this test; only the deleted
		// relation in the entry names it.
		add(80, TEST_GROUP, LIBRARY, 81, "run", null);
		// The valid-target check gets the literal of the removed relation's kind as its cause.
		expect(change(MODIFY, 80, TEST_GROUP, so -> so.getDeletedRelations().add(rel(TEST_GROUP_CALLS_FLOW, 93))),
				c(ELEMENT_HAS_DEAD_LINK, 80, null), c(RELATION_HAS_VALID_TARGET, 80, TEST_GROUP_CALLS_FLOW.getLiteral()),
				c(DOMAIN_DEPENDENCY_MET, LIBRARY, xml(80)));

		// a deleted attribute: its class and the classes inheriting from it, and the operation referring to it
		add(14, IMPLEMENTATION_CLASS, LIBRARY, LIBRARY, "Petrol", null);
		// 14 inherits from 11, so the attribute-conflict check reaches 14 as well as 11.
		relate(14, IMPLEMENTATION_INHERITANCE, 11);
		add(31, ATTRIBUTE, LIBRARY, 11, "rpm", null);
		add(50, OPERATION_IMPLEMENTATION, LIBRARY, 11, "start", null);
		relate(50, OPERATION_REFERS, 31);
		// The attribute is gone from the store, so the entry names its former class 11. The
		// operation that referred to it gets a dead-link check.
		store.deleteElement(31);
		expect(change(DELETE, 31, ATTRIBUTE, parent(11)), c(ELEMENT_HAS_DEAD_LINK, 50, null),
				c(ATTRIBUTE_INHERITANCE_CONFLICT, 11, null), c(ATTRIBUTE_INHERITANCE_CONFLICT, 14, null));
	}

	@Test
	void movesAndRenamesRecheckOldAndNewPlace() {
		add(11, IMPLEMENTATION_CLASS, LIBRARY, LIBRARY, "Diesel", null);
		add(14, IMPLEMENTATION_CLASS, LIBRARY, LIBRARY, "Petrol", null);
		add(31, ATTRIBUTE, LIBRARY, 14, "rpm", null);
		add(50, OPERATION_IMPLEMENTATION, LIBRARY, 11, "start", null);
		relate(50, OPERATION_REFERS, 31);
		// the attribute moved from 11 to 14
		expect(change(MODIFY, 31, ATTRIBUTE, moved(11)), c(ATTRIBUTE_INHERITANCE_CONFLICT, 11, null),
				c(ATTRIBUTE_INHERITANCE_CONFLICT, 14, null), p(ATTRIBUTE_LINKED_ILLEGALLY_BY_OPERATION, 50, PICKER));
		// A rename that stays under the same parent rechecks only that parent's attribute
		// inheritance. No picker-scoped linking check is expected.
		expect(change(MODIFY, 31, ATTRIBUTE, parent(14).andThen(so -> so.setRename(true))),
				c(ATTRIBUTE_INHERITANCE_CONFLICT, 14, null));

		add(70, ENUM, LIBRARY, LIBRARY, "Gear", null);
		add(72, ENUM, LIBRARY, LIBRARY, "Mode", null);
		add(71, ENUM_LITERAL, LIBRARY, 72, "First", null);
		// Literal 71 moved from 70 to 72, so both the old parent and the new parent get the
		// literal check.
		expect(change(MODIFY, 71, ENUM_LITERAL, moved(70)), p(ENUM_LITERALS_VALID, 70, PICKER), p(ENUM_LITERALS_VALID, 72, PICKER));

		add(20, SHORT_NAME, LIBRARY, LIBRARY, "Speed", null);
		add(21, VARIABLE_MAPPING, LIBRARY, LIBRARY, "v", null);
		// Both mappings refer to short name 20, so both are rechecked when it is renamed.
		relate(21, VARIABLE_MAPPING_TO_SHORT_NAME, 20);
		add(22, EVENT_MAPPING, LIBRARY, LIBRARY, "e", null);
		relate(22, EVENT_MAPPING_TO_SHORT_NAME, 20);
		// A rename from "Velocity" to "Speed" checks uniqueness on the root twice, once with each
		// name as cause.
		expect(change(MODIFY, 20, SHORT_NAME, so -> {
			so.setRename(true);
			so.setOriginalName("Velocity");
		}), c(SHORT_NAME_UNIQUE, ROOT, "Velocity"), c(SHORT_NAME_UNIQUE, ROOT, "Speed"), c(VARIABLE_MAPPING_CORRECT, 21, null),
				c(EVENT_MAPPING_CORRECT, 22, null));

		// a test group moved from suite 81 (inherited by 84) to suite 83, which a campaign runs
		add(81, TEST_SUITE, LOGIC, LOGIC, "Base", null);
		add(84, TEST_SUITE, LOGIC, LOGIC, "Derived", null);
		relate(84, TEST_SUITE_INHERITANCE, 81);
		add(83, TEST_SUITE, LOGIC, LOGIC, "Other", null);
		add(80, TEST_GROUP, LOGIC, 83, "run", null);
		add(95, TEST_CAMPAIGN, LOGIC, LOGIC, "Nightly", null);
		relate(95, TEST_CAMPAIGN_CALLS_TEST_SUITE, 83);
		// The old parent 81 is rechecked along with its inheritor 84, and the new parent 83 is
		// rechecked too. The campaign check is expected only for 95, which runs 83.
		expect(change(MODIFY, 80, TEST_GROUP, moved(81)), c(TEST_GROUP_INHERITANCE_CONFLICTS, 81, null),
				c(TEST_GROUP_INHERITANCE_CONFLICTS, 84, null), c(TEST_GROUP_INHERITANCE_CONFLICTS, 83, null),
				c(TEST_SUITES_INCLUDED_BY_CAMPAIGN_HAVE_EXECUTE_METHODS, 95, null));
	}

	@Test
	void changedFeaturesOfFlowsGiveTheirMissions() {
		add(30, TEST_CASE, LOGIC, LOGIC, "Drive", null);
		add(34, ADMIN_CASE, LOGIC, LOGIC, "Setup", null);
		// Admin case 34 calls 30, and table 35 inherits from 30. Both are reached when the
		// parameter table of 30 changes.
		relate(34, FLOW_CALLS_FLOW, 30);
		add(35, PARAMETER_TABLE, LOGIC, LOGIC, "Values", null);
		relate(35, PARAMETER_TABLE_INHERITANCE, 30);
		// A legacy test case, used below for the sync-id feature.
		add(36, LEGACY_TEST_CASE, LOGIC, LOGIC, "Old", null);
		// a detail feature recorded as a feature of the version
		assertEquals(List.of(), change(MODIFY, 30, TEST_CASE, so -> so.getChangedVersionFeatures().add(5)));
		// Feature 16 of a test case's detail gives only a test-case-id check on the root.
		expect(change(MODIFY, 30, TEST_CASE, detail(16)), c(TEST_CASE_IDS_UNIQUE, ROOT, null));
		// 26: the parameter table of a test case; the main flows calling it and the tables derived from it
		expect(change(MODIFY, 30, TEST_CASE, detail(26)), c(PARAMETER_TABLE_CORRECT, 30, null),
				c(PARAMETER_TABLE_COMPLETE, 30, null), c(PARAMETER_TABLE_COMPLETE, 34, null),
				c(PARAMETER_TABLE_INHERITANCE_CONFLICTS, 30, null), c(PARAMETER_TABLE_INHERITANCE_CONFLICTS, 35, null));
		// Feature 5 of an admin case gives a flow check, as it does for a test case.
		expect(change(MODIFY, 34, ADMIN_CASE, detail(5)), c(FLOW_DIAGRAM_VALID, 34, null));
		// Feature 21 of a legacy test case gives only a sync-id check on the root.
		expect(change(MODIFY, 36, LEGACY_TEST_CASE, detail(21)), c(SYNC_IDS_UNIQUE, ROOT, null));
		// version feature 2: the flow was converted to another kind
		expect(change(MODIFY, 30, TEST_CASE, so -> so.getChangedVersionFeatures().add(2)), c(TEST_CASE_IDS_UNIQUE, ROOT, null));

		add(93, TEST_ACTIVITY, LOGIC, LOGIC, "Brake", null);
		add(81, TEST_SUITE, LOGIC, LOGIC, "Base", null);
		add(80, TEST_GROUP, LOGIC, 81, "run", null);
		// Group 80 calls 93, and composition 96 mentions it. These are the two referrers rechecked
		// when 93 changes kind.
		relate(80, TEST_GROUP_CALLS_FLOW, 93);
		add(96, COMPOSITION, LOGIC, LOGIC, "Mix", null);
		relate(96, COMPOSITION_MENTIONS_TEST_FLOW, 93);
		// Converting 93 to another kind rechecks what points at it. Group 80 gets its call check
		// and the target-kind check for its call. Composition 96 gets the target-kind check and
		// the completeness check.
		expect(change(MODIFY, 93, TEST_ACTIVITY, so -> so.getChangedVersionFeatures().add(2)),
				c(TEST_GROUP_CALLS_MAIN_FLOWS_OR_TEST_GROUPS, 80, null),
				c(RELATION_HAS_VALID_TARGET, 80, TEST_GROUP_CALLS_FLOW.getLiteral()),
				c(RELATION_HAS_VALID_TARGET, 96, COMPOSITION_MENTIONS_TEST_FLOW.getLiteral()), c(COMPOSITION_IS_COMPLETE, 96, null));
	}

	@Test
	void inheritanceLinesAreFollowedTransitively() {
		// parameter sets: 91 inherits 90, 92 inherits 91 and 90 inherits 92; flow 93 uses 92
		for (long id = 90; id <= 92; id++) {
			add(id, PARAMETER_SET, LOGIC, LOGIC, "Set" + id, null);
		}
		relate(91, PARAMETER_SET_INHERITANCE, 90);
		relate(92, PARAMETER_SET_INHERITANCE, 91);
		// This relation closes the cycle, so the walk over inheritors starting at 90 meets 90
		// again. The size check in expect shows that each set still gets exactly one mission.
		relate(90, PARAMETER_SET_INHERITANCE, 92);
		add(93, TEST_ACTIVITY, LOGIC, LOGIC, "Brake", null);
		relate(93, FLOW_PARAMETERIZED_BY_PARAMETER_SET, 92);
		// Changing set 90 gives the conflict check on all three sets and the correctness check on
		// 90 alone. It also gives the completeness check on flow 93, whose cause is its set 92 in
		// xml form.
		expect(change(MODIFY, 90, PARAMETER_SET, detail(5)), c(PARAMETER_SET_INHERITANCE_CONFLICTS, 90, null),
				c(PARAMETER_SET_INHERITANCE_CONFLICTS, 91, null), c(PARAMETER_SET_INHERITANCE_CONFLICTS, 92, null),
				c(PARAMETER_SET_COMPLETE, 93, xml(92)), c(PARAMETER_SET_CORRECT, 90, null));

		// interfaces: 15 inherits 10 (and 10 inherits 15); 11 implements 10, 16 implements 15
		add(10, INTERFACE, LIBRARY, LIBRARY, "Engine", null);
		add(15, INTERFACE, LIBRARY, LIBRARY, "Turbo", null);
		relate(15, INTERFACE_INHERITANCE, 10);
		// A second two-element cycle, so the interface walk also meets its start again.
		relate(10, INTERFACE_INHERITANCE, 15);
		add(11, IMPLEMENTATION_CLASS, LIBRARY, LIBRARY, "Diesel", null);
		relate(11, INTERFACE_IMPLEMENTATION, 10);
		add(16, IMPLEMENTATION_CLASS, LIBRARY, LIBRARY, "TurboDiesel", null);
		relate(16, INTERFACE_IMPLEMENTATION, 15);
		// Flow 93 refers to interface 10, so it gets a flow check when 10 changes.
		relate(93, FLOW_IMPLEMENTATION_REFERS, 10);
		// Each implementer gets the implemented check, with its own interface as the cause: 11
		// with 10, and 16 with 15, which is reached through the inheritance between the two
		// interfaces.
		expect(change(MODIFY, 10, INTERFACE, created(INTERFACE_INHERITANCE, 15)), c(ELEMENT_HAS_DEAD_LINK, 10, null),
				c(DOMAIN_DEPENDENCY_MET, LIBRARY, xml(10)), c(LIB_CLASS_OPERATION_INHERITANCE_CONFLICT, 10, null),
				c(LIB_CLASS_OPERATION_INHERITANCE_CONFLICT, 15, null), c(FLOW_DIAGRAM_VALID, 93, null),
				c(INTERFACE_IMPLEMENTED, 11, xml(10)), c(INTERFACE_IMPLEMENTED, 16, xml(15)));

		// implementation classes: 14 inherits 11, 19 inherits 14
		add(14, IMPLEMENTATION_CLASS, LIBRARY, LIBRARY, "Petrol", null);
		relate(14, IMPLEMENTATION_INHERITANCE, 11);
		add(19, IMPLEMENTATION_CLASS, LIBRARY, LIBRARY, "Hybrid", null);
		relate(19, IMPLEMENTATION_INHERITANCE, 14);
		// Class 11 gets its dead-link and domain checks once. The three class checks are expected
		// on 11 and on every class below it, 14 and 19.
		List<String> expected = new ArrayList<>(List.of(c(ELEMENT_HAS_DEAD_LINK, 11, null),
				c(DOMAIN_DEPENDENCY_MET, LIBRARY, xml(11))));
		for (long id : new long[] { 11, 14, 19 }) {
			expected.addAll(List.of(c(INTERFACE_IMPLEMENTED, id, null), c(ATTRIBUTE_INHERITANCE_CONFLICT, id, null),
					c(LIB_CLASS_OPERATION_INHERITANCE_CONFLICT, id, null)));
		}
		// 13 is never added in this test; every expected mission is for 11 or one of its
		// inheritors.
		expect(change(MODIFY, 11, IMPLEMENTATION_CLASS, so -> so.getDeletedRelations().add(rel(IMPLEMENTATION_INHERITANCE, 13))),
				expected.toArray(new String[0]));

		// an execute group added to a suite: the campaigns running the suite or a suite inheriting from it
		add(81, TEST_SUITE, LOGIC, LOGIC, "Base", null);
		add(84, TEST_SUITE, LOGIC, LOGIC, "Derived", null);
		relate(84, TEST_SUITE_INHERITANCE, 81);
		add(95, TEST_CAMPAIGN, LOGIC, LOGIC, "Nightly", null);
		// The campaign runs only the derived suite, so it is reached through the inheritance from
		// 84 to 81.
		relate(95, TEST_CAMPAIGN_CALLS_TEST_SUITE, 84);
		add(80, TEST_GROUP, LOGIC, 81, "execute", null);
		add(85, TEST_GROUP, LOGIC, 81, "setup", null);
		// A group named "execute" also rechecks the campaign that runs a suite inheriting the
		// group's parent.
		expect(change(CREATE, 80, TEST_GROUP, parent(81).andThen(so -> so.setOriginalName("execute"))),
				c(TEST_GROUP_CALLS_MAIN_FLOWS_OR_TEST_GROUPS, 80, null), c(TEST_SUITES_INCLUDED_BY_CAMPAIGN_HAVE_EXECUTE_METHODS, 95, null),
				c(TEST_GROUP_INHERITANCE_CONFLICTS, 81, null), c(TEST_GROUP_INHERITANCE_CONFLICTS, 84, null));
		// A group named "setup" gives the same missions without the campaign check, so the
		// original name decides that mission.
		expect(change(CREATE, 85, TEST_GROUP, parent(81).andThen(so -> so.setOriginalName("setup"))),
				c(TEST_GROUP_CALLS_MAIN_FLOWS_OR_TEST_GROUPS, 85, null), c(TEST_GROUP_INHERITANCE_CONFLICTS, 81, null),
				c(TEST_GROUP_INHERITANCE_CONFLICTS, 84, null));
	}

	// ---- helpers -------------------------------------------------------------------------------

	private void nonVersioned(long id, ElementKind kind, String name) {
		// Non-versioned elements have no domain and hang directly under the root.
		store.addElement(id, kind, null, ROOT, name, NON_VERSIONED_PICKER, new XmGenericDetailPO());
	}

	private List<XmMissionPO> changeNV(XmChangeKind kind, long id, ElementKind elementKind, Consumer<ChangeLogEntrySO> details) {
		// The details run first, then the picker is set to the non-versioned one. This overrides
		// the PICKER that change() sets before the details run.
		return change(kind, id, elementKind, details.andThen(so -> so.setVersionPickerId(xml(NON_VERSIONED_PICKER))));
	}

	private static Consumer<ChangeLogEntrySO> detail(Integer... features) {
		// For example, detail(16, 21) marks detail features 16 and 21 as changed.
		return so -> so.getChangedDetailFeatures().addAll(Arrays.asList(features));
	}

	private static Consumer<ChangeLogEntrySO> parent(long id) {
		// Ids in the entry's SO are given in xml form.
		return so -> so.setParentElementId(xml(id));
	}

	/** Moved away from the given parent; the stored version holds the new one. */
	private static Consumer<ChangeLogEntrySO> moved(long oldParent) {
		return parent(oldParent).andThen(so -> so.setMove(true));
	}

	private static Consumer<ChangeLogEntrySO> created(RelationKind kind, long to) {
		return so -> so.getCreatedRelations().add(rel(kind, to));
	}

	private static RelationSO rel(RelationKind kind, long to) {
		// Only the kind and the target id (in xml form) are set on the relation.
		RelationSO relation = GenMeta.FACTORY.createRelationSO();
		relation.setRelationKind(kind);
		relation.setToElementId(xml(to));
		return relation;
	}

	private static String c(ModelConstraintsActionMetadata action, long id, String cause) {
		// Expected mission in model-configuration scope, always MODEL_CONFIG. For example,
		// c(SHORT_NAME_UNIQUE, 1, "Speed") gives "SHORT_NAME_UNIQUE:1:Speed:C200", and a null
		// cause prints as "null".
		return action + ":" + id + ":" + cause + ":C" + MODEL_CONFIG;
	}

	private static String p(ModelConstraintsActionMetadata action, long id, Long picker) {
		// Picker-scoped expectation: the cause is always null and the picker is given explicitly.
		// For example, p(PYTHON_BODY_EMPTY, 50, PICKER) gives "PYTHON_BODY_EMPTY:50:null:P101".
		return action + ":" + id + ":null:P" + picker;
	}

	private static void expect(List<XmMissionPO> missions, String... expected) {
		// A sorted set, so the order in which missions are enqueued does not matter.
		TreeSet<String> found = new TreeSet<>();
		for (XmMissionPO m : missions) {
			found.add(getActionMetadataByID(m.getActionId()) + ":" + m.getElementId() + ":" + m.getCause() + ":"
					+ (m.getModelConfigId() != null ? "C" + m.getModelConfigId() : "P" + m.getVersionPickerId()));
		}
		assertEquals(new TreeSet<>(Arrays.asList(expected)), found);
		// The set would hide a mission enqueued twice; comparing sizes catches that case.
		assertEquals(found.size(), missions.size());
	}
}
