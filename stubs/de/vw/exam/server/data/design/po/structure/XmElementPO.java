// Stand-in of the wider server's element entity, written from its callers in this repository.
package de.vw.exam.server.data.design.po.structure;

import de.vw.exam.shared.ws1.basetypes.ElementKind;

/** The version-independent identity of an element: id (VAL form), kind and model domain. */
public class XmElementPO {

	private long id;
	private ElementKind elementKind;
	private Long domainId;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public ElementKind getElementKind() {
		return elementKind;
	}

	public void setElementKind(ElementKind elementKind) {
		this.elementKind = elementKind;
	}

	public Long getDomainId() {
		return domainId;
	}

	public void setDomainId(Long domainId) {
		this.domainId = domainId;
	}
}
