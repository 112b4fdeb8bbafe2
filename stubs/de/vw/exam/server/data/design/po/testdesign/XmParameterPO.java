// Stand-in of the wider server's parameter detail, written from its callers in this repository.
package de.vw.exam.server.data.design.po.testdesign;

import de.vw.exam.server.data.design.po.structure.XmElementDetailPO;
import de.vw.exam.server.data.design.po.types.IWithPyType;
import de.vw.exam.shared.ws1.basetypes.PythonType;

/** Detail of a PARAMETER; its parent is the declaring parameter class or group. */
public class XmParameterPO extends XmElementDetailPO implements IWithPyType {

	private PythonType pyType;

	@Override
	public PythonType getPyType() {
		return pyType;
	}

	public void setPyType(PythonType pyType) {
		this.pyType = pyType;
	}
}
