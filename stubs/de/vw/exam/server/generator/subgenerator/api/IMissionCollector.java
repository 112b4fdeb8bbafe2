// Stand-in of the wider server's mission collector contract, written from its callers in this repository.
package de.vw.exam.server.generator.subgenerator.api;

import de.vw.exam.shared.ws1.basetypes.ElementKind;

/**
 * Receives the missions that change-log processing enqueues.
 */
public interface IMissionCollector {

	/**
	 * @param modelConfigId
	 *            the model configuration the mission runs in; null for a picker mission
	 * @param versionPickerId
	 *            the version picker the mission runs in; null for a model configuration mission
	 * @param elementId
	 *            VAL id of the owner
	 * @param elementKind
	 *            kind of the owner, may be null
	 * @param cause
	 *            may be null
	 */
	void addMission(IGeneratorActionMetadata action, Long modelConfigId, Long versionPickerId, long elementId,
			ElementKind elementKind, String cause);
}
