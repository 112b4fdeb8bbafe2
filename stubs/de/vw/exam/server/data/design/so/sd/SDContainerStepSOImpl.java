// Stand-in of the wider server's sequence-diagram structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.sd;

import org.eclipse.emf.common.util.EList;

/** A plain block; also the base of the block steps, whose own contents follow the contained steps. */
class SDContainerStepSOImpl extends SDStepSOImpl implements SDContainerStepSO {

	private final EList<SDStepSO> containedSteps = containmentList();

	@Override
	public EList<SDStepSO> getContainedSteps() {
		return containedSteps;
	}
}
