// Stand-in of the wider server's relation kinds, written from its callers in this repository.
package de.vw.exam.shared.ws1.basetypes;

import java.util.Collections;
import java.util.Set;

/**
 * Kinds of relations between elements, directed from the source (the element version that owns the
 * link) to the target. Inheritance kinds point from child to parent.
 */
public enum RelationKind {
	CLASSIFICATION_VALUE_INHERITANCE, CLASSIFICATION_VALUE_OF_DIMENSION, COMPOSITION_MENTIONS_TEST_FLOW,
	COMPOSITION_USES_PARAMETER_SET, DOMAIN_TO_DOMAIN, EVENT_INHERITANCE, EVENT_MAPPING_TO_EVENT,
	EVENT_MAPPING_TO_SHORT_NAME, FLOW_CALLS_FLOW, FLOW_IMPLEMENTATION_REFERS, FLOW_PARAMETERIZED_BY_PARAMETER_SET,
	IMPLEMENTATION_INHERITANCE, INTERFACE_IMPLEMENTATION, INTERFACE_INHERITANCE, MAPPING_CLASS_INHERITANCE,
	OPERATION_ARGUMENT_DEFAULT_VALUE_REFERS, OPERATION_REFERS, PARAMETER_CLASS_INHERITANCE,
	PARAMETER_SET_INHERITANCE, PARAMETER_TABLE_INHERITANCE, PARAM_TABLE_TO_PARAM, PARAM_TABLE_TO_PARAM_CONTAINER,
	PARAM_TABLE_VALUE_REFERS, RELATION_DIAGRAM_REFERS, SYNC_CONFIG_INHERITANCE, SYS_CONFIG_ASSIGNS_IMPLEMENTATION,
	SYS_CONFIG_ASSIGNS_INTERFACE, SYS_CONFIG_INHERITANCE, TAG_DEFINITION_OF_STEREOTYPE,
	TEST_CAMPAIGN_CALLS_TEST_SUITE, TEST_CAMPAIGN_REFERS_SYSTEM_CONFIG, TEST_CAMPAIGN_REFERS_VERSION_CONFIG,
	TEST_GROUP_CALLS_FLOW, TEST_SPEC_TOOL_OF_SYNC_CONFIG, TEST_SUITE_INHERITANCE, TYPE_IS_ENUM,
	VARIABLE_MAPPING_TO_CLASS, VARIABLE_MAPPING_TO_SHORT_NAME, VARIABLE_MAPPING_TO_VARIABLE;

	/** Display text, the constant in CamelCase, e.g. "TestGroupCallsFlow". */
	public String getName() {
		return ElementKind.camelCase(name());
	}

	/** Machine literal (mission and inconsistency cause), the constant name. */
	public String getLiteral() {
		return name();
	}

	public Set<RelationKind> getSingleton() {
		return Collections.singleton(this);
	}

	/** The kind with the given literal, null for an unknown one; get(k.getLiteral()) == k. */
	public static RelationKind get(String literal) {
		for (RelationKind kind : values()) {
			if (kind.getLiteral().equals(literal)) {
				return kind;
			}
		}
		return null;
	}
}
