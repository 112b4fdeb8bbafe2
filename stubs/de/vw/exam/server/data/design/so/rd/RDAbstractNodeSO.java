// Stand-in of the wider server's structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.rd;

import org.eclipse.emf.ecore.EObject;

/** A node of a relationship diagram. */
public interface RDAbstractNodeSO extends EObject {
	/** The node's id inside the diagram. */
	String getLocalId();
	void setLocalId(String value);
}
