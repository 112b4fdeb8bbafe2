// Stand-in of the wider server's activity-diagram structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.ad;

import org.eclipse.emf.ecore.EObject;

/** An edge; it lives in the out-edge list of its from-node. */
public interface ADEdgeSO extends EObject {

	String getLocalId();

	void setLocalId(String localId);

	/** Python boolean expression with links, or an event class link; "" for the else edge. */
	String getGuardCondition();

	void setGuardCondition(String guardCondition);

	/** The node whose out-edge list contains this edge. */
	ADAbstractNodeSO getFromNode();

	ADAbstractNodeSO getToNode();

	/** Sets the target and adds this edge to the target's in-edges. */
	void setToNode(ADAbstractNodeSO toNode);
}
