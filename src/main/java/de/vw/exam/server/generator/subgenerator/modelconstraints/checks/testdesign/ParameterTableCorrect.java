/*
 * Validates each value in an element's serialized parameter table against the format of the
 * parameter it belongs to. check sorts the element's outgoing parameter-table relations into those
 * pointing at parameters and all others. It runs checkInvalidLink over both groups, then hands
 * every variant value, with its parameter's detail and the variant name, to the inherited
 * checkValue, which receives the InconsistencyCreator for reporting. Both doCheck entry points
 * deserialize the table from the element detail before calling check.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testdesign;

import de.vw.exam.server.bo.modelling.modelapi.api.local.ModelAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.local.VersionConfigAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.model.IElement;
import de.vw.exam.server.data.design.po.IdUtilPO;
import de.vw.exam.server.data.design.po.generatordata.XmMissionPO;
import de.vw.exam.server.data.design.po.structure.IElementVersionPO;
import de.vw.exam.server.data.design.po.structure.XmElementDetailPO;
import de.vw.exam.server.data.design.po.structure.XmElementRelationPO;
import de.vw.exam.server.data.design.po.testdesign.XmParameterPO;
import de.vw.exam.server.data.design.po.types.IdObjBranchVersion;
import de.vw.exam.server.data.design.so.pt.PTParameterTableSO;
import de.vw.exam.server.data.design.so.pt.PTValueSO;
import de.vw.exam.server.data.design.so.pt.PTVariantSO;
import de.vw.exam.server.data.design.util.SOGetterSetter;
import de.vw.exam.server.generator.subgenerator.api.AbortActionException;
import de.vw.exam.server.generator.subgenerator.api.IGenerationResultCollector;
import de.vw.exam.server.generator.subgenerator.api.util.SubGeneratorUtil;
import de.vw.exam.server.generator.subgenerator.modelconstraints.ModelConstraintsActionMetadata;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.InconsistencyCreator;
import de.vw.exam.server.shared.common.callercontext.CallerContext;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.RelationKind;
import de.vw.exam.shared.ws1.basetypes.devel.ElementKindUtil;
import de.vw.exam.shared.ws1.basetypes.devel.IdUtil;
import de.vw.exam.shared.ws1.basetypes.devel.RelationKindUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Semantischer Check: Sind alle Parameterwerte korrekt im Format
 * des Parameters?
 */
public class ParameterTableCorrect extends AbstractParameterCorrectChecker {

	public ParameterTableCorrect(ModelAPILocal modelAPILocal, VersionConfigAPILocal versionConfigAPI,
			IGenerationResultCollector generationResultCollector, ModelConstraintsActionMetadata actionMetadata) {
		super(modelAPILocal, versionConfigAPI, generationResultCollector, actionMetadata);
	}

	@Override
	public void doCheck(XmMissionPO mission) throws AbortActionException {
		// Only elements of kinds that carry a serialized parameter table are loaded; without a
		// version detail there is nothing to deserialize.
		IElement element = modelAPI.getElementById(IdUtil.asPO(mission.getElementId()),
				ElementKindUtil.ELEMENT_CONTAINING_SERIALIZED_PARAMETER_TABLE, true);
		if (element.hasVersionDetail()) {
			PTParameterTableSO parameterTableSO = SOGetterSetter.getParameterTableSO(null, element.getDetail());
			check(getInconsistencyCreator(mission), element.getDetail(), parameterTableSO);
		}
	}

	@Override
	public void doCheck(IElementVersionPO owner) throws AbortActionException {
		// The cast expects an element detail; for other version types it throws a
		// ClassCastException.
		XmElementDetailPO detailPO = (XmElementDetailPO) owner;
		PTParameterTableSO parameterTableSO = SOGetterSetter.getParameterTableSO(null, detailPO);
		check(getInconsistencyCreator(), detailPO, parameterTableSO);
	}

	private void check(InconsistencyCreator inconsistencyCreator, XmElementDetailPO elementDetailPO,
			PTParameterTableSO parameterTableSO) throws AbortActionException {
		// Relations leaving this element whose kind belongs to the PARAMETER_TABLE_PO_REFERS_ANY
		// group.
		List<XmElementRelationPO> poRelations = modelAPI.findRelation(IdUtilPO.asPOList0(elementDetailPO), null,
				RelationKindUtil.PARAMETER_TABLE_PO_REFERS_ANY);
		// Both sets are sized to the relation count, which bounds how many ids either can receive.
		Set<Long> referencedParamPOIds = new HashSet<>(poRelations.size());
		Set<Long> referencedOtherPOIds = new HashSet<>(poRelations.size());
		for (XmElementRelationPO poRelation : poRelations) {
			Long toId = IdUtilPO.toAsPO(poRelation);
			// Only PARAM_TABLE_TO_PARAM relations name parameters; every other kind in the group
			// is only checked for a valid link.
			if (poRelation.getId().getRelationType() == RelationKind.PARAM_TABLE_TO_PARAM) {
				referencedParamPOIds.add(toId);
			} else { // PARAM_TABLE_REFERS_ANY
				referencedOtherPOIds.add(toId);
			}
		}

		// invalid links von Relations vom Typ PARAM_TABLE_REFERS_ANY ermitteln
		Map<Long, IElement> otherElementMap = modelAPI.getElementsById(referencedOtherPOIds);
		SubGeneratorUtil.checkInvalidLink(otherElementMap.values(), modelAPI, versionConfigAPI);

		// invalid links von Relations vom Typ PARAM_TABLE_TO_PARAM ermitteln
		Map<Long, IElement> parameterMap = modelAPI.getElementsById(referencedParamPOIds,
				ElementKind.PARAMETER.getSingleton(), true);
		SubGeneratorUtil.checkInvalidLink(parameterMap.values(), modelAPI, versionConfigAPI);

		// Without referenced parameters no value is checked, even if the table has variants.
		if (parameterMap.isEmpty()) {
			return;
		}

		// Parameter Werte in der Liste checken
		for (PTVariantSO variant : parameterTableSO.getVariants()) {
			// Each value is matched to its parameter by the value's param id and checked with the
			// variant name for context.
			for (PTValueSO value : variant.getValues()) {
				IElement parameter = parameterMap.get(IdUtil.asPO(value.getParamId()));
				checkValue(elementDetailPO, (XmParameterPO) parameter.getDetail(), variant.getName(),
						value.getValue(), inconsistencyCreator);
			}
		}
	}

	@Override
	public IElement loadOwner(IdObjBranchVersion id) {
		// Owner lookup uses the same element kinds as doCheck(XmMissionPO), so any owner found has
		// a serialized table to read.
		return versionConfigAPI.findElementByIdVersion(CallerContext.getCurrentSessionIdWithModel(), id,
				ElementKindUtil.ELEMENT_CONTAINING_SERIALIZED_PARAMETER_TABLE, true);
	}

	@Override
	public List<IdObjBranchVersion> getAllIdsToCheck() {
		// The ids to check cover every element of a kind that carries a serialized parameter
		// table.
		return modelAPI.getAllIds(ElementKindUtil.ELEMENT_CONTAINING_SERIALIZED_PARAMETER_TABLE);
	}

}
