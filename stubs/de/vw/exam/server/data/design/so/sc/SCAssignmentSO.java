// Stand-in of the wider server's structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.sc;

import org.eclipse.emf.ecore.EObject;

/** Assigns an implementation to an interface. */
public interface SCAssignmentSO extends EObject {
	/** XML id of the interface. */
	String getInterface();
	void setInterface(String value);

	/** XML id of the implementation. */
	String getImplementation();
	void setImplementation(String value);
}
