// Stand-in of the wider server's system configuration algorithms, written from its callers in this repository.
package de.vw.exam.shared.common.algorithms;

import java.util.Map;
import java.util.Set;

/** The inherited assignment of one interface. */
public class SysConfigConflicted {
	private final Map<String, Set<String>> implementations;

	/** @param implementations implementation id to the system configurations that assign it */
	SysConfigConflicted(Map<String, Set<String>> implementations) {
		this.implementations = implementations;
	}

	/**
	 * Null when the interface resolves to one implementation; otherwise the competing
	 * implementations, each with the system configurations where that assignment is defined.
	 */
	public Map<String, Set<String>> getConflict() {
		return implementations.size() > 1 ? implementations : null;
	}
}
