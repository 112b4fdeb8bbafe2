// Stand-in of the wider server's sequence-diagram structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.sd;

import org.eclipse.emf.common.util.EList;

/** A block of steps; a plain one is the root step of a diagram. */
public interface SDContainerStepSO extends SDStepSO {

	/** The contained steps in execution order. */
	EList<SDStepSO> getContainedSteps();
}
