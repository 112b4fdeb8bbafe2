// Stand-in of the wider server's invalid link exception, written from its callers in this repository.
package de.vw.exam.server.generator.subgenerator.api;

/**
 * A link does not resolve to an element version in the current model configuration.
 */
public class InvalidLinkException extends AbortActionException {

	private static final long serialVersionUID = 1L;

	public InvalidLinkException() {
	}

	public InvalidLinkException(String message) {
		super(message);
	}
}
