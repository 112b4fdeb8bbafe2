// Stand-in of the wider server's relation entity, written from its callers in this repository.
package de.vw.exam.server.data.design.po.structure;

import de.vw.exam.server.data.design.po.types.IdRelation;

/** A link of one relation kind from a source element version to a target element. */
public class XmElementRelationPO {

	private IdRelation id;

	public IdRelation getId() {
		return id;
	}

	public void setId(IdRelation id) {
		this.id = id;
	}
}
