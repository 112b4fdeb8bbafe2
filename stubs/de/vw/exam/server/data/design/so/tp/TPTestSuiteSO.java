// Stand-in of the wider server's structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.tp;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/** One suite called by a test campaign. */
public interface TPTestSuiteSO extends EObject {
	/** XML id of the test suite. */
	String getSuiteId();
	void setSuiteId(String value);

	/** XML id of the model configuration; empty to inherit the previous one. */
	String getSuiteConfigId();
	void setSuiteConfigId(String value);

	EList<TPSysConfigSO> getSysConfigs();
}
