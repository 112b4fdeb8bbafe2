// Stand-in of the wider server's structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.sc;

import de.vw.exam.server.data.design.so.AbstractSO;
import org.eclipse.emf.common.util.EList;

class SCSystemConfigSOImpl extends AbstractSO implements SCSystemConfigSO {

	private final EList<SCAssignmentSO> assignments = containmentList();

	@Override
	public EList<SCAssignmentSO> getAssignments() {
		return assignments;
	}
}
