// Stand-in of the wider server's structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.tg;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/** The content of a test group. */
public interface TGTestGroupSO extends EObject {
	/** The calls of the group, in order. */
	EList<TGCalledSO> getCalled();
}
