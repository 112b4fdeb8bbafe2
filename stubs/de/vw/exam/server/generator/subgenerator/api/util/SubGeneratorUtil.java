// Stand-in of the wider server's sub-generator helpers, written from their callers in this repository.
package de.vw.exam.server.generator.subgenerator.api.util;

import de.vw.exam.server.bo.modelling.modelapi.api.local.ModelAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.local.VersionConfigAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.model.IElement;
import de.vw.exam.server.data.design.po.structure.XmElementDetailPO;
import de.vw.exam.server.data.design.so.ArgumentValueSO;
import de.vw.exam.server.data.design.so.ad.ADEdgeSO;
import de.vw.exam.server.data.design.so.op.OpArgumentSO;
import de.vw.exam.server.data.design.util.SOGetterSetter;
import de.vw.exam.server.generator.subgenerator.api.AbortActionException;
import de.vw.exam.server.generator.subgenerator.api.InvalidLinkException;
import de.vw.exam.shared.common.types.ByRef;
import de.vw.exam.shared.common.util.TextWithLinksUtil;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.devel.ElementKindUtil;
import de.vw.exam.shared.ws1.basetypes.devel.IdUtil;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class SubGeneratorUtil {

	private SubGeneratorUtil() {
	}

	/** Throws unless the element is there and has a version in the current configuration. */
	public static void checkInvalidLink(IElement element, ModelAPILocal modelAPI, VersionConfigAPILocal versionConfigAPI)
			throws InvalidLinkException {
		if (element == null || !element.hasVersion()) {
			throw new InvalidLinkException("Link to " + (element == null ? "a missing element" : IdUtil.asXML(element.getPOId())));
		}
	}

	public static void checkInvalidLink(Collection<? extends IElement> elements, ModelAPILocal modelAPI,
			VersionConfigAPILocal versionConfigAPI) throws InvalidLinkException {
		for (IElement element : elements) {
			checkInvalidLink(element, modelAPI, versionConfigAPI);
		}
	}

	/** Like {@link #checkInvalidLink(IElement, ModelAPILocal, VersionConfigAPILocal)} per id; null ids are skipped. */
	public static void checkInvalidLinkById(Collection<Long> elementIds, ModelAPILocal modelAPI,
			VersionConfigAPILocal versionConfigAPI) throws InvalidLinkException {
		Set<Long> ids = new HashSet<>(elementIds);
		ids.remove(null);
		Map<Long, IElement> elements = modelAPI.getElementsById(ids);
		for (Long id : ids) {
			checkInvalidLink(elements.get(id), modelAPI, versionConfigAPI);
		}
	}

	/**
	 * Replaces every link of the text by Python code as {@code kind} says.
	 * 
	 * @param referencedIds
	 *            always null from the callers
	 * @throws InvalidLinkException
	 *             for a link to an element without a version
	 * @throws UnallowedLinkTypeException
	 *             for a link to a package or model domain, which Python cannot address
	 */
	public static StringBuilder replaceLinksByPythonCode(ModelAPILocal modelAPI, VersionConfigAPILocal versionConfigAPI,
			String text, ResolvedLinkKind kind, Set<Long> referencedIds) throws UnallowedLinkTypeException, AbortActionException {
		StringBuilder result = new StringBuilder();
		List<String> parts = TextWithLinksUtil.splitPythonCodeAtTypedIds(text);
		for (int i = 0; i < parts.size(); i++) {
			String part = parts.get(i);
			if (i % 2 == 0) {
				result.append(part);
				continue;
			}
			Long id = IdUtil.asPO(part);
			IElement element = modelAPI.getElementById(id);
			checkInvalidLink(element, modelAPI, versionConfigAPI);
			ElementKind elementKind = element.getElementKind();
			if (ElementKindUtil.PACKAGE_VARIANTS.contains(elementKind)) {
				throw new UnallowedLinkTypeException("Link to " + elementKind.getName() + " " + part + " in Python code");
			}
			String name = IdUtil.getElementKind(part) == ElementKind.ARGUMENT ? argumentName(modelAPI, id, part)
					: getEntityName(element);
			if (kind == ResolvedLinkKind.NAME_BASED && ElementKindUtil.REFERENCED_IN_PYTHON_AS_STRING.contains(elementKind)) {
				result.append('\'').append(name).append('\'');
			} else if (kind == ResolvedLinkKind.NAME_BASED) {
				result.append(name);
			} else if (!IdUtil.isPOId(part) || ElementKindUtil.ELEMENT_OPERATION_PERSISTENT.contains(elementKind)) {
				result.append(part);
			} else if (ElementKindUtil.ELEMENT_NOT_ALLOWED_AS_LINK_IN_STRING_LITERAL.contains(elementKind)) {
				result.append(ResolvedLinkKind.RESOLVE_LINK).append('(').append(part).append(", ")
						.append(elementKind.getLiteral()).append(", ").append(name).append(')');
			} else {
				result.append(ResolvedLinkKind.RESOLVE_LINK).append('(').append(part).append(')');
			}
		}
		return result;
	}

	/** The Python name of the argument an argument link ("_id7__a1__ARGUMENT") denotes in its operation. */
	private static String argumentName(ModelAPILocal modelAPI, Long operationId, String argumentLink)
			throws InvalidLinkException {
		String localId = argumentLink.substring(argumentLink.indexOf("__") + 2, argumentLink.lastIndexOf("__"));
		XmElementDetailPO operation = modelAPI.getElementById(operationId, ElementKindUtil.ELEMENT_OPERATION_PERSISTENT, true)
				.getDetail();
		for (OpArgumentSO argument : SOGetterSetter.getOperationSO(null, operation).getArgs()) {
			if (argument.getLocalId().equals(localId)) {
				return argument.getName();
			}
		}
		throw new InvalidLinkException("Link to a missing argument " + argumentLink);
	}

	/** The name by which code and SOs address the element: its name in the current version. */
	public static String getEntityName(IElement element) {
		return element.getName();
	}

	/**
	 * The guard text of the edge, "" for none. A guard that is one link and nothing else is the
	 * edge's class (event) link: then "" is returned and the link's id goes into {@code classLink}.
	 */
	public static String getEdgeGuardCondition(ADEdgeSO edge, ByRef<String> classLink) {
		String guard = edge.getGuardCondition().trim();
		List<String> parts = TextWithLinksUtil.splitPythonCodeAtTypedIds(guard);
		if (parts.size() == 3 && parts.get(0).isEmpty() && parts.get(2).isEmpty()) {
			if (classLink != null) {
				classLink.set(parts.get(1));
			}
			return "";
		}
		return guard;
	}

	/** The definition the value fills, or null; {@code argDefs} may be null. */
	public static OpArgumentSO getArgument(List<OpArgumentSO> argDefs, ArgumentValueSO argValue) {
		if (argDefs != null) {
			for (OpArgumentSO argDef : argDefs) {
				if (argDef.getLocalId().equals(argValue.getArgumentLocalId())) {
					return argDef;
				}
			}
		}
		return null;
	}

	/** The value that fills the definition, or null. */
	public static ArgumentValueSO getArgumentValue(OpArgumentSO argDef, Collection<? extends ArgumentValueSO> argValues) {
		for (ArgumentValueSO argValue : argValues) {
			if (argDef.getLocalId().equals(argValue.getArgumentLocalId())) {
				return argValue;
			}
		}
		return null;
	}
}
