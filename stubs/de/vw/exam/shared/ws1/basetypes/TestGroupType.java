// Stand-in of the wider server's test group types, written from its callers in this repository.
package de.vw.exam.shared.ws1.basetypes;

/** Reserved test group types; the name of EXECUTE is "execute" (see TestGroupTypeUtil). */
public enum TestGroupType {
	EXECUTE
}
