// Stand-in of the wider server's structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.gen;

import de.vw.exam.server.data.design.so.AbstractSO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

class ChangeLogEntrySOImpl extends AbstractSO implements ChangeLogEntrySO {

	private ElementKind elementKind = ElementKind.values()[0]; // EMF default: the first literal
	private String versionPickerId = "";
	private String parentElementId = "";
	private String originalName = "";
	private final EList<RelationSO> createdRelations = containmentList();
	private final EList<RelationSO> deletedRelations = containmentList();
	private final EList<Integer> changedVersionFeatures = new BasicEList<>();
	private final EList<Integer> changedDetailFeatures = new BasicEList<>();
	private boolean move;
	private boolean rename;

	@Override
	public ElementKind getElementKind() {
		return elementKind;
	}

	@Override
	public void setElementKind(ElementKind value) {
		elementKind = value;
	}

	@Override
	public String getVersionPickerId() {
		return versionPickerId;
	}

	@Override
	public void setVersionPickerId(String value) {
		versionPickerId = value;
	}

	@Override
	public String getParentElementId() {
		return parentElementId;
	}

	@Override
	public void setParentElementId(String value) {
		parentElementId = value;
	}

	@Override
	public String getOriginalName() {
		return originalName;
	}

	@Override
	public void setOriginalName(String value) {
		originalName = value;
	}

	@Override
	public EList<RelationSO> getCreatedRelations() {
		return createdRelations;
	}

	@Override
	public EList<RelationSO> getDeletedRelations() {
		return deletedRelations;
	}

	@Override
	public EList<Integer> getChangedVersionFeatures() {
		return changedVersionFeatures;
	}

	@Override
	public EList<Integer> getChangedDetailFeatures() {
		return changedDetailFeatures;
	}

	@Override
	public boolean isMove() {
		return move;
	}

	@Override
	public void setMove(boolean value) {
		move = value;
	}

	@Override
	public boolean isRename() {
		return rename;
	}

	@Override
	public void setRename(boolean value) {
		rename = value;
	}
}
