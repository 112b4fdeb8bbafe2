// Stand-in of the wider server's structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.op;

import de.vw.exam.server.data.design.so.AbstractSO;
import org.eclipse.emf.common.util.EList;

class OpOperationSOImpl extends AbstractSO implements OpOperationSO {

	private final EList<OpArgumentSO> args = containmentList();

	@Override
	public EList<OpArgumentSO> getArgs() {
		return args;
	}
}
