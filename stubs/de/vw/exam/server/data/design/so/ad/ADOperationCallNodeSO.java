// Stand-in of the wider server's activity-diagram structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.ad;

/** Calls an operation of a class; an id ending in "_Pg" reads the parameter of a parameter container. */
public interface ADOperationCallNodeSO extends ADActionNodeSO {

	/** XML id of the class or parameter container that the call targets. */
	String getClazzId();

	void setClazzId(String clazzId);
}
