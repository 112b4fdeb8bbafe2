// Stand-in of the wider server's action abort exception, written from its callers in this repository.
package de.vw.exam.server.generator.subgenerator.api;

/**
 * The current action cannot go on for the current owner; its collected results are discarded.
 */
public class AbortActionException extends Exception {

	private static final long serialVersionUID = 1L;

	public AbortActionException() {
	}

	public AbortActionException(String message) {
		super(message);
	}
}
