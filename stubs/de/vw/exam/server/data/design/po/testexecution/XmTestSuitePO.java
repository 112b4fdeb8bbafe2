// Stand-in of the wider server's test suite detail, written from its callers in this repository.
package de.vw.exam.server.data.design.po.testexecution;

import de.vw.exam.server.data.design.po.structure.XmElementDetailPO;

/** Detail of a TEST_SUITE; its SO holds the meta attributes. */
public class XmTestSuitePO extends XmElementDetailPO {
}
