// Stand-in of the wider server's test group detail, written from its callers in this repository.
package de.vw.exam.server.data.design.po.testexecution;

import de.vw.exam.server.data.design.po.structure.XmElementDetailPO;

/** Detail of a TEST_GROUP; its SO holds the called elements. */
public class XmTestGroupPO extends XmElementDetailPO {
}
