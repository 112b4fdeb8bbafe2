// Stand-in of the wider server's sequence-diagram structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.sd;

import org.eclipse.emf.common.util.EList;

class SDOperationCallSOImpl extends SDStepSOImpl implements SDOperationCallSO {

	private SDLifelineSO targetLifeline;
	private final EList<SDArgumentValueSO> argumentValues = containmentList();

	private String operation = "";

	@Override
	public String getOperation() {
		return operation;
	}

	@Override
	public void setOperation(String operation) {
		this.operation = operation;
	}

	@Override
	public SDLifelineSO getTargetLifeline() {
		return targetLifeline;
	}

	@Override
	public void setTargetLifeline(SDLifelineSO targetLifeline) {
		this.targetLifeline = targetLifeline;
	}

	@Override
	public EList<SDArgumentValueSO> getArgumentValues() {
		return argumentValues;
	}
}
