// Stand-in of the wider server's structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.gen;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/** Holds the structured objects of a detail that has more than one, e.g. the diagram and the parameter table of a test case, or the signature and the diagram of an operation. */
public interface DetailContentsSO extends EObject {
	/** The held objects, at most one of each type. */
	EList<EObject> getContents();
}
