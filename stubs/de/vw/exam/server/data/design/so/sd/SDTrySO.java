// Stand-in of the wider server's sequence-diagram structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.sd;

import org.eclipse.emf.common.util.EList;

/** A try block with its catch blocks and optional finally block. */
public interface SDTrySO extends SDContainerStepSO {

	EList<SDCatchSO> getCatch();

	/** The contained finally block, or null. */
	SDFinallySO getFinally();

	void setFinally(SDFinallySO finallySO);
}
