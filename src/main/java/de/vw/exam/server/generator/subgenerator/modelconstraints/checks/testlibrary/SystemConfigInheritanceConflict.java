/*
 * Checks one system configuration, together with the configurations it inherits from, for
 * interfaces that are given different implementations along the inheritance paths, and reports one
 * inconsistency per configuration. The class is both the checker and the SysConfigProvider
 * callback: check hands itself to SysConfigInheritance.calculateConflictedAssignments, which then
 * calls getParentSysConfigs and getAssignments to walk the hierarchy. An InvalidLinkException
 * raised in those callbacks is wrapped in an IllegalArgumentException so it can pass through the
 * algorithm, and check unwraps it again. A run can start from a mission element id or from an
 * owner loaded by loadOwner for each id that getAllIdsToCheck returns.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testlibrary;

import de.vw.exam.server.bo.modelling.modelapi.api.local.ModelAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.local.VersionConfigAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.model.IElement;
import de.vw.exam.server.data.design.po.IdUtilPO;
import de.vw.exam.server.data.design.po.generatordata.XmMissionPO;
import de.vw.exam.server.data.design.po.structure.IElementVersionPO;
import de.vw.exam.server.data.design.po.structure.XmElementDetailPO;
import de.vw.exam.server.data.design.po.structure.XmElementRelationPO;
import de.vw.exam.server.data.design.po.testlibrary.XmSystemConfigurationPO;
import de.vw.exam.server.data.design.po.types.IdObjBranchVersion;
import de.vw.exam.server.data.design.so.sc.SCAssignmentSO;
import de.vw.exam.server.data.design.so.sc.SCSystemConfigSO;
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
import de.vw.exam.server.shared.common.callercontext.CallerContext;
import de.vw.exam.shared.common.algorithms.SysConfigConflicted;
import de.vw.exam.shared.common.algorithms.SysConfigInheritance;
import de.vw.exam.shared.common.algorithms.SysConfigProvider;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.RelationKind;
import de.vw.exam.shared.ws1.basetypes.devel.IdUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Checks that System Configurations whose parents have a common interface,
 * define the same component for that interface.
 *
 */
public class SystemConfigInheritanceConflict extends ElementChecker implements SysConfigProvider
{
	public SystemConfigInheritanceConflict(ModelAPILocal modelAPILocal, VersionConfigAPILocal versionConfigAPI,
			IGenerationResultCollector generationResultCollector, ModelConstraintsActionMetadata actionMetaData)
	{
		super(modelAPILocal, versionConfigAPI, generationResultCollector, actionMetaData);
	}


	@Override
	public void doCheck(XmMissionPO mission) throws AbortActionException
	{
		// Loads the configuration named by the mission; if the element has no version, nothing is
		// checked and no inconsistency is created.
		IElement detailPO = modelAPI.getElementById(IdUtil.asPO(mission.getElementId()),
				ElementKind.SYSTEM_CONFIGURATION, true);
		if (detailPO.hasVersion()) {
			XmElementDetailPO sysConfigPO = detailPO.getDetail();
			InconsistencyCreator inconsistencyCreator = getInconsistencyCreator(mission);
			this.check(inconsistencyCreator, (XmSystemConfigurationPO)sysConfigPO);
		}
	}


	/**
	 * Checks the given System Configuration for inheritance conflicts. Creates
	 * an inconsistency if any are found.
	 */
	private void check(InconsistencyCreator inconsistencyCreator, XmSystemConfigurationPO sysConfigPO)
			throws AbortActionException
	{
		// Get all of the components defined through any assignment in the system
		// configuration including all inherited assignments:
		Map<String, SysConfigConflicted> conflictedAssignments = null;
		try {
			// The algorithm starts from a single-element list holding the configuration's XML id;
			// the result is keyed by interface id, and each value carries the conflict for that
			// interface.
			conflictedAssignments = SysConfigInheritance.calculateConflictedAssignments(this,
					Arrays.asList(IdUtilPO.asXML(sysConfigPO)));
		}
		catch (IllegalArgumentException e) {
			// Restores the InvalidLinkException that getParentSysConfigs or getAssignments
			// wrapped, so callers see the link error and not the wrapper.
			if (e.getCause() instanceof InvalidLinkException) {
				throw (InvalidLinkException)e.getCause();
			}
			else {
				// Any other IllegalArgumentException from the algorithm propagates unchanged.
				throw e;
			}
		}
		// Sets merge duplicates, so a configuration that causes conflicts on several interfaces is
		// listed once.
		Set<String> conflictingInterfaces = new HashSet<String>();
		Set<String> causingSystemConfigs = new HashSet<String>();

		for (Map.Entry<String, SysConfigConflicted> entry : conflictedAssignments.entrySet()) {
			Map<String, Set<String>> conflict = entry.getValue().getConflict();
			// A null conflict means every path agrees on the implementation for this interface.
			if (conflict != null) {
				conflictingInterfaces.add(entry.getKey());
				for (Map.Entry<String, Set<String>> impl2SysConfig : conflict.entrySet()) {
					causingSystemConfigs.addAll(impl2SysConfig.getValue());
				}
			}
		}
		// Only one inconsistency is created, covering all conflicting interfaces at once; with no
		// conflicts, nothing is created.
		if (!conflictingInterfaces.isEmpty()) {
			inconsistencyCreator.createSystemConfigInheritanceProblem(sysConfigPO, conflictingInterfaces,
					causingSystemConfigs);
		}
	}


	@Override
	public List<IdObjBranchVersion> getAllIdsToCheck()
	{
		return modelAPI.getAllIds(ElementKind.SYSTEM_CONFIGURATION.getSingleton());
	}


	@Override
	public void doCheck(IElementVersionPO owner) throws AbortActionException
	{
		// The cast relies on the owner being a system configuration detail, as loaded by
		// loadOwner.
		XmElementDetailPO po = (XmElementDetailPO)owner;
		InconsistencyCreator inconsistencyCreator = getInconsistencyCreator();
		this.check(inconsistencyCreator, (XmSystemConfigurationPO)po);
	}


	@Override
	public IElement loadOwner(IdObjBranchVersion id)
	{
		return versionConfigAPI.findElementByIdVersion(CallerContext.getCurrentSessionIdWithModel(), id,
				ElementKind.SYSTEM_CONFIGURATION.getSingleton(), true);
	}


	@Override
	public List<String> getParentSysConfigs(String sysConfig)
	{
		try {
			// Reads the inheritance relations for this configuration; the related element ids are
			// collected into a set, so a parent that is linked twice is listed only once.
			List<XmElementRelationPO> relations = modelAPI.findRelation(IdUtil.asPO(sysConfig),
					Collections.EMPTY_LIST, RelationKind.SYS_CONFIG_INHERITANCE);
			Set<Long> sysConfigIds = IdUtilPO.toAsPOSet1(relations);
			// Verifies that the linked configurations resolve before they are returned; a failure
			// is wrapped below.
			SubGeneratorUtil.checkInvalidLinkById(sysConfigIds, modelAPI, versionConfigAPI);
			// Parents are returned as XML ids, in the set's iteration order.
			return IdUtil.poAsXMLList0(sysConfigIds);
		}
		catch (InvalidLinkException e) {
			throw new IllegalArgumentException(e);
		}
	}


	@Override
	public Map<String, String> getAssignments(String sysConfig)
	{
		try {
			// Resolves the configuration and its own direct assignments only; inherited ones are
			// combined by the algorithm through repeated calls.
			IElement sysConfigPO = modelAPI.getElementById(IdUtil.asPO(sysConfig), ElementKind.SYSTEM_CONFIGURATION, true);
			SubGeneratorUtil.checkInvalidLink(sysConfigPO, modelAPI, versionConfigAPI);
			IFullNameFetcher fullNameFetcher = new FullNameModelAPIGeneratorFetcher(modelAPI, versionConfigAPI, sysConfigPO);
			SCSystemConfigSO systemConfigSO = SOGetterSetter.getSystemConfigSO(fullNameFetcher, sysConfigPO.getDetail());

			// Maps interface id to implementation id. If two assignments name the same interface,
			// the later put wins.
			Map<String, String> assignments = new HashMap<String, String>(systemConfigSO.getAssignments().size());
			List<Long> elementIdsToCheck = new ArrayList<Long>(systemConfigSO.getAssignments().size());
			for (SCAssignmentSO assigmentSO : systemConfigSO.getAssignments()) {
				elementIdsToCheck.add(IdUtil.asPO(assigmentSO.getInterface()));
				assignments.put(assigmentSO.getInterface(), assigmentSO.getImplementation());
			}
			// Every interface referenced by an assignment must resolve, or the
			// InvalidLinkException is wrapped and rethrown.
			SubGeneratorUtil.checkInvalidLinkById(elementIdsToCheck, modelAPI, versionConfigAPI);
			return assignments;
		}
		catch (InvalidLinkException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
