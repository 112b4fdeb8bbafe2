// Stand-in of the wider server's sequence-diagram structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.sd;

import org.eclipse.emf.common.util.EList;

class SDTrySOImpl extends SDContainerStepSOImpl implements SDTrySO {

	private final EList<SDCatchSO> catchSteps = containmentList();
	private final EList<SDFinallySO> finallyStep = containmentList();

	@Override
	public EList<SDCatchSO> getCatch() {
		return catchSteps;
	}

	@Override
	public SDFinallySO getFinally() {
		return getSingle(finallyStep);
	}

	@Override
	public void setFinally(SDFinallySO finallySO) {
		setSingle(finallyStep, finallySO);
	}
}
