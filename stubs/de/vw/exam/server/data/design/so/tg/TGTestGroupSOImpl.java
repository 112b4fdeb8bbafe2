// Stand-in of the wider server's structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.tg;

import de.vw.exam.server.data.design.so.AbstractSO;
import org.eclipse.emf.common.util.EList;

class TGTestGroupSOImpl extends AbstractSO implements TGTestGroupSO {

	private final EList<TGCalledSO> called = containmentList();

	@Override
	public EList<TGCalledSO> getCalled() {
		return called;
	}
}
