// Stand-in of the wider server's fixed-name fetcher, written from its callers in this repository.
package de.vw.exam.server.shared.common;

public class FullNameStringFetcher implements IFullNameFetcher {

	private final String fullName;

	public FullNameStringFetcher(String fullName) {
		this.fullName = fullName;
	}

	@Override
	public String fullName() {
		return fullName;
	}
}
