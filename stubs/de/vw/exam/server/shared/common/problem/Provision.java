// Stand-in of the wider server's mission cause provision, written from its callers in this repository.
package de.vw.exam.server.shared.common.problem;

/**
 * Whether the missions of an action carry a cause.
 */
public enum Provision {
	/** Never a cause. */
	NONE,
	/** A cause narrows the check; none means "check everything". */
	OPTIONAL,
	/** Always a cause. */
	MANDATORY
}
