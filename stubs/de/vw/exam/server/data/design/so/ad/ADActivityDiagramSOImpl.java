// Stand-in of the wider server's activity-diagram structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.ad;

import org.eclipse.emf.common.util.EList;

import de.vw.exam.server.data.design.so.AbstractSO;

class ADActivityDiagramSOImpl extends AbstractSO implements ADActivityDiagramSO {

	private final EList<ADSubActivityRegionSO> root = containmentList();

	@Override
	public ADSubActivityRegionSO getRoot() {
		return getSingle(root);
	}

	@Override
	public void setRoot(ADSubActivityRegionSO root) {
		setSingle(this.root, root);
	}
}
