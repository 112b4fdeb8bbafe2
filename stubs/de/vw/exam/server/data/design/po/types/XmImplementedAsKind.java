// Stand-in of the wider server's implementation kind, written from its callers in this repository.
package de.vw.exam.server.data.design.po.types;

/** How an operation or a flow is implemented. */
public enum XmImplementedAsKind {
	PYTHON_BODY, ACTIVITY_DIAGRAM, SEQUENCE_DIAGRAM
}
