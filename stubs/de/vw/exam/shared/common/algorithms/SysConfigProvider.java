// Stand-in of the wider server's system configuration algorithms, written from its callers in this repository.
package de.vw.exam.shared.common.algorithms;

import java.util.List;
import java.util.Map;

/** Supplies the system configuration graph to {@link SysConfigInheritance}. */
public interface SysConfigProvider {
	/** The XML ids of the direct parents of the system configuration. */
	List<String> getParentSysConfigs(String sysConfig);

	/** The configuration's own assignments: interface XML id to implementation XML id. */
	Map<String, String> getAssignments(String sysConfig);
}
