// Stand-in of the wider server's mission entity, written from its callers in this repository.
package de.vw.exam.server.data.design.po.generatordata;

import org.eclipse.emf.ecore.EObject;

/** A queued unit of work: one action for one owner element, in one configuration or picker. */
public class XmMissionPO {

	private int actionId;
	private long elementId;
	private String cause;
	private String causingUser;
	private Long versionPickerId;
	private Long modelConfigId;
	private EObject so;

	public int getActionId() {
		return actionId;
	}

	public void setActionId(int actionId) {
		this.actionId = actionId;
	}

	public long getElementId() {
		return elementId;
	}

	public void setElementId(long elementId) {
		this.elementId = elementId;
	}

	public String getCause() {
		return cause;
	}

	public void setCause(String cause) {
		this.cause = cause;
	}

	public String getCausingUser() {
		return causingUser;
	}

	public void setCausingUser(String causingUser) {
		this.causingUser = causingUser;
	}

	/** The picker the mission is bound to; null for a model-configuration mission. */
	public Long getVersionPickerId() {
		return versionPickerId;
	}

	public void setVersionPickerId(Long versionPickerId) {
		this.versionPickerId = versionPickerId;
	}

	public Long getModelConfigId() {
		return modelConfigId;
	}

	public void setModelConfigId(Long modelConfigId) {
		this.modelConfigId = modelConfigId;
	}

	/** The mission properties (holding the owner's element kind). */
	public EObject getSO() {
		return so;
	}

	public void setSO(EObject so) {
		this.so = so;
	}
}
