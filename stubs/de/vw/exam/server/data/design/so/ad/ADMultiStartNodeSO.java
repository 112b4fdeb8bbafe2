// Stand-in of the wider server's activity-diagram structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.ad;

/** Start node of a join/fork region: no predecessor, one successor per parallel branch. */
public interface ADMultiStartNodeSO extends ADNodeSO {
}
