// Stand-in of the wider server's structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.sc;

/** Creates the system configuration structured objects. */
public final class ScMeta {

	public static final ScMeta FACTORY = new ScMeta();

	private ScMeta() {
	}

	public SCSystemConfigSO createSCSystemConfigSO() {
		return new SCSystemConfigSOImpl();
	}

	public SCAssignmentSO createSCAssignmentSO() {
		return new SCAssignmentSOImpl();
	}
}
