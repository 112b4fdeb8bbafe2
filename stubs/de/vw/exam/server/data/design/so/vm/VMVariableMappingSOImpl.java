// Stand-in of the wider server's structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.vm;

import de.vw.exam.server.data.design.so.AbstractSO;
import org.eclipse.emf.common.util.EList;

class VMVariableMappingSOImpl extends AbstractSO implements VMVariableMappingSO {

	private final EList<VMMappingSO> mappings = containmentList();

	@Override
	public EList<VMMappingSO> getMappings() {
		return mappings;
	}
}
