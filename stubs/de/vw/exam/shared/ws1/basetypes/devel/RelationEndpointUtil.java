// Stand-in of the wider server's relation endpoint rules, written from its callers in this repository.
package de.vw.exam.shared.ws1.basetypes.devel;

import static de.vw.exam.shared.ws1.basetypes.devel.ElementKindUtil.*;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.RelationKind;

/**
 * Which element kinds a relation kind allows at its source (from) and target (to) end, for the
 * kinds of RelationKindUtil.RELATIONS_TO_CONVERTABLE_KINDS, the only ones the callers ask for.
 */
public final class RelationEndpointUtil {

	private static final Map<RelationKind, Set<ElementKind>> SOURCES = new EnumMap<>(RelationKind.class);
	private static final Map<RelationKind, Set<ElementKind>> TARGETS = new EnumMap<>(RelationKind.class);

	static {
		Set<ElementKind> flows = EnumSet.copyOf(MAIN_FLOW_KINDS);
		flows.addAll(TEST_FLOW_KINDS);
		put(RelationKind.COMPOSITION_MENTIONS_TEST_FLOW, COMPOSITION_KINDS, TEST_FLOW_KINDS);
		put(RelationKind.FLOW_CALLS_FLOW, flows, flows);
		put(RelationKind.INTERFACE_IMPLEMENTATION, ElementKind.IMPLEMENTATION_CLASS.getSingleton(),
				ElementKind.INTERFACE.getSingleton());
		put(RelationKind.SYS_CONFIG_ASSIGNS_IMPLEMENTATION, ElementKind.SYSTEM_CONFIGURATION.getSingleton(),
				ElementKind.IMPLEMENTATION_CLASS.getSingleton());
		put(RelationKind.SYS_CONFIG_ASSIGNS_INTERFACE, ElementKind.SYSTEM_CONFIGURATION.getSingleton(),
				ElementKind.INTERFACE.getSingleton());
		put(RelationKind.TEST_GROUP_CALLS_FLOW, ElementKind.TEST_GROUP.getSingleton(), EnumSet.of(ElementKind.TEST_GROUP,
				ElementKind.TEST_CASE, ElementKind.ADMIN_CASE, ElementKind.LEGACY_TEST_CASE, ElementKind.LEGACY_ADMIN_CASE));
		// The tool of a synchronization configuration is a library implementation class.
		put(RelationKind.TEST_SPEC_TOOL_OF_SYNC_CONFIG, ElementKind.SYNCHRONIZATION_CONFIGURATION.getSingleton(),
				ElementKind.IMPLEMENTATION_CLASS.getSingleton());
	}

	private RelationEndpointUtil() {
	}

	private static void put(RelationKind kind, Set<ElementKind> sources, Set<ElementKind> targets) {
		SOURCES.put(kind, sources);
		TARGETS.put(kind, targets);
	}

	public static boolean isSourceAllowed(RelationKind kind, ElementKind sourceKind) {
		return SOURCES.get(kind).contains(sourceKind);
	}

	public static boolean isAllowed(RelationKind kind, ElementKind sourceKind, ElementKind targetKind) {
		return isSourceAllowed(kind, sourceKind) && TARGETS.get(kind).contains(targetKind);
	}
}
