// Stand-in of the wider server's activity-diagram structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.ad;

/** A chain node: one edge in and one edge out, or none for the diagram root. */
public interface ADConcatenationNodeSO extends ADNodeSO {
}
