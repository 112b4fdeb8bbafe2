// Stand-in of the wider server's structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.pt;

import de.vw.exam.server.data.design.so.AbstractSO;
import org.eclipse.emf.common.util.EList;

class PTVariantSOImpl extends AbstractSO implements PTVariantSO {

	private String name = "";
	private final EList<PTValueSO> values = containmentList();

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String value) {
		name = value;
	}

	@Override
	public EList<PTValueSO> getValues() {
		return values;
	}
}
