// Stand-in of the wider server's structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.pt;

import de.vw.exam.server.data.design.so.AbstractSO;
import org.eclipse.emf.common.util.EList;

class PTParameterTableSOImpl extends AbstractSO implements PTParameterTableSO {

	private final EList<PTVariantSO> variants = containmentList();
	private final EList<PTParameterSO> parameters = containmentList();

	@Override
	public EList<PTVariantSO> getVariants() {
		return variants;
	}

	@Override
	public EList<PTParameterSO> getParameters() {
		return parameters;
	}
}
