// Stand-in of the wider server's structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.pt;

import org.eclipse.emf.ecore.EObject;

/** The value of one parameter in a variant. */
public interface PTValueSO extends EObject {
	/** XML id of the parameter. */
	String getParamId();
	void setParamId(String value);

	/** Python value text. */
	String getValue();
	void setValue(String value);
}
