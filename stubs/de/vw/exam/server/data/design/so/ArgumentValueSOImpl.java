// Stand-in of the wider server's diagram argument value, written from its callers in this repository.
package de.vw.exam.server.data.design.so;

/** Members shared by the activity and sequence diagram argument values. */
public abstract class ArgumentValueSOImpl extends AbstractSO implements ArgumentValueSO {

	private String value = "";
	private String argumentLocalId = "";

	@Override
	public String getValue() {
		return value;
	}

	@Override
	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public String getArgumentLocalId() {
		return argumentLocalId;
	}

	@Override
	public void setArgumentLocalId(String argumentLocalId) {
		this.argumentLocalId = argumentLocalId;
	}
}
