// Stand-in of the wider server's parameter set detail, written from its callers in this repository.
package de.vw.exam.server.data.design.po.testdesign;

import de.vw.exam.server.data.design.po.structure.XmElementDetailPO;

/** Detail of a PARAMETER_SET; its SO holds the parameter class instances and values. */
public class XmParameterSetPO extends XmElementDetailPO {
}
