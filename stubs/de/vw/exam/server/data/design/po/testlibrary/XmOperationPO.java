// Stand-in of the wider server's operation implementation detail, written from its callers in this repository.
package de.vw.exam.server.data.design.po.testlibrary;

import de.vw.exam.server.data.design.po.structure.XmElementDetailPO;
import de.vw.exam.server.data.design.po.types.XmImplementedAsKind;

/**
 * Detail of an OPERATION_IMPLEMENTATION. Its SO holds the operation signature; the implementation
 * text (the Python body for PYTHON_BODY) is kept as a string.
 */
public class XmOperationPO extends XmElementDetailPO {

	private XmImplementedAsKind implementedAs;
	private String implementationSerialized;

	public XmImplementedAsKind getImplementedAs() {
		return implementedAs;
	}

	public void setImplementedAs(XmImplementedAsKind implementedAs) {
		this.implementedAs = implementedAs;
	}

	public String getImplementationSerialized() {
		return implementationSerialized;
	}

	public void setImplementationSerialized(String implementationSerialized) {
		this.implementationSerialized = implementationSerialized;
	}
}
