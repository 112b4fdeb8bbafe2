// Stand-in of the wider server's cause helper, written from its callers in this repository.
package de.vw.exam.server.data.design.po.generatordata.devel;

import de.vw.exam.shared.ws1.basetypes.devel.IdUtil;

/** A cause that names an element is that element's XML id. */
public final class CauseUtil {

	private CauseUtil() {
	}

	public static String convertPOToCause(Long poId) {
		return IdUtil.asXML(poId);
	}

	public static String convertXMLToCause(String xmlId) {
		return xmlId;
	}

	/** Inverse of {@link #convertPOToCause(Long)}; null or "" give null. */
	public static Long convertCauseToPO(String cause) {
		return IdUtil.asPO(cause);
	}
}
