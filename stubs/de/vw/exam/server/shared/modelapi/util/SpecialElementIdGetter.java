// Stand-in of the wider server's well-known element ids, written from its callers in this repository.
package de.vw.exam.server.shared.modelapi.util;

import de.vw.exam.server.bo.modelling.modelapi.InMemoryModelStore;
import de.vw.exam.server.bo.modelling.modelapi.api.local.ModelAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.model.IElement;
import de.vw.exam.server.data.design.po.types.IdObjBranchVersion;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.devel.IdUtil;

/**
 * Ids of well-known model elements. The root package and the base event are found through the
 * model API; the non-versioned picker and the basic test suite are set up in the model store.
 */
public final class SpecialElementIdGetter {

	/** The UUID of the event that every event must inherit from. */
	public static final String BASE_EVENT_UUID = "f4e968f4-2a67-410f-8672-8fd185a6a249";

	private SpecialElementIdGetter() {
	}

	/** The current PACKAGE without a parent, or null. */
	public static Long getRootPackageId(ModelAPILocal api) {
		return api.findElementsByParentId((Long) null, ElementKind.PACKAGE.getSingleton(), false).keySet().stream().findFirst()
				.orElse(null);
	}

	public static Long getNonVersionedPickerId(ModelAPILocal api) {
		return ((InMemoryModelStore) api).getNonVersionedPickerId();
	}

	/** The XML id of the current EVENT with the base event UUID, or null. */
	public static String getBaseEventXmlId(ModelAPILocal api) {
		for (IdObjBranchVersion id : api.getAllIds(ElementKind.EVENT)) {
			IElement element = api.getElementById(IdUtil.asPO(id.getElementId()));
			if (BASE_EVENT_UUID.equals(element.getUuid())) {
				return IdUtil.asXML(element.getPOId());
			}
		}
		return null;
	}

	public static Long getBasicTestSuiteId(ModelAPILocal api) {
		return ((InMemoryModelStore) api).getBasicTestSuiteId();
	}
}
