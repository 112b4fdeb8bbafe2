// Stand-in of the wider server's activity-diagram structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.ad;

/** Joins several branches into one successor. */
public interface ADMergeNodeSO extends ADNodeSO {
}
