// Stand-in of the wider server's sequence-diagram structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.sd;

import org.eclipse.emf.ecore.EObject;

/** A lifeline: the class (or parameter class) that operation calls target. */
public interface SDLifelineSO extends EObject {

	/** XML id of the class. */
	String getClazz();

	void setClazz(String clazz);
}
