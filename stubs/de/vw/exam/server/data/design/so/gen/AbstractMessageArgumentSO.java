// Stand-in of the wider server's structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.gen;

import org.eclipse.emf.ecore.EObject;

/** One argument of an inconsistency message; a text or a list of references. */
public interface AbstractMessageArgumentSO extends EObject {
}
