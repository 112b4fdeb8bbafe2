// Stand-in of the wider server's event mapping detail, written from its callers in this repository.
package de.vw.exam.server.data.design.po.mappings;

import de.vw.exam.server.data.design.po.structure.XmElementDetailPO;

/** Detail of an EVENT_MAPPING; its SO holds the mapped events. */
public class XmEventMappingPO extends XmElementDetailPO {
}
