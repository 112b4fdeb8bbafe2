// Stand-in of the wider server's structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.em;

import de.vw.exam.server.data.design.so.AbstractSO;
import org.eclipse.emf.common.util.EList;

class EMEventMappingSOImpl extends AbstractSO implements EMEventMappingSO {

	private final EList<EMMappedEventSO> events = containmentList();

	@Override
	public EList<EMMappedEventSO> getEvents() {
		return events;
	}
}
