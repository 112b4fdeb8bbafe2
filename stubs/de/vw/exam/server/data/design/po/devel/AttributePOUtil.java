// Stand-in of the wider server's attribute detail helper, written from its callers in this repository.
package de.vw.exam.server.data.design.po.devel;

import de.vw.exam.server.data.design.po.structure.XmElementDetailPO;
import de.vw.exam.server.data.design.po.types.IWithPyType;
import de.vw.exam.shared.ws1.basetypes.PythonType;

public final class AttributePOUtil {

	private AttributePOUtil() {
	}

	/** The Python type of an attribute-like detail; null for a detail without one. */
	public static PythonType getPyType(XmElementDetailPO detail) {
		return detail instanceof IWithPyType ? ((IWithPyType) detail).getPyType() : null;
	}
}
