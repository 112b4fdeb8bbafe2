// Stand-in of the wider server's structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.em;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/** The content of an event mapping. */
public interface EMEventMappingSO extends EObject {
	EList<EMMappedEventSO> getEvents();
}
