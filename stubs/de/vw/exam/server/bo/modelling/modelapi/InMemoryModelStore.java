// Stand-in of the wider server's model store and its model APIs, written from their callers in this repository.
package de.vw.exam.server.bo.modelling.modelapi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import de.vw.exam.server.bo.modelling.modelapi.api.local.GeneratorModelAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.local.ModelAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.local.VersionConfigAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.mc.UnallowedReferredElmt;
import de.vw.exam.server.bo.modelling.modelapi.api.model.DeadLinkData;
import de.vw.exam.server.bo.modelling.modelapi.api.model.IElement;
import de.vw.exam.server.data.design.po.devel.SyncIdUtil;
import de.vw.exam.server.data.design.po.structure.IElementVersionPO;
import de.vw.exam.server.data.design.po.structure.XmElementDetailPO;
import de.vw.exam.server.data.design.po.structure.XmElementPO;
import de.vw.exam.server.data.design.po.structure.XmElementRelationPO;
import de.vw.exam.server.data.design.po.structure.XmElementVersionPO;
import de.vw.exam.server.data.design.po.structure.XmVersionConfigPO;
import de.vw.exam.server.data.design.po.testdesign.XmAbstractTestCasePO;
import de.vw.exam.server.data.design.po.types.IdObjBranchVersion;
import de.vw.exam.server.data.design.po.types.IdRelation;
import de.vw.exam.server.data.design.so.gen.ModelInconsistencySO;
import de.vw.exam.server.data.design.util.SOGetterSetter;
import de.vw.exam.server.generator.subgenerator.api.IGeneratorActionMetadata;
import de.vw.exam.server.generator.subgenerator.api.util.GeneratorSubject;
import de.vw.exam.server.shared.common.callercontext.CallerContext;
import de.vw.exam.server.shared.common.problem.IProblemMetadata;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.RelationKind;
import de.vw.exam.shared.ws1.basetypes.VersionConfigKind;
import de.vw.exam.shared.ws1.basetypes.devel.ElementKindUtil;
import de.vw.exam.shared.ws1.basetypes.devel.IdUtil;

/**
 * The model store: elements, their versions with details, the relations of each version, version
 * configurations (model configurations and version pickers) and the stored model inconsistencies.
 * <p>
 * Each version lives in one version picker. A lookup sees the newest version of an element whose
 * picker is among {@link CallerContext#getCurrentPickerIDs()}; an element without such a version
 * (not in the configuration, or deleted) has no version. Relations belong to the source version
 * and count only while that version is the one seen.
 */
public class InMemoryModelStore implements ModelAPILocal, VersionConfigAPILocal, GeneratorModelAPILocal {

	private final Map<Long, XmElementPO> elements = new LinkedHashMap<>();
	private final Map<Long, List<XmElementVersionPO>> versions = new HashMap<>();
	private final Map<IdObjBranchVersion, XmElementVersionPO> versionsById = new HashMap<>();
	private final Map<XmElementVersionPO, XmElementDetailPO> details = new HashMap<>();
	private final Map<XmElementVersionPO, List<XmElementRelationPO>> relations = new HashMap<>();
	private final Map<Long, XmVersionConfigPO> versionConfigs = new LinkedHashMap<>();
	private final List<StoredModelInconsistency> inconsistencies = new ArrayList<>();
	private Long nonVersionedPickerId;
	private Long basicTestSuiteId;

	// Building the model

	/**
	 * Adds a new version of the element (created on first use) to the version picker and returns
	 * it; the kind and domain given become the element's. The detail, if any, is linked to the
	 * version.
	 */
	public XmElementVersionPO addElement(long id, ElementKind kind, Long domainId, Long parentId, String name, Long pickerId,
			XmElementDetailPO detail) {
		XmElementPO element = elements.computeIfAbsent(id, k -> new XmElementPO());
		element.setId(id);
		element.setElementKind(kind);
		element.setDomainId(domainId);
		List<XmElementVersionPO> elementVersions = versions.computeIfAbsent(id, k -> new ArrayList<>());
		XmElementVersionPO version = new XmElementVersionPO();
		version.setId(new IdObjBranchVersion(id, 1, elementVersions.size() + 1));
		version.setElement(element);
		version.setElementKind(kind);
		version.setParentId(parentId);
		version.setName(name);
		version.setVersionPickerId(pickerId);
		elementVersions.add(version);
		versionsById.put(version.getId(), version);
		if (detail != null) {
			detail.setElementVersion(version);
			details.put(version, detail);
		}
		return version;
	}

	/** Deletes the element: its versions stay known but no picker holds them any more. */
	public void deleteElement(long id) {
		versions.get(id).forEach(v -> v.setVersionPickerId(null));
	}

	/** Adds a relation to the newest version of the source element. */
	public void addRelation(long fromId, RelationKind kind, long toId) {
		List<XmElementVersionPO> fromVersions = versions.get(fromId);
		XmElementVersionPO from = fromVersions.get(fromVersions.size() - 1);
		XmElementRelationPO relation = new XmElementRelationPO();
		relation.setId(new IdRelation(from.getId(), toId, kind));
		relations.computeIfAbsent(from, k -> new ArrayList<>()).add(relation);
	}

	/** Adds a model configuration listing its version pickers, or a version picker. */
	public XmVersionConfigPO addVersionConfig(Long id, String name, VersionConfigKind kind, Long... pickerIds) {
		XmVersionConfigPO config = new XmVersionConfigPO();
		config.setId(id);
		config.setName(name);
		config.setKind(kind);
		config.getPickerIds().addAll(Arrays.asList(pickerIds));
		versionConfigs.put(id, config);
		return config;
	}

	/** The picker whose elements belong to every model configuration. */
	public Long getNonVersionedPickerId() {
		return nonVersionedPickerId;
	}

	public void setNonVersionedPickerId(Long nonVersionedPickerId) {
		this.nonVersionedPickerId = nonVersionedPickerId;
	}

	/** The test suite whose groups are never inherited. */
	public Long getBasicTestSuiteId() {
		return basicTestSuiteId;
	}

	public void setBasicTestSuiteId(Long basicTestSuiteId) {
		this.basicTestSuiteId = basicTestSuiteId;
	}

	/** The stored model inconsistencies, in storing order. */
	public List<StoredModelInconsistency> getModelInconsistencies() {
		return inconsistencies;
	}

	// Versions seen through the caller context

	private static boolean isCurrent(XmElementVersionPO version) {
		return version.getVersionPickerId() != null && CallerContext.getCurrentPickerIDs().contains(version.getVersionPickerId());
	}

	/** The newest version of the element held by a current picker, or null. */
	private XmElementVersionPO visibleVersion(Long id) {
		XmElementVersionPO seen = null;
		for (XmElementVersionPO version : versions.getOrDefault(id, Collections.emptyList())) {
			if (isCurrent(version)) {
				seen = version;
			}
		}
		return seen;
	}

	private Stream<XmElementVersionPO> visible() {
		return elements.keySet().stream().map(this::visibleVersion).filter(Objects::nonNull);
	}

	private static <T> boolean matches(Collection<T> filter, T value) {
		return filter == null || filter.contains(value);
	}

	/** The value as a filter; null means any. */
	private static <T> Collection<T> one(T value) {
		return value == null ? null : Collections.singleton(value);
	}

	private IElement wrap(XmElementVersionPO version, boolean withDetail) {
		XmElementPO element = version.getElement();
		return new StoredElement(element.getId(), element, version, withDetail ? details.get(version) : null);
	}

	/** The element as seen now; a version of another kind counts as none. */
	private IElement element(Long id, Collection<ElementKind> kinds, boolean withDetail) {
		XmElementVersionPO version = visibleVersion(id);
		if (version != null && matches(kinds, version.getElementKind())) {
			return wrap(version, withDetail);
		}
		return new StoredElement(id, elements.get(id), null, null);
	}

	/** Existing elements of the ids, with or without a version, whose kind fits. */
	private Map<Long, IElement> elementMap(Collection<Long> ids, Collection<ElementKind> kinds, boolean withDetail) {
		Map<Long, IElement> map = new LinkedHashMap<>();
		for (Long id : ids) {
			IElement element = element(id, null, withDetail);
			if (element.getElement() != null && matches(kinds, element.getElementKind())) {
				map.put(id, element);
			}
		}
		return map;
	}

	private Map<Long, IElement> versionMap(Stream<XmElementVersionPO> seen, boolean withDetail) {
		Map<Long, IElement> map = new LinkedHashMap<>();
		seen.forEach(v -> map.put(v.getElement().getId(), wrap(v, withDetail)));
		return map;
	}

	// ModelAPILocal: elements

	@Override
	public IElement getElementById(Long id) {
		return element(id, null, false);
	}

	@Override
	public IElement getElementById(Long id, ElementKind kind, boolean withDetail) {
		return element(id, one(kind), withDetail);
	}

	@Override
	public IElement getElementById(Long id, Collection<ElementKind> kinds, boolean withDetail) {
		return element(id, kinds, withDetail);
	}

	@Override
	public Map<Long, IElement> getElementsById(Collection<Long> ids) {
		return elementMap(ids, null, false);
	}

	@Override
	public Map<Long, IElement> getElementsById(Collection<Long> ids, ElementKind kind, boolean withDetail) {
		return elementMap(ids, one(kind), withDetail);
	}

	@Override
	public Map<Long, IElement> getElementsById(Collection<Long> ids, Collection<ElementKind> kinds, boolean withDetail) {
		return elementMap(ids, kinds, withDetail);
	}

	@Override
	public Map<Long, IElement> findElementsById(Collection<Long> ids, Collection<ElementKind> kinds, boolean withDetail) {
		return elementMap(ids, kinds, withDetail);
	}

	@Override
	public Map<Long, IElement> findElementsByParentId(Long parentId, Collection<ElementKind> kinds, boolean withDetail) {
		return findElementsByParentId(Collections.singleton(parentId), kinds, withDetail);
	}

	@Override
	public Map<Long, IElement> findElementsByParentId(Collection<Long> parentIds, Collection<ElementKind> kinds, boolean withDetail) {
		return versionMap(visible().filter(v -> parentIds.contains(v.getParentId()) && matches(kinds, v.getElementKind())), withDetail);
	}

	@Override
	public Map<Long, IElement> findElementsByName(String name, Collection<ElementKind> kinds, boolean withDetail) {
		return versionMap(visible().filter(v -> name.equals(v.getName()) && matches(kinds, v.getElementKind())), withDetail);
	}

	@Override
	public IElement findElementByParentIdAndName(Long parentId, String name, Collection<ElementKind> kinds, boolean withDetail) {
		return visible().filter(v -> Objects.equals(parentId, v.getParentId()) && name.equals(v.getName()) && matches(kinds, v.getElementKind()))
				.findFirst().map(v -> wrap(v, withDetail)).orElse(null);
	}

	@Override
	public Map<Long, IElement> findElementsRelatedTo(Collection<Long> targetIds, Collection<RelationKind> relationKinds,
			Collection<ElementKind> sourceKinds, boolean withDetail) {
		Map<Long, IElement> map = new LinkedHashMap<>();
		// Unlike findRelation, no target id means no result here.
		if (!targetIds.isEmpty()) {
			for (XmElementRelationPO relation : relations(null, targetIds, relationKinds)) {
				Long sourceId = relation.getId().getFromElementId();
				IElement source = element(sourceId, null, withDetail);
				if (matches(sourceKinds, source.getElementKind())) {
					map.put(sourceId, source);
				}
			}
		}
		return map;
	}

	@Override
	public Map<Long, IElement> findElementsRelatedFrom(Collection<Long> sourceIds, Collection<RelationKind> relationKinds,
			Collection<ElementKind> targetKinds, boolean withDetail) {
		Set<Long> targetIds = new LinkedHashSet<>();
		if (!sourceIds.isEmpty()) {
			relations(sourceIds, null, relationKinds).forEach(r -> targetIds.add(r.getId().getToElementId()));
		}
		return elementMap(targetIds, targetKinds, withDetail);
	}

	// ModelAPILocal: relations

	/** The relations of the seen source versions; null or empty ends and kinds mean any. */
	private List<XmElementRelationPO> relations(Collection<Long> fromIds, Collection<Long> toIds, Collection<RelationKind> kinds) {
		Collection<Long> sources = fromIds == null || fromIds.isEmpty() ? elements.keySet() : new LinkedHashSet<>(fromIds);
		List<XmElementRelationPO> result = new ArrayList<>();
		for (Long sourceId : sources) {
			XmElementVersionPO source = visibleVersion(sourceId);
			for (XmElementRelationPO relation : source == null ? Collections.<XmElementRelationPO>emptyList()
					: relations.getOrDefault(source, Collections.emptyList())) {
				IdRelation id = relation.getId();
				if (matches(kinds, id.getRelationType()) && (toIds == null || toIds.isEmpty() || toIds.contains(id.getToElementId()))) {
					result.add(relation);
				}
			}
		}
		return result;
	}

	@Override
	public List<XmElementRelationPO> findRelation(Long fromId, Long toId, RelationKind kind) {
		return relations(one(fromId), one(toId), one(kind));
	}

	@Override
	public List<XmElementRelationPO> findRelation(Collection<Long> fromIds, Long toId, RelationKind kind) {
		return relations(fromIds, one(toId), one(kind));
	}

	@Override
	public List<XmElementRelationPO> findRelation(Long fromId, Collection<Long> toIds, RelationKind kind) {
		return relations(one(fromId), toIds, one(kind));
	}

	@Override
	public List<XmElementRelationPO> findRelation(Collection<Long> fromIds, Collection<Long> toIds, Collection<RelationKind> kinds) {
		return relations(fromIds, toIds, kinds);
	}

	@Override
	public Set<IdRelation> findRelationsFromTransitive(String sessionId, Collection<Long> ids, Collection<RelationKind> kinds) {
		return transitive(ids, kinds, false);
	}

	@Override
	public Set<IdRelation> findRelationsToTransitive(String sessionId, Collection<Long> ids, Collection<RelationKind> kinds) {
		return transitive(ids, kinds, true);
	}

	/** Every relation reached from the ids, walking from -> to (forward) or to -> from. */
	private Set<IdRelation> transitive(Collection<Long> ids, Collection<RelationKind> kinds, boolean forward) {
		Set<IdRelation> result = new LinkedHashSet<>();
		Set<Long> reached = new LinkedHashSet<>(ids);
		Set<Long> next = new LinkedHashSet<>(ids);
		while (!next.isEmpty()) {
			List<XmElementRelationPO> found = forward ? relations(next, null, kinds) : relations(null, next, kinds);
			next = new LinkedHashSet<>();
			for (XmElementRelationPO relation : found) {
				result.add(relation.getId());
				Long end = forward ? relation.getId().getToElementId() : relation.getId().getFromElementId();
				if (reached.add(end)) {
					next.add(end);
				}
			}
		}
		return result;
	}

	// ModelAPILocal: id lists and model-wide queries

	@Override
	public List<IdObjBranchVersion> getAllIds(ElementKind kind) {
		return getAllIds(one(kind));
	}

	@Override
	public List<IdObjBranchVersion> getAllIds(Collection<ElementKind> kinds) {
		return visible().filter(v -> matches(kinds, v.getElementKind())).map(XmElementVersionPO::getId).collect(Collectors.toList());
	}

	@Override
	public List<IdObjBranchVersion> getAllOperationIdsHavingArgs() {
		return visible().filter(v -> ElementKindUtil.ELEMENT_OPERATION_PERSISTENT.contains(v.getElementKind()) && details.get(v) != null
				&& !SOGetterSetter.getOperationSO(null, details.get(v)).getArgs().isEmpty()).map(XmElementVersionPO::getId)
				.collect(Collectors.toList());
	}

	@Override
	public List<IdObjBranchVersion> getElementsWithDeadLinks() {
		return visible().filter(v -> !deadLinks(v).isEmpty()).map(XmElementVersionPO::getId).collect(Collectors.toList());
	}

	@Override
	public Collection<DeadLinkData> getDeadLinks(IdObjBranchVersion ownerVersionId) {
		return deadLinks(versionsById.get(ownerVersionId));
	}

	/** The relations of the version whose (known) target has no version now. */
	private List<DeadLinkData> deadLinks(XmElementVersionPO owner) {
		List<DeadLinkData> deadLinks = new ArrayList<>();
		for (XmElementRelationPO relation : relations.getOrDefault(owner, Collections.emptyList())) {
			Long targetId = relation.getId().getToElementId();
			XmElementPO target = elements.get(targetId);
			if (target != null && visibleVersion(targetId) == null) {
				deadLinks.add(new DeadLinkData(targetId, relation.getId().getRelationType(), target.getDomainId(), true));
			}
		}
		return deadLinks;
	}

	@Override
	public List<Long> getElementsOutsideOfModelDomains() {
		return visible().filter(v -> v.getDomainId() == null && !ElementKindUtil.ELEMENT_OUTSIDE_MODELDOMAINS.contains(v.getElementKind()))
				.map(v -> v.getElement().getId()).collect(Collectors.toList());
	}

	@Override
	public List<IElement> findElementsWithAmbiguousSyncId() {
		return ambiguous(v -> details.get(v) == null ? null : SyncIdUtil.getSyncIdNotNull(details.get(v)), true);
	}

	@Override
	public List<IElement> findElementsWithAmbiguousTestCaseId() {
		return ambiguous(v -> details.get(v) instanceof XmAbstractTestCasePO ? ((XmAbstractTestCasePO) details.get(v)).getTestCaseId() : null,
				true);
	}

	@Override
	public Collection<IElement> getAmbiguousShortnames() {
		return ambiguous(v -> v.getElementKind() == ElementKind.SHORT_NAME ? v.getName() : null, false);
	}

	/** The seen elements whose non-empty key is shared with another one. */
	private List<IElement> ambiguous(Function<XmElementVersionPO, String> key, boolean withDetail) {
		Map<String, List<XmElementVersionPO>> groups = visible().filter(v -> key.apply(v) != null && !key.apply(v).isEmpty())
				.collect(Collectors.groupingBy(key, LinkedHashMap::new, Collectors.toList()));
		return groups.values().stream().filter(g -> g.size() > 1).flatMap(List::stream).map(v -> wrap(v, withDetail))
				.collect(Collectors.toList());
	}

	@Override
	public Map<Long, XmElementPO> getElementPOsByIds(Collection<Long> ids) {
		Map<Long, XmElementPO> map = new LinkedHashMap<>();
		ids.stream().filter(elements::containsKey).forEach(id -> map.put(id, elements.get(id)));
		return map;
	}

	// VersionConfigAPILocal

	@Override
	public IElement findElementByIdVersion(String sessionId, IdObjBranchVersion id, Collection<ElementKind> kinds, boolean withDetail) {
		XmElementVersionPO version = versionsById.get(id);
		if (version == null || version != visibleVersion(version.getElement().getId()) || !matches(kinds, version.getElementKind())) {
			return null;
		}
		return wrap(version, withDetail);
	}

	@Override
	public IElement getElementByIdVersion(String sessionId, IdObjBranchVersion id, Collection<ElementKind> kinds, boolean withDetail) {
		IElement element = findElementByIdVersion(sessionId, id, kinds, withDetail);
		Long elementId = IdUtil.asPO(id.getElementId());
		return element != null ? element : new StoredElement(elementId, elements.get(elementId), null, null);
	}

	@Override
	public IElementVersionPO findNewestElementVersion(String sessionId, Long elementId) {
		List<XmElementVersionPO> elementVersions = versions.getOrDefault(elementId, Collections.emptyList());
		return elementVersions.isEmpty() ? null : elementVersions.get(elementVersions.size() - 1);
	}

	@Override
	public List<XmElementVersionPO> getVersions(String sessionId, Long elementId) {
		return versions.getOrDefault(elementId, Collections.emptyList());
	}

	@Override
	public XmVersionConfigPO findVersionConfig(String sessionId, Long configId) {
		return versionConfigs.get(configId);
	}

	@Override
	public Map<Long, XmVersionConfigPO> findVersionConfigs(String sessionId, Collection<Long> configIds) {
		Map<Long, XmVersionConfigPO> map = new LinkedHashMap<>();
		configIds.stream().filter(versionConfigs::containsKey).forEach(id -> map.put(id, versionConfigs.get(id)));
		return map;
	}

	@Override
	public List<Long> getVersionConfigIDs(String sessionId, Collection<VersionConfigKind> kinds) {
		return versionConfigs.values().stream().filter(c -> matches(kinds, c.getKind())).map(XmVersionConfigPO::getId)
				.collect(Collectors.toList());
	}

	@Override
	public Collection<Long> getVersionConfigContainingPickerId(String sessionId, long versionPickerId) {
		return getVersionConfigContainingPickerIds(sessionId, Collections.singleton(versionPickerId));
	}

	@Override
	public Collection<Long> getVersionConfigContainingPickerIds(String sessionId, Collection<Long> pickerIds) {
		return versionConfigs.values().stream().filter(c -> !Collections.disjoint(c.getPickerIds(), pickerIds))
				.map(XmVersionConfigPO::getId).collect(Collectors.toList());
	}

	@Override
	public List<Long> getVersionPickersByElementVersionId(String sessionId, IdObjBranchVersion elementVersionId) {
		return Collections.singletonList(versionsById.get(elementVersionId).getVersionPickerId());
	}

	/** Looks at the campaign versions of every picker; the model configuration does not narrow it. */
	@Override
	public List<IdObjBranchVersion> findTestCampaignByCalledTestSuite(String sessionId, Long testSuiteId, Long modelConfigId) {
		return elements.keySet().stream().flatMap(id -> versions.get(id).stream())
				.filter(v -> v.getElementKind() == ElementKind.TEST_CAMPAIGN && v.getVersionPickerId() != null
						&& relations.getOrDefault(v, Collections.emptyList()).stream().anyMatch(r -> r.getId()
								.getRelationType() == RelationKind.TEST_CAMPAIGN_CALLS_TEST_SUITE && testSuiteId.equals(r.getId().getToElementId())))
				.map(XmElementVersionPO::getId).collect(Collectors.toList());
	}

	@Override
	public Map<Long, Long> findUnallowedRelations(String sessionId, IdObjBranchVersion elementVersionId, Set<Long> allowedDomainIds) {
		return unallowedTargets(versionsById.get(elementVersionId), allowedDomainIds);
	}

	@Override
	public Collection<UnallowedReferredElmt> findUnallowedRelations(String sessionId, Long domainId, Set<Long> allowedDomainIds,
			int maxResultSize) {
		List<UnallowedReferredElmt> result = new ArrayList<>();
		visible().filter(v -> domainId.equals(v.getDomainId())).forEach(v -> {
			Map<Long, Long> targets = unallowedTargets(v, allowedDomainIds);
			if (!targets.isEmpty() && result.size() < maxResultSize) {
				result.add(new UnallowedReferredElmt(v.getId(), v.getElementKind(), targets));
			}
		});
		return result;
	}

	/** Target id to target domain for the version's relations to elements of unallowed domains. */
	private Map<Long, Long> unallowedTargets(XmElementVersionPO version, Set<Long> allowedDomainIds) {
		Map<Long, Long> targets = new HashMap<>();
		for (XmElementRelationPO relation : relations.getOrDefault(version, Collections.emptyList())) {
			XmElementPO target = elements.get(relation.getId().getToElementId());
			if (target != null && !allowedDomainIds.contains(target.getDomainId())) {
				targets.put(target.getId(), target.getDomainId());
			}
		}
		return targets;
	}

	// GeneratorModelAPILocal

	@Override
	public void storeModelInconsistency(String sessionId, IGeneratorActionMetadata action, IProblemMetadata problem,
			GeneratorSubject subject, String cause, String causingUser, ModelInconsistencySO properties) {
		inconsistencies.add(new StoredModelInconsistency(action, problem, subject, cause, properties));
	}

	@Override
	public int getNumModelInconsistencies(String sessionId, IGeneratorActionMetadata action, String cause) {
		return (int) inconsistencies.stream().filter(i -> i.getAction() == action && Objects.equals(cause, i.getCause())).count();
	}

	/** One stored model inconsistency. */
	public static final class StoredModelInconsistency {

		private final IGeneratorActionMetadata action;
		private final IProblemMetadata problem;
		private final GeneratorSubject subject;
		private final String cause;
		private final ModelInconsistencySO properties;

		StoredModelInconsistency(IGeneratorActionMetadata action, IProblemMetadata problem, GeneratorSubject subject, String cause,
				ModelInconsistencySO properties) {
			this.action = action;
			this.problem = problem;
			this.subject = subject;
			this.cause = cause;
			this.properties = properties;
		}

		public IGeneratorActionMetadata getAction() {
			return action;
		}

		public IProblemMetadata getProblem() {
			return problem;
		}

		/** The owner and its context. */
		public GeneratorSubject getSubject() {
			return subject;
		}

		public String getCause() {
			return cause;
		}

		/** The message arguments. */
		public ModelInconsistencySO getProperties() {
			return properties;
		}
	}

	/** An element as one lookup saw it. */
	private record StoredElement(Long id, XmElementPO element, XmElementVersionPO version, XmElementDetailPO detail)
			implements IElement {

		@Override
		public boolean hasVersion() {
			return version != null;
		}

		@Override
		public XmElementVersionPO getVersion() {
			return version;
		}

		@Override
		public IElementVersionPO getIElementVersionPO() {
			return detail != null ? detail : version;
		}

		@Override
		@SuppressWarnings("unchecked")
		public <T extends XmElementDetailPO> T getDetail() {
			return (T) detail;
		}

		@Override
		public boolean hasVersionDetail() {
			return detail != null;
		}

		@Override
		public ElementKind getElementKind() {
			return version != null ? version.getElementKind() : element == null ? null : element.getElementKind();
		}

		@Override
		public Long getDomainId() {
			return element == null ? null : element.getDomainId();
		}

		@Override
		public Long getParentId() {
			return version == null ? null : version.getParentId();
		}

		@Override
		public Long getPOId() {
			return id;
		}

		@Override
		public long getId() {
			return id;
		}

		@Override
		public XmElementPO getElement() {
			return element;
		}

		@Override
		public String getName() {
			return version == null ? null : version.getName();
		}

		@Override
		public String getUuid() {
			return version == null ? null : version.getUuid();
		}
	}
}
