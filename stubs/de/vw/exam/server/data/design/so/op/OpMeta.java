// Stand-in of the wider server's structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.op;

/** Creates the operation structured objects. */
public final class OpMeta {

	public static final OpMeta FACTORY = new OpMeta();

	private OpMeta() {
	}

	public OpOperationSO createOpOperationSO() {
		return new OpOperationSOImpl();
	}

	public OpArgumentSO createOpArgumentSO() {
		return new OpArgumentSOImpl();
	}
}
