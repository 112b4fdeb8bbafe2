// Stand-in of the wider server's structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.gen;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/** A reference to a model element, or, with a sub-id path, to a sub-object inside it. */
public interface ReferenceSO extends EObject {
	/** XML id of the element. */
	String getElementId();
	void setElementId(String value);

	/** The path of sub-ids inside the element, outermost first; empty for the element itself. */
	EList<String> getSubIds();
}
