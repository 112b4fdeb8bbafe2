// Stand-in of the wider server's sync id helper, written from its callers in this repository.
package de.vw.exam.server.data.design.po.devel;

import de.vw.exam.server.data.design.po.structure.XmElementDetailPO;

public final class SyncIdUtil {

	private SyncIdUtil() {
	}

	/** The detail's sync id, or "" when it has none. */
	public static String getSyncIdNotNull(XmElementDetailPO detail) {
		String syncId = detail.getSyncId();
		return syncId == null ? "" : syncId;
	}
}
