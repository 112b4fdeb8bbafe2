// Stand-in of the wider server's sequence-diagram structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.sd;

import org.eclipse.emf.common.util.EList;

/** Calls an operation on a lifeline; an operation id ending in "_Pg" reads a parameter. */
public interface SDOperationCallSO extends SdCallSO {

	/** XML id of the called operation. */
	String getOperation();

	void setOperation(String operation);

	/** The lifeline the call targets (not contained). */
	SDLifelineSO getTargetLifeline();

	void setTargetLifeline(SDLifelineSO targetLifeline);

	EList<SDArgumentValueSO> getArgumentValues();
}
