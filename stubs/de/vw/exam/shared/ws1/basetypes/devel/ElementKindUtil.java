// Stand-in of the wider server's element kind sets, written from its callers in this repository.
package de.vw.exam.shared.ws1.basetypes.devel;

import static de.vw.exam.shared.ws1.basetypes.ElementKind.*;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

import de.vw.exam.shared.ws1.basetypes.ElementKind;

/** Named, unmodifiable sets of element kinds. */
public final class ElementKindUtil {

	public static final Set<ElementKind> MAIN_FLOW_KINDS = of(TEST_CASE, ADMIN_CASE);
	public static final Set<ElementKind> LEGACY_MAIN_FLOW_KINDS = of(LEGACY_TEST_CASE, LEGACY_ADMIN_CASE);
	public static final Set<ElementKind> TEST_CASE_KINDS = of(TEST_CASE, LEGACY_TEST_CASE);
	/** The flows parameterised by parameter sets. */
	public static final Set<ElementKind> TEST_FLOW_KINDS = of(LEGACY_TEST_CASE, LEGACY_ADMIN_CASE, TEST_ACTIVITY,
			TEST_SEQUENCE);
	/** Flows of the parameter-set world, which may not call main flows. */
	public static final Set<ElementKind> LEGACY_TEST_FLOW_KINDS = TEST_FLOW_KINDS;
	/** The six flow kinds plus operation implementations; operation declarations have no diagram. */
	public static final Set<ElementKind> ELEMENT_CONTAINING_EXECUTABLE_FLOW_DIAGRAM = of(TEST_CASE, ADMIN_CASE,
			LEGACY_TEST_CASE, LEGACY_ADMIN_CASE, TEST_ACTIVITY, TEST_SEQUENCE, OPERATION_IMPLEMENTATION);
	public static final Set<ElementKind> ELEMENT_CONTAINING_SERIALIZED_PARAMETER_TABLE = of(PARAMETER_TABLE,
			TEST_CASE, ADMIN_CASE);
	public static final Set<ElementKind> COMPOSITION_KINDS = of(COMPOSITION, TEST_COMPOSITION);
	/** What a composition call may refer to: a test flow or a parameter set. */
	public static final Set<ElementKind> ELEMENTS_VALID_IN_COMPOSITION = of(LEGACY_TEST_CASE, LEGACY_ADMIN_CASE,
			TEST_ACTIVITY, TEST_SEQUENCE, PARAMETER_SET);

	public static final Set<ElementKind> MODEL_DOMAINS = of(LIBRARY, TEST_LOGIC);
	public static final Set<ElementKind> PACKAGE_VARIANTS = of(PACKAGE, LIBRARY, TEST_LOGIC);
	public static final Set<ElementKind> ELEMENT_OUTSIDE_MODELDOMAINS = of(PACKAGE, TEST_CAMPAIGN, LIBRARY,
			TEST_LOGIC);
	/** Not versioned, so there is no parent chain to walk. */
	public static final Set<ElementKind> ELEMENT_UNVERSIONED = of(VERSION_CONFIG);

	public static final Set<ElementKind> PARAMETER_CONTAINER = of(PARAMETER_CLASS, PARAMETER_GROUP);
	public static final Set<ElementKind> PARAMETER_CONTAINER_PARTS = of(PARAMETER_CLASS, PARAMETER_GROUP,
			PARAMETER);

	public static final Set<ElementKind> ELEMENT_CLASS_WITH_OPERATION_PERSISTENT = of(IMPLEMENTATION_CLASS,
			INTERFACE);
	/** Kinds that qualify an operation or attribute link ("Class.op") and own members. */
	public static final Set<ElementKind> ELEMENT_REPRESENTING_A_CLASS = of(INTERFACE, IMPLEMENTATION_CLASS,
			PARAMETER_CLASS, PARAMETER_GROUP, MAPPING_CLASS, EVENT);
	public static final Set<ElementKind> ELEMENT_OPERATION_PERSISTENT = of(OPERATION_DECLARATION,
			OPERATION_IMPLEMENTATION);
	/** Attribute-like members with a Python type, called through artificial (non-PO) operation ids. */
	public static final Set<ElementKind> ELEMENT_WITH_ARTIFICIALOPERATION = of(ATTRIBUTE, PARAMETER);
	public static final Set<ElementKind> ELEMENT_REPRESENTING_AN_OPERATION = of(OPERATION_DECLARATION,
			OPERATION_IMPLEMENTATION, ATTRIBUTE, PARAMETER);
	/** Attribute links that must not be qualified by a class link. */
	public static final Set<ElementKind> ELEMENT_REPRESENTING_AN_ATTRIBUTE_OF_A_CLASS = of(ATTRIBUTE,
			MAPPING_VARIABLE, EVENT_STATUS_VARIABLE);

	/** Value links, which the link replacement renders in the matchable "operation call" form. */
	public static final Set<ElementKind> ELEMENT_NOT_ALLOWED_AS_LINK_IN_STRING_LITERAL = of(ATTRIBUTE, PARAMETER,
			MAPPING_VARIABLE, EVENT_STATUS_VARIABLE, ENUM_LITERAL);
	/** Elements whose Python form is a string holding their name. */
	public static final Set<ElementKind> REFERENCED_IN_PYTHON_AS_STRING = of(SHORT_NAME, ENUM_LITERAL);

	private ElementKindUtil() {
	}

	private static Set<ElementKind> of(ElementKind first, ElementKind... rest) {
		return Collections.unmodifiableSet(EnumSet.of(first, rest));
	}
}
