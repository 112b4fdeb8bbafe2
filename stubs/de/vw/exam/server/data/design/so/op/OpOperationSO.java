// Stand-in of the wider server's structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.op;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/** The signature of an operation implementation or declaration. */
public interface OpOperationSO extends EObject {
	/** The arguments in declaration order. */
	EList<OpArgumentSO> getArgs();
}
