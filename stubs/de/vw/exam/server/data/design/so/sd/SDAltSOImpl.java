// Stand-in of the wider server's sequence-diagram structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.sd;

import org.eclipse.emf.common.util.EList;

class SDAltSOImpl extends SDGuardContainerStepSOImpl implements SDAltSO {

	private final EList<SDAltNextSO> altNext = containmentList();

	@Override
	public EList<SDAltNextSO> getAltNext() {
		return altNext;
	}
}
