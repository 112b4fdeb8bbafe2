// Stand-in of the wider server's sequence-diagram structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.sd;

import org.eclipse.emf.ecore.EObject;

/** A sequence diagram; its root step holds the whole diagram. */
public interface SDSequenceDiagramSO extends EObject {

	SDContainerStepSO getRootStep();

	void setRootStep(SDContainerStepSO rootStep);
}
