// Stand-in of the wider server's activity-diagram structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.ad;

/** Calls another test flow. */
public interface ADTestFlowNodeSO extends ADNodeSO {

	/** XML id of the called flow. */
	String getTestFlowId();

	void setTestFlowId(String testFlowId);
}
