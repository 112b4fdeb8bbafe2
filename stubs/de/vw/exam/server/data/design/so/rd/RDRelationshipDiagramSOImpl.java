// Stand-in of the wider server's structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.rd;

import de.vw.exam.server.data.design.so.AbstractSO;
import org.eclipse.emf.common.util.EList;

class RDRelationshipDiagramSOImpl extends AbstractSO implements RDRelationshipDiagramSO {

	private final EList<RDAbstractNodeSO> nodes = containmentList();

	@Override
	public EList<RDAbstractNodeSO> getNodes() {
		return nodes;
	}
}
