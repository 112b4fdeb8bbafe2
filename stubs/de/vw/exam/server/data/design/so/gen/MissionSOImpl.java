// Stand-in of the wider server's structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.gen;

import de.vw.exam.server.data.design.so.AbstractSO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

class MissionSOImpl extends AbstractSO implements MissionSO {

	private ElementKind elementKind = ElementKind.values()[0]; // EMF default: the first literal

	@Override
	public ElementKind getElementKind() {
		return elementKind;
	}

	@Override
	public void setElementKind(ElementKind value) {
		elementKind = value;
	}
}
