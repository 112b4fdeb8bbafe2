// Stand-in of the wider server's structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.vc;

import org.eclipse.emf.ecore.EObject;

/** The properties of a version configuration. */
public interface VersionConfigPropertiesSO extends EObject {
	boolean isAbstract();
	void setAbstract(boolean value);
}
