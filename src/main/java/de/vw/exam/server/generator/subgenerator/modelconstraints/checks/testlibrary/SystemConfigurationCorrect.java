/*
 * Verifies that each interface-to-implementation assignment in a system configuration is backed by
 * an interface-implementation relation between the two elements. For each assignment that is not
 * backed this way, it records a model inconsistency whose cause is the interface id. A mission can
 * carry such a cause, and then only the assignment for that interface is rechecked. A full run
 * through doCheck(owner) passes a null cause and checks every assignment.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testlibrary;

import de.vw.exam.server.bo.modelling.modelapi.api.local.ModelAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.local.VersionConfigAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.model.IElement;
import de.vw.exam.server.data.design.po.IdUtilPO;
import de.vw.exam.server.data.design.po.generatordata.XmMissionPO;
import de.vw.exam.server.data.design.po.generatordata.devel.CauseUtil;
import de.vw.exam.server.data.design.po.structure.IElementVersionPO;
import de.vw.exam.server.data.design.po.structure.XmElementDetailPO;
import de.vw.exam.server.data.design.po.structure.XmElementRelationPO;
import de.vw.exam.server.data.design.po.types.IdObjBranchVersion;
import de.vw.exam.server.data.design.so.gen.AbstractMessageArgumentSO;
import de.vw.exam.server.data.design.so.gen.devel.MessageArgumentUtil;
import de.vw.exam.server.data.design.so.sc.SCAssignmentSO;
import de.vw.exam.server.data.design.so.sc.SCSystemConfigSO;
import de.vw.exam.server.data.design.util.SOGetterSetter;
import de.vw.exam.server.generator.subgenerator.api.AbortActionException;
import de.vw.exam.server.generator.subgenerator.api.IGenerationResultCollector;
import de.vw.exam.server.generator.subgenerator.api.util.FullNameModelAPIGeneratorFetcher;
import de.vw.exam.server.generator.subgenerator.api.util.SubGeneratorUtil;
import de.vw.exam.server.generator.subgenerator.modelconstraints.ModelConstraintsActionMetadata;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.ElementChecker;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.InconsistencyCreator;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.SystemConfigurationCorrectProblem;
import de.vw.exam.server.shared.common.IFullNameFetcher;
import de.vw.exam.server.shared.common.callercontext.CallerContext;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.RelationKind;
import de.vw.exam.shared.ws1.basetypes.devel.IdUtil;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

/** checks whether the assignment between interface and implementation exist */
public class SystemConfigurationCorrect extends ElementChecker {

	public SystemConfigurationCorrect(ModelAPILocal modelAPILocal,
			VersionConfigAPILocal versionConfigAPI,
			IGenerationResultCollector generationResultCollector,
			ModelConstraintsActionMetadata actionMetaData)
	{
		super(modelAPILocal, versionConfigAPI, generationResultCollector, actionMetaData);
	}

	@Override
	public void doCheck(XmMissionPO mission) throws AbortActionException {
		IElement detailPO = modelAPI.getElementById(IdUtil.asPO(mission
				.getElementId()), ElementKind.SYSTEM_CONFIGURATION, true);
		// A configuration element without a version is skipped.
		if (detailPO.hasVersion()) {
			XmElementDetailPO sysConfigPO = detailPO.getDetail();
			InconsistencyCreator inconsistencyCreator = getInconsistencyCreator(mission);
			this.check(inconsistencyCreator, sysConfigPO, mission.getCause());
		}
	}

	private void check(InconsistencyCreator inconsistencyCreator,
			XmElementDetailPO detailPO, String cause)
			throws AbortActionException
	{
		// Collects the configuration's assignment relations to both interfaces and
		// implementations, so that each referenced element is validated before the assignments are
		// read.
		List<XmElementRelationPO> relatedPOs = modelAPI.findRelation(
				IdUtilPO.asPOList0(detailPO),
				null, EnumSet.of(RelationKind.SYS_CONFIG_ASSIGNS_IMPLEMENTATION, RelationKind.SYS_CONFIG_ASSIGNS_INTERFACE));
		// A broken reference stops the check here with an exception, before any assignment is
		// compared.
		SubGeneratorUtil.checkInvalidLinkById(IdUtilPO.toAsPOSet1(relatedPOs),
				modelAPI, versionConfigAPI);

		IFullNameFetcher fullNameFetcher = new FullNameModelAPIGeneratorFetcher(
				modelAPI, versionConfigAPI, detailPO);
		// Builds the service-object view whose assignments carry interface and implementation ids
		// as XML strings.
		SCSystemConfigSO systemConfigSO = SOGetterSetter.getSystemConfigSO(
				fullNameFetcher, detailPO);

		// A null cause comes from doCheck(owner) or from a mission that names no single interface.
		if (cause == null) {
			// check all assignments:
			for (SCAssignmentSO assignmentSO : systemConfigSO.getAssignments())
			{
				checkAssignment(inconsistencyCreator, detailPO, assignmentSO);
			}
		}
		else {
			// check single assignment, that caused this mission:
			Long interfaceId = CauseUtil.convertCauseToPO(cause);
			// The assignment interfaces are XML ids, so the cause is converted to the same form
			// before it is compared.
			String interfaceXmlId = IdUtil.asXML(interfaceId);
			for (SCAssignmentSO assignmentSO : systemConfigSO.getAssignments())
			{
				if (assignmentSO.getInterface().equals(interfaceXmlId)) {
					checkAssignment(inconsistencyCreator, detailPO, assignmentSO);
					// Only the first matching assignment is checked. If none matches, for example
					// because the assignment was removed, nothing is reported.
					break;
				}
			}
		}
	}

	private void checkAssignment(InconsistencyCreator inconsistencyCreator,
			XmElementDetailPO detailPO, SCAssignmentSO assignmentSO)
	{
		Long implementationId = IdUtil.asPO(assignmentSO.getImplementation());
		Long interfaceId = IdUtil.asPO(assignmentSO.getInterface());
		// Looks for a relation from the implementation to the interface; an empty result means the
		// implementation does not realise the interface.
		List<XmElementRelationPO> relation = modelAPI.findRelation(
				implementationId, interfaceId, RelationKind.INTERFACE_IMPLEMENTATION);
		if (relation.isEmpty()) {
			// The message arguments are references in this fixed order: configuration,
			// implementation, interface.
			List<AbstractMessageArgumentSO> msgArgs = new ArrayList<AbstractMessageArgumentSO>();
			msgArgs.add(MessageArgumentUtil.createArgReferenceSO(IdUtilPO
					.asXML(detailPO)));
			msgArgs.add(MessageArgumentUtil
					.createArgReferenceSO(IdUtil.asXML(implementationId)));
			msgArgs.add(MessageArgumentUtil
					.createArgReferenceSO(IdUtil.asXML(interfaceId)));
			// The cause is built from the interface id, the same form that check later converts
			// back to pick out this one assignment.
			inconsistencyCreator.createModelInconsistency(
					SystemConfigurationCorrectProblem.ID,
					detailPO.getElementVersion(), CauseUtil.convertPOToCause(interfaceId),
					msgArgs);
		}
	}

	@Override
	public List<IdObjBranchVersion> getAllIdsToCheck() {
		return modelAPI.getAllIds(ElementKind.SYSTEM_CONFIGURATION
				.getSingleton());
	}

	@Override
	public void doCheck(IElementVersionPO owner)
			throws AbortActionException {
		XmElementDetailPO po = (XmElementDetailPO) owner;
		InconsistencyCreator inconsistencyCreator = getInconsistencyCreator();
		// A null cause makes check examine every assignment of the configuration.
		this.check(inconsistencyCreator, po, null);
	}

	@Override
	public IElement loadOwner(IdObjBranchVersion id) {
		return versionConfigAPI.findElementByIdVersion(CallerContext.getCurrentSessionIdWithModel(), id,
				ElementKind.SYSTEM_CONFIGURATION.getSingleton(), true);
	}

}
