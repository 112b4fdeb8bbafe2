// Stand-in of the wider server's element kinds, written from its callers in this repository.
package de.vw.exam.shared.ws1.basetypes;

import java.util.Collections;
import java.util.Locale;
import java.util.Set;

/**
 * Kinds of model elements. ACTIVITY_DIAGRAM, SEQUENCE_DIAGRAM and PARAMETER_TABLE also serve as
 * sub-object kinds in composite ids, ARGUMENT marks links to operation arguments, VERSION_CONFIG
 * stands for version configurations, which are not model elements.
 */
public enum ElementKind {
	ACTIVITY_DIAGRAM, ADMIN_CASE, ARGUMENT, ATTRIBUTE, CLASSIFICATION_VALUE, COMPOSITION, ENUM, ENUM_LITERAL,
	EVENT, EVENT_MAPPING, EVENT_STATUS_VARIABLE, IMPLEMENTATION_CLASS, INTERFACE, LEGACY_ADMIN_CASE,
	LEGACY_TEST_CASE, LIBRARY, MAPPING_CLASS, MAPPING_VARIABLE, OPERATION_DECLARATION, OPERATION_IMPLEMENTATION,
	PACKAGE, PARAMETER, PARAMETER_CLASS, PARAMETER_GROUP, PARAMETER_SET, PARAMETER_TABLE, RELATION_DIAGRAM,
	SEQUENCE_DIAGRAM, SHORT_NAME, STEREOTYPE, SYNCHRONIZATION_CONFIGURATION, SYSTEM_CONFIGURATION,
	TAG_DEFINITION, TEST_ACTIVITY, TEST_CAMPAIGN, TEST_CASE, TEST_COMPOSITION, TEST_GROUP, TEST_LOGIC,
	TEST_SEQUENCE, TEST_SUITE, VARIABLE_MAPPING, VERSION_CONFIG;

	/** Display text, the constant in CamelCase, e.g. "TestGroup". */
	public String getName() {
		return camelCase(name());
	}

	public String getLiteral() {
		return name();
	}

	public Set<ElementKind> getSingleton() {
		return Collections.singleton(this);
	}

	/** Null for an unknown literal. */
	public static ElementKind get(String literal) {
		for (ElementKind kind : values()) {
			if (kind.getLiteral().equals(literal)) {
				return kind;
			}
		}
		return null;
	}

	static String camelCase(String constant) {
		StringBuilder sb = new StringBuilder();
		for (String part : constant.split("_")) {
			sb.append(part.charAt(0)).append(part.substring(1).toLowerCase(Locale.ROOT));
		}
		return sb.toString();
	}
}
