// Stand-in of the wider server's sequence-diagram structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.sd;

/** A block with a guard: alt, alt-next, while and catch. */
abstract class SDGuardContainerStepSOImpl extends SDContainerStepSOImpl implements SDGuardStepSO {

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
