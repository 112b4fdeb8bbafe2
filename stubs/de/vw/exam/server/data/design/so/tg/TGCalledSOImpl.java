// Stand-in of the wider server's structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.tg;

import de.vw.exam.server.data.design.so.AbstractSO;

class TGCalledSOImpl extends AbstractSO implements TGCalledSO {

	private String calledElementId = "";

	@Override
	public String getCalledElementId() {
		return calledElementId;
	}

	@Override
	public void setCalledElementId(String value) {
		calledElementId = value;
	}
}
