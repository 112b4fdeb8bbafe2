/*
 * Checks that every test suite a test campaign calls has an execute test group, either its own or
 * one from a suite it inherits from, and records an inconsistency for each suite without one. Both
 * doCheck entry points hand the campaign detail to one shared check method; the mission-based one
 * skips campaigns that have no version. A called suite can belong to another model configuration,
 * so the check switches the caller context's current configuration for each suite. It switches
 * back to the campaign's configuration before reporting, and again on exit unless the transaction
 * is marked rollback-only.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testexecution;

import de.vw.exam.server.bo.modelling.modelapi.api.local.ModelAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.local.VersionConfigAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.model.IElement;
import de.vw.exam.server.data.design.po.IdUtilPO;
import de.vw.exam.server.data.design.po.generatordata.XmMissionPO;
import de.vw.exam.server.data.design.po.structure.IElementVersionPO;
import de.vw.exam.server.data.design.po.structure.XmElementRelationPO;
import de.vw.exam.server.data.design.po.structure.XmVersionConfigPO;
import de.vw.exam.server.data.design.po.testexecution.XmTestCampaignPO;
import de.vw.exam.server.data.design.po.types.IdObjBranchVersion;
import de.vw.exam.server.data.design.so.tp.TPTestSuiteSO;
import de.vw.exam.server.data.design.util.SOGetterSetter;
import de.vw.exam.server.generator.subgenerator.api.AbortActionException;
import de.vw.exam.server.generator.subgenerator.api.IGenerationResultCollector;
import de.vw.exam.server.generator.subgenerator.api.InvalidLinkException;
import de.vw.exam.server.generator.subgenerator.api.util.FullNameModelAPIGeneratorFetcher;
import de.vw.exam.server.generator.subgenerator.api.util.SubGeneratorUtil;
import de.vw.exam.server.generator.subgenerator.modelconstraints.ModelConstraintsActionMetadata;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.ElementChecker;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.InconsistencyCreator;
import de.vw.exam.server.shared.common.IFullNameFetcher;
import de.vw.exam.server.shared.common.TestGroupTypeUtil;
import de.vw.exam.server.shared.common.callercontext.CallerContext;
import de.vw.exam.server.shared.common.exception.NonExistentElementException;
import de.vw.exam.server.shared.modelapi.util.callercontext.CallerContextExtended;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.RelationKind;
import de.vw.exam.shared.ws1.basetypes.TestGroupType;
import de.vw.exam.shared.ws1.basetypes.devel.IdUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.ejb.SessionContext;

public class TestSuitesIncludedByCampaignHaveExecuteMethods extends ElementChecker {

	/**
	 * Resolved once per class; a suite counts as valid when it has a child test group with exactly
	 * this name.
	 */
	private static final String EXECUTE_GROUP_NAME = TestGroupTypeUtil.getName(TestGroupType.EXECUTE);

	/**
	 * Used only in the finally block, to ask whether the transaction is rollback-only before the
	 * configuration is restored.
	 */
	private final SessionContext sessionContext;

	public TestSuitesIncludedByCampaignHaveExecuteMethods(ModelAPILocal modelAPILocal, VersionConfigAPILocal versionConfigAPI,
			IGenerationResultCollector generationResultCollector, ModelConstraintsActionMetadata actionMetaData,
			SessionContext sessionContext) {
		super(modelAPILocal, versionConfigAPI, generationResultCollector, actionMetaData);
		this.sessionContext = sessionContext;
	}

	@Override
	public void doCheck(XmMissionPO mission) throws AbortActionException {
		Long testCampaignId = IdUtil.asPO(mission.getElementId());
		IElement testCampaign = this.modelAPI.getElementById(testCampaignId, ElementKind.TEST_CAMPAIGN, true);
		// A campaign without a version is skipped silently, so no inconsistency is created for it.
		if (testCampaign.hasVersion()) {
			XmTestCampaignPO testCampaignPO = (XmTestCampaignPO) testCampaign.getDetail();
			InconsistencyCreator inconsistencyCreator = getInconsistencyCreator(mission);
			checkTestSuitesIncludedByCampaignHaveExecuteMethods(testCampaignPO, inconsistencyCreator);
		}
	}

	@Override
	public List<IdObjBranchVersion> getAllIdsToCheck() {
		// Each id returned here is loaded through loadOwner and then passed to
		// doCheck(IElementVersionPO).
		return this.modelAPI.getAllIds(ElementKind.TEST_CAMPAIGN.getSingleton());
	}

	@Override
	public void doCheck(IElementVersionPO owner) throws AbortActionException {
		// The cast relies on loadOwner having loaded the element as a TEST_CAMPAIGN.
		XmTestCampaignPO testCampaignPO = (XmTestCampaignPO) owner;
		InconsistencyCreator inconsistencyCreator = getInconsistencyCreator();
		checkTestSuitesIncludedByCampaignHaveExecuteMethods(testCampaignPO, inconsistencyCreator);
	}

	@Override
	public IElement loadOwner(IdObjBranchVersion id) {
		return this.versionConfigAPI.findElementByIdVersion(
				CallerContext.getCurrentSessionIdWithModel(), id, ElementKind.TEST_CAMPAIGN.getSingleton(), true);
	}

	private void checkTestSuitesIncludedByCampaignHaveExecuteMethods(XmTestCampaignPO campaignPO,
			InconsistencyCreator inconsistencyCreator) throws NonExistentElementException, AbortActionException {

		IFullNameFetcher fullNameFetcher = new FullNameModelAPIGeneratorFetcher(this.modelAPI, this.versionConfigAPI, campaignPO);
		final List<TPTestSuiteSO> calledSuites = SOGetterSetter.getTestCampaignSO(fullNameFetcher, campaignPO).getSuites();
		// Captured before the loop, because the loop changes the current configuration and it has
		// to be restored afterwards.
		final Long testCampaignModelConfigId = CallerContext.getCurrentModelConfigurationId();
		try {
			for (TPTestSuiteSO calledSuite : calledSuites) {
				Long modelConfigId = IdUtil.asPO(calledSuite.getSuiteConfigId());
				// A suite with no configuration id of its own is looked up in the campaign's
				// configuration.
				if (IdUtil.isNull(modelConfigId)) {
					modelConfigId = testCampaignModelConfigId;
				}
				XmVersionConfigPO versionConfig = this.versionConfigAPI.findVersionConfig(
						CallerContext.getCurrentSessionIdWithModel(), modelConfigId);
				// An unknown configuration throws out of the loop; the finally block still
				// restores the campaign's configuration.
				if (versionConfig == null) {
					throw new InvalidLinkException();
				}
				// The suite lookup and the group search below must run in the suite's
				// configuration.
				switchToModelConfig(modelConfigId);
				final Long suiteId = IdUtil.asPO(calledSuite.getSuiteId());
				SubGeneratorUtil.checkInvalidLink(
						this.modelAPI.getElementById(suiteId, ElementKind.TEST_SUITE, false),
						this.modelAPI, this.versionConfigAPI);
				// A fresh visited set for each called suite, so cycle detection covers only one
				// inheritance tree.
				if (!suiteHasExecuteGroup(suiteId, new HashSet<Long>())) {
					// Switches back first so the inconsistency is created in the campaign's
					// configuration; the next iteration switches again for its own suite.
					switchToModelConfig(testCampaignModelConfigId);
					inconsistencyCreator.createTestCampaignCallsInvalidTestSuiteInconsistency(campaignPO.getElementVersion(), suiteId);
				}
			}
		} finally {
			// When the transaction is rollback-only, the caller context is left in whatever
			// configuration was active last.
			if (!this.sessionContext.getRollbackOnly()) {
				switchToModelConfig(testCampaignModelConfigId);
			}
		}
	}

	private void switchToModelConfig(Long modelConfigId) {
		// modelConfigId must be non-null because equals is called on it; when it is already
		// current, the caller context is left untouched.
		if (!modelConfigId.equals(CallerContext.getCurrentModelConfigurationId())) {
			CallerContextExtended.setCurrentModelConfigurationByID(modelConfigId, this.versionConfigAPI, this.modelAPI);
		}
	}

	// Looks for an execute group in the suite or, recursively, in the suites it inherits from
	private boolean suiteHasExecuteGroup(Long suiteId, Set<Long> visitedIds) throws AbortActionException {
		// A suite already on this search returns false, which ends inheritance cycles: for A
		// inherits B and B inherits A, the second visit to A returns false, so the result comes
		// only from groups actually found.
		if (!visitedIds.add(suiteId)) {
			return false;
		}
		IElement child = this.modelAPI.findElementByParentIdAndName(suiteId,
				EXECUTE_GROUP_NAME, ElementKind.TEST_GROUP.getSingleton(), false);
		if (child != null) {
			return true;
		}
		List<XmElementRelationPO> inheritanceRels = this.modelAPI.findRelation(suiteId,
				IdUtil.NULLID_PO, RelationKind.TEST_SUITE_INHERITANCE);
		// The inheritance targets are validated as links before any of them is searched
		// recursively.
		SubGeneratorUtil.checkInvalidLinkById(IdUtilPO.toAsPOSet1(inheritanceRels), this.modelAPI, this.versionConfigAPI);
		for (XmElementRelationPO relation : inheritanceRels) {
			final Long parentSuiteId = IdUtilPO.toAsPO(relation);
			// The first parent whose tree has an execute group ends the search with true.
			if (suiteHasExecuteGroup(parentSuiteId, visitedIds)) {
				return true;
			}
		}
		return false;
	}
}
