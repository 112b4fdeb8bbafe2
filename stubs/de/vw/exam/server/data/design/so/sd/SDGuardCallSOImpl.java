// Stand-in of the wider server's sequence-diagram structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.sd;

/** A leaf step with a guard: break and return. */
abstract class SDGuardCallSOImpl extends SDStepSOImpl implements SdCallSO, SDGuardStepSO {

	private String guardCondition = "";

	@Override
	public String getGuardCondition() {
		return guardCondition;
	}

	@Override
	public void setGuardCondition(String guardCondition) {
		this.guardCondition = guardCondition;
	}
}
