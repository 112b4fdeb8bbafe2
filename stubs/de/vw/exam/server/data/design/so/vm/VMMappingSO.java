// Stand-in of the wider server's structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.vm;

import org.eclipse.emf.ecore.EObject;

/** One mapped variable. */
public interface VMMappingSO extends EObject {
	/** XML id of the mapped variable or attribute. */
	String getAttrId();
	void setAttrId(String value);

	/** XML id of a SHORT_NAME element; when set it wins over the short name string. */
	String getShortNameId();
	void setShortNameId(String value);

	String getShortNameString();
	void setShortNameString(String value);
}
