// Stand-in of the wider server's structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.pt;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/** One variant (column) of a parameter table. */
public interface PTVariantSO extends EObject {
	/** The variant name; "<default>" gives values for every variant. */
	String getName();
	void setName(String value);

	EList<PTValueSO> getValues();
}
