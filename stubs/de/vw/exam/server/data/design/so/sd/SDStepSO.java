// Stand-in of the wider server's sequence-diagram structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.sd;

import org.eclipse.emf.ecore.EObject;

/** The base of all steps. */
public interface SDStepSO extends EObject {

	/** Unique within the diagram. */
	String getLocalId();

	void setLocalId(String localId);

	/** A commented-out step and everything below it is disabled. */
	boolean isCommentedOut();

	void setCommentedOut(boolean commentedOut);
}
