// Stand-in of the wider server's structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.tu;

/** Creates the test suite structured objects. */
public final class TuMeta {

	public static final TuMeta FACTORY = new TuMeta();

	private TuMeta() {
	}

	public TUMetaDataSO createTUMetaDataSO() {
		return new TUMetaDataSOImpl();
	}

	public TUMetaDataEntrySO createTUMetaDataEntrySO() {
		return new TUMetaDataEntrySOImpl();
	}
}
