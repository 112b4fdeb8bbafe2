// Stand-in of the wider server's structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.vc;

/** Creates the version configuration structured objects. */
public final class VcMeta {

	public static final VcMeta FACTORY = new VcMeta();

	private VcMeta() {
	}

	public VersionConfigPropertiesSO createVersionConfigPropertiesSO() {
		return new VersionConfigPropertiesSOImpl();
	}
}
