// Stand-in of the wider server's structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.tu;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/** The meta attributes of a test suite. */
public interface TUMetaDataSO extends EObject {
	/** Key/value entries in order; for a repeated key the later one wins. */
	EList<TUMetaDataEntrySO> getMeta();
}
