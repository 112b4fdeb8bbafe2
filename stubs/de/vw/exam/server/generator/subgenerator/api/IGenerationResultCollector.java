// Stand-in of the wider server's result collector contract, written from its callers in this repository.
package de.vw.exam.server.generator.subgenerator.api;

import de.vw.exam.server.data.design.so.gen.ModelInconsistencySO;
import de.vw.exam.server.generator.subgenerator.api.util.GeneratorSubject;
import de.vw.exam.server.shared.common.problem.IProblemMetadata;

public interface IGenerationResultCollector {

	/**
	 * Records one problem found, in memory only.
	 * 
	 * @param cause
	 *            may be null
	 * @param properties
	 *            holds the message arguments
	 */
	void addModelInconsistency(IProblemMetadata problemMetadata, GeneratorSubject subject, String cause,
			String causingUser, ModelInconsistencySO properties);
}
