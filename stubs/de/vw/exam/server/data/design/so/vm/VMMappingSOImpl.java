// Stand-in of the wider server's structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.vm;

import de.vw.exam.server.data.design.so.AbstractSO;

class VMMappingSOImpl extends AbstractSO implements VMMappingSO {

	private String attrId = "";
	private String shortNameId = "";
	private String shortNameString = "";

	@Override
	public String getAttrId() {
		return attrId;
	}

	@Override
	public void setAttrId(String value) {
		attrId = value;
	}

	@Override
	public String getShortNameId() {
		return shortNameId;
	}

	@Override
	public void setShortNameId(String value) {
		shortNameId = value;
	}

	@Override
	public String getShortNameString() {
		return shortNameString;
	}

	@Override
	public void setShortNameString(String value) {
		shortNameString = value;
	}
}
