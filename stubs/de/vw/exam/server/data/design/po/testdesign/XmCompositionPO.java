// Stand-in of the wider server's composition detail, written from its callers in this repository.
package de.vw.exam.server.data.design.po.testdesign;

import de.vw.exam.server.data.design.po.structure.XmElementDetailPO;

/** Detail of a COMPOSITION; its SO holds the call tree. */
public class XmCompositionPO extends XmElementDetailPO {
}
