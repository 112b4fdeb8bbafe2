// Stand-in of the wider server's structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.tp;

import de.vw.exam.server.data.design.so.AbstractSO;
import org.eclipse.emf.common.util.EList;

class TPTestSuiteSOImpl extends AbstractSO implements TPTestSuiteSO {

	private String suiteId = "";
	private String suiteConfigId = "";
	private final EList<TPSysConfigSO> sysConfigs = containmentList();

	@Override
	public String getSuiteId() {
		return suiteId;
	}

	@Override
	public void setSuiteId(String value) {
		suiteId = value;
	}

	@Override
	public String getSuiteConfigId() {
		return suiteConfigId;
	}

	@Override
	public void setSuiteConfigId(String value) {
		suiteConfigId = value;
	}

	@Override
	public EList<TPSysConfigSO> getSysConfigs() {
		return sysConfigs;
	}
}
