// Stand-in of the wider server's element version interface, written from its callers in this repository.
package de.vw.exam.server.data.design.po.structure;

import de.vw.exam.server.data.design.po.types.IdObjBranchVersion;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

/** One element version, either as the version itself or as its kind-specific detail. */
public interface IElementVersionPO {

	IdObjBranchVersion getId();

	ElementKind getElementKind();

	Long getParentId();

	XmElementPO getElement();

	/** The version itself; a detail returns the version it belongs to. */
	XmElementVersionPO getElementVersion();
}
