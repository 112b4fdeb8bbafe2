// Stand-in of the wider server's relation endpoint rules, written from its callers in this repository.
package de.vw.exam.shared.ws1.basetypes.devel;

import static de.vw.exam.shared.ws1.basetypes.devel.ElementKindUtil.*;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.RelationKind;

/** Which element kinds each relation kind allows at its source (from) and target (to) end. */
public final class RelationEndpointUtil {

	private static final Set<ElementKind> ANY = EnumSet.allOf(ElementKind.class);
	private static final Map<RelationKind, Set<ElementKind>> SOURCES = new EnumMap<>(RelationKind.class);
	private static final Map<RelationKind, Set<ElementKind>> TARGETS = new EnumMap<>(RelationKind.class);

	static {
		Set<ElementKind> flows = EnumSet.copyOf(MAIN_FLOW_KINDS);
		flows.addAll(TEST_FLOW_KINDS);
		Set<ElementKind> tableHolders = EnumSet.copyOf(ELEMENT_CONTAINING_SERIALIZED_PARAMETER_TABLE);
		Set<ElementKind> tableSources = EnumSet.of(ElementKind.PARAMETER_SET, ElementKind.PARAMETER_TABLE,
				ElementKind.TEST_CASE, ElementKind.ADMIN_CASE);
		Set<ElementKind> typed = EnumSet.of(ElementKind.ATTRIBUTE, ElementKind.PARAMETER, ElementKind.MAPPING_VARIABLE,
				ElementKind.EVENT_STATUS_VARIABLE, ElementKind.OPERATION_DECLARATION, ElementKind.OPERATION_IMPLEMENTATION);
		Set<ElementKind> groupCallees = EnumSet.of(ElementKind.TEST_GROUP, ElementKind.TEST_CASE, ElementKind.ADMIN_CASE,
				ElementKind.LEGACY_TEST_CASE, ElementKind.LEGACY_ADMIN_CASE);

		same(RelationKind.CLASSIFICATION_VALUE_INHERITANCE, ElementKind.CLASSIFICATION_VALUE);
		put(RelationKind.CLASSIFICATION_VALUE_OF_DIMENSION, ElementKind.CLASSIFICATION_VALUE.getSingleton(), ANY);
		put(RelationKind.COMPOSITION_MENTIONS_TEST_FLOW, COMPOSITION_KINDS, TEST_FLOW_KINDS);
		put(RelationKind.COMPOSITION_USES_PARAMETER_SET, COMPOSITION_KINDS, ElementKind.PARAMETER_SET.getSingleton());
		put(RelationKind.DOMAIN_TO_DOMAIN, MODEL_DOMAINS, MODEL_DOMAINS);
		same(RelationKind.EVENT_INHERITANCE, ElementKind.EVENT);
		put(RelationKind.EVENT_MAPPING_TO_EVENT, ElementKind.EVENT_MAPPING.getSingleton(), ElementKind.EVENT.getSingleton());
		put(RelationKind.EVENT_MAPPING_TO_SHORT_NAME, ElementKind.EVENT_MAPPING.getSingleton(),
				ElementKind.SHORT_NAME.getSingleton());
		put(RelationKind.FLOW_CALLS_FLOW, flows, flows);
		put(RelationKind.FLOW_IMPLEMENTATION_REFERS, flows, ANY);
		put(RelationKind.FLOW_PARAMETERIZED_BY_PARAMETER_SET, TEST_FLOW_KINDS, ElementKind.PARAMETER_SET.getSingleton());
		same(RelationKind.IMPLEMENTATION_INHERITANCE, ElementKind.IMPLEMENTATION_CLASS);
		put(RelationKind.INTERFACE_IMPLEMENTATION, ElementKind.IMPLEMENTATION_CLASS.getSingleton(),
				ElementKind.INTERFACE.getSingleton());
		same(RelationKind.INTERFACE_INHERITANCE, ElementKind.INTERFACE);
		same(RelationKind.MAPPING_CLASS_INHERITANCE, ElementKind.MAPPING_CLASS);
		put(RelationKind.OPERATION_ARGUMENT_DEFAULT_VALUE_REFERS, ELEMENT_OPERATION_PERSISTENT, ANY);
		put(RelationKind.OPERATION_REFERS, ElementKind.OPERATION_IMPLEMENTATION.getSingleton(), ANY);
		put(RelationKind.PARAMETER_CLASS_INHERITANCE, PARAMETER_CONTAINER, PARAMETER_CONTAINER);
		same(RelationKind.PARAMETER_SET_INHERITANCE, ElementKind.PARAMETER_SET);
		put(RelationKind.PARAMETER_TABLE_INHERITANCE, tableHolders, tableHolders);
		put(RelationKind.PARAM_TABLE_TO_PARAM, tableSources, ElementKind.PARAMETER.getSingleton());
		put(RelationKind.PARAM_TABLE_TO_PARAM_CONTAINER, tableSources, PARAMETER_CONTAINER);
		put(RelationKind.PARAM_TABLE_VALUE_REFERS, tableSources, ANY);
		put(RelationKind.RELATION_DIAGRAM_REFERS, ElementKind.RELATION_DIAGRAM.getSingleton(), ANY);
		same(RelationKind.SYNC_CONFIG_INHERITANCE, ElementKind.SYNCHRONIZATION_CONFIGURATION);
		put(RelationKind.SYS_CONFIG_ASSIGNS_IMPLEMENTATION, ElementKind.SYSTEM_CONFIGURATION.getSingleton(),
				ElementKind.IMPLEMENTATION_CLASS.getSingleton());
		put(RelationKind.SYS_CONFIG_ASSIGNS_INTERFACE, ElementKind.SYSTEM_CONFIGURATION.getSingleton(),
				ElementKind.INTERFACE.getSingleton());
		same(RelationKind.SYS_CONFIG_INHERITANCE, ElementKind.SYSTEM_CONFIGURATION);
		put(RelationKind.TAG_DEFINITION_OF_STEREOTYPE, ElementKind.TAG_DEFINITION.getSingleton(),
				ElementKind.STEREOTYPE.getSingleton());
		put(RelationKind.TEST_CAMPAIGN_CALLS_TEST_SUITE, ElementKind.TEST_CAMPAIGN.getSingleton(),
				ElementKind.TEST_SUITE.getSingleton());
		put(RelationKind.TEST_CAMPAIGN_REFERS_SYSTEM_CONFIG, ElementKind.TEST_CAMPAIGN.getSingleton(),
				ElementKind.SYSTEM_CONFIGURATION.getSingleton());
		put(RelationKind.TEST_CAMPAIGN_REFERS_VERSION_CONFIG, ElementKind.TEST_CAMPAIGN.getSingleton(),
				ElementKind.VERSION_CONFIG.getSingleton());
		put(RelationKind.TEST_GROUP_CALLS_FLOW, ElementKind.TEST_GROUP.getSingleton(), groupCallees);
		// The tool of a synchronization configuration is a library implementation class.
		put(RelationKind.TEST_SPEC_TOOL_OF_SYNC_CONFIG, ElementKind.SYNCHRONIZATION_CONFIGURATION.getSingleton(),
				ElementKind.IMPLEMENTATION_CLASS.getSingleton());
		same(RelationKind.TEST_SUITE_INHERITANCE, ElementKind.TEST_SUITE);
		put(RelationKind.TYPE_IS_ENUM, typed, ElementKind.ENUM.getSingleton());
		put(RelationKind.VARIABLE_MAPPING_TO_CLASS, ElementKind.VARIABLE_MAPPING.getSingleton(),
				ElementKind.MAPPING_CLASS.getSingleton());
		put(RelationKind.VARIABLE_MAPPING_TO_SHORT_NAME, ElementKind.VARIABLE_MAPPING.getSingleton(),
				ElementKind.SHORT_NAME.getSingleton());
		put(RelationKind.VARIABLE_MAPPING_TO_VARIABLE, ElementKind.VARIABLE_MAPPING.getSingleton(),
				ElementKind.MAPPING_VARIABLE.getSingleton());
	}

	private RelationEndpointUtil() {
	}

	private static void put(RelationKind kind, Set<ElementKind> sources, Set<ElementKind> targets) {
		SOURCES.put(kind, sources);
		TARGETS.put(kind, targets);
	}

	/** Inheritance between elements of one kind, from child to parent. */
	private static void same(RelationKind kind, ElementKind both) {
		put(kind, both.getSingleton(), both.getSingleton());
	}

	/** Whether an element of the given kind may be the source of a relation of the given kind. */
	public static boolean isSourceAllowed(RelationKind kind, ElementKind sourceKind) {
		return SOURCES.get(kind).contains(sourceKind);
	}

	/** Whether a relation of the given kind may lead from the source kind to the target kind. */
	public static boolean isAllowed(RelationKind kind, ElementKind sourceKind, ElementKind targetKind) {
		return isSourceAllowed(kind, sourceKind) && TARGETS.get(kind).contains(targetKind);
	}
}
