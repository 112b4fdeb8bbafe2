// Stand-in of the wider server's structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.gen;

import org.eclipse.emf.common.util.EList;

/** A message argument holding references to model elements or to sub-objects inside them, in order. */
public interface MessageArgumentReferencesSO extends AbstractMessageArgumentSO {
	EList<ReferenceSO> getRefs();
}
