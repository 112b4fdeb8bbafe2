// Stand-in of the wider server's sequence-diagram structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.sd;

class SDTestFlowRefSOImpl extends SDStepSOImpl implements SDTestFlowRefSO {

	private String testFlow = "";

	@Override
	public String getTestFlow() {
		return testFlow;
	}

	@Override
	public void setTestFlow(String testFlow) {
		this.testFlow = testFlow;
	}
}
