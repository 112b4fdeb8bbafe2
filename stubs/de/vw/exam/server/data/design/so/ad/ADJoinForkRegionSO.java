// Stand-in of the wider server's activity-diagram structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.ad;

/** Runs the branches that start at its multi-start node in parallel. */
public interface ADJoinForkRegionSO extends ADRegionSO {
}
