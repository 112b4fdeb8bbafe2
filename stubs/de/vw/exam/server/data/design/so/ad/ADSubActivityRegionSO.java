// Stand-in of the wider server's activity-diagram structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.ad;

/** A sub-activity; the diagram root is one. */
public interface ADSubActivityRegionSO extends ADRegionSO {

	@Override
	ADStartNodeSO getStartNode();

	void setStartNode(ADStartNodeSO startNode);
}
