// Stand-in of the wider server's parameterized flow helper, written from its callers in this repository.
package de.vw.exam.server.generator.subgenerator.api.util;

import de.vw.exam.server.bo.modelling.modelapi.api.local.ModelAPILocal;
import de.vw.exam.server.data.design.po.IdUtilPO;
import de.vw.exam.shared.ws1.basetypes.RelationKind;
import de.vw.exam.shared.ws1.basetypes.devel.IdUtil;

import java.util.Set;

/**
 * The parameter sets that parameterize one test flow, loaded once.
 */
public class ParameterizedTestFlowHelper {

	private final Set<Long> parameterSetIds;

	public ParameterizedTestFlowHelper(Long testFlowId, ModelAPILocal modelAPI) {
		parameterSetIds = IdUtilPO.toAsPOSet1(
				modelAPI.findRelation(testFlowId, IdUtil.NULLID_PO, RelationKind.FLOW_PARAMETERIZED_BY_PARAMETER_SET));
	}

	public boolean hasParameterizeRelation() {
		return !parameterSetIds.isEmpty();
	}

	public boolean isParameterizedBy(Long parameterSetId) {
		return parameterSetIds.contains(parameterSetId);
	}
}
