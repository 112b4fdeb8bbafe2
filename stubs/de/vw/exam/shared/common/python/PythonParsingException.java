// Stand-in of the wider server's Python expression checks, written from its callers in this repository.
package de.vw.exam.shared.common.python;

/** The text is not valid Python (Jython 2.2 grammar); the message is the readable parser error. */
public class PythonParsingException extends Exception {
	private static final long serialVersionUID = 1L;

	public PythonParsingException(String message) {
		super(message);
	}

	public PythonParsingException(String message, Throwable cause) {
		super(message, cause);
	}
}
