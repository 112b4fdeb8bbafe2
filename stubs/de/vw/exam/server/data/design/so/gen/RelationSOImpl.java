// Stand-in of the wider server's structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.gen;

import de.vw.exam.server.data.design.so.AbstractSO;
import de.vw.exam.shared.ws1.basetypes.RelationKind;

class RelationSOImpl extends AbstractSO implements RelationSO {

	private RelationKind relationKind = RelationKind.values()[0]; // EMF default: the first literal
	private String toElementId = "";

	@Override
	public RelationKind getRelationKind() {
		return relationKind;
	}

	@Override
	public void setRelationKind(RelationKind value) {
		relationKind = value;
	}

	@Override
	public String getToElementId() {
		return toElementId;
	}

	@Override
	public void setToElementId(String value) {
		toElementId = value;
	}
}
