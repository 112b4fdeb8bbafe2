// Stand-in of the wider server's unallowed link exception, written from its callers in this repository.
package de.vw.exam.server.generator.subgenerator.api.util;

/**
 * A text links to an element whose kind has no Python representation.
 */
public class UnallowedLinkTypeException extends Exception {

	private static final long serialVersionUID = 1L;

	public UnallowedLinkTypeException(String message) {
		super(message);
	}
}
