// Stand-in of the wider server's change-log processor base, written from its callers in this repository.
package de.vw.exam.server.generator.subgenerator.api.util;

import de.vw.exam.server.bo.modelling.modelapi.api.local.ModelAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.local.VersionConfigAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.model.IElement;
import de.vw.exam.server.data.design.po.IdUtilPO;
import de.vw.exam.server.data.design.po.generatordata.XmChangeLogEntryPO;
import de.vw.exam.server.data.design.po.types.XmActionScope;
import de.vw.exam.server.data.design.so.gen.ChangeLogEntrySO;
import de.vw.exam.server.data.design.so.gen.GenMeta;
import de.vw.exam.server.generator.subgenerator.api.IGeneratorActionMetadata;
import de.vw.exam.server.generator.subgenerator.api.IMissionCollector;
import de.vw.exam.server.shared.common.callercontext.CallerContext;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.RelationKind;
import de.vw.exam.shared.ws1.basetypes.devel.IdUtil;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

/**
 * Base of the processors that turn one change-log entry into missions. A mission of a version
 * picker action is bound to the entry's picker, any other to the model configuration current in
 * {@link CallerContext} when it is enqueued.
 */
public abstract class AbstractChangeLogEntryProcessor {

	protected final ModelAPILocal modelAPI;
	protected final VersionConfigAPILocal versionConfigAPI;
	protected final XmChangeLogEntryPO changeLogEntry;
	/** The recorded details of the change; an empty one if the entry has none. */
	protected final ChangeLogEntrySO changeLogEntrySO;
	private final IMissionCollector missionCollector;

	/** The callers always pass a null sessionId; see {@link #getSessionId()}. */
	protected AbstractChangeLogEntryProcessor(ModelAPILocal modelAPI, VersionConfigAPILocal versionConfigAPI, String sessionId,
			XmChangeLogEntryPO changeLogEntry, IMissionCollector missionCollector) {
		this.modelAPI = modelAPI;
		this.versionConfigAPI = versionConfigAPI;
		this.changeLogEntry = changeLogEntry;
		this.missionCollector = missionCollector;
		ChangeLogEntrySO so = (ChangeLogEntrySO) changeLogEntry.getSO();
		this.changeLogEntrySO = so != null ? so : GenMeta.FACTORY.createChangeLogEntrySO();
	}

	/** Enqueues the missions of the entry. */
	public abstract void processChangeLogEntry();

	protected ModelAPILocal getModelAPI() {
		return modelAPI;
	}

	/** The caller's session. */
	protected String getSessionId() {
		return CallerContext.getSessionIdWithModel();
	}

	protected XmChangeLogEntryPO getChangeLogEntry() {
		return changeLogEntry;
	}

	protected Long getChangeLogEntryElementId() {
		return IdUtil.asPO(changeLogEntry.getElementId());
	}

	/**
	 * The kind of the element that owns the changed version: the changed element's own kind, or for
	 * a parameter group, which is versioned with its container, the kind of the nearest container
	 * that is not a group.
	 */
	protected ElementKind getOwnerElementKind() {
		ElementKind kind = changeLogEntrySO.getElementKind();
		Long parentId = IdUtil.asPO(changeLogEntrySO.getParentElementId());
		while (kind == ElementKind.PARAMETER_GROUP && !IdUtil.isNull(parentId)) {
			IElement parent = modelAPI.getElementById(parentId);
			kind = parent.getElementKind();
			parentId = parent.getParentId();
		}
		return kind;
	}

	/** Whether a created or deleted relation of the entry has one of the kinds. */
	protected boolean isRelationChanged(RelationKind... kinds) {
		List<RelationKind> wanted = Arrays.asList(kinds);
		return Stream.concat(changeLogEntrySO.getCreatedRelations().stream(), changeLogEntrySO.getDeletedRelations().stream())
				.anyMatch(r -> wanted.contains(r.getRelationKind()));
	}

	/** detailFeature: true for a feature of the kind-specific detail, false for one of the element version. */
	protected boolean isFeatureChanged(int featureId, boolean detailFeature) {
		return (detailFeature ? changeLogEntrySO.getChangedDetailFeatures() : changeLogEntrySO.getChangedVersionFeatures())
				.contains(featureId);
	}

	/** The parent changed; the entry's parent element id is the old one. */
	protected boolean isMove() {
		return changeLogEntrySO.isMove();
	}

	/** The name changed; the entry's original name is the old one. */
	protected boolean isRename() {
		return changeLogEntrySO.isRename();
	}

	/** Enqueues the action for the owner (VAL id); kind and cause may be null. */
	protected void enqueueMissionForElement(IGeneratorActionMetadata action, long elementId, ElementKind elementKind,
			String cause) {
		queue(action, pickerOf(action), elementId, elementKind, cause);
	}

	/** Enqueues a mission bound to the given version picker. */
	protected void enqueueMissionForElement(IGeneratorActionMetadata action, Long versionPickerId, Long elementId,
			ElementKind elementKind, String cause) {
		queue(action, versionPickerId, IdUtil.asVAL(elementId), elementKind, cause);
	}

	/** Enqueues the action for the changed element, which owns the changed version. */
	protected void enqueueMissionsForOwningElement(IGeneratorActionMetadata action, String cause) {
		queue(action, pickerOf(action), changeLogEntry.getElementId(), changeLogEntrySO.getElementKind(), cause);
	}

	/** Enqueues the action for the parent recorded in the entry (the old one after a move). */
	protected void enqueueMissionsForCLEContainerElement(IGeneratorActionMetadata action, String cause) {
		queueForContainer(action, IdUtil.asPO(changeLogEntrySO.getParentElementId()), cause);
	}

	/** Enqueues the action for the parent of the element version the entry recorded (the new one after a move). */
	protected void enqueueMissionsForCurrentContainerElement(IGeneratorActionMetadata action, String cause) {
		IElement element = versionConfigAPI.getElementByIdVersion(getSessionId(), IdUtilPO.asVersion(changeLogEntry), null, false);
		queueForContainer(action, element.getParentId(), cause);
	}

	private void queueForContainer(IGeneratorActionMetadata action, Long parentId, String cause) {
		if (!IdUtil.isNull(parentId)) {
			queue(action, pickerOf(action), IdUtil.asVAL(parentId), modelAPI.getElementById(parentId).getElementKind(), cause);
		}
	}

	private Long pickerOf(IGeneratorActionMetadata action) {
		return action.getActionScope() == XmActionScope.VERSION_PICKER ? IdUtil.asPO(changeLogEntrySO.getVersionPickerId()) : null;
	}

	private void queue(IGeneratorActionMetadata action, Long versionPickerId, long elementId, ElementKind elementKind,
			String cause) {
		Long modelConfigId = versionPickerId == null ? CallerContext.getCurrentModelConfigurationId() : null;
		missionCollector.addMission(action, modelConfigId, versionPickerId, elementId, elementKind, cause);
	}
}
