// Stand-in of the wider server's rebuild-all task id, written from its callers in this repository.
package de.vw.exam.server.data.design.po.types;

/** A sub-generator's "rebuild all" task; the platform marks it aborted to cancel the run. */
public class IdSubGenerator {

	private boolean aborted;

	public boolean isAborted() {
		return aborted;
	}

	public void setAborted(boolean aborted) {
		this.aborted = aborted;
	}
}
