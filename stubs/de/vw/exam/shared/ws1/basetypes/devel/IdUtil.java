// Stand-in of the wider server's id conversions, written from its callers in this repository.
package de.vw.exam.shared.ws1.basetypes.devel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import de.vw.exam.shared.ws1.basetypes.ElementKind;

/**
 * Converts element ids between their three forms: PO ({@code Long}, null is the null id), VAL
 * ({@code long}, the same number) and XML ({@code String}).
 * <p>
 * XML id grammar (every id is a valid Python identifier):
 *
 * <pre>
 * xmlId := "_id" digits ( "__" part )*
 * part  := [A-Za-z0-9]+ ( "_" [A-Za-z0-9]+ )*      (parts hold no "__")
 * </pre>
 *
 * The digits are the element's number ({@link #asPO(String)} reads them and ignores the parts).
 * The forms:
 * <ul>
 * <li>plain, element 42: {@code _id42}. SOs store this form; {@code asXML(42L)} gives it.</li>
 * <li>typed, plain + "__" + ElementKind literal: {@code _id7__OPERATION_IMPLEMENTATION}. Links in
 * texts ({@code [[_id7__OPERATION_IMPLEMENTATION]]}) carry plain or typed ids.</li>
 * <li>composite, owner + owner kind + sub-object kind ({@link #asXML(Long, ElementKind, ElementKind)}):
 * {@code _id42__TEST_CASE__ACTIVITY_DIAGRAM}, {@code _id42__ADMIN_CASE__PARAMETER_TABLE}.</li>
 * <li>sub-object, any id + "__" + local id (built by the SO helper): {@code _id42__TEST_CASE__ACTIVITY_DIAGRAM__n3}.</li>
 * <li>argument link, operation id + "__" + argument local id + "__ARGUMENT": {@code _id7__a1__ARGUMENT};
 * {@link #getElementKind(String)} gives ARGUMENT.</li>
 * <li>artificial operation, element id + "__Pg" (the getter of an attribute or parameter):
 * {@code _id9__Pg}; not a PO id, asPO gives 9.</li>
 * </ul>
 * A typed id is any id followed by "__" + an ElementKind literal; its kind is that last part.
 */
public final class IdUtil {

	/** The null PO id; a wildcard in relation look-ups. */
	public static final Long NULLID_PO = null;
	/** No id at all: an empty id collection, a wildcard ("any") in relation look-ups. */
	public static final List<Long> NO_ID_PO = Collections.emptyList();

	private static final String PREFIX = "_id";
	private static final String SEP = "__";
	private static final Pattern ID = Pattern.compile("_id[0-9]+(__[A-Za-z0-9]+(_[A-Za-z0-9]+)*)*");
	private static final Pattern NUMBER = Pattern.compile("_id([0-9]+)(__.*)?");

	private IdUtil() {
	}

	/** The element number of any XML id; NULLID_PO for null, "" or a non-id. */
	public static Long asPO(String xmlId) {
		if (xmlId == null) {
			return NULLID_PO;
		}
		Matcher m = NUMBER.matcher(xmlId);
		return m.matches() ? Long.valueOf(m.group(1)) : NULLID_PO;
	}

	public static Long asPO(long valId) {
		return valId;
	}

	public static long asVAL(Long poId) {
		return poId.longValue();
	}

	public static long asVAL(String xmlId) {
		return asVAL(asPO(xmlId));
	}

	public static String asXML(Long poId) {
		return isNull(poId) ? null : PREFIX + poId;
	}

	/** The composite id of the sub-object of the given kind inside the owner. */
	public static String asXML(Long ownerPoId, ElementKind ownerKind, ElementKind subKind) {
		return asXML(asXML(ownerPoId), ownerKind, subKind);
	}

	public static String asXML(String ownerXmlId, ElementKind ownerKind, ElementKind subKind) {
		return ownerXmlId + SEP + ownerKind.getLiteral() + SEP + subKind.getLiteral();
	}

	public static boolean isNull(Long poId) {
		return poId == NULLID_PO;
	}

	/** True for null, "" and any text that denotes no element, such as a cast's name. */
	public static boolean isNull(String xmlId) {
		return isNull(asPO(xmlId));
	}

	/** Whether the text is an XML id of the grammar above. */
	public static boolean isId(String text) {
		return text != null && ID.matcher(text).matches();
	}

	/** Whether the id denotes a stored element itself: plain or typed with one kind part. */
	public static boolean isPOId(String typedXmlId) {
		if (!isId(typedXmlId)) {
			return false;
		}
		String[] parts = typedXmlId.split(SEP);
		return parts.length == 1 || parts.length == 2 && ElementKind.get(parts[1]) != null;
	}

	/** The kind a typed id ends with, null when the last part is no ElementKind literal. */
	public static ElementKind getElementKind(String typedXmlId) {
		int sep = typedXmlId.lastIndexOf(SEP);
		return sep < 0 ? null : ElementKind.get(typedXmlId.substring(sep + SEP.length()));
	}

	/** A syntactical dead link: a link whose text is no id of the grammar above. */
	public static boolean isDeadLink(String reference) {
		return !isId(reference);
	}

	public static List<Long> asPOList0(Long poId) {
		List<Long> ids = new ArrayList<>();
		ids.add(poId);
		return ids;
	}

	public static Set<Long> asPOSet0(Long poId) {
		Set<Long> ids = new HashSet<>();
		ids.add(poId);
		return ids;
	}

	public static Set<Long> asPOSet0(String xmlId) {
		return asPOSet0(asPO(xmlId));
	}

	public static List<Long> xmlAsPOList0(Collection<String> xmlIds) {
		List<Long> ids = new ArrayList<>();
		for (String xmlId : xmlIds) {
			ids.add(asPO(xmlId));
		}
		return ids;
	}

	public static Set<Long> xmlAsPOSet0(Collection<String> xmlIds) {
		return new LinkedHashSet<>(xmlAsPOList0(xmlIds));
	}

	public static List<String> poAsXMLList0(Collection<Long> poIds) {
		List<String> ids = new ArrayList<>();
		for (Long poId : poIds) {
			ids.add(asXML(poId));
		}
		return ids;
	}
}
