// Stand-in of the wider server's test flow detail, written from its callers in this repository.
package de.vw.exam.server.data.design.po.testdesign;

import de.vw.exam.server.data.design.po.structure.XmElementDetailPO;
import de.vw.exam.server.data.design.po.types.XmImplementedAsKind;

/**
 * Detail of a test flow (admin case, test activity, test sequence, legacy admin case; test cases use
 * the subclass). Its SO holds the activity or sequence diagram.
 */
public class XmAbstractFlowPO extends XmElementDetailPO {

	private XmImplementedAsKind implementedAs;

	public XmImplementedAsKind getImplementedAs() {
		return implementedAs;
	}

	public void setImplementedAs(XmImplementedAsKind implementedAs) {
		this.implementedAs = implementedAs;
	}
}
