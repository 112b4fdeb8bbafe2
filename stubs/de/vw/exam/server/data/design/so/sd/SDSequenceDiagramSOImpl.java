// Stand-in of the wider server's sequence-diagram structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.sd;

import org.eclipse.emf.common.util.EList;

import de.vw.exam.server.data.design.so.AbstractSO;

class SDSequenceDiagramSOImpl extends AbstractSO implements SDSequenceDiagramSO {

	private final EList<SDContainerStepSO> rootStep = containmentList();

	@Override
	public SDContainerStepSO getRootStep() {
		return getSingle(rootStep);
	}

	@Override
	public void setRootStep(SDContainerStepSO rootStep) {
		setSingle(this.rootStep, rootStep);
	}
}
