// Stand-in of the wider server's element version entity, written from its callers in this repository.
package de.vw.exam.server.data.design.po.structure;

import de.vw.exam.server.data.design.po.types.IdObjBranchVersion;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

/** One version of an element; it lives in exactly one version picker. */
public class XmElementVersionPO implements IElementVersionPO {

	private IdObjBranchVersion id;
	private XmElementPO element;
	private ElementKind elementKind;
	private Long parentId;
	private String name;
	private String uuid;
	private Long versionPickerId;

	@Override
	public IdObjBranchVersion getId() {
		return id;
	}

	public void setId(IdObjBranchVersion id) {
		this.id = id;
	}

	@Override
	public XmElementPO getElement() {
		return element;
	}

	public void setElement(XmElementPO element) {
		this.element = element;
	}

	public Long getDomainId() {
		return element.getDomainId();
	}

	@Override
	public ElementKind getElementKind() {
		return elementKind;
	}

	public void setElementKind(ElementKind elementKind) {
		this.elementKind = elementKind;
	}

	@Override
	public Long getParentId() {
		return parentId;
	}

	public void setParentId(Long parentId) {
		this.parentId = parentId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public Long getVersionPickerId() {
		return versionPickerId;
	}

	public void setVersionPickerId(Long versionPickerId) {
		this.versionPickerId = versionPickerId;
	}

	@Override
	public XmElementVersionPO getElementVersion() {
		return this;
	}
}
