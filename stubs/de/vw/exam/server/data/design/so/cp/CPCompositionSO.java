// Stand-in of the wider server's structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.cp;

import org.eclipse.emf.ecore.EObject;

/** The call tree of a composition or test composition. */
public interface CPCompositionSO extends EObject {
	/** The root call; null when none. */
	CPCallSO getRoot();
	void setRoot(CPCallSO value);
}
