// Stand-in of the wider server's variable mapping detail, written from its callers in this repository.
package de.vw.exam.server.data.design.po.mappings;

import de.vw.exam.server.data.design.po.structure.XmElementDetailPO;

/** Detail of a VARIABLE_MAPPING; its SO holds the variable mappings. */
public class XmVariableMappingPO extends XmElementDetailPO {
}
