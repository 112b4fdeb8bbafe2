// Stand-in of the wider server's log code contract, written from its callers in this repository.
package de.vw.exam.server.shared.common.log;

public interface ILogCode {

	/** The printable code, put in front of each logged message. */
	String code();
}
