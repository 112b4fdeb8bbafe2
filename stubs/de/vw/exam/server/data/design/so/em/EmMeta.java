// Stand-in of the wider server's structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.em;

/** Creates the event mapping structured objects. */
public final class EmMeta {

	public static final EmMeta FACTORY = new EmMeta();

	private EmMeta() {
	}

	public EMEventMappingSO createEMEventMappingSO() {
		return new EMEventMappingSOImpl();
	}

	public EMMappedEventSO createEMMappedEventSO() {
		return new EMMappedEventSOImpl();
	}
}
