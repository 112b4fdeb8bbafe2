// Stand-in of the wider server's structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.cp;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/** A node of a composition's call tree. */
public interface CPCallSO extends EObject {
	/** XML id of the called flow. */
	String getTestFlowId();
	void setTestFlowId(String value);

	/** XML id of the parameter set. */
	String getParameterSetId();
	void setParameterSetId(String value);

	/** The child calls. */
	EList<CPCallSO> getCalled();
}
