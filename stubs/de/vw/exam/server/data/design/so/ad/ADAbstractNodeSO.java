// Stand-in of the wider server's activity-diagram structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.ad;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/** Any node of an activity diagram, comment nodes included. */
public interface ADAbstractNodeSO extends EObject {

	/** Unique within the diagram. */
	String getLocalId();

	void setLocalId(String localId);

	/** Outgoing edges in model order; the node contains them and is their from-node. */
	EList<ADEdgeSO> getOutEdges();

	/** Incoming edges, not contained: {@link ADEdgeSO#setToNode} adds to them. */
	EList<ADEdgeSO> getInEdges();
}
