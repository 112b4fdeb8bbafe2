// Stand-in of the wider server's activity-diagram structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.ad;

/** A call that an event can interrupt; its out-edges are guarded, one of them is the else edge. */
public interface ADInterruptibleActionNodeSO extends ADOperationCallNodeSO {

	/** Python assignable target that receives the event data. */
	String getEventDataOutArgumentValue();

	void setEventDataOutArgumentValue(String eventDataOutArgumentValue);
}
