// Stand-in of the wider server's enum literal detail, written from its callers in this repository.
package de.vw.exam.server.data.design.po.testlibrary;

import de.vw.exam.server.data.design.po.structure.XmElementDetailPO;

/** Detail of an ENUM_LITERAL: its default value text. */
public class XmEnumLiteralPO extends XmElementDetailPO {

	private String value;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
