// Stand-in of the wider server's activity-diagram structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.ad;

import org.eclipse.emf.common.util.EList;

class ADActionNodeSOImpl extends ADAbstractNodeSOImpl implements ADActionNodeSO {

	private String operationId = "";
	private final EList<ADArgumentValueSO> argumentValues = containmentList();

	@Override
	public String getOperationId() {
		return operationId;
	}

	@Override
	public void setOperationId(String operationId) {
		this.operationId = operationId;
	}

	@Override
	public EList<ADArgumentValueSO> getArgumentValues() {
		return argumentValues;
	}
}
