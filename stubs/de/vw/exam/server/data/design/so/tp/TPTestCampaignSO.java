// Stand-in of the wider server's structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.tp;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/** The content of a test campaign. */
public interface TPTestCampaignSO extends EObject {
	/** The called suites, in order. */
	EList<TPTestSuiteSO> getSuites();
}
