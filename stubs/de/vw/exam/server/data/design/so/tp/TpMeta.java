// Stand-in of the wider server's structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.tp;

/** Creates the test campaign structured objects. */
public final class TpMeta {

	public static final TpMeta FACTORY = new TpMeta();

	private TpMeta() {
	}

	public TPTestCampaignSO createTPTestCampaignSO() {
		return new TPTestCampaignSOImpl();
	}

	public TPTestSuiteSO createTPTestSuiteSO() {
		return new TPTestSuiteSOImpl();
	}

	public TPSysConfigSO createTPSysConfigSO() {
		return new TPSysConfigSOImpl();
	}
}
