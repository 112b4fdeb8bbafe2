// Stand-in of the wider server's structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.cp;

import de.vw.exam.server.data.design.so.AbstractSO;
import org.eclipse.emf.common.util.EList;

class CPCompositionSOImpl extends AbstractSO implements CPCompositionSO {

	private final EList<CPCallSO> root = containmentList();

	@Override
	public CPCallSO getRoot() {
		return getSingle(root);
	}

	@Override
	public void setRoot(CPCallSO value) {
		setSingle(root, value);
	}
}
