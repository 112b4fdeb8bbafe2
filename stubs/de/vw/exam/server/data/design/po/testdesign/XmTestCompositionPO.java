// Stand-in of the wider server's test composition detail, written from its callers in this repository.
package de.vw.exam.server.data.design.po.testdesign;

import de.vw.exam.server.data.design.po.structure.XmElementDetailPO;

/** Detail of a TEST_COMPOSITION; its SO holds the call tree. */
public class XmTestCompositionPO extends XmElementDetailPO {
}
