// Stand-in of the wider server's structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.tu;

import de.vw.exam.server.data.design.so.AbstractSO;
import org.eclipse.emf.common.util.EList;

class TUMetaDataSOImpl extends AbstractSO implements TUMetaDataSO {

	private final EList<TUMetaDataEntrySO> meta = containmentList();

	@Override
	public EList<TUMetaDataEntrySO> getMeta() {
		return meta;
	}
}
