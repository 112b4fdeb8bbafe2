// Stand-in of the wider server's dead link record, written from its callers in this repository.
package de.vw.exam.server.bo.modelling.modelapi.api.model;

import de.vw.exam.shared.ws1.basetypes.RelationKind;

/** A relation whose target has no version in the current configuration. */
public class DeadLinkData {

	private final long toElementId;
	private final RelationKind relationKind;
	private final Long domainId;

	/** targetDeleted: the target has no version; no caller reads it back. */
	public DeadLinkData(long toElementId, RelationKind relationKind, Long domainId, boolean targetDeleted) {
		this.toElementId = toElementId;
		this.relationKind = relationKind;
		this.domainId = domainId;
	}

	public long getToElementId() {
		return toElementId;
	}

	public RelationKind getRelationKind() {
		return relationKind;
	}

	/** The target's model domain, or null. */
	public Long getDomainId() {
		return domainId;
	}
}
