// Stand-in of the wider server's domain dependency record, written from its callers in this repository.
package de.vw.exam.server.bo.modelling.modelapi.api.mc;

import java.util.Map;

import de.vw.exam.server.data.design.po.types.IdObjBranchVersion;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

/** An element version that refers to elements of domains it may not depend on. */
public class UnallowedReferredElmt {

	private final IdObjBranchVersion srcId;
	private final ElementKind srcElementKind;
	private final Map<Long, Long> referredElmts;

	public UnallowedReferredElmt(IdObjBranchVersion srcId, ElementKind srcElementKind, Map<Long, Long> referredElmts) {
		this.srcId = srcId;
		this.srcElementKind = srcElementKind;
		this.referredElmts = referredElmts;
	}

	public IdObjBranchVersion getSrcId() {
		return srcId;
	}

	public ElementKind getSrcElementKind() {
		return srcElementKind;
	}

	/** Referred element id to its domain id (which may be null). */
	public Map<Long, Long> getReferredElmts() {
		return referredElmts;
	}
}
