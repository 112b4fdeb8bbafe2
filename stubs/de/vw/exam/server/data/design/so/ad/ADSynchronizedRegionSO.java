// Stand-in of the wider server's activity-diagram structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.ad;

public interface ADSynchronizedRegionSO extends ADRegionSO {

	@Override
	ADStartNodeSO getStartNode();

	void setStartNode(ADStartNodeSO startNode);
}
