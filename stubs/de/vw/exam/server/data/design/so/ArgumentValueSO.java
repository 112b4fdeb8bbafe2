// Stand-in of the wider server's diagram argument value, written from its callers in this repository.
package de.vw.exam.server.data.design.so;

import org.eclipse.emf.ecore.EObject;

/** The value given in a diagram for one argument of the called operation. */
public interface ArgumentValueSO extends EObject {

	/** Python expression that may embed links; "" when unset. */
	String getValue();

	void setValue(String value);

	/** Local id of the operation argument (OpArgumentSO.getLocalId()) that this value fills. */
	String getArgumentLocalId();

	void setArgumentLocalId(String argumentLocalId);
}
