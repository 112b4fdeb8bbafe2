// Stand-in of the wider server's model API, written from its callers in this repository.
package de.vw.exam.server.bo.modelling.modelapi.api.local;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import de.vw.exam.server.bo.modelling.modelapi.api.model.DeadLinkData;
import de.vw.exam.server.bo.modelling.modelapi.api.model.IElement;
import de.vw.exam.server.data.design.po.structure.XmElementPO;
import de.vw.exam.server.data.design.po.structure.XmElementRelationPO;
import de.vw.exam.server.data.design.po.types.IdObjBranchVersion;
import de.vw.exam.server.data.design.po.types.IdRelation;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.RelationKind;

/**
 * The model API. Every lookup sees the element versions that the current version pickers of the
 * caller context select. The trailing {@code withDetail} loads the version's detail; a null kind
 * filter means any kind. Maps are keyed by element PO id and hold existing elements only.
 */
public interface ModelAPILocal {

	/** Never null; an unknown, deleted or null id gives an element without a version. */
	IElement getElementById(Long id);

	/** Never null; an element of another kind has no version. */
	IElement getElementById(Long id, ElementKind kind, boolean withDetail);

	IElement getElementById(Long id, Collection<ElementKind> kinds, boolean withDetail);

	/** Also holds elements without a version; elements of other kinds are left out. */
	Map<Long, IElement> getElementsById(Collection<Long> ids);

	Map<Long, IElement> getElementsById(Collection<Long> ids, ElementKind kind, boolean withDetail);

	Map<Long, IElement> getElementsById(Collection<Long> ids, Collection<ElementKind> kinds, boolean withDetail);

	Map<Long, IElement> findElementsById(Collection<Long> ids, Collection<ElementKind> kinds, boolean withDetail);

	Map<Long, IElement> findElementsByParentId(Long parentId, Collection<ElementKind> kinds, boolean withDetail);

	Map<Long, IElement> findElementsByParentId(Collection<Long> parentIds, Collection<ElementKind> kinds, boolean withDetail);

	Map<Long, IElement> findElementsByName(String name, Collection<ElementKind> kinds, boolean withDetail);

	/** The child with this name and kind, or null. */
	IElement findElementByParentIdAndName(Long parentId, String name, Collection<ElementKind> kinds, boolean withDetail);

	/** The sources of the relations that end at the target ids. */
	Map<Long, IElement> findElementsRelatedTo(Collection<Long> targetIds, Collection<RelationKind> relationKinds,
			Collection<ElementKind> sourceKinds, boolean withDetail);

	/** The targets of the relations that start at the source ids, with or without a version. */
	Map<Long, IElement> findElementsRelatedFrom(Collection<Long> sourceIds, Collection<RelationKind> relationKinds,
			Collection<ElementKind> targetKinds, boolean withDetail);

	// findRelation: a null id, an empty id collection and a null relation kind mean "any".
	List<XmElementRelationPO> findRelation(Long fromId, Long toId, RelationKind kind);

	List<XmElementRelationPO> findRelation(Collection<Long> fromIds, Long toId, RelationKind kind);

	List<XmElementRelationPO> findRelation(Long fromId, Collection<Long> toIds, RelationKind kind);

	List<XmElementRelationPO> findRelation(Collection<Long> fromIds, Collection<Long> toIds, Collection<RelationKind> kinds);

	/** Every relation that leads, over relations of these kinds, to one of the ids. */
	Set<IdRelation> findRelationsFromTransitive(String sessionId, Collection<Long> ids, Collection<RelationKind> kinds);

	/** Every relation reachable from the ids over relations of these kinds. */
	Set<IdRelation> findRelationsToTransitive(String sessionId, Collection<Long> ids, Collection<RelationKind> kinds);

	List<IdObjBranchVersion> getAllIds(ElementKind kind);

	List<IdObjBranchVersion> getAllIds(Collection<ElementKind> kinds);

	List<IdObjBranchVersion> getAllOperationIdsHavingArgs();

	List<IdObjBranchVersion> getElementsWithDeadLinks();

	/** The relations of the version whose target has no version (mutable). */
	Collection<DeadLinkData> getDeadLinks(IdObjBranchVersion ownerVersionId);

	List<Long> getElementsOutsideOfModelDomains();

	List<IElement> findElementsWithAmbiguousSyncId();

	List<IElement> findElementsWithAmbiguousTestCaseId();

	Collection<IElement> getAmbiguousShortnames();

	Map<Long, XmElementPO> getElementPOsByIds(Collection<Long> ids);
}
