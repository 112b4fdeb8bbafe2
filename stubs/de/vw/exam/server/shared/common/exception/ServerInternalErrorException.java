// Stand-in of the wider server's internal error exception, written from its callers in this repository.
package de.vw.exam.server.shared.common.exception;

public class ServerInternalErrorException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/** detail: context of the error, e.g. an element XML id; no caller reads it back. */
	public ServerInternalErrorException(String message, String detail, Throwable cause) {
		super(message, cause);
	}
}
