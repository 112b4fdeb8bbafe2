// Stand-in of the wider server's sequence-diagram structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.sd;

/** A step with a condition: Python text with links, "" for none. */
public interface SDGuardStepSO extends SDStepSO {

	String getGuardCondition();

	void setGuardCondition(String guardCondition);
}
