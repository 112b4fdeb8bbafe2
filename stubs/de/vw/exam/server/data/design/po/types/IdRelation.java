// Stand-in of the wider server's relation id, written from its callers in this repository.
package de.vw.exam.server.data.design.po.types;

import java.util.Objects;

import de.vw.exam.shared.ws1.basetypes.RelationKind;

/** Identifies a relation: the source element version, the target element and the relation kind. */
public final class IdRelation {

	private final IdObjBranchVersion fromVersion;
	private final Long toElementId;
	private final RelationKind relationType;

	public IdRelation(IdObjBranchVersion fromVersion, Long toElementId, RelationKind relationType) {
		this.fromVersion = fromVersion;
		this.toElementId = toElementId;
		this.relationType = relationType;
	}

	/** The version of the source element that owns the relation. */
	public IdObjBranchVersion getFromVersion() {
		return fromVersion;
	}

	public Long getFromElementId() {
		return fromVersion.getElementId();
	}

	public Long getToElementId() {
		return toElementId;
	}

	public RelationKind getRelationType() {
		return relationType;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof IdRelation)) {
			return false;
		}
		IdRelation other = (IdRelation) o;
		return fromVersion.equals(other.fromVersion) && Objects.equals(toElementId, other.toElementId)
				&& relationType == other.relationType;
	}

	@Override
	public int hashCode() {
		return Objects.hash(fromVersion, toElementId, relationType);
	}
}
