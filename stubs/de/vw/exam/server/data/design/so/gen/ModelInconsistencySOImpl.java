// Stand-in of the wider server's structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.gen;

import de.vw.exam.server.data.design.so.AbstractSO;
import org.eclipse.emf.common.util.EList;

class ModelInconsistencySOImpl extends AbstractSO implements ModelInconsistencySO {

	private final EList<AbstractMessageArgumentSO> messageArgs = containmentList();

	@Override
	public EList<AbstractMessageArgumentSO> getMessageArgs() {
		return messageArgs;
	}
}
