// Stand-in of the wider server's structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.op;

import de.vw.exam.server.data.design.so.AbstractSO;
import de.vw.exam.shared.ws1.basetypes.Mechanism;
import de.vw.exam.shared.ws1.basetypes.PythonType;

class OpArgumentSOImpl extends AbstractSO implements OpArgumentSO {

	private String name = "";
	private Mechanism mechanism = Mechanism.values()[0]; // EMF default: the first literal
	private PythonType pyType = PythonType.values()[0]; // EMF default: the first literal
	private String enumType = "";
	private String defaultLiteral = "";
	private String defaultValue = "";
	private String localId = "";

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String value) {
		name = value;
	}

	@Override
	public Mechanism getMechanism() {
		return mechanism;
	}

	@Override
	public void setMechanism(Mechanism value) {
		mechanism = value;
	}

	@Override
	public PythonType getPyType() {
		return pyType;
	}

	@Override
	public void setPyType(PythonType value) {
		pyType = value;
	}

	@Override
	public String getEnumType() {
		return enumType;
	}

	@Override
	public void setEnumType(String value) {
		enumType = value;
	}

	@Override
	public String getDefaultLiteral() {
		return defaultLiteral;
	}

	@Override
	public void setDefaultLiteral(String value) {
		defaultLiteral = value;
	}

	@Override
	public String getDefaultValue() {
		return defaultValue;
	}

	@Override
	public void setDefaultValue(String value) {
		defaultValue = value;
	}

	@Override
	public String getLocalId() {
		return localId;
	}

	@Override
	public void setLocalId(String value) {
		localId = value;
	}
}
