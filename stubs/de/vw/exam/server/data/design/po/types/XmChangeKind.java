// Stand-in of the wider server's change kind, written from its callers in this repository.
package de.vw.exam.server.data.design.po.types;

/** The kind of a recorded model change. */
public enum XmChangeKind {
	CREATE, MODIFY, DELETE
}
