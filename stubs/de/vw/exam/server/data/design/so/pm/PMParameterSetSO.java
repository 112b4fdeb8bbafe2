// Stand-in of the wider server's structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.pm;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/** The content of a parameter set. */
public interface PMParameterSetSO extends EObject {
	/** One instance per parameter container that gets values. */
	EList<PMInstanceSO> getInstances();
}
