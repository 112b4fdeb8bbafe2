// Stand-in of the wider server's structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.tg;

/** Creates the test group structured objects. */
public final class TgMeta {

	public static final TgMeta FACTORY = new TgMeta();

	private TgMeta() {
	}

	public TGTestGroupSO createTGTestGroupSO() {
		return new TGTestGroupSOImpl();
	}

	public TGCalledSO createTGCalledSO() {
		return new TGCalledSOImpl();
	}
}
