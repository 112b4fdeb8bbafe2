// Stand-in of the wider server's structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.rd;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/** The content of a relationship diagram. */
public interface RDRelationshipDiagramSO extends EObject {
	EList<RDAbstractNodeSO> getNodes();
}
