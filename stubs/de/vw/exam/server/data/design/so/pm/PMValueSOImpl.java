// Stand-in of the wider server's structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.pm;

import de.vw.exam.server.data.design.so.AbstractSO;

class PMValueSOImpl extends AbstractSO implements PMValueSO {

	private String paramId = "";
	private String value = "";

	@Override
	public String getParamId() {
		return paramId;
	}

	@Override
	public void setParamId(String value) {
		paramId = value;
	}

	@Override
	public String getValue() {
		return value;
	}

	@Override
	public void setValue(String value) {
		this.value = value;
	}
}
