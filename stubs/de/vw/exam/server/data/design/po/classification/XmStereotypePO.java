// Stand-in of the wider server's stereotype detail, written from its callers in this repository.
package de.vw.exam.server.data.design.po.classification;

import de.vw.exam.server.data.design.po.structure.XmElementDetailPO;

/** Detail of a STEREOTYPE. */
public class XmStereotypePO extends XmElementDetailPO {
}
