// Stand-in of the wider server's activity-diagram structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.ad;

class ADTestFlowNodeSOImpl extends ADAbstractNodeSOImpl implements ADTestFlowNodeSO {

	private String testFlowId = "";

	@Override
	public String getTestFlowId() {
		return testFlowId;
	}

	@Override
	public void setTestFlowId(String testFlowId) {
		this.testFlowId = testFlowId;
	}
}
