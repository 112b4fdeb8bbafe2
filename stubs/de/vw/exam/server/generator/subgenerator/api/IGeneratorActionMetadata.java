// Stand-in of the wider server's generator action metadata, written from its callers in this repository.
package de.vw.exam.server.generator.subgenerator.api;

import de.vw.exam.server.data.design.po.types.XmActionScope;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.server.shared.common.problem.Provision;

public interface IGeneratorActionMetadata extends IActionMetadata {

	/** Whether the missions of the action carry a cause. */
	Provision getMissionCauseProvision();

	/** Missions run per model configuration or per version picker. */
	XmActionScope getActionScope();

	/** Whether elements outside the model domains are checked too. */
	boolean isToIncludeNonVersioned();
}
