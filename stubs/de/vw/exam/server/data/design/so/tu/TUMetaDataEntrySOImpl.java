// Stand-in of the wider server's structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.tu;

import de.vw.exam.server.data.design.so.AbstractSO;

class TUMetaDataEntrySOImpl extends AbstractSO implements TUMetaDataEntrySO {

	private String key = "";
	private String value = "";

	@Override
	public String getKey() {
		return key;
	}

	@Override
	public void setKey(String value) {
		key = value;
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
