// Stand-in of the wider server's structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.gen;

import de.vw.exam.server.data.design.so.AbstractSO;
import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

class ReferenceSOImpl extends AbstractSO implements ReferenceSO {

	private String elementId = "";
	private final EList<String> subIds = new BasicEList<>();

	@Override
	public String getElementId() {
		return elementId;
	}

	@Override
	public void setElementId(String value) {
		elementId = value;
	}

	@Override
	public EList<String> getSubIds() {
		return subIds;
	}
}
