// Stand-in of the wider server's activity-diagram structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.ad;

class ADOperationCallNodeSOImpl extends ADActionNodeSOImpl implements ADOperationCallNodeSO {

	private String clazzId = "";

	@Override
	public String getClazzId() {
		return clazzId;
	}

	@Override
	public void setClazzId(String clazzId) {
		this.clazzId = clazzId;
	}
}
