// Stand-in of the wider server's sequence-diagram structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.sd;

/** Calls another test flow. */
public interface SDTestFlowRefSO extends SdCallSO {

	/** XML id of the referenced test flow. */
	String getTestFlow();

	void setTestFlow(String testFlow);
}
