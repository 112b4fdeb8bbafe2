// Stand-in of the wider server's activity-diagram structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.ad;

import org.eclipse.emf.common.util.EList;

/** A node that calls an operation with argument values. */
public interface ADActionNodeSO extends ADNodeSO {

	/** XML id of the called operation; "" when unset. */
	String getOperationId();

	void setOperationId(String operationId);

	EList<ADArgumentValueSO> getArgumentValues();
}
