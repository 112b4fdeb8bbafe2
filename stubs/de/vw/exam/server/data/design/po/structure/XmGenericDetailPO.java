// Stand-in of the wider server's plain element detail, written from its callers in this repository.
package de.vw.exam.server.data.design.po.structure;

/** Detail of the kinds that have no detail class of their own (package, parameter table, ...). */
public class XmGenericDetailPO extends XmElementDetailPO {
}
