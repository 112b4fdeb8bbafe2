// Stand-in of the wider server's structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.em;

import de.vw.exam.server.data.design.so.AbstractSO;

class EMMappedEventSOImpl extends AbstractSO implements EMMappedEventSO {

	private String eventId = "";
	private String shortNameId = "";
	private String shortNameString = "";
	private String externalEvent = "";

	@Override
	public String getEventId() {
		return eventId;
	}

	@Override
	public void setEventId(String value) {
		eventId = value;
	}

	@Override
	public String getShortNameId() {
		return shortNameId;
	}

	@Override
	public void setShortNameId(String value) {
		shortNameId = value;
	}

	@Override
	public String getShortNameString() {
		return shortNameString;
	}

	@Override
	public void setShortNameString(String value) {
		shortNameString = value;
	}

	@Override
	public String getExternalEvent() {
		return externalEvent;
	}

	@Override
	public void setExternalEvent(String value) {
		externalEvent = value;
	}
}
