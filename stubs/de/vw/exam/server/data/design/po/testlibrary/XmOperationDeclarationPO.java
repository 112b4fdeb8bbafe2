// Stand-in of the wider server's operation declaration detail, written from its callers in this repository.
package de.vw.exam.server.data.design.po.testlibrary;

import de.vw.exam.server.data.design.po.structure.XmElementDetailPO;

/** Detail of an OPERATION_DECLARATION; its SO holds the operation signature. */
public class XmOperationDeclarationPO extends XmElementDetailPO {
}
