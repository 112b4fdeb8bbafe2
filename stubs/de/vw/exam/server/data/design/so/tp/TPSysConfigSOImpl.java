// Stand-in of the wider server's structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.tp;

import de.vw.exam.server.data.design.so.AbstractSO;

class TPSysConfigSOImpl extends AbstractSO implements TPSysConfigSO {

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
