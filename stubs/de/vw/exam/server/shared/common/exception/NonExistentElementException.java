// Stand-in of the wider server's missing-element exception, written from its callers in this repository.
package de.vw.exam.server.shared.common.exception;

/**
 * A referenced element does not exist.
 */
public class NonExistentElementException extends RuntimeException {

	private static final long serialVersionUID = 1L;
}
