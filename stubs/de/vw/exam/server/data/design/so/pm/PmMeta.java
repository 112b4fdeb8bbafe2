// Stand-in of the wider server's structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.pm;

/** Creates the parameter set structured objects. */
public final class PmMeta {

	public static final PmMeta FACTORY = new PmMeta();

	private PmMeta() {
	}

	public PMParameterSetSO createPMParameterSetSO() {
		return new PMParameterSetSOImpl();
	}

	public PMInstanceSO createPMInstanceSO() {
		return new PMInstanceSOImpl();
	}

	public PMValueSO createPMValueSO() {
		return new PMValueSOImpl();
	}
}
