// Stand-in of the wider server's system configuration algorithms, written from its callers in this repository.
package de.vw.exam.shared.common.algorithms;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Inheritance of implementation assignments between system configurations. A configuration's
 * effective assignments are its own ones laid over the merge of its parents' effective ones. An
 * interface is conflicting when the merge yields different implementations for it and the
 * configuration does not assign it itself; the conflict passes on to the descendants.
 */
public final class SysConfigInheritance {
	private SysConfigInheritance() {
	}

	/**
	 * The effective assignments of the given configurations (merged as if they were the parents of
	 * one configuration), keyed by interface id. Exceptions of the provider pass through unchanged.
	 */
	public static Map<String, SysConfigConflicted> calculateConflictedAssignments(SysConfigProvider provider,
			List<String> sysConfigs) {
		Map<String, Map<String, Set<String>>> merged = new LinkedHashMap<>();
		for (String sysConfig : sysConfigs) {
			merge(merged, effective(provider, sysConfig, new HashSet<>()));
		}
		Map<String, SysConfigConflicted> result = new LinkedHashMap<>();
		merged.forEach((iface, implementations) -> result.put(iface, new SysConfigConflicted(implementations)));
		return result;
	}

	/** Interface to implementation to the configurations where that assignment is defined. */
	private static Map<String, Map<String, Set<String>>> effective(SysConfigProvider provider, String sysConfig,
			Set<String> inProgress) {
		Map<String, Map<String, Set<String>>> eff = new LinkedHashMap<>();
		// a configuration met again on its own inheritance path (a cycle) adds nothing
		if (!inProgress.add(sysConfig)) {
			return eff;
		}
		for (String parent : provider.getParentSysConfigs(sysConfig)) {
			merge(eff, effective(provider, parent, inProgress));
		}
		for (Map.Entry<String, String> own : provider.getAssignments(sysConfig).entrySet()) {
			Map<String, Set<String>> implementation = new LinkedHashMap<>();
			implementation.put(own.getValue(), new LinkedHashSet<>(Collections.singleton(sysConfig)));
			eff.put(own.getKey(), implementation);
		}
		inProgress.remove(sysConfig);
		return eff;
	}

	private static void merge(Map<String, Map<String, Set<String>>> into, Map<String, Map<String, Set<String>>> from) {
		from.forEach((iface, implementations) -> {
			Map<String, Set<String>> target = into.computeIfAbsent(iface, k -> new LinkedHashMap<>());
			implementations.forEach(
					(implementation, origins) -> target.computeIfAbsent(implementation, k -> new LinkedHashSet<>()).addAll(origins));
		});
	}
}
