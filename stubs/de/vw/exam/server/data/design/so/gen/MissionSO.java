// Stand-in of the wider server's structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.gen;

import de.vw.exam.shared.ws1.basetypes.ElementKind;
import org.eclipse.emf.ecore.EObject;

/** The properties of a mission. */
public interface MissionSO extends EObject {
	/** Kind of the element the mission is about. */
	ElementKind getElementKind();
	void setElementKind(ElementKind value);
}
