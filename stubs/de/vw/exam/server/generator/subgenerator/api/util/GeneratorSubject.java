// Stand-in of the wider server's inconsistency subject, written from its callers in this repository.
package de.vw.exam.server.generator.subgenerator.api.util;

import de.vw.exam.server.bo.modelling.modelapi.api.local.ModelAPILocal;
import de.vw.exam.server.data.design.po.structure.XmElementVersionPO;
import de.vw.exam.server.data.design.po.types.XmActionScope;
import de.vw.exam.server.generator.subgenerator.api.IGeneratorActionMetadata;
import de.vw.exam.server.shared.common.callercontext.CallerContext;

/**
 * The owner of a model inconsistency, with the action that found it and the scope it was found
 * in.
 */
public final class GeneratorSubject {

	private final IGeneratorActionMetadata actionMetadata;
	private final XmElementVersionPO owner;
	private final Long scopeId;

	private GeneratorSubject(IGeneratorActionMetadata actionMetadata, XmElementVersionPO owner, Long scopeId) {
		this.actionMetadata = actionMetadata;
		this.owner = owner;
		this.scopeId = scopeId;
	}

	/**
	 * The scope is the owner's version picker for picker actions, else the current model
	 * configuration. The model API is not needed: the owner version carries all the rest.
	 */
	public static GeneratorSubject createGeneratorSubject(ModelAPILocal modelAPI, IGeneratorActionMetadata actionMetadata,
			XmElementVersionPO owner) {
		Long scopeId = actionMetadata.getActionScope() == XmActionScope.VERSION_PICKER ? owner.getVersionPickerId()
				: CallerContext.getCurrentModelConfigurationId();
		return new GeneratorSubject(actionMetadata, owner, scopeId);
	}

	public IGeneratorActionMetadata getActionMetadata() {
		return actionMetadata;
	}

	public XmElementVersionPO getOwner() {
		return owner;
	}

	/** The version picker or model configuration id, see {@link #createGeneratorSubject}. */
	public Long getScopeId() {
		return scopeId;
	}
}
