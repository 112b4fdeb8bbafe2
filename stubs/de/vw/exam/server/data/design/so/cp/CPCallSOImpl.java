// Stand-in of the wider server's structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.cp;

import de.vw.exam.server.data.design.so.AbstractSO;
import org.eclipse.emf.common.util.EList;

class CPCallSOImpl extends AbstractSO implements CPCallSO {

	private String testFlowId = "";
	private String parameterSetId = "";
	private final EList<CPCallSO> called = containmentList();

	@Override
	public String getTestFlowId() {
		return testFlowId;
	}

	@Override
	public void setTestFlowId(String value) {
		testFlowId = value;
	}

	@Override
	public String getParameterSetId() {
		return parameterSetId;
	}

	@Override
	public void setParameterSetId(String value) {
		parameterSetId = value;
	}

	@Override
	public EList<CPCallSO> getCalled() {
		return called;
	}
}
