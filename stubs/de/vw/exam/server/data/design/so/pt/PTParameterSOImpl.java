// Stand-in of the wider server's structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.pt;

import de.vw.exam.server.data.design.so.AbstractSO;

class PTParameterSOImpl extends AbstractSO implements PTParameterSO {

	private String id = "";

	@Override
	public String getId() {
		return id;
	}

	@Override
	public void setId(String value) {
		id = value;
	}
}
