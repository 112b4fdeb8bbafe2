// Stand-in of the wider server's structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.sc;

import de.vw.exam.server.data.design.so.AbstractSO;

class SCAssignmentSOImpl extends AbstractSO implements SCAssignmentSO {

	private String interface_ = "";
	private String implementation = "";

	@Override
	public String getInterface() {
		return interface_;
	}

	@Override
	public void setInterface(String value) {
		interface_ = value;
	}

	@Override
	public String getImplementation() {
		return implementation;
	}

	@Override
	public void setImplementation(String value) {
		implementation = value;
	}
}
