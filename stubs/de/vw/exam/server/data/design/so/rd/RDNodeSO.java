// Stand-in of the wider server's structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.rd;

/** A node showing one model element. */
public interface RDNodeSO extends RDAbstractNodeSO {
	/** XML id of the element shown. */
	String getRef();
	void setRef(String value);
}
