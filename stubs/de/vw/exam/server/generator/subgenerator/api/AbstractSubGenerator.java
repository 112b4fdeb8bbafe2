// Stand-in of the wider server's sub-generator base class, written from its callers in this repository.
package de.vw.exam.server.generator.subgenerator.api;

import de.vw.exam.server.bo.modelling.modelapi.api.model.IElement;
import de.vw.exam.server.data.design.po.generatordata.XmMissionPO;
import de.vw.exam.server.data.design.po.types.IdSubGenerator;
import de.vw.exam.server.generator.base.api.AbortException;
import de.vw.exam.server.shared.common.problem.Provision;
import de.vw.exam.shared.ws1.basetypes.devel.IdUtil;

/**
 * Base of the sub-generator beans: splits a rebuild-all task into one run per action and decides
 * whether a mission or an owner applies.
 */
public abstract class AbstractSubGenerator implements ISubGenerator {

	/** One action of a rebuild-all task. */
	public static class RebuildAllAction {

		private final IdSubGenerator task;
		private final IGeneratorActionMetadata actionMetadata;

		public RebuildAllAction(IdSubGenerator task, IGeneratorActionMetadata actionMetadata) {
			this.task = task;
			this.actionMetadata = actionMetadata;
		}

		public IGeneratorActionMetadata getActionMetadata() {
			return actionMetadata;
		}

		/** Throws once the task is marked aborted. */
		public void checkAborted() throws AbortException {
			if (task.isAborted()) {
				throw new AbortException("Rebuild all aborted");
			}
		}
	}

	/** Rebuilds one action over all its elements. */
	protected abstract void rebuildAll(RebuildAllAction rebuildAllAction) throws AbortException;

	/** Runs {@link #rebuildAll(RebuildAllAction)} for each action, in the order of getAllActionMetadata(). */
	protected void rebuildAllImpl(IdSubGenerator rebuildAllTask) throws AbortException {
		for (IGeneratorActionMetadata action : getAllActionMetadata()) {
			RebuildAllAction rebuildAllAction = new RebuildAllAction(rebuildAllTask, action);
			rebuildAllAction.checkAborted();
			rebuildAll(rebuildAllAction);
		}
	}

	/** A mission applies if its action is known, its owner is valid for the action and a mandatory cause is there. */
	protected boolean isMissionValid(XmMissionPO mission, IGeneratorActionMetadata action, IElement element) {
		return action != null && isOwnerValid(element, action)
				&& (action.getMissionCauseProvision() != Provision.MANDATORY || mission.getCause() != null);
	}

	/**
	 * An owner is valid if it has a version in the current context and lies in a model domain,
	 * unless the action includes elements outside the model domains.
	 */
	protected boolean isOwnerValid(IElement element, IGeneratorActionMetadata action) {
		return element.hasVersion() && (action.isToIncludeNonVersioned() || !IdUtil.isNull(element.getDomainId()));
	}
}
