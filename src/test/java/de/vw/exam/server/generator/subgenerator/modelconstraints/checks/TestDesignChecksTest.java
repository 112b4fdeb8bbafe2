/*
 * Exercises the test-design checks through the fixture. Helpers build suites, groups, test cases,
 * flows and compositions with their detail objects in the logic domain. Each test runs one action
 * against an element and asserts the message ids, arguments or causes returned. The first block
 * shows each check reporting and then passing once the model is corrected. The second block pins
 * down the edge rules: transitive parents, dead links raising InvalidLinkException, generic
 * elements left out, cause filters. The last test runs rebuildAll and matches stored problems by
 * action id, message id and owner id.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.checks;

import static de.vw.exam.server.generator.subgenerator.modelconstraints.ModelConstraintsActionMetadata.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import de.vw.exam.server.bo.modelling.modelapi.InMemoryModelStore.StoredModelInconsistency;
import de.vw.exam.server.data.design.po.structure.XmElementDetailPO;
import de.vw.exam.server.data.design.po.testdesign.XmAbstractFlowPO;
import de.vw.exam.server.data.design.po.testdesign.XmAbstractTestCasePO;
import de.vw.exam.server.data.design.po.testdesign.XmCompositionPO;
import de.vw.exam.server.data.design.po.testdesign.XmTestCompositionPO;
import de.vw.exam.server.data.design.po.testexecution.XmTestGroupPO;
import de.vw.exam.server.data.design.po.testexecution.XmTestSuitePO;
import de.vw.exam.server.data.design.po.types.IdSubGenerator;
import de.vw.exam.server.data.design.po.types.XmImplementedAsKind;
import de.vw.exam.server.data.design.so.cp.CPCallSO;
import de.vw.exam.server.data.design.so.cp.CPCompositionSO;
import de.vw.exam.server.data.design.so.cp.CpMeta;
import de.vw.exam.server.generator.subgenerator.api.GenerationResultCollector.ModelInconsistency;
import de.vw.exam.server.generator.subgenerator.api.InvalidLinkException;
import de.vw.exam.server.generator.subgenerator.modelconstraints.CheckerFixture;
import de.vw.exam.server.generator.subgenerator.modelconstraints.ModelConstraintsActionMetadata;
import de.vw.exam.server.shared.modelapi.util.SpecialElementIdGetter;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.RelationKind;

/** The test-design checks of test groups, events, short names, test cases, compositions and classifications. */
class TestDesignChecksTest extends CheckerFixture {

	private void suite(long id) {
		// Each suite gets its own suite detail and sits directly in the logic domain.
		add(id, ElementKind.TEST_SUITE, LOGIC, LOGIC, "S" + id, new XmTestSuitePO());
	}

	private void group(long id, long suite) {
		// Every group is named G and owned by its suite, so groups of different suites always
		// share a name.
		add(id, ElementKind.TEST_GROUP, LOGIC, suite, "G", new XmTestGroupPO());
	}

	private void element(long id, ElementKind kind, String name) {
		// A detail-less element of any kind, used where a check reads only kind, name and
		// relations.
		add(id, kind, LOGIC, LOGIC, name, null);
	}

	private void testCase(long id, String testCaseId, boolean generic) {
		// Fills in the id and generic flag that the uniqueness check reads, plus a fixed
		// implementation kind.
		XmAbstractTestCasePO detail = new XmAbstractTestCasePO();
		detail.setTestCaseId(testCaseId);
		detail.setGeneric(generic);
		detail.setImplementedAs(XmImplementedAsKind.ACTIVITY_DIAGRAM);
		add(id, ElementKind.TEST_CASE, LOGIC, LOGIC, "T" + id, detail);
	}

	/** A call of the flow with the parameter set (0 for none) calling the given calls. */
	private static CPCallSO call(long flow, long parameterSet, CPCallSO... called) {
		CPCallSO call = CpMeta.FACTORY.createCPCallSO();
		call.setTestFlowId(xml(flow));
		// 0 maps to an empty set id rather than to a ref.
		call.setParameterSetId(parameterSet == 0 ? "" : xml(parameterSet));
		// List.of rejects null entries, so the called calls must not be null.
		call.getCalled().addAll(List.of(called));
		return call;
	}

	/** A composition (or test composition) with the root call, or none for null. */
	private void composition(long id, ElementKind kind, CPCallSO root) {
		// Any kind other than COMPOSITION gets a test-composition detail.
		XmElementDetailPO detail = kind == ElementKind.COMPOSITION ? new XmCompositionPO() : new XmTestCompositionPO();
		CPCompositionSO so = CpMeta.FACTORY.createCPCompositionSO();
		// A null root is stored as is, which is how the tests build compositions without a root.
		so.setRoot(root);
		detail.setSO(so);
		add(id, kind, LOGIC, LOGIC, "K" + id, detail);
	}

	private static List<String> causes(List<ModelInconsistency> problems) {
		// Causes in the order the problems were returned.
		List<String> causes = new ArrayList<>();
		problems.forEach(problem -> causes.add(problem.cause()));
		return causes;
	}

	/** The arguments with the ids of the last one sorted (the parents come in hash order). */
	private static List<String> sortedRefs(List<String> args) {
		// Splits the last argument, sorts its refs as strings, and writes the rejoined text into a
		// copy; the other arguments and the input list stay untouched. An empty list throws here.
		List<String> refs = new ArrayList<>(List.of(args.get(args.size() - 1).split(",")));
		refs.sort(null);
		List<String> sorted = new ArrayList<>(args);
		sorted.set(args.size() - 1, String.join(",", refs));
		return sorted;
	}

	// ---- each check reports its problem --------------------------------------------------------

	@Test
	void testGroupInheritanceConflicts() throws Exception {
		suite(30);
		suite(31);
		suite(32);
		relate(30, RelationKind.TEST_SUITE_INHERITANCE, 31);
		relate(30, RelationKind.TEST_SUITE_INHERITANCE, 32);
		group(41, 31);
		group(42, 32);
		// Suite 30 gets a group G from each of its parents 31 and 32, so message 34 names the
		// suite, the group name and both parents.
		List<ModelInconsistency> problems = check(TEST_GROUP_INHERITANCE_CONFLICTS, 30);
		assertEquals(List.of(34), ids(problems));
		assertEquals(List.of(xml(30), "G", xml(31) + "," + xml(32)), sortedRefs(args(problems.get(0))));

		// With a group G of its own, suite 30 is no longer reported.
		group(43, 30);
		assertEquals(List.of(), check(TEST_GROUP_INHERITANCE_CONFLICTS, 30));
	}

	@Test
	void eventRequiredParent() throws Exception {
		// Marks 51 as the base event through its uuid.
		add(51, ElementKind.EVENT, LIBRARY, LIBRARY, "BaseEvent", null).setUuid(SpecialElementIdGetter.BASE_EVENT_UUID);
		add(50, ElementKind.EVENT, LIBRARY, LIBRARY, "E", null);
		List<ModelInconsistency> problems = check(EVENT_REQUIRED_PARENT, 50);
		assertEquals(List.of(8), ids(problems));
		// Event 50 has no parent, so it is reported with itself and the base event as arguments.
		assertEquals(List.of(xml(50), xml(51)), args(problems.get(0)));

		relate(50, RelationKind.EVENT_INHERITANCE, 51);
		assertEquals(List.of(), check(EVENT_REQUIRED_PARENT, 50));
	}

	@Test
	void shortNameUnique() throws Exception {
		element(60, ElementKind.SHORT_NAME, "SN");
		element(61, ElementKind.SHORT_NAME, "SN");
		List<ModelInconsistency> problems = check(SHORT_NAME_UNIQUE, 60);
		assertEquals(List.of(28), ids(problems));
		assertEquals(List.of("SN", xml(60) + "," + xml(61)), args(problems.get(0)));
		// The check ran on 60, yet the subject is owned by the root and lists both users.
		assertEquals(ROOT, problems.get(0).subject().getOwner().getElement().getId());

		// Re-adding 61 under a new name clears the clash.
		element(61, ElementKind.SHORT_NAME, "SN2");
		assertEquals(List.of(), check(SHORT_NAME_UNIQUE, 60));
	}

	@Test
	void testCaseIdsUnique() throws Exception {
		testCase(70, "TC1", false);
		testCase(71, "TC1", false);
		// Message 31 lists the shared id, then both test cases in id order.
		List<ModelInconsistency> problems = check(TEST_CASE_IDS_UNIQUE, 70);
		assertEquals(List.of(31), ids(problems));
		assertEquals(List.of("TC1", xml(70) + "," + xml(71)), args(problems.get(0)));

		testCase(71, "TC2", false);
		assertEquals(List.of(), check(TEST_CASE_IDS_UNIQUE, 70));
	}

	@Test
	void compositionIsComplete() throws Exception {
		element(81, ElementKind.TEST_ACTIVITY, "Flow");
		element(82, ElementKind.PARAMETER_SET, "Set");
		// The root call has a flow but no parameter set, which gives message 5 with the
		// composition as its only argument.
		composition(80, ElementKind.COMPOSITION, call(81, 0));
		List<ModelInconsistency> problems = check(COMPOSITION_IS_COMPLETE, 80);
		assertEquals(List.of(5), ids(problems));
		assertEquals(List.of(xml(80)), args(problems.get(0)));

		composition(80, ElementKind.COMPOSITION, call(81, 82));
		assertEquals(List.of(), check(COMPOSITION_IS_COMPLETE, 80));
	}

	@Test
	void classificationValueAssignmentCorrect() throws Exception {
		element(90, ElementKind.CLASSIFICATION_VALUE, "V");
		element(195, ElementKind.PACKAGE, "D1");
		// A value with no dimension is reported as 3. Package 195 serves as the dimension once it
		// is related.
		List<ModelInconsistency> problems = check(CLASSIFICATION_VALUE_ASSIGNMENT_CORRECT, 90);
		assertEquals(List.of(3), ids(problems));
		assertEquals(List.of(xml(90)), args(problems.get(0)));

		relate(90, RelationKind.CLASSIFICATION_VALUE_OF_DIMENSION, 195);
		assertEquals(List.of(), check(CLASSIFICATION_VALUE_ASSIGNMENT_CORRECT, 90));
	}

	@Test
	void classificationValueInheritanceConflicts() throws Exception {
		element(91, ElementKind.CLASSIFICATION_VALUE, "V");
		element(92, ElementKind.CLASSIFICATION_VALUE, "P");
		element(195, ElementKind.PACKAGE, "D1");
		element(196, ElementKind.PACKAGE, "D2");
		relate(91, RelationKind.CLASSIFICATION_VALUE_OF_DIMENSION, 195);
		relate(91, RelationKind.CLASSIFICATION_VALUE_INHERITANCE, 92);
		relate(92, RelationKind.CLASSIFICATION_VALUE_OF_DIMENSION, 196);
		// Value 91 in dimension 195 inherits from 92 in dimension 196. The arguments are the
		// value, its dimension, the parent and the parent's dimension.
		List<ModelInconsistency> problems = check(CLASSIFICATION_VALUE_INHERITANCE_CONFLICTS, 91);
		assertEquals(List.of(4), ids(problems));
		assertEquals(List.of(xml(91), xml(195), xml(92), xml(196)), args(problems.get(0)));

		// Re-adding 92 and relating it to 195 puts both values in one dimension.
		element(92, ElementKind.CLASSIFICATION_VALUE, "P");
		relate(92, RelationKind.CLASSIFICATION_VALUE_OF_DIMENSION, 195);
		assertEquals(List.of(), check(CLASSIFICATION_VALUE_INHERITANCE_CONFLICTS, 91));
	}

	// ---- rules of the checks ------------------------------------------------------------------

	/**
	 * A group reached through two parents from one defining suite is no conflict, nor are cycles;
	 * a second definition is, listing the direct parents; the basic test suite is never inherited.
	 */
	@Test
	void testGroupsFromTwoParents() throws Exception {
		for (long id = 30; id <= 33; id++) {
			suite(id);
		}
		relate(30, RelationKind.TEST_SUITE_INHERITANCE, 31);
		relate(30, RelationKind.TEST_SUITE_INHERITANCE, 32);
		relate(31, RelationKind.TEST_SUITE_INHERITANCE, 33);
		relate(32, RelationKind.TEST_SUITE_INHERITANCE, 33);
		// 33 -> 30 closes the cycle 30 -> 31/32 -> 33 -> 30, and the check still returns.
		relate(33, RelationKind.TEST_SUITE_INHERITANCE, 30);
		group(43, 33);
		// Group 43 reaches 30 through both 31 and 32, but from one defining suite, so there is no
		// problem.
		assertEquals(List.of(), check(TEST_GROUP_INHERITANCE_CONFLICTS, 30));

		// A second G defined in 32 now clashes with the G reached through 31. The direct parents
		// 31 and 32 are listed, and the cause is the group name.
		group(42, 32);
		List<ModelInconsistency> problems = check(TEST_GROUP_INHERITANCE_CONFLICTS, 30);
		assertEquals(List.of(xml(30), "G", xml(31) + "," + xml(32)), sortedRefs(args(problems.get(0))));
		assertEquals(List.of("G"), causes(problems));
		// the same with the parents in the other order
		suite(35);
		relate(35, RelationKind.TEST_SUITE_INHERITANCE, 32);
		relate(35, RelationKind.TEST_SUITE_INHERITANCE, 31);
		assertEquals(List.of(34), ids(check(TEST_GROUP_INHERITANCE_CONFLICTS, 35)));
		// only the suite with the two direct parents is reported, not one inheriting from it
		suite(34);
		relate(34, RelationKind.TEST_SUITE_INHERITANCE, 30);
		assertEquals(List.of(), check(TEST_GROUP_INHERITANCE_CONFLICTS, 34));

		// Once 32 is the basic test suite it is not inherited, which leaves 43 as the only G
		// reaching 30.
		store.setBasicTestSuiteId(32L);
		assertEquals(List.of(), check(TEST_GROUP_INHERITANCE_CONFLICTS, 30));
	}

	/** The base event may be reached through other events; a dead link on the way aborts. */
	@Test
	void eventParentsAreFollowedTransitively() throws Exception {
		add(51, ElementKind.EVENT, LIBRARY, LIBRARY, "BaseEvent", null).setUuid(SpecialElementIdGetter.BASE_EVENT_UUID);
		add(52, ElementKind.EVENT, LIBRARY, LIBRARY, "E", null);
		add(53, ElementKind.EVENT, LIBRARY, LIBRARY, "Mid", null);
		add(54, ElementKind.EVENT, LIBRARY, LIBRARY, "Top", null);
		relate(52, RelationKind.EVENT_INHERITANCE, 53);
		relate(53, RelationKind.EVENT_INHERITANCE, 54);
		// The chain 52 -> 53 -> 54 never reaches 51, so 52 is reported with the base event.
		assertEquals(List.of(xml(52), xml(51)), args(check(EVENT_REQUIRED_PARENT, 52).get(0)));
		relate(54, RelationKind.EVENT_INHERITANCE, 51);
		assertEquals(List.of(), check(EVENT_REQUIRED_PARENT, 52));
		// The base event itself needs no parent.
		assertEquals(List.of(), check(EVENT_REQUIRED_PARENT, 51));

		store.deleteElement(53);
		// With 53 deleted, following 52's link raises an exception instead of reporting a problem.
		assertThrows(InvalidLinkException.class, () -> check(EVENT_REQUIRED_PARENT, 52));
	}

	/** A mission cause names the one short name to check; without one all are checked. */
	@Test
	void shortNameCauseNarrowsTheCheck() throws Exception {
		element(60, ElementKind.SHORT_NAME, "A");
		element(61, ElementKind.SHORT_NAME, "A");
		element(62, ElementKind.SHORT_NAME, "B");
		element(63, ElementKind.SHORT_NAME, "B");
		element(64, ElementKind.SHORT_NAME, "C");
		// 65 shares the name C but is an enum literal, so C has only one short-name user.
		element(65, ElementKind.ENUM_LITERAL, "C");
		// Cause A limits the run to A; the clash of B exists but is not reported.
		assertEquals(List.of("A"), causes(check(SHORT_NAME_UNIQUE, 60, "A")));
		// Cause C on 64 finds no second short name named C.
		assertEquals(List.of(), check(SHORT_NAME_UNIQUE, 64, "C"));
		// Without a cause, every name is checked whatever element is given. Causes come in no
		// fixed order, hence the sort.
		List<String> both = causes(check(SHORT_NAME_UNIQUE, 64));
		both.sort(null);
		assertEquals(List.of("A", "B"), both);
	}

	/** Generic test cases take no part; each shared id is one problem listing all its users. */
	@Test
	void genericTestCasesAreLeftOut() throws Exception {
		testCase(70, "TC1", false);
		testCase(71, "TC1", true);
		// The generic 71 does not count, which leaves TC1 with one user.
		assertEquals(List.of(), check(TEST_CASE_IDS_UNIQUE, 70));
		testCase(72, "TC1", false);
		testCase(73, "TC1", false);
		List<ModelInconsistency> problems = check(TEST_CASE_IDS_UNIQUE, 70);
		assertEquals(List.of(31), ids(problems));
		// One problem for TC1 lists the three non-generic users, joined as 70,72,73.
		assertEquals(List.of("TC1", xml(70) + "," + xml(72) + "," + xml(73)), args(problems.get(0)));
	}

	/** A composition needs a root with flow and set and no further calls; links must be alive. */
	@Test
	void compositionRules() throws Exception {
		element(81, ElementKind.TEST_ACTIVITY, "Flow");
		element(82, ElementKind.PARAMETER_SET, "Set");
		composition(80, ElementKind.COMPOSITION, null);
		// A composition without a root is incomplete.
		assertEquals(List.of(5), ids(check(COMPOSITION_IS_COMPLETE, 80)));
		composition(80, ElementKind.COMPOSITION, call(81, 82, call(81, 82)));
		// A complete root that makes a further call is still message 5.
		assertEquals(List.of(5), ids(check(COMPOSITION_IS_COMPLETE, 80)));
		composition(80, ElementKind.COMPOSITION, call(81, 82));
		store.deleteElement(82);
		// Deleting the set leaves the root's link dead, and the check throws.
		assertThrows(InvalidLinkException.class, () -> check(COMPOSITION_IS_COMPLETE, 80));
	}

	/**
	 * In a test composition every call's set must parameterize its flow, and a call without a set
	 * needs a flow that no set parameterizes, down the whole call tree; no root is no problem.
	 */
	@Test
	void testCompositionRules() throws Exception {
		element(81, ElementKind.TEST_ACTIVITY, "Flow");
		element(82, ElementKind.PARAMETER_SET, "Set");
		element(83, ElementKind.TEST_SEQUENCE, "Sub");
		// The root calls 81 with set 82 and makes a nested call to 83 without a set.
		composition(84, ElementKind.TEST_COMPOSITION, call(81, 82, call(83, 0)));
		List<ModelInconsistency> problems = check(COMPOSITION_IS_COMPLETE, 84);
		// 82 does not yet parameterize 81, giving message 32 with the composition as argument.
		assertEquals(List.of(32), ids(problems));
		assertEquals(List.of(xml(84)), args(problems.get(0)));
		relate(81, RelationKind.FLOW_PARAMETERIZED_BY_PARAMETER_SET, 82);
		// Now 82 parameterizes 81 and no set parameterizes 83, so the whole tree passes.
		assertEquals(List.of(), check(COMPOSITION_IS_COMPLETE, 84));
		relate(83, RelationKind.FLOW_PARAMETERIZED_BY_PARAMETER_SET, 82);
		// Once a set parameterizes 83, its set-less nested call fails, which shows the walk
		// reaches nested calls.
		assertEquals(List.of(32), ids(check(COMPOSITION_IS_COMPLETE, 84)));
		composition(84, ElementKind.TEST_COMPOSITION, null);
		// A test composition without a root is no problem, unlike a plain composition.
		assertEquals(List.of(), check(COMPOSITION_IS_COMPLETE, 84));
	}

	/**
	 * Two dimensions are as wrong as none; the inheritance check leaves a value without one
	 * dimension alone, checks each parent, and aborts on a dead parent.
	 */
	@Test
	void classificationRules() throws Exception {
		element(90, ElementKind.CLASSIFICATION_VALUE, "V");
		element(91, ElementKind.CLASSIFICATION_VALUE, "P1");
		element(92, ElementKind.CLASSIFICATION_VALUE, "P2");
		element(195, ElementKind.PACKAGE, "D1");
		element(196, ElementKind.PACKAGE, "D2");
		relate(90, RelationKind.CLASSIFICATION_VALUE_OF_DIMENSION, 195);
		relate(90, RelationKind.CLASSIFICATION_VALUE_OF_DIMENSION, 196);
		relate(90, RelationKind.CLASSIFICATION_VALUE_INHERITANCE, 91);
		relate(90, RelationKind.CLASSIFICATION_VALUE_INHERITANCE, 92);
		relate(91, RelationKind.CLASSIFICATION_VALUE_OF_DIMENSION, 195);
		relate(92, RelationKind.CLASSIFICATION_VALUE_OF_DIMENSION, 196);
		assertEquals(List.of(3), ids(check(CLASSIFICATION_VALUE_ASSIGNMENT_CORRECT, 90)));
		// With two dimensions, 90 fails the assignment check, while the inheritance check leaves
		// it alone.
		assertEquals(List.of(), check(CLASSIFICATION_VALUE_INHERITANCE_CONFLICTS, 90));

		// Re-adding 90 drops its earlier relations, so it ends with one dimension and both
		// parents.
		element(90, ElementKind.CLASSIFICATION_VALUE, "V");
		relate(90, RelationKind.CLASSIFICATION_VALUE_OF_DIMENSION, 195);
		relate(90, RelationKind.CLASSIFICATION_VALUE_INHERITANCE, 91);
		relate(90, RelationKind.CLASSIFICATION_VALUE_INHERITANCE, 92);
		List<ModelInconsistency> problems = check(CLASSIFICATION_VALUE_INHERITANCE_CONFLICTS, 90);
		// Parent 91 shares dimension 195 and passes. Parent 92 in 196 is reported, with its ref as
		// cause.
		assertEquals(List.of(xml(92)), causes(problems));
		assertEquals(List.of(xml(90), xml(195), xml(92), xml(196)), args(problems.get(0)));

		// a parent without a dimension is skipped; the parents after it are still checked
		element(89, ElementKind.CLASSIFICATION_VALUE, "U");
		element(93, ElementKind.CLASSIFICATION_VALUE, "P3");
		relate(89, RelationKind.CLASSIFICATION_VALUE_OF_DIMENSION, 195);
		relate(89, RelationKind.CLASSIFICATION_VALUE_INHERITANCE, 93);
		relate(89, RelationKind.CLASSIFICATION_VALUE_INHERITANCE, 92);
		// 93 has no dimension and is skipped; 92, related after it, is still reported.
		assertEquals(List.of(xml(92)), causes(check(CLASSIFICATION_VALUE_INHERITANCE_CONFLICTS, 89)));

		store.deleteElement(91);
		// Deleting parent 91 makes the check throw rather than skip that parent.
		assertThrows(InvalidLinkException.class, () -> check(CLASSIFICATION_VALUE_INHERITANCE_CONFLICTS, 90));
	}

	/** Rebuild all finds, loads and checks the owners of each of these actions itself. */
	@Test
	void rebuildAllChecksEveryOwner() throws Exception {
		suite(30);
		suite(31);
		suite(32);
		relate(30, RelationKind.TEST_SUITE_INHERITANCE, 31);
		relate(30, RelationKind.TEST_SUITE_INHERITANCE, 32);
		group(41, 31);
		group(42, 32);
		add(51, ElementKind.EVENT, LIBRARY, LIBRARY, "BaseEvent", null).setUuid(SpecialElementIdGetter.BASE_EVENT_UUID);
		add(50, ElementKind.EVENT, LIBRARY, LIBRARY, "E", null);
		element(60, ElementKind.SHORT_NAME, "SN");
		element(61, ElementKind.SHORT_NAME, "SN");
		testCase(70, "TC1", false);
		testCase(71, "TC1", false);
		XmAbstractFlowPO flow = new XmAbstractFlowPO();
		flow.setImplementedAs(XmImplementedAsKind.ACTIVITY_DIAGRAM);
		add(81, ElementKind.TEST_ACTIVITY, LOGIC, LOGIC, "Flow", flow);
		// Composition 80 has no root, and test composition 84 calls 81 without a set while its
		// nested call names flow 81 as its own set.
		composition(80, ElementKind.COMPOSITION, null);
		composition(84, ElementKind.TEST_COMPOSITION, call(81, 0, call(81, 81)));
		// 90 has no dimension; 91 inherits from 92, which lies in another dimension.
		element(90, ElementKind.CLASSIFICATION_VALUE, "V");
		element(91, ElementKind.CLASSIFICATION_VALUE, "W");
		element(92, ElementKind.CLASSIFICATION_VALUE, "P");
		relate(91, RelationKind.CLASSIFICATION_VALUE_OF_DIMENSION, 195);
		relate(91, RelationKind.CLASSIFICATION_VALUE_INHERITANCE, 92);
		relate(92, RelationKind.CLASSIFICATION_VALUE_OF_DIMENSION, 196);
		element(195, ElementKind.PACKAGE, "D1");
		element(196, ElementKind.PACKAGE, "D2");
		checker.rebuildAll(new IdSubGenerator());
		List<String> found = new ArrayList<>();
		for (StoredModelInconsistency problem : store.getModelInconsistencies()) {
			int action = ((ModelConstraintsActionMetadata) problem.getAction()).getActionId();
			// Action ids select these checks' results. Each entry is keyed by action, message and
			// owner id.
			if (List.of(9, 13, 14, 15, 17, 23, 24).contains(action)) {
				found.add(action + ":" + problem.getProblem().getMessageID() + ":" + problem.getSubject().getOwner().getElement().getId());
			}
		}
		found.sort(null);
		// String sort puts the entries starting with "9:" last. Action 17 appears twice, once for
		// each composition.
		assertEquals(List.of("13:8:50", "14:28:1", "15:31:1", "17:32:84", "17:5:80", "23:3:90", "24:4:91", "9:34:30"), found);
	}
}
