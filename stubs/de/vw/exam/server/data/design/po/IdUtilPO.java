// Stand-in of the wider server's PO id helper, written from its callers in this repository.
package de.vw.exam.server.data.design.po;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import de.vw.exam.server.data.design.po.generatordata.XmChangeLogEntryPO;
import de.vw.exam.server.data.design.po.structure.IElementVersionPO;
import de.vw.exam.server.data.design.po.structure.XmElementRelationPO;
import de.vw.exam.server.data.design.po.structure.XmElementVersionPO;
import de.vw.exam.server.data.design.po.types.IdObjBranchVersion;
import de.vw.exam.server.data.design.po.types.IdRelation;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.devel.IdUtil;

/**
 * Reads ids off versions, details and relations in the three id forms of {@link IdUtil}. A relation's
 * "from" end is the source version that owns it, "to" is the target element. Every collection
 * returned is new and modifiable.
 */
public final class IdUtilPO {

	private IdUtilPO() {
	}

	public static Long asPO(IElementVersionPO po) {
		return asPO(po.getId());
	}

	public static Long asPO(IdObjBranchVersion id) {
		return IdUtil.asPO(id.getElementId());
	}

	public static long asVAL(IElementVersionPO po) {
		return asVAL(po.getId());
	}

	public static long asVAL(IdObjBranchVersion id) {
		return id.getElementId();
	}

	public static String asXML(IElementVersionPO po) {
		return IdUtil.asXML(asPO(po));
	}

	public static String asXML(IdObjBranchVersion id) {
		return IdUtil.asXML(asPO(id));
	}

	/** The typed id of the sub-object (e.g. the diagram) of the given kind inside the owner. */
	public static String asXML(IElementVersionPO po, ElementKind ownerKind, ElementKind subKind) {
		return IdUtil.asXML(asPO(po), ownerKind, subKind);
	}

	/** The id of the element version that the change-log entry recorded. */
	public static IdObjBranchVersion asVersion(XmChangeLogEntryPO entry) {
		return new IdObjBranchVersion(entry.getElementId(), entry.getBranch(), entry.getVersion());
	}

	public static List<Long> asPOList0(IElementVersionPO po) {
		List<Long> ids = new ArrayList<>();
		ids.add(asPO(po));
		return ids;
	}

	public static List<Long> asPOList1(IElementVersionPO po) {
		return asPOList0(po);
	}

	public static Set<Long> asPOSet0(IElementVersionPO po) {
		Set<Long> ids = new HashSet<>();
		ids.add(asPO(po));
		return ids;
	}

	public static Long fromAsPO(XmElementRelationPO r) {
		return r.getId().getFromElementId();
	}

	public static long fromAsVAL(XmElementRelationPO r) {
		return r.getId().getFromElementId();
	}

	public static Long toAsPO(XmElementRelationPO r) {
		return r.getId().getToElementId();
	}

	public static String toAsXML(XmElementRelationPO r) {
		return IdUtil.asXML(toAsPO(r));
	}

	public static Set<Long> fromIdAsPOSet1(Collection<XmElementRelationPO> rels) {
		Set<Long> ids = new LinkedHashSet<>();
		for (XmElementRelationPO r : rels) {
			ids.add(fromAsPO(r));
		}
		return ids;
	}

	public static Set<Long> toAsPOSet1(Collection<XmElementRelationPO> rels) {
		Set<Long> ids = new LinkedHashSet<>();
		for (XmElementRelationPO r : rels) {
			ids.add(toAsPO(r));
		}
		return ids;
	}

	/** The source versions, each once even when it takes part in several relations. */
	public static Set<IdObjBranchVersion> fromIdAsVersionSet1(Collection<XmElementRelationPO> rels) {
		Set<IdObjBranchVersion> ids = new LinkedHashSet<>();
		for (XmElementRelationPO r : rels) {
			ids.add(r.getId().getFromVersion());
		}
		return ids;
	}

	public static Set<Long> fromAsPOSet1(Collection<IdRelation> rels) {
		Set<Long> ids = new LinkedHashSet<>();
		for (IdRelation r : rels) {
			ids.add(r.getFromElementId());
		}
		return ids;
	}

	public static Set<Long> toRelAsPOSet1(Collection<IdRelation> rels) {
		Set<Long> ids = new LinkedHashSet<>();
		for (IdRelation r : rels) {
			ids.add(r.getToElementId());
		}
		return ids;
	}

	public static List<IdObjBranchVersion> idAsVersionList1(List<XmElementVersionPO> versions) {
		List<IdObjBranchVersion> ids = new ArrayList<>();
		for (XmElementVersionPO v : versions) {
			ids.add(v.getId());
		}
		return ids;
	}
}
