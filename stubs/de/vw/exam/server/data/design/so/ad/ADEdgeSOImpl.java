// Stand-in of the wider server's activity-diagram structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.ad;

import de.vw.exam.server.data.design.so.AbstractSO;

class ADEdgeSOImpl extends AbstractSO implements ADEdgeSO {

	private String localId = "";
	private String guardCondition = "";
	private ADAbstractNodeSO toNode;

	@Override
	public String getLocalId() {
		return localId;
	}

	@Override
	public void setLocalId(String localId) {
		this.localId = localId;
	}

	@Override
	public String getGuardCondition() {
		return guardCondition;
	}

	@Override
	public void setGuardCondition(String guardCondition) {
		this.guardCondition = guardCondition;
	}

	@Override
	public ADAbstractNodeSO getFromNode() {
		return (ADAbstractNodeSO) eContainer();
	}

	@Override
	public ADAbstractNodeSO getToNode() {
		return toNode;
	}

	@Override
	public void setToNode(ADAbstractNodeSO toNode) {
		this.toNode = toNode;
		toNode.getInEdges().add(this);
	}
}
