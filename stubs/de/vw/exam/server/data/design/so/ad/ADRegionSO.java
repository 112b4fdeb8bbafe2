// Stand-in of the wider server's activity-diagram structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.ad;

import org.eclipse.emf.common.util.EList;

/** A node that holds nodes: its start node, passage nodes, end nodes and comments. */
public interface ADRegionSO extends ADConcatenationNodeSO {

	/** The contained start node; each region kind narrows the type. */
	ADNodeSO getStartNode();

	/** The contained inner nodes other than start and end nodes. */
	EList<ADNodeSO> getPassageNodes();

	EList<ADEndNodeSO> getEndNodes();

	EList<ADCommentNodeSO> getCommentNodes();
}
