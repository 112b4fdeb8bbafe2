// Stand-in of the wider server's activity-diagram structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.ad;

import org.eclipse.emf.common.util.EList;

/** A region whose start node has type S; contents in the order start, passage, end, comments. */
abstract class ADRegionSOImpl<S extends ADNodeSO> extends ADAbstractNodeSOImpl implements ADRegionSO {

	private final EList<S> startNode = containmentList();
	private final EList<ADNodeSO> passageNodes = containmentList();
	private final EList<ADEndNodeSO> endNodes = containmentList();
	private final EList<ADCommentNodeSO> commentNodes = containmentList();

	@Override
	public S getStartNode() {
		return getSingle(startNode);
	}

	public void setStartNode(S node) {
		setSingle(startNode, node);
	}

	@Override
	public EList<ADNodeSO> getPassageNodes() {
		return passageNodes;
	}

	@Override
	public EList<ADEndNodeSO> getEndNodes() {
		return endNodes;
	}

	@Override
	public EList<ADCommentNodeSO> getCommentNodes() {
		return commentNodes;
	}
}
