// Stand-in of the wider server's message argument builders, written from its callers in this repository.
package de.vw.exam.server.data.design.so.gen.devel;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import de.vw.exam.server.data.design.so.devel.IdUtilSO;
import de.vw.exam.server.data.design.so.gen.AbstractMessageArgumentSO;
import de.vw.exam.server.data.design.so.gen.GenMeta;
import de.vw.exam.server.data.design.so.gen.MessageArgumentReferencesSO;
import de.vw.exam.server.data.design.so.gen.MessageArgumentTextSO;
import de.vw.exam.server.data.design.so.gen.ReferenceSO;
import de.vw.exam.shared.ws1.basetypes.devel.IdUtil;

/**
 * Builds the arguments of inconsistency messages. A text argument holds its text; every reference
 * argument is a {@link MessageArgumentReferencesSO}, one reference for a single element.
 */
public final class MessageArgumentUtil {

	private MessageArgumentUtil() {
	}

	public static AbstractMessageArgumentSO createArgTextSO(String text) {
		MessageArgumentTextSO arg = GenMeta.FACTORY.createMessageArgumentTextSO();
		arg.setText(text);
		return arg;
	}

	public static AbstractMessageArgumentSO createArgTextSO(int number) {
		return createArgTextSO(Integer.toString(number));
	}

	/** A reference to one element; the id may also be a sub-object id made by {@link IdUtilSO}. */
	public static AbstractMessageArgumentSO createArgReferenceSO(String xmlId) {
		return createArgReferenceSOs(Collections.singletonList(xmlId));
	}

	public static AbstractMessageArgumentSO createArgReferenceSOSubId(String ownerXmlId, String subId) {
		return createArgReferenceSO(IdUtilSO.convertArgumentSO2XML(ownerXmlId, subId));
	}

	/** One argument referring to each of the elements, in the given order. */
	public static AbstractMessageArgumentSO createArgReferenceSOs(List<String> xmlIds) {
		MessageArgumentReferencesSO arg = GenMeta.FACTORY.createMessageArgumentReferencesSO();
		for (String xmlId : xmlIds) {
			arg.getRefs().add(createReferenceSO(xmlId, Collections.emptyList()));
		}
		return arg;
	}

	/** One argument referring to the first {@code limit} elements, in iteration order. */
	public static AbstractMessageArgumentSO createArgReferenceSOs(Collection<Long> poIds, int limit) {
		MessageArgumentReferencesSO arg = GenMeta.FACTORY.createMessageArgumentReferencesSO();
		for (Long poId : poIds) {
			if (arg.getRefs().size() >= limit) {
				break;
			}
			arg.getRefs().add(createReferenceSO(IdUtil.asXML(poId), Collections.emptyList()));
		}
		return arg;
	}

	/** One reference to a thing inside an element, located by a path of sub-ids (outermost first). */
	public static MessageArgumentReferencesSO createMessageArgumentReferencesSO(String xmlId, List<String> subIdPath) {
		MessageArgumentReferencesSO arg = GenMeta.FACTORY.createMessageArgumentReferencesSO();
		arg.getRefs().add(createReferenceSO(xmlId, subIdPath));
		return arg;
	}

	/** A reference (not a message argument) to something inside an owner that is not an element. */
	public static ReferenceSO createReferenceSOWithSubId(String ownerXmlId, String subId) {
		return createReferenceSO(ownerXmlId, Collections.singletonList(subId));
	}

	private static ReferenceSO createReferenceSO(String xmlId, List<String> subIdPath) {
		ReferenceSO ref = GenMeta.FACTORY.createReferenceSO();
		ref.setElementId(xmlId);
		ref.getSubIds().addAll(subIdPath);
		return ref;
	}
}
