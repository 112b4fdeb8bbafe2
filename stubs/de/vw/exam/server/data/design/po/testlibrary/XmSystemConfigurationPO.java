// Stand-in of the wider server's system configuration detail, written from its callers in this repository.
package de.vw.exam.server.data.design.po.testlibrary;

import de.vw.exam.server.data.design.po.structure.XmElementDetailPO;

/** Detail of a SYSTEM_CONFIGURATION; its SO holds the interface assignments. */
public class XmSystemConfigurationPO extends XmElementDetailPO {
}
