// Stand-in of the wider server's structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.gen;

import de.vw.exam.shared.ws1.basetypes.ElementKind;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/** The details of one recorded model change. */
public interface ChangeLogEntrySO extends EObject {
	/** Kind of the changed element. */
	ElementKind getElementKind();
	void setElementKind(ElementKind value);

	/** XML id of the version picker the change was made in. */
	String getVersionPickerId();
	void setVersionPickerId(String value);

	/** XML id of the parent before the change. */
	String getParentElementId();
	void setParentElementId(String value);

	/** The name before the change. */
	String getOriginalName();
	void setOriginalName(String value);

	EList<RelationSO> getCreatedRelations();

	EList<RelationSO> getDeletedRelations();

	/** Ids of the changed features of the element version. */
	EList<Integer> getChangedVersionFeatures();

	/** Ids of the changed features of the element detail. */
	EList<Integer> getChangedDetailFeatures();

	/** True when the element was moved to another parent. */
	boolean isMove();
	void setMove(boolean value);

	boolean isRename();
	void setRename(boolean value);
}
