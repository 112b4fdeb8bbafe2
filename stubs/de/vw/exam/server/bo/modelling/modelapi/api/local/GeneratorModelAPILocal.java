// Stand-in of the wider server's generator model API, written from its callers in this repository.
package de.vw.exam.server.bo.modelling.modelapi.api.local;

import de.vw.exam.server.data.design.so.gen.ModelInconsistencySO;
import de.vw.exam.server.generator.subgenerator.api.IGeneratorActionMetadata;
import de.vw.exam.server.generator.subgenerator.api.util.GeneratorSubject;
import de.vw.exam.server.shared.common.problem.IProblemMetadata;

public interface GeneratorModelAPILocal {

	/** Stores one model inconsistency found by {@code action}. */
	void storeModelInconsistency(String sessionId, IGeneratorActionMetadata action, IProblemMetadata problem,
			GeneratorSubject subject, String cause, String causingUser, ModelInconsistencySO properties);

	/** Number of stored model inconsistencies of this action with this cause. */
	int getNumModelInconsistencies(String sessionId, IGeneratorActionMetadata action, String cause);
}
