// Stand-in of the wider server's structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.pm;

import de.vw.exam.server.data.design.so.AbstractSO;
import org.eclipse.emf.common.util.EList;

class PMInstanceSOImpl extends AbstractSO implements PMInstanceSO {

	private String clazzId = "";
	private final EList<PMValueSO> values = containmentList();

	@Override
	public String getClazzId() {
		return clazzId;
	}

	@Override
	public void setClazzId(String value) {
		clazzId = value;
	}

	@Override
	public EList<PMValueSO> getValues() {
		return values;
	}
}
