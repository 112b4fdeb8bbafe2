// Stand-in of the wider server's structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.pt;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/** The content of a parameter table. */
public interface PTParameterTableSO extends EObject {
	EList<PTVariantSO> getVariants();

	EList<PTParameterSO> getParameters();
}
