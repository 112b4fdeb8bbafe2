// Stand-in of the wider server's structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.tu;

import org.eclipse.emf.ecore.EObject;

/** One meta attribute. */
public interface TUMetaDataEntrySO extends EObject {
	String getKey();
	void setKey(String value);

	String getValue();
	void setValue(String value);
}
