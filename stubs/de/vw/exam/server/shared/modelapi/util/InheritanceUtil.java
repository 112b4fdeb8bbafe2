// Stand-in of the wider server's inheritance walker, written from its callers in this repository.
package de.vw.exam.server.shared.modelapi.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import de.vw.exam.server.bo.modelling.modelapi.api.local.ModelAPILocal;
import de.vw.exam.server.data.design.po.structure.XmElementRelationPO;
import de.vw.exam.shared.ws1.basetypes.RelationKind;
import de.vw.exam.shared.ws1.basetypes.devel.IdUtil;

/** Walks inheritance relations breadth-first through the model API. */
public class InheritanceUtil {

	private final ModelAPILocal modelAPI;

	public InheritanceUtil(ModelAPILocal modelAPI) {
		this.modelAPI = modelAPI;
	}

	/**
	 * Adds every base reached from the ids (from -> to) to {@code ids} and returns the relations
	 * walked, nearest first.
	 */
	public List<XmElementRelationPO> collectBases(Set<Long> ids, Collection<RelationKind> kinds) {
		return collect(ids, kinds, true);
	}

	/** Adds every element derived from the ids (to -> from) to {@code ids}; nearest first. */
	public List<XmElementRelationPO> collectDerived(Set<Long> ids, Collection<RelationKind> kinds) {
		return collect(ids, kinds, false);
	}

	private List<XmElementRelationPO> collect(Set<Long> ids, Collection<RelationKind> kinds, boolean up) {
		List<XmElementRelationPO> walked = new ArrayList<>();
		List<Long> next = new ArrayList<>(ids);
		// Only ids not seen before are expanded again, so cycles end the walk.
		while (!next.isEmpty()) {
			List<XmElementRelationPO> relations = up ? modelAPI.findRelation(next, IdUtil.NO_ID_PO, kinds)
					: modelAPI.findRelation(IdUtil.NO_ID_PO, next, kinds);
			next = new ArrayList<>();
			for (XmElementRelationPO relation : relations) {
				walked.add(relation);
				Long reached = up ? relation.getId().getToElementId() : relation.getId().getFromElementId();
				if (ids.add(reached)) {
					next.add(reached);
				}
			}
		}
		return walked;
	}
}
