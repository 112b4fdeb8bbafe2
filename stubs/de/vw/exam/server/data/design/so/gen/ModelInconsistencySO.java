// Stand-in of the wider server's structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.gen;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/** The properties of one model inconsistency: its message arguments in message order. */
public interface ModelInconsistencySO extends EObject {
	EList<AbstractMessageArgumentSO> getMessageArgs();
}
