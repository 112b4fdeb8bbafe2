// Stand-in of the wider server's structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.gen;

import de.vw.exam.server.data.design.so.AbstractSO;
import org.eclipse.emf.common.util.EList;

class MessageArgumentReferencesSOImpl extends AbstractSO implements MessageArgumentReferencesSO {

	private final EList<ReferenceSO> refs = containmentList();

	@Override
	public EList<ReferenceSO> getRefs() {
		return refs;
	}
}
