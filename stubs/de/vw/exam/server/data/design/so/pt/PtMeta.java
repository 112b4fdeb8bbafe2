// Stand-in of the wider server's structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.pt;

/** Creates the parameter table structured objects. */
public final class PtMeta {

	public static final PtMeta FACTORY = new PtMeta();

	private PtMeta() {
	}

	public PTParameterTableSO createPTParameterTableSO() {
		return new PTParameterTableSOImpl();
	}

	public PTParameterSO createPTParameterSO() {
		return new PTParameterSOImpl();
	}

	public PTVariantSO createPTVariantSO() {
		return new PTVariantSOImpl();
	}

	public PTValueSO createPTValueSO() {
		return new PTValueSOImpl();
	}
}
