// Stand-in of the wider server's structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.tp;

import org.eclipse.emf.ecore.EObject;

/** A system configuration used by a called suite. */
public interface TPSysConfigSO extends EObject {
	/** XML id of the SYSTEM_CONFIGURATION element. */
	String getId();
	void setId(String value);
}
