// Stand-in of the wider server's structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.vm;

/** Creates the variable mapping structured objects. */
public final class VmMeta {

	public static final VmMeta FACTORY = new VmMeta();

	private VmMeta() {
	}

	public VMVariableMappingSO createVMVariableMappingSO() {
		return new VMVariableMappingSOImpl();
	}

	public VMMappingSO createVMMappingSO() {
		return new VMMappingSOImpl();
	}
}
