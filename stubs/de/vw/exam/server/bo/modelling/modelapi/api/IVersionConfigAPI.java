// Stand-in of the wider server's version configuration API, written from its callers in this repository.
package de.vw.exam.server.bo.modelling.modelapi.api;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import de.vw.exam.server.bo.modelling.modelapi.api.mc.UnallowedReferredElmt;
import de.vw.exam.server.bo.modelling.modelapi.api.model.IElement;
import de.vw.exam.server.data.design.po.structure.IElementVersionPO;
import de.vw.exam.server.data.design.po.structure.XmElementVersionPO;
import de.vw.exam.server.data.design.po.structure.XmVersionConfigPO;
import de.vw.exam.server.data.design.po.types.IdObjBranchVersion;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.VersionConfigKind;

/**
 * Version configurations (model configurations and version pickers) and element versions. The
 * session ids are accepted for the callers' sake; the lookups use the thread's caller context.
 */
public interface IVersionConfigAPI {

	/** That element version if it is the one seen now (the newest in the current pickers) and its kind fits, else null. */
	IElement findElementByIdVersion(String sessionId, IdObjBranchVersion id, Collection<ElementKind> kinds, boolean withDetail);

	/** Like findElementByIdVersion, but never null: without that version hasVersion() is false. */
	IElement getElementByIdVersion(String sessionId, IdObjBranchVersion id, Collection<ElementKind> kinds, boolean withDetail);

	/** The newest version of the element in any picker, or null. */
	IElementVersionPO findNewestElementVersion(String sessionId, Long elementId);

	List<XmElementVersionPO> getVersions(String sessionId, Long elementId);

	XmVersionConfigPO findVersionConfig(String sessionId, Long configId);

	Map<Long, XmVersionConfigPO> findVersionConfigs(String sessionId, Collection<Long> configIds);

	List<Long> getVersionConfigIDs(String sessionId, Collection<VersionConfigKind> kinds);

	Collection<Long> getVersionConfigContainingPickerId(String sessionId, long versionPickerId);

	Collection<Long> getVersionConfigContainingPickerIds(String sessionId, Collection<Long> pickerIds);

	List<Long> getVersionPickersByElementVersionId(String sessionId, IdObjBranchVersion elementVersionId);

	/** The versions of the test campaigns that call the test suite, in any picker. */
	List<IdObjBranchVersion> findTestCampaignByCalledTestSuite(String sessionId, Long testSuiteId, Long modelConfigId);

	/** Targets of the version's relations whose domain is not allowed: target id to its domain id. */
	Map<Long, Long> findUnallowedRelations(String sessionId, IdObjBranchVersion elementVersionId, Set<Long> allowedDomainIds);

	/** One entry per element of the domain that refers to elements of unallowed domains. */
	Collection<UnallowedReferredElmt> findUnallowedRelations(String sessionId, Long domainId, Set<Long> allowedDomainIds, int maxResultSize);
}
