// Stand-in of the wider server's structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.rd;

/** Creates the relationship diagram structured objects. */
public final class RdMeta {

	public static final RdMeta FACTORY = new RdMeta();

	private RdMeta() {
	}

	public RDRelationshipDiagramSO createRDRelationshipDiagramSO() {
		return new RDRelationshipDiagramSOImpl();
	}

	public RDNodeSO createRDNodeSO() {
		return new RDNodeSOImpl();
	}
}
