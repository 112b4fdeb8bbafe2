// Stand-in of the wider server's collection helpers, written from its callers in this repository.
package de.vw.exam.shared.ecore.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Get-or-create access to collections held in maps: each returns the live collection stored under
 * the key, creating it with the given initial capacity when missing.
 */
public final class CollectionUtil {
	private CollectionUtil() {
	}

	public static <K, V> List<V> getList(Map<K, List<V>> map, K key, int capacity) {
		return map.computeIfAbsent(key, k -> new ArrayList<>(capacity));
	}

	public static <K, V> Set<V> getSet(Map<K, Set<V>> map, K key, int capacity) {
		return map.computeIfAbsent(key, k -> new LinkedHashSet<>(capacity));
	}

	public static <K, K2, V> Map<K2, V> getMap(Map<K, Map<K2, V>> map, K key, int capacity) {
		return map.computeIfAbsent(key, k -> new LinkedHashMap<>(capacity));
	}

	public static <T> Set<T> intersect(Collection<? extends T> a, Collection<? extends T> b) {
		Set<T> result = new LinkedHashSet<>(a);
		result.retainAll(b);
		return result;
	}
}
