// Stand-in of the wider server's element id converters, written from its callers in this repository.
package de.vw.exam.server.bo.modelling.modelapi.api.model;

import de.vw.exam.server.data.design.po.types.IdObjBranchVersion;
import de.vw.exam.shared.ws1.basetypes.devel.IdUtil;

/** Id forms of an {@link IElement}. */
public final class IdUtilElement {

	private IdUtilElement() {
	}

	public static Long asPO(IElement element) {
		return element.getPOId();
	}

	public static long asVAL(IElement element) {
		return element.getId();
	}

	/** The id of the current version. */
	public static IdObjBranchVersion asVersion(IElement element) {
		return element.getVersion().getId();
	}

	public static String asXML(IElement element) {
		return IdUtil.asXML(element.getPOId());
	}
}
