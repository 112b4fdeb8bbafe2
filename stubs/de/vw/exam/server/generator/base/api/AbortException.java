// Stand-in of the wider server's generator abort exception, written from its callers in this repository.
package de.vw.exam.server.generator.base.api;

/**
 * The whole rebuild-all run was cancelled.
 */
public class AbortException extends Exception {

	private static final long serialVersionUID = 1L;

	public AbortException(String message) {
		super(message);
	}
}
