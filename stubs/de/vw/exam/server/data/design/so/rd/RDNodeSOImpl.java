// Stand-in of the wider server's structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.rd;

import de.vw.exam.server.data.design.so.AbstractSO;

class RDNodeSOImpl extends AbstractSO implements RDNodeSO {

	private String localId = "";
	private String ref = "";

	@Override
	public String getLocalId() {
		return localId;
	}

	@Override
	public void setLocalId(String value) {
		localId = value;
	}

	@Override
	public String getRef() {
		return ref;
	}

	@Override
	public void setRef(String value) {
		ref = value;
	}
}
