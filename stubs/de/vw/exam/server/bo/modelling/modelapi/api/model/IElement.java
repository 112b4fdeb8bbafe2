// Stand-in of the wider server's model element view, written from its callers in this repository.
package de.vw.exam.server.bo.modelling.modelapi.api.model;

import de.vw.exam.server.data.design.po.structure.IElementVersionPO;
import de.vw.exam.server.data.design.po.structure.XmElementDetailPO;
import de.vw.exam.server.data.design.po.structure.XmElementPO;
import de.vw.exam.server.data.design.po.structure.XmElementVersionPO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

/**
 * One element with the version that the current configuration selects, if any, and that
 * version's detail if it was loaded.
 */
public interface IElement {

	/** True when a current version exists and fits the kind filter of the lookup. */
	boolean hasVersion();

	/** The current version, or null. */
	XmElementVersionPO getVersion();

	/** The detail when loaded with detail, else the version; null without a version. */
	IElementVersionPO getIElementVersionPO();

	/** The loaded detail, or null. */
	<T extends XmElementDetailPO> T getDetail();

	boolean hasVersionDetail();

	/** The kind of the version, or of the element when it has none; null for an unknown id. */
	ElementKind getElementKind();

	/** The model domain (element-level, also without a version). */
	Long getDomainId();

	Long getParentId();

	Long getPOId();

	long getId();

	XmElementPO getElement();

	String getName();

	String getUuid();
}
