// Stand-in of the wider server's full name fetcher contract, written from its callers in this repository.
package de.vw.exam.server.shared.common;

/** Supplies the full name of one element for messages. */
public interface IFullNameFetcher {

	String fullName();
}
