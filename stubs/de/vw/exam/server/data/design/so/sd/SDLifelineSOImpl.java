// Stand-in of the wider server's sequence-diagram structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.sd;

import de.vw.exam.server.data.design.so.AbstractSO;

class SDLifelineSOImpl extends AbstractSO implements SDLifelineSO {

	private String clazz = "";

	@Override
	public String getClazz() {
		return clazz;
	}

	@Override
	public void setClazz(String clazz) {
		this.clazz = clazz;
	}
}
