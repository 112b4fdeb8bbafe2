// Stand-in of the wider server's structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.pt;

import org.eclipse.emf.ecore.EObject;

/** One parameter (row) of a parameter table. */
public interface PTParameterSO extends EObject {
	/** XML id of the PARAMETER. */
	String getId();
	void setId(String value);
}
