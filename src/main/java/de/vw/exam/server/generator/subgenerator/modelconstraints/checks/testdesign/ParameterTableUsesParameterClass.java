/*
 * Reports elements holding a serialized parameter table (plain parameter tables, admin cases and
 * test cases) when the table lists parameters whose versions sit under a parameter class. Both
 * doCheck variants deserialize the table from the element detail and pass it to check. check
 * resolves the listed parameters, then the parents of their versions, keeps those found as
 * parameter classes, and raises one inconsistency naming all of them. The problem type is chosen
 * by the element kind of the checked detail. getAllIdsToCheck supplies every element that carries
 * a serialized table, and loadOwner reloads one of them by id and version.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testdesign;

import de.vw.exam.server.bo.modelling.modelapi.api.local.ModelAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.local.VersionConfigAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.model.IElement;
import de.vw.exam.server.data.design.po.IdUtilPO;
import de.vw.exam.server.data.design.po.generatordata.XmMissionPO;
import de.vw.exam.server.data.design.po.structure.IElementVersionPO;
import de.vw.exam.server.data.design.po.structure.XmElementDetailPO;
import de.vw.exam.server.data.design.po.structure.XmElementVersionPO;
import de.vw.exam.server.data.design.po.types.IdObjBranchVersion;
import de.vw.exam.server.data.design.so.gen.AbstractMessageArgumentSO;
import de.vw.exam.server.data.design.so.gen.devel.MessageArgumentUtil;
import de.vw.exam.server.data.design.so.pt.PTParameterTableSO;
import de.vw.exam.server.data.design.util.SOGetterSetter;
import de.vw.exam.server.generator.subgenerator.api.AbortActionException;
import de.vw.exam.server.generator.subgenerator.api.IGenerationResultCollector;
import de.vw.exam.server.generator.subgenerator.modelconstraints.ModelConstraintsActionMetadata;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.ElementChecker;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.InconsistencyCreator;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.ParameterTableUsesParameterClassProblem0;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.ParameterTableUsesParameterClassProblem1;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.ParameterTableUsesParameterClassProblem2;
import de.vw.exam.server.shared.common.callercontext.CallerContext;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.devel.ElementKindUtil;
import de.vw.exam.shared.ws1.basetypes.devel.IdUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/** 
 * The method checks the test design models if a parameter from a parameter class is used by an admin case, test case or
 * parameter table.
 */
public class ParameterTableUsesParameterClass extends ElementChecker {
			
	public ParameterTableUsesParameterClass(ModelAPILocal modelAPILocal, VersionConfigAPILocal versionConfigAPI,
			IGenerationResultCollector generationResultCollector, ModelConstraintsActionMetadata actionMetaData){
		super(modelAPILocal, versionConfigAPI, generationResultCollector, actionMetaData);
	}

	@Override
	public void doCheck(XmMissionPO mission) throws AbortActionException{

		// The mission carries only the element id; without a version detail there is no serialized
		// table to read, so nothing is checked.
		final IElement element = this.modelAPI.getElementById(IdUtil.asPO(mission.getElementId()), 
				ElementKindUtil.ELEMENT_CONTAINING_SERIALIZED_PARAMETER_TABLE, true);
		if (element.hasVersionDetail()){
			final InconsistencyCreator inconsistencyCreator = this.getInconsistencyCreator(mission);
			PTParameterTableSO parameterTableSO = SOGetterSetter.getParameterTableSO(null, element.getDetail());
			this.check(inconsistencyCreator, element.getDetail(), parameterTableSO);
		}
	}
	
	/**
	 * Checks the given element detail containing a serialized parameter table.
	 */
	@Override
	public void doCheck(IElementVersionPO owner) throws AbortActionException{
		// The cast assumes the owner is an element detail; any other implementation of the
		// interface fails here with a ClassCastException.
		XmElementDetailPO detailPO = (XmElementDetailPO)owner;
		final InconsistencyCreator inconsistencyCreator = this.getInconsistencyCreator();
		PTParameterTableSO parameterTableSO = SOGetterSetter.getParameterTableSO(null, detailPO);
		this.check(inconsistencyCreator, detailPO, parameterTableSO);
	}
	

	/**
	 *
	 * @return all elements (ids) which contain a serialized parameter table
	 */
	@Override
	public List<IdObjBranchVersion> getAllIdsToCheck(){
		return modelAPI.
				getAllIds(ElementKindUtil.ELEMENT_CONTAINING_SERIALIZED_PARAMETER_TABLE);
	}

	/** loads the element containing a serialized parameter table */
	@Override
	public IElement loadOwner(IdObjBranchVersion id) {
		return this.versionConfigAPI.findElementByIdVersion(
				CallerContext.getCurrentSessionIdWithModel(),
				id, ElementKindUtil.ELEMENT_CONTAINING_SERIALIZED_PARAMETER_TABLE, true);
	}
	
	//the real check algorithm
	private void check(final InconsistencyCreator inconsistencyCreator, 
			final XmElementDetailPO elementDetailPO, final PTParameterTableSO parameterTableSO){
		// Ids are converted to persistent form and collected in a set, so a parameter listed twice
		// in the table is looked up once.
		Set<Long> parameterIds = parameterTableSO.getParameters().stream().map(
				e -> IdUtil.asPO(e.getId())).collect(Collectors.toSet());
		
		// An empty table ends the check before any model query, and no inconsistency is raised.
		if(parameterIds.isEmpty()){return;}
		
		Map<Long, IElement> parameterMap = modelAPI.
				findElementsById(parameterIds, ElementKind.PARAMETER.getSingleton(), false);
		// A null or empty lookup result is treated the same way as an empty table.
		if(parameterMap == null || parameterMap.isEmpty()){return;}
		
		// The parent of each parameter version is a candidate class, and parameters loaded without
		// a version are skipped. Because the ids go into a set, three parameters under the same
		// parent give one candidate id.
		Set<Long> potentialParameterClassIds = parameterMap.values().stream().
				filter(e -> e.hasVersion()).
				map(e -> e.getVersion().getParentId()).collect(Collectors.toSet());
				
		Map<Long, IElement> potentialParameterClassMap = modelAPI.
				findElementsById(potentialParameterClassIds,ElementKind.PARAMETER_CLASS.getSingleton(), false);
		
		// Candidates are looked up with the parameter-class kind; those returned without a version
		// are dropped before their ids are turned into XML ids.
		List<String> parameterClassIds = potentialParameterClassMap.values().stream().
				filter(e -> e.hasVersion()).
				map(e -> IdUtilPO.asXML(e.getVersion())).collect(Collectors.toList());
		
		// Only a table that reaches at least one parameter class produces an inconsistency.
		if(parameterClassIds.size() == 0){return;}
		
		// The checked detail is referenced first, then the whole list of found classes, so one
		// message covers every class of this table.
		List<AbstractMessageArgumentSO> msgArgs = new ArrayList<>();		
		String xmlId = IdUtilPO.asXML(elementDetailPO);
		msgArgs.add(MessageArgumentUtil.createArgReferenceSO(xmlId));
		msgArgs.add(MessageArgumentUtil.createArgReferenceSOs(parameterClassIds));
		
		ElementKind kind = elementDetailPO.getElementKind();
		XmElementVersionPO version = elementDetailPO.getElementVersion();
		
		// Each of the three kinds maps to its own problem type. A plain parameter table gets no
		// cause, while admin and test cases get a cause built from the detail id, its kind and the
		// parameter-table kind.
		switch(kind){
		case PARAMETER_TABLE:
			inconsistencyCreator.createModelInconsistency(ParameterTableUsesParameterClassProblem0.ID, 
					version, null, msgArgs);
			break;
		case ADMIN_CASE:
			inconsistencyCreator.createModelInconsistency(ParameterTableUsesParameterClassProblem1.ID, 
					version, IdUtil.asXML(xmlId, kind, ElementKind.PARAMETER_TABLE), msgArgs);
			break;
		case TEST_CASE:
			inconsistencyCreator.createModelInconsistency(ParameterTableUsesParameterClassProblem2.ID, 
					version, IdUtil.asXML(xmlId, kind, ElementKind.PARAMETER_TABLE), msgArgs);
			break;
		// Details of any other kind are passed over even when parameter classes were found.
		default:
			break;
		}
	}
}
