// Stand-in of the wider server's structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.em;

import org.eclipse.emf.ecore.EObject;

/** One mapped event. */
public interface EMMappedEventSO extends EObject {
	/** XML id of the mapped event element. */
	String getEventId();
	void setEventId(String value);

	/** XML id of a SHORT_NAME element; when set it wins over the short name string. */
	String getShortNameId();
	void setShortNameId(String value);

	String getShortNameString();
	void setShortNameString(String value);

	String getExternalEvent();
	void setExternalEvent(String value);
}
