// Stand-in of the wider server's activity-diagram structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.ad;

class ADInterruptibleActionNodeSOImpl extends ADOperationCallNodeSOImpl implements ADInterruptibleActionNodeSO {

	private String eventDataOutArgumentValue = "";

	@Override
	public String getEventDataOutArgumentValue() {
		return eventDataOutArgumentValue;
	}

	@Override
	public void setEventDataOutArgumentValue(String eventDataOutArgumentValue) {
		this.eventDataOutArgumentValue = eventDataOutArgumentValue;
	}
}
