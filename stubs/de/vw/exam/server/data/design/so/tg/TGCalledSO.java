// Stand-in of the wider server's structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.tg;

import org.eclipse.emf.ecore.EObject;

/** One call inside a test group. */
public interface TGCalledSO extends EObject {
	/** XML id of the called flow or group. */
	String getCalledElementId();
	void setCalledElementId(String value);
}
