// Stand-in of the wider server's structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.cp;

/** Creates the composition structured objects. */
public final class CpMeta {

	public static final CpMeta FACTORY = new CpMeta();

	private CpMeta() {
	}

	public CPCompositionSO createCPCompositionSO() {
		return new CPCompositionSOImpl();
	}

	public CPCallSO createCPCallSO() {
		return new CPCallSOImpl();
	}
}
