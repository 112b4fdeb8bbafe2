// Stand-in of the wider server's structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.tp;

import de.vw.exam.server.data.design.so.AbstractSO;
import org.eclipse.emf.common.util.EList;

class TPTestCampaignSOImpl extends AbstractSO implements TPTestCampaignSO {

	private final EList<TPTestSuiteSO> suites = containmentList();

	@Override
	public EList<TPTestSuiteSO> getSuites() {
		return suites;
	}
}
