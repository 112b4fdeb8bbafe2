// Stand-in of the wider server's sequence-diagram structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.sd;

class SDForSOImpl extends SDContainerStepSOImpl implements SDForSO {

	private String listExpression = "";
	private String varName = "";

	@Override
	public String getListExpression() {
		return listExpression;
	}

	@Override
	public void setListExpression(String listExpression) {
		this.listExpression = listExpression;
	}

	@Override
	public String getVarName() {
		return varName;
	}

	@Override
	public void setVarName(String varName) {
		this.varName = varName;
	}
}
