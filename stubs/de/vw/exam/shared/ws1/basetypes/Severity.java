// Stand-in of the wider server's problem severity, written from its callers in this repository.
package de.vw.exam.shared.ws1.basetypes;

/** Severity of a problem; WARNING is the lower one. */
public enum Severity {
	ERROR, WARNING
}
