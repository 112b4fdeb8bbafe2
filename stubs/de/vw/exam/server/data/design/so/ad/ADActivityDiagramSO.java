// Stand-in of the wider server's activity-diagram structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.ad;

import org.eclipse.emf.ecore.EObject;

/** An activity diagram; its root region holds the whole diagram. */
public interface ADActivityDiagramSO extends EObject {

	ADSubActivityRegionSO getRoot();

	void setRoot(ADSubActivityRegionSO root);
}
