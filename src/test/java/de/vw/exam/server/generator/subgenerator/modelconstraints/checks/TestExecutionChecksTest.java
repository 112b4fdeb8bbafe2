/*
 * Tests three model constraint checks on test groups, suites and campaigns. Each test builds
 * elements and relations in the fixture's store, runs one check action against one element id, and
 * compares the reported inconsistency ids, arguments and causes. The static helpers build the
 * detail objects the checks read: called element ids, suite and configuration pairs, and meta
 * attribute key and value pairs. Several tests re-add an element under the same id to change its
 * detail and check again, so they rely on a later add replacing the earlier element. The campaign
 * configuration test goes through the checker's mission entry point so it can observe the caller
 * context afterwards.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.checks;

import static de.vw.exam.server.generator.subgenerator.modelconstraints.ModelConstraintsActionMetadata.TEST_GROUP_CALLS_MAIN_FLOWS_OR_TEST_GROUPS;
import static de.vw.exam.server.generator.subgenerator.modelconstraints.ModelConstraintsActionMetadata.TEST_SUITES_INCLUDED_BY_CAMPAIGN_HAVE_EXECUTE_METHODS;
import static de.vw.exam.server.generator.subgenerator.modelconstraints.ModelConstraintsActionMetadata.TEST_SUITE_ATTRIBTE_INHERITANCE_CONFLICTS;
import static de.vw.exam.shared.ws1.basetypes.ElementKind.ADMIN_CASE;
import static de.vw.exam.shared.ws1.basetypes.ElementKind.TEST_CAMPAIGN;
import static de.vw.exam.shared.ws1.basetypes.ElementKind.TEST_CASE;
import static de.vw.exam.shared.ws1.basetypes.ElementKind.TEST_GROUP;
import static de.vw.exam.shared.ws1.basetypes.ElementKind.TEST_SUITE;
import static de.vw.exam.shared.ws1.basetypes.RelationKind.TEST_SUITE_INHERITANCE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;

import org.junit.jupiter.api.Test;

import de.vw.exam.server.data.design.po.generatordata.XmMissionPO;
import de.vw.exam.server.data.design.po.testexecution.XmTestCampaignPO;
import de.vw.exam.server.data.design.po.testexecution.XmTestGroupPO;
import de.vw.exam.server.data.design.po.testexecution.XmTestSuitePO;
import de.vw.exam.server.data.design.so.gen.GenMeta;
import de.vw.exam.server.data.design.so.gen.MissionSO;
import de.vw.exam.server.data.design.so.tg.TGCalledSO;
import de.vw.exam.server.data.design.so.tg.TGTestGroupSO;
import de.vw.exam.server.data.design.so.tg.TgMeta;
import de.vw.exam.server.data.design.so.tp.TPTestCampaignSO;
import de.vw.exam.server.data.design.so.tp.TPTestSuiteSO;
import de.vw.exam.server.data.design.so.tp.TpMeta;
import de.vw.exam.server.data.design.so.tu.TUMetaDataEntrySO;
import de.vw.exam.server.data.design.so.tu.TUMetaDataSO;
import de.vw.exam.server.data.design.so.tu.TuMeta;
import de.vw.exam.server.generator.subgenerator.api.GenerationResultCollector;
import de.vw.exam.server.generator.subgenerator.api.GenerationResultCollector.ModelInconsistency;
import de.vw.exam.server.generator.subgenerator.api.InvalidLinkException;
import de.vw.exam.server.generator.subgenerator.modelconstraints.CheckerFixture;
import de.vw.exam.server.shared.common.callercontext.CallerContext;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.VersionConfigKind;

/**
 * The checks of test groups, suites and campaigns, run as missions through the checker.
 */
class TestExecutionChecksTest extends CheckerFixture {

	/**
	 * Id of a second version picker; elements stored only under it have no version in the
	 * fixture's own configuration, which the tests use to provoke broken links.
	 */
	private static final Long OTHER_PICKER = 102L;
	/**
	 * Id of a model configuration bound to OTHER_PICKER; it only exists once
	 * suitesAreResolvedInTheirOwnConfiguration registers it.
	 */
	private static final Long OTHER_CONFIG = 201L;

	/**
	 * Adds one call entry per id, in the given order and with repeats kept, so a test can call the
	 * same element twice.
	 */
	private static XmTestGroupPO group(long... called) {
		TGTestGroupSO so = TgMeta.FACTORY.createTGTestGroupSO();
		for (long id : called) {
			TGCalledSO call = TgMeta.FACTORY.createTGCalledSO();
			call.setCalledElementId(xml(id));
			so.getCalled().add(call);
		}
		XmTestGroupPO po = new XmTestGroupPO();
		po.setSO(so);
		return po;
	}

	/** Suites as pairs of suite id and model configuration id (0 for none). */
	private static XmTestCampaignPO campaign(long... suitesAndConfigs) {
		TPTestCampaignSO so = TpMeta.FACTORY.createTPTestCampaignSO();
		for (int i = 0; i < suitesAndConfigs.length; i += 2) {
			TPTestSuiteSO suite = TpMeta.FACTORY.createTPTestSuiteSO();
			suite.setSuiteId(xml(suitesAndConfigs[i]));
			// A zero second value gives an empty config id, so campaign(31, 0) includes suite 31
			// with no configuration of its own; an odd number of values fails with an index out of
			// bounds.
			suite.setSuiteConfigId(suitesAndConfigs[i + 1] == 0 ? "" : xml(suitesAndConfigs[i + 1]));
			so.getSuites().add(suite);
		}
		XmTestCampaignPO po = new XmTestCampaignPO();
		po.setSO(so);
		return po;
	}

	/** Meta attributes as key, value pairs. */
	private static XmTestSuitePO suite(String... keysAndValues) {
		TUMetaDataSO so = TuMeta.FACTORY.createTUMetaDataSO();
		// An odd number of strings fails with an index out of bounds; suite() with no arguments
		// gives an empty meta list that still counts as a detail.
		for (int i = 0; i < keysAndValues.length; i += 2) {
			TUMetaDataEntrySO entry = TuMeta.FACTORY.createTUMetaDataEntrySO();
			entry.setKey(keysAndValues[i]);
			entry.setValue(keysAndValues[i + 1]);
			so.getMeta().add(entry);
		}
		XmTestSuitePO po = new XmTestSuitePO();
		po.setSO(so);
		return po;
	}

	/**
	 * The suite's parent and domain are both LOGIC; each base adds one inheritance relation from
	 * id to that base, in argument order.
	 */
	private void addSuite(long id, XmTestSuitePO detail, long... bases) {
		add(id, TEST_SUITE, LOGIC, LOGIC, "Suite" + id, detail);
		for (long base : bases) {
			relate(id, TEST_SUITE_INHERITANCE, base);
		}
	}

	// ---- TEST_GROUP_CALLS_MAIN_FLOWS_OR_TEST_GROUPS -------------------------------------------

	@Test
	void executeGroupCallingTestCaseIsReported() throws Exception {
		addSuite(10, null);
		add(11, TEST_CASE, LOGIC, LOGIC, "Case", null);
		add(12, TEST_GROUP, LOGIC, 10, "Inner", null);
		add(20, TEST_GROUP, LOGIC, 10, "execute", group(11));
		List<ModelInconsistency> problems = check(TEST_GROUP_CALLS_MAIN_FLOWS_OR_TEST_GROUPS, 20);
		// One problem with id 33, whose arguments are the execute group, the kind name of the
		// illegal callee and its id, and whose cause is the callee id.
		assertEquals(List.of(33), ids(problems));
		assertEquals(List.of(xml(20), "TestCase", xml(11)), args(problems.get(0)));
		assertEquals(xml(11), problems.get(0).cause());

		// Calling group 12 instead of the test case replaces the detail and clears the problem, so
		// an execute group may call groups.
		add(20, TEST_GROUP, LOGIC, 10, "execute", group(12));
		assertEquals(List.of(), check(TEST_GROUP_CALLS_MAIN_FLOWS_OR_TEST_GROUPS, 20));
	}

	@Test
	void otherGroupsMayCallCasesAndGroupsOnly() throws Exception {
		addSuite(10, null);
		add(11, TEST_CASE, LOGIC, LOGIC, "Case", null);
		add(12, ADMIN_CASE, LOGIC, LOGIC, "Admin", null);
		add(13, TEST_GROUP, LOGIC, 10, "Inner", null);
		// the name must be exactly "execute"; the same element called twice is reported once
		add(20, TEST_GROUP, LOGIC, 10, "Execute", group(11, 12, 13, 10, 10));
		List<ModelInconsistency> problems = check(TEST_GROUP_CALLS_MAIN_FLOWS_OR_TEST_GROUPS, 20);
		// Of the five calls only suite 10 is reported, so test cases, admin cases and groups pass,
		// and the two calls to 10 give a single entry.
		assertEquals(List.of(33), ids(problems));
		assertEquals(List.of(xml(20), "TestSuite", xml(10)), args(problems.get(0)));

		// a called element without a version is a broken link that ends the check
		add(21, TEST_GROUP, LOGIC, 10, "Main", group(11, 14));
		// Added after group 21 refers to it, which works because links are resolved when the check
		// runs; stored only under OTHER_PICKER it has no version here.
		store.addElement(14, TEST_CASE, LOGIC, LOGIC, "Elsewhere", OTHER_PICKER, null);
		// The broken link is thrown out of the check instead of being recorded as an
		// inconsistency.
		assertThrows(InvalidLinkException.class, () -> check(TEST_GROUP_CALLS_MAIN_FLOWS_OR_TEST_GROUPS, 21));
	}

	// ---- TEST_SUITES_INCLUDED_BY_CAMPAIGN_HAVE_EXECUTE_METHODS ---------------------------------

	@Test
	void campaignCallingSuiteWithoutExecuteGroupIsReported() throws Exception {
		addSuite(31, null);
		add(30, TEST_CAMPAIGN, LOGIC, LOGIC, "Campaign", campaign(31, 0));
		List<ModelInconsistency> problems = check(TEST_SUITES_INCLUDED_BY_CAMPAIGN_HAVE_EXECUTE_METHODS, 30);
		// Suite 31 has no group named "execute", giving id 30 with the campaign and suite as
		// arguments.
		assertEquals(List.of(30), ids(problems));
		assertEquals(List.of(xml(30), xml(31)), args(problems.get(0)));

		// A group named "execute" under suite 31 is enough, even with no detail.
		add(32, TEST_GROUP, LOGIC, 31, "execute", null);
		assertEquals(List.of(), check(TEST_SUITES_INCLUDED_BY_CAMPAIGN_HAVE_EXECUTE_METHODS, 30));
	}

	@Test
	void executeGroupIsInheritedAndCycleEnds() throws Exception {
		addSuite(33, null);
		add(34, TEST_GROUP, LOGIC, 33, "execute", null);
		// Bases are searched in order: 35 has no execute group, 33 does through group 34, so 32
		// passes.
		addSuite(32, null, 35, 33);
		addSuite(35, null);
		// Suites 36 and 37 name each other as base; the check must end on this cycle and still
		// report 36.
		addSuite(36, null, 37);
		addSuite(37, null, 36);
		add(30, TEST_CAMPAIGN, LOGIC, LOGIC, "Campaign", campaign(32, 0, 36, 0));
		List<ModelInconsistency> problems = check(TEST_SUITES_INCLUDED_BY_CAMPAIGN_HAVE_EXECUTE_METHODS, 30);
		// 32 gets an execute group from its second base; the cycle 36 <-> 37 has none
		assertEquals(1, problems.size());
		assertEquals(List.of(xml(30), xml(36)), args(problems.get(0)));
	}

	@Test
	void suitesAreResolvedInTheirOwnConfiguration() throws Exception {
		store.addVersionConfig(OTHER_PICKER, "other", VersionConfigKind.VERSION_PICKER);
		store.addVersionConfig(OTHER_CONFIG, "Other", VersionConfigKind.MODEL_CONFIG, OTHER_PICKER);
		// suite 40 lives only in the other configuration, with an execute group; 41 has none
		store.addElement(40, TEST_SUITE, LOGIC, LOGIC, "There", OTHER_PICKER, suite());
		store.addElement(42, TEST_GROUP, LOGIC, 40L, "execute", OTHER_PICKER, null);
		store.addElement(41, TEST_SUITE, LOGIC, LOGIC, "Bare", OTHER_PICKER, suite());
		add(30, TEST_CAMPAIGN, LOGIC, LOGIC, "Campaign", campaign(40, OTHER_CONFIG, 41, OTHER_CONFIG));
		// Goes through run rather than check so the caller context can be inspected after the
		// checker returns.
		GenerationResultCollector collector = run(30);
		assertEquals(1, collector.getModelInconsistencies().size());
		ModelInconsistency problem = collector.getModelInconsistencies().get(0);
		assertEquals(List.of(xml(30), xml(41)), args(problem));
		// recorded against the campaign's configuration, which is current again afterwards
		assertEquals(MODEL_CONFIG, problem.subject().getScopeId());
		assertEquals(MODEL_CONFIG, CallerContext.getCurrentModelConfigurationId());
		// Listing the failing suite first must give the same single problem and still restore the
		// context.
		add(30, TEST_CAMPAIGN, LOGIC, LOGIC, "Campaign", campaign(41, OTHER_CONFIG, 40, OTHER_CONFIG));
		assertEquals(1, run(30).getModelInconsistencies().size());
		assertEquals(MODEL_CONFIG, CallerContext.getCurrentModelConfigurationId());

		// an unknown configuration is a broken link
		add(30, TEST_CAMPAIGN, LOGIC, LOGIC, "Campaign", campaign(40, 999));
		assertThrows(InvalidLinkException.class, () -> run(30));
	}

	/** Runs the campaign check as the host does, leaving the caller context as the checker left it. */
	private GenerationResultCollector run(long campaignId) throws Exception {
		XmMissionPO mission = new XmMissionPO();
		// The mission carries the action, the campaign id, the fixture's model configuration and a
		// detail whose element kind is TEST_CAMPAIGN.
		mission.setActionId(TEST_SUITES_INCLUDED_BY_CAMPAIGN_HAVE_EXECUTE_METHODS.getActionId());
		mission.setElementId(campaignId);
		mission.setModelConfigId(MODEL_CONFIG);
		MissionSO so = GenMeta.FACTORY.createMissionSO();
		so.setElementKind(ElementKind.TEST_CAMPAIGN);
		mission.setSO(so);
		GenerationResultCollector collector = new GenerationResultCollector(store);
		// Sets the caller context before the checker runs, so the asserts after run compare
		// against the fixture's model configuration.
		inModelConfig();
		checker.processMission(mission, collector);
		return collector;
	}

	// ---- TEST_SUITE_ATTRIBTE_INHERITANCE_CONFLICTS ---------------------------------------------

	@Test
	void attributeSetInTwoParentsIsReported() throws Exception {
		addSuite(51, suite("owner", "A"));
		addSuite(52, suite("owner", "B", "unset", ""));
		addSuite(53, suite("unset", "C"));
		addSuite(50, suite(), 51, 52, 53);
		List<ModelInconsistency> problems = check(TEST_SUITE_ATTRIBTE_INHERITANCE_CONFLICTS, 50);
		// Only "owner" is reported: 51 and 52 both set it, while "unset" is set only by 53 because
		// the empty value in 52 does not count.
		assertEquals(List.of(35), ids(problems));
		// Arguments are the suite, the key and the two parents that set it, 52 before 51; the
		// cause is the key.
		assertEquals(List.of(xml(50), "owner", xml(52), xml(51)), args(problems.get(0)));
		assertEquals("owner", problems.get(0).cause());

		// set in the suite itself, it overrides both parents
		addSuite(50, suite("owner", "C"), 51, 52, 53);
		assertEquals(List.of(), check(TEST_SUITE_ATTRIBTE_INHERITANCE_CONFLICTS, 50));
	}

	@Test
	void nearestBaseDecidesWhereAnAttributeComesFrom() throws Exception {
		// 51 -> 53 -> 54 and 52 -> 54: 51 gets "owner" from 53, 52 from 54
		addSuite(54, suite("owner", "far"));
		addSuite(53, suite("owner", "near"), 54);
		addSuite(51, suite(), 53);
		addSuite(52, suite(), 54);
		addSuite(50, suite(), 51, 52);
		List<ModelInconsistency> problems = check(TEST_SUITE_ATTRIBTE_INHERITANCE_CONFLICTS, 50);
		// The reported sources are 54 and 53, the suites where each parent finds the value
		// nearest, not the parents 51 and 52.
		assertEquals(List.of(List.of(xml(50), "owner", xml(54), xml(53))), problems.stream().map(p -> args(p)).toList());

		// both parents inherit it from the same suite: no conflict
		addSuite(52, suite(), 53);
		assertEquals(List.of(), check(TEST_SUITE_ATTRIBTE_INHERITANCE_CONFLICTS, 50));
	}
}
