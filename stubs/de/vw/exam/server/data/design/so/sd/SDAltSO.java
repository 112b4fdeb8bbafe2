// Stand-in of the wider server's sequence-diagram structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.sd;

import org.eclipse.emf.common.util.EList;

/** An alternative: its contained steps are the first branch, the alt-nexts the following ones. */
public interface SDAltSO extends SDContainerStepSO, SDGuardStepSO {

	/** Contained; the last one is the else branch. */
	EList<SDAltNextSO> getAltNext();
}
