// Stand-in of the wider server's element detail base class, written from its callers in this repository.
package de.vw.exam.server.data.design.po.structure;

import org.eclipse.emf.ecore.EObject;

import de.vw.exam.server.data.design.po.types.IdObjBranchVersion;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

/**
 * The kind-specific payload of an element version. Identity, kind, parent, name and uuid come from
 * the version; the structured content is held directly as an SO.
 */
public abstract class XmElementDetailPO implements IElementVersionPO {

	private XmElementVersionPO elementVersion;
	private EObject so;
	private boolean generic;
	private String syncId;

	@Override
	public XmElementVersionPO getElementVersion() {
		return elementVersion;
	}

	public void setElementVersion(XmElementVersionPO elementVersion) {
		this.elementVersion = elementVersion;
	}

	public EObject getSO() {
		return so;
	}

	public void setSO(EObject so) {
		this.so = so;
	}

	/** Generic elements take no part in sync-id and test-case-id uniqueness. */
	public boolean isGeneric() {
		return generic;
	}

	public void setGeneric(boolean generic) {
		this.generic = generic;
	}

	/** The sync id (packages and test cases); null when the element has none. */
	public String getSyncId() {
		return syncId;
	}

	public void setSyncId(String syncId) {
		this.syncId = syncId;
	}

	@Override
	public IdObjBranchVersion getId() {
		return elementVersion.getId();
	}

	@Override
	public ElementKind getElementKind() {
		return elementVersion.getElementKind();
	}

	@Override
	public Long getParentId() {
		return elementVersion.getParentId();
	}

	@Override
	public XmElementPO getElement() {
		return elementVersion.getElement();
	}

	public String getName() {
		return elementVersion.getName();
	}

	public String getUuid() {
		return elementVersion.getUuid();
	}
}
