// Stand-in of the wider server's activity-diagram structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.ad;

/** A comment; its edges are ignored when predecessors and successors are counted. */
public interface ADCommentNodeSO extends ADAbstractNodeSO {
}
