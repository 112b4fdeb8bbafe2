// Stand-in of the wider server's operation signature template, written from its callers in this repository.
package de.vw.exam.server.bo.modelling.modelapi.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import de.vw.exam.server.bo.modelling.modelapi.api.model.IElement;
import de.vw.exam.server.data.design.po.structure.XmElementDetailPO;
import de.vw.exam.server.data.design.po.types.IWithPyType;
import de.vw.exam.server.data.design.so.op.OpArgumentSO;
import de.vw.exam.server.data.design.so.op.OpMeta;
import de.vw.exam.server.data.design.util.SOGetterSetter;
import de.vw.exam.server.shared.common.IFullNameFetcher;
import de.vw.exam.shared.ws1.basetypes.Mechanism;

/** The argument list of an operation, persistent or artificial. */
public class OperationTemplate {

	private final List<OpArgumentSO> arguments;

	private OperationTemplate(List<OpArgumentSO> arguments) {
		this.arguments = arguments;
	}

	/** The template of a persistent operation loaded with detail; null without a detail. */
	public static OperationTemplate getOperationTemplate(IFullNameFetcher fullNameFetcher, IElement operation) {
		if (!operation.hasVersionDetail()) {
			return null;
		}
		return new OperationTemplate(new ArrayList<>(SOGetterSetter.getOperationSO(fullNameFetcher, operation.getDetail()).getArgs()));
	}

	/**
	 * The template of an artificial operation (the "_Pg" getter of an attribute-like element): one
	 * OUT argument carrying the element's value. Its type is known only when the element was
	 * loaded with detail.
	 */
	public static OperationTemplate getOperationTemplate(String operationXmlId, IElement representative, String enumXmlId) {
		OpArgumentSO value = OpMeta.FACTORY.createOpArgumentSO();
		value.setName("value");
		value.setLocalId("value");
		value.setMechanism(Mechanism.OUT);
		XmElementDetailPO detail = representative.getDetail();
		if (detail instanceof IWithPyType) {
			value.setPyType(((IWithPyType) detail).getPyType());
		}
		value.setEnumType(enumXmlId == null ? "" : enumXmlId);
		return new OperationTemplate(Collections.singletonList(value));
	}

	/** The arguments in declaration order. */
	public List<OpArgumentSO> getArguments() {
		return arguments;
	}
}
