// Stand-in of the wider server's structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.gen;

import de.vw.exam.shared.ws1.basetypes.RelationKind;
import org.eclipse.emf.ecore.EObject;

/** A relation created or deleted by a change. */
public interface RelationSO extends EObject {
	RelationKind getRelationKind();
	void setRelationKind(RelationKind value);

	/** XML id of the relation's target. */
	String getToElementId();
	void setToElementId(String value);
}
