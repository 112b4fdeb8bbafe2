// Stand-in of the wider server's activity-diagram structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.ad;

/** Start node of a sub-activity or synchronized region: no predecessor, one successor. */
public interface ADStartNodeSO extends ADNodeSO {
}
