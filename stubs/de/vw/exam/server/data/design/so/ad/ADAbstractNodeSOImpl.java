// Stand-in of the wider server's activity-diagram structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.ad;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

import de.vw.exam.server.data.design.so.AbstractSO;

abstract class ADAbstractNodeSOImpl extends AbstractSO implements ADAbstractNodeSO {

	private String localId = "";
	private final EList<ADEdgeSO> outEdges = containmentList();
	private final EList<ADEdgeSO> inEdges = new BasicEList<>();

	@Override
	public String getLocalId() {
		return localId;
	}

	@Override
	public void setLocalId(String localId) {
		this.localId = localId;
	}

	@Override
	public EList<ADEdgeSO> getOutEdges() {
		return outEdges;
	}

	@Override
	public EList<ADEdgeSO> getInEdges() {
		return inEdges;
	}
}
