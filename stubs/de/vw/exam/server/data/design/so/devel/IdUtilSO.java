// Stand-in of the wider server's sub-object id conversions, written from its callers in this repository.
package de.vw.exam.server.data.design.so.devel;

import de.vw.exam.server.data.design.so.op.OpArgumentSO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.devel.IdUtil;

/**
 * XML ids of objects inside an owner (steps, nodes, edges, argument values and argument
 * definitions), in the sub-object and argument forms that {@link IdUtil} describes.
 */
public final class IdUtilSO {

	private static final String SEP = "__";

	private IdUtilSO() {
	}

	/** The id of the object with the local id inside the owner: {@code _id42__TEST_CASE__ACTIVITY_DIAGRAM__n3}. */
	public static String convertArgumentSO2XML(String ownerXmlId, String localId) {
		return ownerXmlId + SEP + localId;
	}

	/** The typed id of an argument definition of the operation: {@code _id7__a1__ARGUMENT}. */
	public static String convertArgumentId2XML(String operationXmlId, OpArgumentSO argument) {
		return convertArgumentSO2XML(operationXmlId, argument.getLocalId()) + SEP + ElementKind.ARGUMENT.getLiteral();
	}

	public static String convertArgumentId2XML(long operationId, OpArgumentSO argument) {
		return convertArgumentId2XML(IdUtil.asXML(operationId), argument);
	}
}
