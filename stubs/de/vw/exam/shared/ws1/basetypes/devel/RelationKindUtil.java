// Stand-in of the wider server's relation kind sets, written from its callers in this repository.
package de.vw.exam.shared.ws1.basetypes.devel;

import static de.vw.exam.shared.ws1.basetypes.RelationKind.*;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

import de.vw.exam.shared.ws1.basetypes.RelationKind;

/** Named, unmodifiable sets of relation kinds. */
public final class RelationKindUtil {

	/** Relations whose end kinds can become invalid when an element is converted to another kind. */
	public static final Set<RelationKind> RELATIONS_TO_CONVERTABLE_KINDS = of(SYS_CONFIG_ASSIGNS_INTERFACE,
			SYS_CONFIG_ASSIGNS_IMPLEMENTATION, TEST_SPEC_TOOL_OF_SYNC_CONFIG, TEST_GROUP_CALLS_FLOW, FLOW_CALLS_FLOW,
			COMPOSITION_MENTIONS_TEST_FLOW, INTERFACE_IMPLEMENTATION);
	/** The links of a flow diagram or Python body to other elements. */
	public static final Set<RelationKind> IMPLEMENTATION_REFERS_ANY_BUT_PLACEHOLDER = of(OPERATION_REFERS,
			FLOW_CALLS_FLOW, FLOW_IMPLEMENTATION_REFERS);
	public static final Set<RelationKind> PARAMETER_TABLE_PO_REFERS_ANY = of(PARAM_TABLE_TO_PARAM,
			PARAM_TABLE_TO_PARAM_CONTAINER, PARAM_TABLE_VALUE_REFERS);
	/** Inheritance between the kinds of ElementKindUtil.ELEMENT_REPRESENTING_A_CLASS. */
	public static final Set<RelationKind> RELATION_CLASS_INHERITANCE = of(IMPLEMENTATION_INHERITANCE,
			INTERFACE_INHERITANCE, PARAMETER_CLASS_INHERITANCE, MAPPING_CLASS_INHERITANCE, EVENT_INHERITANCE);

	private RelationKindUtil() {
	}

	private static Set<RelationKind> of(RelationKind first, RelationKind... rest) {
		return Collections.unmodifiableSet(EnumSet.of(first, rest));
	}
}
