// Stand-in of the wider server's structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.gen;

import de.vw.exam.server.data.design.so.AbstractSO;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

class DetailContentsSOImpl extends AbstractSO implements DetailContentsSO {

	private final EList<EObject> contents = containmentList();

	@Override
	public EList<EObject> getContents() {
		return contents;
	}
}
