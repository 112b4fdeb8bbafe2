// Stand-in of the wider server's structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.pm;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/** The values given for one parameter container. */
public interface PMInstanceSO extends EObject {
	/** XML id of the parameter class or container. */
	String getClazzId();
	void setClazzId(String value);

	EList<PMValueSO> getValues();
}
