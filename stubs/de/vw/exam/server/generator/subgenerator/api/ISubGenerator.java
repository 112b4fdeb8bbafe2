// Stand-in of the wider server's sub-generator contract, written from its callers in this repository.
package de.vw.exam.server.generator.subgenerator.api;

import de.vw.exam.server.data.design.po.generatordata.XmChangeLogEntryPO;
import de.vw.exam.server.data.design.po.generatordata.XmMissionPO;
import de.vw.exam.server.data.design.po.types.IdSubGenerator;
import de.vw.exam.server.generator.base.api.AbortException;
import de.vw.exam.server.shared.common.problem.IProblemMetadata;

/**
 * What the host's generator calls on a sub-generator: describe itself, turn change-log entries
 * into missions, run missions and rebuild everything.
 */
public interface ISubGenerator {

	short getId();

	String getName();

	String getGlobalJNDIName();

	/** Turns one change-log entry into missions in the collector. */
	void processChangeLogEntry(XmChangeLogEntryPO changeLogEntry, IMissionCollector missionCollector);

	/**
	 * Runs the mission's action on its element; the problems found go into the collector, which
	 * the caller stores. After an {@link AbortActionException} they are discarded.
	 */
	void processMission(XmMissionPO mission, IGenerationResultCollector collector) throws AbortActionException;

	IGeneratorActionMetadata[] getAllActionMetadata();

	IProblemMetadata[] getAllProblemMetadata();

	/** Runs every action over every element and stores the problems found. */
	void rebuildAll(IdSubGenerator rebuildAllTask) throws AbortException;
}
