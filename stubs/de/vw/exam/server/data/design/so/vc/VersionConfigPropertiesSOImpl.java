// Stand-in of the wider server's structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.vc;

import de.vw.exam.server.data.design.so.AbstractSO;

class VersionConfigPropertiesSOImpl extends AbstractSO implements VersionConfigPropertiesSO {

	private boolean abstract_;

	@Override
	public boolean isAbstract() {
		return abstract_;
	}

	@Override
	public void setAbstract(boolean value) {
		abstract_ = value;
	}
}
