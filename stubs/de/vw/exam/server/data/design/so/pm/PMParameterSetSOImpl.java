// Stand-in of the wider server's structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.pm;

import de.vw.exam.server.data.design.so.AbstractSO;
import org.eclipse.emf.common.util.EList;

class PMParameterSetSOImpl extends AbstractSO implements PMParameterSetSO {

	private final EList<PMInstanceSO> instances = containmentList();

	@Override
	public EList<PMInstanceSO> getInstances() {
		return instances;
	}
}
