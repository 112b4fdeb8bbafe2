// Stand-in of the wider server's typed class-member detail, written from its callers in this repository.
package de.vw.exam.server.data.design.po.structure;

import de.vw.exam.server.data.design.po.types.IWithPyType;
import de.vw.exam.shared.ws1.basetypes.PythonType;

/** Detail of an attribute, mapping variable or event status variable: a member with a Python type. */
public class XmTypedMemberPO extends XmElementDetailPO implements IWithPyType {

	private PythonType pyType;

	@Override
	public PythonType getPyType() {
		return pyType;
	}

	public void setPyType(PythonType pyType) {
		this.pyType = pyType;
	}
}
