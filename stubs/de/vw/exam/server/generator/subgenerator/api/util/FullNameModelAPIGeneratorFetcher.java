// Stand-in of the wider server's full name fetcher, written from its callers in this repository.
package de.vw.exam.server.generator.subgenerator.api.util;

import de.vw.exam.server.bo.modelling.modelapi.api.local.ModelAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.local.VersionConfigAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.model.IElement;
import de.vw.exam.server.data.design.po.IdUtilPO;
import de.vw.exam.server.data.design.po.structure.IElementVersionPO;
import de.vw.exam.server.data.design.po.structure.XmElementDetailPO;
import de.vw.exam.server.shared.common.IFullNameFetcher;
import de.vw.exam.server.shared.common.callercontext.CallerContext;
import de.vw.exam.shared.ws1.basetypes.devel.IdUtil;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The qualified name of an element, e.g. "Model.Library.Class.operation": the names from the root
 * down, computed on first use. An element without a version in the current configuration is named
 * by its newest version, one without any version by its XML id.
 */
public class FullNameModelAPIGeneratorFetcher implements IFullNameFetcher {

	private final ModelAPILocal modelAPI;
	private final VersionConfigAPILocal versionConfigAPI;
	private final Long elementId;
	private String fullName;

	public FullNameModelAPIGeneratorFetcher(ModelAPILocal modelAPI, VersionConfigAPILocal versionConfigAPI, Long elementId) {
		this.modelAPI = modelAPI;
		this.versionConfigAPI = versionConfigAPI;
		this.elementId = elementId;
	}

	public FullNameModelAPIGeneratorFetcher(ModelAPILocal modelAPI, VersionConfigAPILocal versionConfigAPI, IElement element) {
		this(modelAPI, versionConfigAPI, element.getPOId());
	}

	public FullNameModelAPIGeneratorFetcher(ModelAPILocal modelAPI, VersionConfigAPILocal versionConfigAPI,
			XmElementDetailPO detail) {
		this(modelAPI, versionConfigAPI, IdUtilPO.asPO(detail));
	}

	@Override
	public String fullName() {
		if (fullName == null) {
			Deque<String> names = new ArrayDeque<>();
			Long id = elementId;
			while (!IdUtil.isNull(id)) {
				IElement element = modelAPI.getElementById(id);
				if (element.hasVersion()) {
					names.addFirst(element.getName());
					id = element.getParentId();
					continue;
				}
				IElementVersionPO newest = versionConfigAPI.findNewestElementVersion(CallerContext.getSessionIdWithModel(), id);
				names.addFirst(newest == null ? IdUtil.asXML(id) : newest.getElementVersion().getName());
				id = newest == null ? null : newest.getParentId();
			}
			fullName = String.join(".", names);
		}
		return fullName;
	}

	// Callers format the fetcher itself with %s.
	@Override
	public String toString() {
		return fullName();
	}
}
